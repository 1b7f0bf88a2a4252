package app.media.player;

import app.R;

/** The layouts that the player's fragments inflate. */
public final class LayoutIds {
    public static final int fragment_home_cairn = R.layout.fragment_home_cairn;
    public static final int fragment_song = R.layout.fragment_song;

    private LayoutIds() {
    }
}
