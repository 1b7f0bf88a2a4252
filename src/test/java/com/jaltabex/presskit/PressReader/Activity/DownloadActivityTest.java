/*
 * Drives DownloadActivity through Reading.download and Reading.downloaded against a
 * NewsstandServer, after Reading.behindTheKeyCheckAndSignedIn has run. Each case checks what
 * landed in the issue's folder and which screen the download then started, read by started() from
 * the application's queue of started activities. The pdf, article and audio modes decide which
 * files are fetched and which screen opens. An unknown key checks the error path.
 */
package com.jaltabex.presskit.PressReader.Activity;

import static com.jaltabex.presskit.PressReader.Activity.Reading.KEY;
import static com.jaltabex.presskit.PressReader.Activity.Reading.downloaded;
import static com.jaltabex.presskit.PressReader.Activity.Reading.folder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import app.R;
import app.api.ContentType;
import app.api.Magazine;
import app.api.PressKitItem;
import app.api2.ApiUrls;

import com.jaltabex.presskit.ui.AudioActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.NewsstandServer;

/** The download screen, opened as the issue's details screen opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    private final NewsstandServer server = new NewsstandServer(new File("stubs/server/data"));

    @Before
    public void setUp() throws Exception {
        ApiUrls.base = server.start(0);
        Reading.behindTheKeyCheckAndSignedIn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent started() {
        // Each call takes one intent off the queue, and returns null once none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void thePdfWithItsArticlesIsDownloadedUnzippedAndOpenedOnceThenReusedFromDisk() throws Exception {
        DownloadActivity download = downloaded(Reading.download(KEY, ContentType.pdf, true));

        // The PDF is stored as issue.pdf, and the zip is kept under <KEY>.zip next to what it
        // unpacked to.
        assertTrue(new File(folder(KEY), "issue.pdf").length() > 0);
        assertTrue(new File(folder(KEY), KEY + ".zip").length() > 0);
        assertTrue(new File(folder(KEY), "toc.json").isFile());
        assertTrue(new File(folder(KEY), "articles/" + KEY + "-02.xml").isFile());
        // The progress bar ends at 100 once everything is done.
        assertEquals(100, ((ProgressBar) download.findViewById(R.id.Progressbardownload)).getProgress());
        Intent read = started();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertTrue(read.getBooleanExtra("downloaded", false));
        assertEquals(KEY, read.getStringExtra("key"));
        assertEquals(KEY, ((Magazine) read.getSerializableExtra("PKIssue")).key);
        assertEquals("discover", ((PressKitItem) read.getSerializableExtra("PKTitle")).ref);
        // gotArticle is true because the articles came with the PDF.
        assertTrue(read.getBooleanExtra("gotArticle", false));
        // A second read that finds nothing shows the reader was started only once.
        assertNull("the reader opened twice", started());

        // Both on disk: the reader opens at once, with nothing to download.
        server.stop();
        // The server is stopped, so this succeeds only if the files already on disk are used.
        downloaded(Reading.download(KEY, ContentType.pdf, true));
        assertEquals(ReadActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void theArticleModeOpensTheTableOfContentsWithThePdf() throws Exception {
        downloaded(Reading.download(KEY, ContentType.article, false));

        // Article mode here also fetches the PDF, and the table screen is told so through withPdf.
        assertTrue(new File(folder(KEY), "issue.pdf").isFile());
        assertTrue(new File(folder(KEY), "toc.json").isFile());
        Intent toc = started();
        assertEquals(TocActivity.class.getName(), toc.getComponent().getClassName());
        assertEquals(KEY, toc.getStringExtra("key"));
        assertTrue(toc.getBooleanExtra("withPdf", false));
    }

    @Test
    public void theAudioModeFetchesOnlyTheArticlesAndOpensTheAudioScreen() throws Exception {
        downloaded(Reading.download(KEY, ContentType.audio, true));

        assertTrue(new File(folder(KEY), "toc.json").isFile());
        // No issue.pdf is written in audio mode.
        assertFalse(new File(folder(KEY), "issue.pdf").exists());
        Intent audio = started();
        assertEquals(AudioActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals(KEY, audio.getStringExtra("key"));
        assertEquals(KEY, ((Magazine) audio.getSerializableExtra("PKIssue")).key);
    }

    @Test
    public void anUnknownIssueShowsTheErrorDeletesItsFolderAndFinishes() throws Exception {
        // A part left by an earlier attempt must not survive to pass the checks on disk next time.
        folder("NOPE").mkdirs();
        // The one-byte file stands for a partial PDF in the unknown issue's folder.
        Files.write(new File(folder("NOPE"), "issue.pdf").toPath(), new byte[]{'%'});

        DownloadActivity download = downloaded(Reading.download("NOPE", ContentType.pdf, true));

        // On a failed download, the app's French error toast is shown and the error view is made
        // visible.
        assertEquals("Une erreur est survenue lors du téléchargement", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, download.findViewById(R.id.tv_error).getVisibility());
        // The whole folder is removed, the partial file with it.
        assertFalse(folder("NOPE").exists());
        // No screen is started after the failure.
        assertNull(started());
    }
}
