package app;

/** The drawables that the audio screens show. */
public final class DrawableIds {
    public static final int ic_play = R.drawable.ic_play;
    public static final int ic_pause = R.drawable.ic_pause;

    private DrawableIds() {
    }
}
