package com.jaltabex.presskit.Network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import app.api.ApiError;
import app.api.ContentType;
import app.api.DownloadListener;
import app.api2.ApiUrls;

import com.jaltabex.discoverpress.activities.Launch;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import okhttp3.EventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.NewsstandServer;

/** Both download services, started with the extras they read, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServiceDownloaderTest {
    private static final String KEY = "DP2026001";
    private final NewsstandServer server = new NewsstandServer(new File("stubs/server/data"));

    /** The delegate the services cast their extra to (and call no further). */
    static final class Delegate implements DownloadListener {
        @Override public void onProgress(float progress) {
        }

        @Override public void onStateChanged(ContentType type, boolean unzip) {
        }

        @Override public void onError(ApiError error) {
        }
    }

    @Before
    public void setUp() {
        ApiUrls.base = server.start(0);
        ApiUrls.coverBase = ApiUrls.base + "/files";
        // Behind the API-key check, as every test begins (the services themselves send no key).
        Launch.behindTheKeyCheck(EventListener.NONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** meta.json naming the stand-in's files of the issue, the service started; its folder once it stopped itself. */
    private static File downloadedBy(Class<? extends Service> type) throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "downloads/" + KEY);
        folder.mkdirs();
        Files.write(new File(folder, "meta.json").toPath(), ("{\"name\":\"Discover\",\"number\":\"1\",\"pdf\":\"" + ApiUrls.base
                + "/files/" + KEY + "/issue.pdf\",\"articles\":\"" + ApiUrls.base + "/files/" + KEY + "/articles.zip\"}")
                .getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent().putExtra("delegate", new Delegate()).putExtra("key", KEY);
        Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        Launch.waitFor("the service to stop itself", () -> shadowOf(service).isStoppedBySelf());
        return folder;
    }

    private static void assertDownloaded(File folder, String cover) throws Exception {
        Launch.waitFor("the cover", () -> new File(folder, cover).length() > 0);
        assertEquals("%PDF", new String(Files.readAllBytes(new File(folder, "data.pdf").toPath()), StandardCharsets.ISO_8859_1).substring(0, 4));
        try (ZipFile zip = new ZipFile(new File(folder, KEY + ".zip"))) {
            assertNotNull(zip.getEntry("toc.json"));
        }
    }

    @Test
    public void theCoverAndTheIssueFilesThatMetaJsonNamesAreDownloadedIntoItsFolderAndTheServiceStopsItself() throws Exception {
        assertDownloaded(downloadedBy(ServiceDownloader.class), KEY + ".jpg");
    }

    @Test
    public void theLibVersionDownloadsThemTooAndStopsItself() throws Exception {
        assertDownloaded(downloadedBy(com.jaltabex.presskit.Lib.PressReader.Network.ServiceDownloader.class), "cover.jpg");
    }
}
