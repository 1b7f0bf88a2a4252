/*
 * Downloads a URL to a file and reports whole-percent progress through an RxJava emitter. The
 * constructor derives its client from the given one, with 30-second connect and read timeouts and
 * redirects followed. downloadFile sends a GET with fixed headers and a bearer token, throws
 * IllegalArgumentException on a bad status or a non-positive length, and streams the body to disk
 * in 8 KB chunks. lastProgress lives on the manager, and downloadFile never resets it.
 */
package app.api;

import io.reactivex.ObservableEmitter;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadManager {
   public OkHttpClient client;
   public int lastProgress;

   public DownloadManager(OkHttpClient okHttpClient) {
      OkHttpClient.Builder builder = okHttpClient.newBuilder();
      builder.connectTimeout(30L, TimeUnit.SECONDS);
      builder.readTimeout(30L, TimeUnit.SECONDS);
      builder.followRedirects(true);
      builder.followSslRedirects(true);
      this.client = builder.build();
   }

   // Downloads url into file and emits the progress in percent.
   public static final void downloadFile(String url, String title, String origin, String apiKey, String store, String token, DownloadManager manager, File file, ObservableEmitter<Integer> emitter) throws IOException {
      Request.Builder requestBuilder = new Request.Builder();
      requestBuilder.url(url);
      requestBuilder.addHeader("title", title);
      requestBuilder.addHeader("Origin", origin);
      requestBuilder.addHeader("API-Key", apiKey);
      requestBuilder.addHeader("Store", store);
      requestBuilder.addHeader("Referer", "https://api.publisher.example");
      requestBuilder.addHeader("Authorization", "Bearer " + token);
      Request request = requestBuilder.build();
      PrintStream out = System.out;
      Intrinsics.stringPlus("download url = ", request.url());
      PrintStream out1 = System.out;
      Response response = manager.client.newCall(request).execute();
      ResponseBody body = response.body();
      int code = response.code();
      // Only codes 200 through 301 are accepted. Anything below 200, 302 or above, or a missing
      // body closes the response and throws.
      if(code < 200 || code >= 302 || body == null) {
         response.close();
         throw new IllegalArgumentException("Error occurred when do http get " + url + " with code :" + response.code());
      }
      long contentLength = body.contentLength();
      // OkHttp gives -1 when the length is unknown, so responses with no declared length are
      // rejected here along with empty ones.
      if(contentLength <= 0L) {
         body.close();
         PrintStream out2 = System.out;
         throw new IllegalArgumentException("Error occurred when do http get " + url + " with code :" + response.code() + ", empty file");
      }
      PrintStream out3 = System.out;
      Intrinsics.stringPlus("length = ", Long.valueOf(contentLength));
      InputStream input = body.source().inputStream();
      FileOutputStream output = new FileOutputStream(file);
      float downloaded = 0.0F;
      try {
         byte[] buffer = new byte[8192];
         int read = input.read(buffer);
         while(read >= 0) {
            output.write(buffer, 0, read);
            downloaded += (float) read;
            read = input.read(buffer);
            // The percent counts the bytes already written, for example 4096 of 16384 bytes gives
            // 25. A value is emitted only when it differs from lastProgress, so many chunks of a
            // large file emit nothing.
            int progress = (int) (100 * downloaded / contentLength);
            if(manager.lastProgress != progress) {
               manager.lastProgress = progress;
               emitter.onNext(progress);
            }
         }
      } catch (Throwable e) {
         // On any error the file and the body are closed, closeFinally attaches a close failure to
         // the original error, and the error is rethrown, so onComplete is never reached.
         try {
            throw e;
         } finally {
            CloseableKt.closeFinally((Closeable) output, e);
            body.close();
         }
      }
      // On the normal path the file is closed first, then the body, and only then is completion
      // signalled.
      CloseableKt.closeFinally((Closeable) output, (Throwable) null);
      body.close();
      emitter.onComplete();
   }
}
