package com.jaltabex.presskit.PressReader.Activity;

import static com.jaltabex.presskit.PressReader.Activity.Reading.KEY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.api.ContentType;
import app.api2.ApiUrls;

import com.jaltabex.presskit.PressReader.PDFView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import server.NewsstandServer;

/**
 * The PDF reader, on an issue downloaded from the stand-in server and opened by the download
 * screen. PdfRenderer, which draws the page thumbnails, has a native core (pdfium) that can't run
 * under Robolectric: the host shadows below stand in for it, reading the page count and sizes of
 * the real PDF with PDFBox and drawing nothing (blank thumbnails).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReadActivityTest.HostPdfRenderer.class, ReadActivityTest.HostPage.class})
public class ReadActivityTest {
    private final NewsstandServer server = new NewsstandServer(new File("stubs/server/data"));
    private ReadActivity read;

    @Implements(PdfRenderer.class)
    public static class HostPdfRenderer {
        @RealObject private PdfRenderer renderer;
        private final List<float[]> pageSizes = new ArrayList<>();
        private ParcelFileDescriptor input;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            this.input = input;
            try (PDDocument pdf = PDDocument.load(new FileInputStream(input.getFileDescriptor()))) {
                for (PDPage page : pdf.getPages()) {
                    pageSizes.add(new float[]{page.getCropBox().getWidth(), page.getCropBox().getHeight()});
                }
            }
        }

        @Implementation
        protected int getPageCount() {
            return pageSizes.size();
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            PdfRenderer.Page page = ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                    ClassParameter.from(PdfRenderer.class, renderer), ClassParameter.from(int.class, index));
            ((HostPage) Shadow.extract(page)).size = pageSizes.get(index);
            return page;
        }

        @Implementation
        protected void close() throws IOException {
            input.close();
        }
    }

    /** A page, in points as PdfRenderer gives it. */
    @Implements(PdfRenderer.Page.class)
    public static class HostPage {
        private float[] size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            return (int) size[0];
        }

        @Implementation
        protected int getHeight() {
            return (int) size[1];
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }

    @Before
    public void setUp() throws Exception {
        ApiUrls.base = server.start(0);
        Reading.behindTheKeyCheckAndSignedIn();
        read = (ReadActivity) Reading.follow(Reading.downloaded(Reading.download(KEY, ContentType.pdf, true)));
        Reading.waitFor("the PDF to open", () -> !counter().isEmpty());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private PDFView pdfView() {
        return read.findViewById(R.id.pdfView);
    }

    private String counter() {
        return ((TextView) read.findViewById(R.id.textViewCount)).getText().toString();
    }

    private boolean chromeShown() {
        boolean shown = read.findViewById(R.id.thumbnails).getVisibility() == View.VISIBLE;
        assertEquals(shown, read.findViewById(R.id.textViewCount).getVisibility() == View.VISIBLE);
        assertEquals(shown, read.getSupportActionBar().isShowing());
        return shown;
    }

    private void tap() {
        long now = SystemClock.uptimeMillis();
        pdfView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pdfView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
    }

    @Test
    public void theCounterShowsTheServedPdfsPagesAndAThumbnailTurnsThePage() throws Exception {
        assertEquals("1/4", counter());

        RecyclerView thumbnails = read.findViewById(R.id.rv_thumbnails);
        Reading.waitFor("a thumbnail a page", () -> thumbnails.getAdapter().getItemCount() == 4);
        shadowOf(Looper.getMainLooper()).idle();
        thumbnails.findViewHolderForAdapterPosition(2).itemView.performClick();

        assertEquals("3/4", counter());
    }

    @Test
    public void aTapTogglesTheChrome() {
        assertFalse(chromeShown());
        tap();
        assertTrue(chromeShown());
        tap();
        assertFalse(chromeShown());
    }

    @Test
    public void theTableOfContentsOpensForAResultAndItsPageIsJumpedTo() throws Exception {
        assertTrue(read.myMenu.findItem(R.id.toc_action).isVisible());
        shadowOf(read).clickMenuItem(R.id.toc_action);
        Intent sent = shadowOf(read).peekNextStartedActivityForResult().intent;
        assertEquals(TocActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals("ReadActivity", sent.getStringExtra("from"));

        // The reader's table of contents answers with the page of the article picked (the first, page 2).
        Activity toc = Reading.follow(read);
        ListView rows = toc.findViewById(R.id.toc_LV);
        rows.performItemClick(null, 0, rows.getItemIdAtPosition(0));
        shadowOf(read).receiveResult(sent, shadowOf(toc).getResultCode(), shadowOf(toc).getResultIntent());

        assertEquals("2/4", counter());
    }

    @Test
    public void homeClosesTheReaderOfAnIssueWithoutArticlesOpenedFromAnotherScreen() throws Exception {
        Intent sent = shadowOf(Reading.downloaded(Reading.download("DP2026003", ContentType.pdf, false))).getNextStartedActivity();
        ReadActivity pdfOnly = Robolectric.buildActivity(ReadActivity.class, sent.putExtra("from", "ArticleActivity")).setup().get();

        shadowOf(pdfOnly).clickMenuItem(android.R.id.home);

        assertTrue(pdfOnly.isFinishing());
    }

    @Test
    public void aZeroLengthPdfIsDeletedAndTheScreenCloses() throws Exception {
        File pdf = new File(Reading.folder(KEY), "issue.pdf");
        new FileOutputStream(pdf).close();

        ReadActivity empty = Robolectric.buildActivity(ReadActivity.class, read.getIntent()).setup().get();

        assertTrue(empty.isFinishing());
        assertFalse(pdf.exists());
    }
}
