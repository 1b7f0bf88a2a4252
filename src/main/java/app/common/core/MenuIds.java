package app.common.core;

import app.R;

/** The menu of the text screen. */
public final class MenuIds {
    public static final int article_menu = R.menu.article_menu;

    private MenuIds() {
    }
}
