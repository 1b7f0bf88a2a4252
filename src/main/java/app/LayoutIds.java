package app;

/** The layouts that the audio screens inflate. */
public final class LayoutIds {
    public static final int swipe_item = R.layout.swipe_item;
    public static final int activity_audio_lib = R.layout.activity_audio_lib;

    private LayoutIds() {
    }
}
