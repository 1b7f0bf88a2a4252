package app.api;

import k.y.c.l_2;

/**
 * Immutable title, page and description, all fixed at construction.
 */
public final class PageSummary {
    public final String title;
    public final String page;
    public final String desc;

    public PageSummary(String title, String page, String desc) {
        l_2.c(title, "title");
        l_2.c(page, "page");
        l_2.c(desc, "desc");
        this.title = title;
        this.page = page;
        this.desc = desc;
    }
}
