package app.press.core;

import app.R;

/** The view ids that the reader's lists and the article pager's listener look up. */
public final class ViewIds {
    public static final int tvPrimary = R.id.tvPrimary;
    public static final int cardview = R.id.cardview;
    public static final int tv_title = R.id.tv_title;
    public static final int tv_page = R.id.tv_page;
    public static final int tv_desc = R.id.tv_desc;
    public static final int iv_thumbnail = R.id.iv_thumbnail;
    public static final int stop_button_article = R.id.stop_button_article;

    private ViewIds() {
    }
}
