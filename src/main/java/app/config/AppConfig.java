/*
 * Process-wide mutable settings held in static fields, with INSTANCE as a singleton handle; each
 * string field starts empty except the default color hex, and headers starts as an empty map.
 */
package app.config;

import java.util.ArrayList;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class AppConfig {
    public static final AppConfig INSTANCE = new AppConfig();

    public static String key = "";

    public static String title = "";

    public static String colorHex = "1F1F1D";

    public static String issueId = "";

    public static String name = "";

    public static String desc = "";

    public static String category = "";

    public static String number = "";

    public static String date = "";

    public static Map<String, String> headers = MapsKt.emptyMap();

    static {
        new ArrayList<>();
    }

    /**
     * Rejects null with Kotlin's parameter check before replacing the shared key.
     */
    public static final void setKey(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        key = str;
    }
}
