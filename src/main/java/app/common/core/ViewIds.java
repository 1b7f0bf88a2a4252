package app.common.core;

import app.R;

/** The view and menu item ids that the text screen looks up. */
public final class ViewIds {
    public static final int webView = R.id.webView;
    public static final int font_increase = R.id.font_increase;
    public static final int font_decrease = R.id.font_decrease;
    public static final int search_item = R.id.search_item;

    private ViewIds() {
    }
}
