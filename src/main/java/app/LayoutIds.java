package app;

/** The layouts that the audio screens inflate. */
public final class LayoutIds {
    public static final int swipe_item = R.layout.swipe_item;

    private LayoutIds() {
    }
}
