/*
 * Runs each of the two ServiceDownloader classes under Robolectric against a NewsstandServer. Each
 * case writes a meta.json into files/downloads/<key> that names a PDF and, if wanted, an articles
 * zip on that server. It then starts the service with a delegate and the key as extras and waits
 * until the service stops itself. setUp points ApiUrls at the server, sets the session state
 * through Launch.behindTheKeyCheck and routes any exception that escapes an app thread into
 * crashes. tearDown puts the old handler back and fails the case if crashes is not empty. The
 * cases cover a full download, an unreachable server, a missing cover or zip, a second start
 * during the first, and the progress broadcast.
 */
package com.jaltabex.presskit.Network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import app.api.ApiError;
import app.api.ContentType;
import app.api.DownloadListener;
import app.api2.ApiUrls;

import com.jaltabex.discoverpress.activities.Launch;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import okhttp3.EventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import server.NewsstandServer;

/** Both download services, started with the extras they read, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServiceDownloaderTest {
    /**
     * The server's data has a PDF, a cover and an articles zip for this key, as assertDownloaded
     * checks after a download of it.
     */
    private static final String KEY = "DP2026001";
    /**
     * Loop cases run the same checks on each class and pass type.getName() as the assertion
     * message, so a failure names the class it came from.
     */
    private static final List<Class<? extends Service>> BOTH = Arrays.asList(ServiceDownloader.class,
            com.jaltabex.presskit.Lib.PressReader.Network.ServiceDownloader.class);
    private final NewsstandServer server = new NewsstandServer(new File("stubs/server/data"));
    /** What a thread of the app threw and nothing caught: on a device, a crash of the app. */
    private final List<Throwable> crashes = new ArrayList<>();
    /**
     * This is the handler in place before setUp, kept so tearDown can restore it; otherwise later
     * test classes in the same JVM would keep adding to this instance's list.
     */
    private Thread.UncaughtExceptionHandler previous;

    /** The delegate the services cast their extra to (and call no further). */
    static final class Delegate implements DownloadListener {
        /**
         * Every callback is empty, so the cases judge a run only by the files on disk, the
         * service's stop and the crashes list.
         */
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
        // This is derived from base, so it must follow the assignment above; covers are then
        // fetched from the server's /files path.
        ApiUrls.coverBase = ApiUrls.base + "/files";
        // Behind the API-key check, as every test begins (the services themselves send no key).
        Launch.behindTheKeyCheck(EventListener.NONE);
        previous = Thread.getDefaultUncaughtExceptionHandler();
        // The handler only records the exception. A background failure thus reaches the assertion
        // in tearDown instead of being lost.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    @After
    public void tearDown() {
        // The server is stopped and the handler restored before the check, so both happen even
        // when the assertion throws.
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(previous);
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    /** meta.json of key naming the stand-in's PDF of pdfKey and, unless null, the articles of zipKey; the start intent. */
    private static Intent meta(String key, String pdfKey, String zipKey) throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "downloads/" + key);
        // The return value of mkdirs is ignored, so calling meta again on an existing folder is
        // fine.
        folder.mkdirs();
        // For example, meta("A", "P", null) writes
        // {"name":"Discover","number":"1","pdf":"<base>/files/P/issue.pdf"}. With a zipKey of Z it
        // also adds ,"articles":"<base>/files/Z/articles.zip".
        Files.write(new File(folder, "meta.json").toPath(), ("{\"name\":\"Discover\",\"number\":\"1\",\"pdf\":\"" + ApiUrls.base
                + "/files/" + pdfKey + "/issue.pdf\"" + (zipKey == null ? "" : ",\"articles\":\"" + ApiUrls.base + "/files/" + zipKey + "/articles.zip\"") + "}")
                .getBytes(StandardCharsets.UTF_8));
        // The intent carries only the two extras; buildService supplies the service class.
        return new Intent().putExtra("delegate", new Delegate()).putExtra("key", key);
    }

    /** The folder of key, after the downloads of an earlier case are removed. */
    private static File folder(String key) {
        File downloads = new File(RuntimeEnvironment.getApplication().getFilesDir(), "downloads");
        // This deletes the whole downloads tree with the app's own helper, so files left by an
        // earlier loop turn or case cannot satisfy the checks. The returned folder is not created;
        // meta creates it.
        ServiceDownloader.Companion.deleteRecursively(downloads);
        return new File(downloads, key);
    }

    private static void waitForStop(Service service) throws InterruptedException {
        // waitFor idles the main looper between polls, so work the service posts there runs before
        // its stop is read.
        Launch.waitFor("the service to stop itself", () -> shadowOf(service).isStoppedBySelf());
    }

    /** The service of type started with intent, once it stopped itself. */
    private static void ranToItsStop(Class<? extends Service> type, Intent intent) throws InterruptedException {
        // Here flags is 0 and the start id is 1; aSecondIssue... reuses the same controller with
        // start id 2.
        waitForStop(Robolectric.buildService(type, intent).create().startCommand(0, 1).get());
    }

    /** meta.json naming the stand-in's files of the issue, the service started; its folder once it stopped itself. */
    private static File downloadedBy(Class<? extends Service> type) throws Exception {
        ranToItsStop(type, meta(KEY, KEY, KEY));
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "downloads/" + KEY);
    }

    private static void assertDownloaded(File folder, String cover) throws Exception {
        // The cover may be written after the service has stopped, so the check polls for a
        // non-empty file instead of looking once.
        Launch.waitFor("the cover", () -> new File(folder, cover).length() > 0);
        // ISO_8859_1 maps each byte to one char, so the first four chars are exactly the file's
        // first four bytes.
        assertEquals("%PDF", new String(Files.readAllBytes(new File(folder, "data.pdf").toPath()), StandardCharsets.ISO_8859_1).substring(0, 4));
        // The zip is kept under <KEY>.zip, and its toc.json entry shows it is the articles
        // archive.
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

    @Test
    public void anUnreachableServerFailsBothDownloadsWithoutACrashAndKeepsMetaJson() throws Exception {
        // With the server down, every request fails. crashes is checked after each class, so a
        // crash is tied to the class that caused it.
        server.stop();
        for (Class<? extends Service> type : BOTH) {
            File folder = folder(KEY);
            ranToItsStop(type, meta(KEY, KEY, KEY));
            assertEquals(type.getName(), new ArrayList<Throwable>(), crashes);
            assertTrue(new File(folder, "meta.json").exists());
            // meta.json survives and no data.pdf is created.
            assertFalse(new File(folder, "data.pdf").exists());
        }
    }

    @Test
    public void aCoverTheServerDoesNotHaveIsNotWritten() throws Exception {
        String unknown = "DP2026009";
        for (Class<? extends Service> type : BOTH) {
            File folder = folder(unknown);
            // The PDF comes from KEY's files and there is no zip, so only the cover request, for a
            // key the server lacks, can fail.
            ranToItsStop(type, meta(unknown, KEY, null));
            // OkHttp names the thread of a call after its URL while the call and its callback run.
            Launch.waitFor("the cover's answer", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http")));
            // The sorted listing holds exactly these two names, so neither a KEY.jpg nor a
            // cover.jpg, and no zip, was left behind.
            assertEquals(type.getName(), Arrays.asList("data.pdf", "meta.json"), Arrays.asList(folder.list()).stream().sorted().collect(Collectors.toList()));
        }
    }

    @Test
    public void aZipTheServerDoesNotHaveLeavesThePdfAndMetaJson() throws Exception {
        for (Class<? extends Service> type : BOTH) {
            File folder = folder(KEY);
            // The articles URL points at DP2026003's zip, which the server does not have, so only
            // the zip request fails.
            ranToItsStop(type, meta(KEY, KEY, "DP2026003"));
            assertTrue(type.getName(), new File(folder, "meta.json").exists());
            assertEquals("%PDF", new String(Files.readAllBytes(new File(folder, "data.pdf").toPath()), StandardCharsets.ISO_8859_1).substring(0, 4));
            assertFalse(new File(folder, KEY + ".zip").exists());
        }
    }

    @Test
    public void aSecondIssueStartedWhileTheFirstDownloadsGetsItsOwnFilesAndNoZip() throws Exception {
        String second = "DP2026002";
        for (Class<? extends Service> type : BOTH) {
            File first = folder(KEY);
            File other = new File(first.getParentFile(), second);
            ServiceController<? extends Service> controller = Robolectric.buildService(type, meta(KEY, KEY, KEY)).create().startCommand(0, 1);
            // withIntent plus start id 2 sends a second start command to the same service instance
            // while the first download may still be running.
            controller.withIntent(meta(second, second, null)).startCommand(0, 2);
            waitForStop(controller.get());
            // The two classes name the cover differently: <KEY>.jpg for this package's class,
            // cover.jpg for the Lib one.
            assertDownloaded(first, type == ServiceDownloader.class ? KEY + ".jpg" : "cover.jpg");
            assertFalse(type.getName(), new File(other, second + ".zip").exists());
            // The second issue's PDF differs from the first's, so each start wrote its own file
            // into its own folder rather than sharing one.
            assertFalse(Arrays.equals(Files.readAllBytes(new File(first, "data.pdf").toPath()), Files.readAllBytes(new File(other, "data.pdf").toPath())));
        }
    }

    @Test
    public void aProgressBroadcastShowsTheDownloadsProgress() throws Exception {
        // A full download runs first, so the service has been created before the broadcast is
        // sent.
        downloadedBy(ServiceDownloader.class);
        Bundle data = new Bundle();
        data.putString("key", KEY);
        data.putInt("action_id", 1);
        data.putInt("progress", 40);
        Context context = RuntimeEnvironment.getApplication();
        context.sendOrderedBroadcast(new Intent("update_progress").putExtra("data", data), null);
        shadowOf(Looper.getMainLooper()).idle();
        // The notification is looked up by the tag from the bundle's key and id 0. Its progress
        // extra must equal the 40 that was sent.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(KEY, 0);
        assertNotNull(notification);
        assertEquals(40, notification.extras.getInt(Notification.EXTRA_PROGRESS));
    }

    @Test
    public void theLibVersionIgnoresAProgressBroadcastWithoutData() {
        // Only create runs and no download starts, so the broadcast with no data extra is the only
        // input handled.
        Robolectric.buildService(com.jaltabex.presskit.Lib.PressReader.Network.ServiceDownloader.class).create();
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent("update_progress"), null);
        shadowOf(Looper.getMainLooper()).idle(); // what the receiver throws comes out here
    }
}
