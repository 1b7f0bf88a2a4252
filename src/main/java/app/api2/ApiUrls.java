/*
 * Turns a short route name into a full REST address under a configurable server root, and builds
 * issue cover addresses the same way. endpoint() forwards a name and a page number to
 * buildEndpoint$default and leaves the category and issue at fresh default objects. The three
 * roots are public static fields read from system properties once, at class load. Each address is
 * concatenated anew on every call, so reassigning a root changes every later address.
 */
package app.api2;

import app.api.Magazine;
import app.api.NamedRef;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ApiUrls {
    public static final Companion Companion = new Companion(null);

    /**
     * The server's address: the system property newsstand.base points the app at another server
     * (this machine's stand-in, for one).
     */
    public static String base = System.getProperty("newsstand.base", "https://api.newsstand.example/v3");

    /**
     * The address of the articles' audio (their listen streams): the system property audio.base,
     * likewise.
     */
    public static String audioBase = System.getProperty("audio.base", "https://api.audio.example/v3");

    /** The address of the covers that the download services fetch: the system property cover.base, likewise. */
    public static String coverBase = System.getProperty("cover.base", "http://library.example");

    /**
     * Mask 12 sets bits 4 and 8, so the category and issue take their defaults while the given
     * page is kept. For example, endpoint("catalog", 3) gives base + "/catalog/3", and a route
     * that ignores the page, such as "search", gives base + "/search".
     */
    public static String endpoint(String road, int page) {
        return Companion.buildEndpoint$default(Companion, road, page, null, null, 12);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        // Each bit set in defaultsMask makes the matching argument take its default value.
        public static String buildEndpoint$default(Companion companion, String road,
                                                   int page, NamedRef namedRef, Magazine issue, int defaultsMask) {
            // Defaults are applied before the null checks, so a defaulted argument always passes
            // them. A defaulted page of -1 reaches the page routes, giving for example a path
            // ending in /library/-1.
            if ((defaultsMask & 2) != 0) {
                page = -1;
            }
            if ((defaultsMask & 4) != 0) {
                namedRef = new NamedRef("", "");
            }
            if ((defaultsMask & 8) != 0) {
                issue = new Magazine();
            }
            if (companion == null) {
                throw null;
            }
            // A null road, category or issue stops here with its Kotlin parameter name, before any
            // address is built.
            Intrinsics.checkNotNullParameter(road, "road");
            Intrinsics.checkNotNullParameter(namedRef, "category");
            Intrinsics.checkNotNullParameter(issue, "PKissue");

            StringBuilder builder;
            // Routes take four shapes: fixed paths under base, paths embedding the issue key,
            // paths ending in the page number, and the category path embedding both the category
            // id and the page. Matching is exact and case-sensitive.
            switch (road) {
                case "search":
                    return base + "/search";
                case "signin":
                    return base + "/account/signin";
                case "pdf":
                    builder = new StringBuilder(base + "/title/issue/");
                    builder.append(issue.key);
                    builder.append("/download");
                    return builder.toString();
                case "issue":
                    // "issue" and "add" yield the same address, with the key appended directly
                    // after /title/issue/.
                    return Intrinsics.stringPlus(base + "/title/issue/", issue.key);
                case "signout":
                    return base + "/account/token";
                case "token":
                    return base + "/account/token/renew";
                case "signup":
                    return base + "/account/signup";
                case "subscribe":
                    return base + "/account/subscribe";
                case "check":
                    return base + "/account/code/check";
                case "account":
                    return base + "/account";
                case "options":
                    builder = new StringBuilder(base + "/title/issue/");
                    builder.append(issue.key);
                    builder.append("/options");
                    return builder.toString();
                case "title":
                    return base + "/title";
                case "add":
                    return Intrinsics.stringPlus(base + "/title/issue/", issue.key);
                case "categories":
                    return base + "/categories";
                case "catalog":
                    return Intrinsics.stringPlus(base + "/catalog/", page);
                case "searchcatalog":
                    return Intrinsics.stringPlus(base + "/search/catalog/", page);
                case "category":
                    // With category id c and page 2, this yields base + "/catalog/category/" + c +
                    // "/2".
                    builder = new StringBuilder(base + "/catalog/category/");
                    builder.append(namedRef.id);
                    builder.append('/');
                    builder.append(page);
                    return builder.toString();
                case "articles":
                    builder = new StringBuilder(base + "/title/issue/");
                    builder.append(issue.key);
                    builder.append("/articles/download");
                    return builder.toString();
                case "titles":
                    return base + "/titles";
                case "library":
                    return Intrinsics.stringPlus(base + "/library/", page);
                case "searchlibrary":
                    return Intrinsics.stringPlus(base + "/search/library/", page);
                case "domain":
                    return base;
                // An unknown name comes back unchanged, so a complete address passes straight
                // through as the route.
                default:
                    return road;
            }
        }

        /**
         * Builds on base, not coverBase, in the order title, key, size: title t, key k and size s
         * give base + "/title/t/issue/k/cover/s".
         */
        public final String buildCoverUrl(String coverSize, String key, String title) {
            Intrinsics.checkNotNullParameter(coverSize, "coverSize");
            Intrinsics.checkNotNullParameter(key, "key");
            Intrinsics.checkNotNullParameter(title, "title");
            return base + "/title/" + title + "/issue/" + key + "/cover/" + coverSize;
        }
    }
}
