package app.api;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

/**
 * Writes a response body to cover.jpg in PressKit/<issue key> under the app files directory. A
 * network failure or an error status writes nothing and calls nothing.
 */
public final class CoverDownloadCallback implements Callback {
   public final Magazine issue;

   public CoverDownloadCallback(Magazine issue) {
      this.issue = issue;
   }

   @Override
   public void onFailure(Call call, IOException e) {
      PrintStream out = System.out;
   }

   @Override
   public void onResponse(Call call, Response response) throws IOException {
      PrintStream out = System.out;
      StringBuilder builder = new StringBuilder();
      Context appContext = PressKitSession.appContext;
      String filesPath = null;
      if(appContext != null) {
         File filesDir = appContext.getFilesDir();
         if(filesDir != null) {
            filesPath = filesDir.getAbsolutePath();
         }
      }
      // Example: files dir /data/files and key 42 give /data/files/PressKit/42.
      String dirLoc = builder.append((Object) filesPath).append(File.separator).append("PressKit")
            .append(File.separator).append(this.issue.key).toString();
      File dir = new File(dirLoc);
      ResponseBody body = response.body();
      // An error status (404, 500) answers with an error page, not a cover: the cover stays as it is.
      if (!response.isSuccessful()) {
         body.close();
         return;
      }
      // false truncates rather than appends. The directory is not created here, so if it is
      // missing the sink throws. The sink and the body are closed even when writing fails.
      try (body; BufferedSink sink = Okio.buffer(Okio.sink(new File(dir, "cover.jpg"), false))) {
         sink.writeAll(body.source());
      }
      File cover = new File(dir, "cover.jpg");
      PrintStream out1 = System.out;
      Intrinsics.stringPlus("lengthde ", Long.valueOf(cover.length()));
   }
}
