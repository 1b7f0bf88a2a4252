package app.soltator;

import app.R;

/** The view ids that the song list looks up. */
public final class ViewIds {
    public static final int tvPrimary = R.id.tvPrimary;
    public static final int cardview = R.id.cardview;

    private ViewIds() {
    }
}
