package app.api;

import k.y.c.l_2;

public final class ArticlePage {
    public String title;
    public String page;

    /**
     * Only title and page are stored; article and tumbnail are accepted but dropped.
     */
    public ArticlePage(String article, String title, String tumbnail, String page) {
        l_2.c(article, "article");
        l_2.c(title, "title");
        l_2.c(tumbnail, "tumbnail");
        l_2.c(page, "page");
        this.title = title;
        this.page = page;
    }
}
