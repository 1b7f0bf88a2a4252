package app.main.core;

import app.R;

/** The view ids that the song list fragments look up. */
public final class ViewIds {
    public static final int allSongsProgressBar = R.id.allSongsProgressBar;

    private ViewIds() {
    }
}
