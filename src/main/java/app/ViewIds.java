package app;

/** The view ids that the audio screens look up. */
public final class ViewIds {
    public static final int tvPrimary = R.id.tvPrimary;

    private ViewIds() {
    }
}
