/*
 * Zero-argument Kotlin function object whose every invoke() builds a new OkHttpClient with default
 * settings. INSTANCE is one shared instance that carries no state.
 */
package app.download;

import okhttp3.OkHttpClient;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ClientFactory extends Lambda<OkHttpClient> implements Function0<OkHttpClient> {
    public static final ClientFactory INSTANCE = new ClientFactory();

    public ClientFactory() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public OkHttpClient invoke() {
        return new OkHttpClient();
    }
}
