package app.reader.core;

import app.R;

/** The drawables that the download screen loads. */
public final class DrawableIds {
    public static final int ic_arrow_back_black_24dp = R.drawable.ic_arrow_back_black_24dp;

    private DrawableIds() {
    }
}
