package app.soltator;

import app.R;

/** The layouts that the song list inflates. */
public final class LayoutIds {
    public static final int list_item = R.layout.list_item;

    private LayoutIds() {
    }
}
