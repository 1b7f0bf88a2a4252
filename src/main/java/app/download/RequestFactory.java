/*
 * Zero-argument function object that builds a GET request for the downloader's coverUrl. The URL
 * is read at each invoke() rather than at construction, so a later change to coverUrl is picked
 * up.
 */
package app.download;

import okhttp3.Request;

import com.jaltabex.presskit.Network.ServiceDownloader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RequestFactory extends Lambda<Request> implements Function0<Request> {
    public final ServiceDownloader downloader;

    public RequestFactory(ServiceDownloader serviceDownloader) {
        super(0);
        this.downloader = serviceDownloader;
    }

    @Override // kotlin.jvm.functions.Function0
    public Request invoke() {
        Request.Builder builder = new Request.Builder();
        builder.url(this.downloader.coverUrl);
        return builder.build();
    }
}
