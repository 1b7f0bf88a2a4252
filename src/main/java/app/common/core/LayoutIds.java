package app.common.core;

import app.R;

/** The layout of the text screen. */
public final class LayoutIds {
    public static final int activity_text = R.layout.activity_text;

    private LayoutIds() {
    }
}
