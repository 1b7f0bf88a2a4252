package app.press.core;

import app.R;

/** The layouts that the reader's lists inflate. */
public final class LayoutIds {
    public static final int list_item = R.layout.list_item;
    public static final int list_search = R.layout.list_search;

    private LayoutIds() {
    }
}
