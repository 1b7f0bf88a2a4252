/*
 * Immutable title, page and description triple. The constructor rejects null for each, so all
 * three fields are set once and are non-null.
 */
package app.api;

import kotlin.jvm.internal.Intrinsics;

public final class PageSummary {
    public final String title;
    public final String page;
    public final String desc;

    public PageSummary(String title, String page, String desc) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(page, "page");
        Intrinsics.checkNotNullParameter(desc, "desc");
        this.title = title;
        this.page = page;
        this.desc = desc;
    }
}
