/*
 * Receives the answer to a cover request and saves the decoded image as a JPEG in one work's
 * download folder. The service's wokey is captured at construction. A response is decoded into a
 * Bitmap, the response is closed, and then the file downloads/<wokey>/<wokey>.jpg is written under
 * the service's files directory. A failed call only prints its stack trace and writes no file.
 */
package app.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.jaltabex.presskit.Network.ServiceDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import kotlin.jvm.internal.Intrinsics;

public final class CoverDownloadCallback implements Callback {
    public final ServiceDownloader downloader;
    /** The key of the start that asked for the cover, read before a later start changes it. */
    public final String wokey;

    public CoverDownloadCallback(ServiceDownloader serviceDownloader) {
        this.downloader = serviceDownloader;
        this.wokey = serviceDownloader.wokey;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(e, "e");
        e.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        PrintStream printStream = System.out;
        ResponseBody body = response.body();
        Bitmap bitmap;
        try {
            // An error status (404, 500) answers with an error page, not a cover.
            bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(body == null ? null : body.source().inputStream()) : null;
        } finally {
            // Closing in finally releases the connection even when decoding throws; decodeStream
            // has already read the body by then.
            response.close();
        }
        // No cover, or a body that is no image: nothing is written.
        if (bitmap == null) {
            return;
        }
        // For wokey w the file is <filesDir>/downloads/w/w.jpg. The folder must already exist,
        // because FileOutputStream creates no parent directories and throws FileNotFoundException
        // otherwise.
        String fileName = Intrinsics.stringPlus(this.wokey, ".jpg");
        File file = new File(this.downloader.getFilesDir().getAbsolutePath() + File.separator + "downloads" + File.separator + this.wokey);
        File outputFile = new File(file, fileName);
        FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
        // Quality 100 is the highest JPEG setting, and an existing file of that name is
        // overwritten.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        fileOutputStream.flush();
        fileOutputStream.close();
    }
}
