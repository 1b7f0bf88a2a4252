package app.press.core;

import app.R;

/** The layouts that the reader's lists and thumbnails inflate. */
public final class LayoutIds {
    public static final int list_item = R.layout.list_item;
    public static final int list_search = R.layout.list_search;
    public static final int page_thumbnail = R.layout.page_thumbnail;

    private LayoutIds() {
    }
}
