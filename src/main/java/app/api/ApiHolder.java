/*
 * Holds one OkHttpClient in a mutable static field for shared use.
 */
package app.api;

public final class ApiHolder {
    public static okhttp3.OkHttpClient api = new okhttp3.OkHttpClient();
}
