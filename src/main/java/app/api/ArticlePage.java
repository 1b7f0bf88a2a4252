/*
 * Holds an article's title and page text. The constructor requires all four arguments to be
 * non-null but keeps only title and page.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;

public final class ArticlePage {
    public String title;
    public String page;

    public ArticlePage(String article, String title, String tumbnail, String page) {
        Intrinsics.checkNotNullParameter(article, "article");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(tumbnail, "tumbnail");
        Intrinsics.checkNotNullParameter(page, "page");
        this.title = title;
        this.page = page;
    }
}
