package app.api2;

import app.api.Magazine;
import app.api.NamedRef;
import app.util.text.builder.StringBuilders;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ApiUrls {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        // Each bit set in defaultsMask makes the matching argument take its default value.
        public static String buildEndpoint$default(Companion companion, String road,
                                                   int page, NamedRef namedRef, Magazine pKissue, int defaultsMask) {
            // Bit 2 defaults page, bit 4 the category ref, bit 8 the issue. Road has no default,
            // so bit 1 changes nothing. For example, mask 12 keeps page and defaults the ref and
            // the issue.
            if ((defaultsMask & 2) != 0) {
                page = -1;
            }
            if ((defaultsMask & 4) != 0) {
                namedRef = new NamedRef("", "");
            }
            if ((defaultsMask & 8) != 0) {
                pKissue = new Magazine();
            }
            // throw null raises a NullPointerException. This check comes after the defaults are
            // filled in.
            if (companion == null) {
                throw null;
            }
            // These checks run after the defaults, so an omitted category or issue passes. Only an
            // explicit null argument fails here.
            Intrinsics.checkNotNullParameter(road, "road");
            Intrinsics.checkNotNullParameter(namedRef, "category");
            Intrinsics.checkNotNullParameter(pKissue, "PKissue");

            StringBuilder builder;
            // An unknown road is returned unchanged, so a full URL passes straight through.
            switch (road) {
                case "search":
                    return "https://api.newsstand.example/v3/search";
                case "signin":
                    return "https://api.newsstand.example/v3/account/signin";
                case "pdf":
                    // The issue key goes between fixed segments. For example, key "abc" gives
                    // .../title/issue/abc/download.
                    builder = StringBuilders.newBuilder("https://api.newsstand.example/v3/title/issue/");
                    builder.append(pKissue.key);
                    builder.append("/download");
                    return builder.toString();
                case "issue":
                    // "issue" and "add" build the same URL.
                    return Intrinsics.stringPlus("https://api.newsstand.example/v3/title/issue/", pKissue.key);
                case "signout":
                    return "https://api.newsstand.example/v3/account/token";
                case "token":
                    return "https://api.newsstand.example/v3/account/token/renew";
                case "signup":
                    return "https://api.newsstand.example/v3/account/signup";
                case "subscribe":
                    return "https://api.newsstand.example/v3/account/subscribe";
                case "check":
                    return "https://api.newsstand.example/v3/account/code/check";
                case "account":
                    return "https://api.newsstand.example/v3/account";
                case "options":
                    builder = StringBuilders.newBuilder("https://api.newsstand.example/v3/title/issue/");
                    builder.append(pKissue.key);
                    builder.append("/options");
                    return builder.toString();
                case "title":
                    return "https://api.newsstand.example/v3/title";
                case "add":
                    return Intrinsics.stringPlus("https://api.newsstand.example/v3/title/issue/", pKissue.key);
                case "categories":
                    return "https://api.newsstand.example/v3/categories";
                case "catalog":
                    // Page defaults to -1, so leaving it out yields .../catalog/-1.
                    return Intrinsics.stringPlus("https://api.newsstand.example/v3/catalog/", page);
                case "searchcatalog":
                    return Intrinsics.stringPlus("https://api.newsstand.example/v3/search/catalog/", page);
                case "category":
                    // For example, category id "7" with page 2 gives .../catalog/category/7/2.
                    builder = StringBuilders.newBuilder("https://api.newsstand.example/v3/catalog/category/");
                    builder.append(namedRef.id);
                    builder.append('/');
                    builder.append(page);
                    return builder.toString();
                case "articles":
                    builder = StringBuilders.newBuilder("https://api.newsstand.example/v3/title/issue/");
                    builder.append(pKissue.key);
                    builder.append("/articles/download");
                    return builder.toString();
                case "titles":
                    return "https://api.newsstand.example/v3/titles";
                case "library":
                    return Intrinsics.stringPlus("https://api.newsstand.example/v3/library/", page);
                case "searchlibrary":
                    return Intrinsics.stringPlus("https://api.newsstand.example/v3/search/library/", page);
                case "domain":
                    return "https://api.newsstand.example/v3";
                default:
                    return road;
            }
        }

        /**
         * Values are joined without encoding. For example, size "large", key "k1" and title "t1"
         * give .../title/t1/issue/k1/cover/large.
         */
        public final String buildCoverUrl(String coverSize, String key, String title) {
            Intrinsics.checkNotNullParameter(coverSize, "coverSize");
            Intrinsics.checkNotNullParameter(key, "key");
            Intrinsics.checkNotNullParameter(title, "title");
            return "https://api.newsstand.example/v3/title/" + title + "/issue/" + key + "/cover/" + coverSize;
        }
    }
}
