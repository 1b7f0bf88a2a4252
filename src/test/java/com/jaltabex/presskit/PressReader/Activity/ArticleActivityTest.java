/*
 * Opens ArticleActivity and TextActivity directly on issue KEY, whose articles setUp fetches by
 * running the download screen in audio mode through the Reading helpers. Before opening, a case
 * may change the issue folder: it can delete the zip, toc.json or the unpacked articles, or
 * reorder toc.json. It then drives the buttons, the pager or the table-of-contents screen. Finally
 * it checks what a WebView last loaded, its zoom or font size, or which screen was started.
 * tearDown writes DefaultValues.defaultLimit back from fontSize, which copied that static before
 * any case ran.
 */
package com.jaltabex.presskit.PressReader.Activity;

import static com.jaltabex.presskit.PressReader.Activity.Reading.KEY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import app.api.ContentType;
import app.api.DefaultValues;
import app.api.Magazine;
import app.api2.ApiUrls;
import app.client.core.R;
import app.model.toc.Book;

import com.google.gson.Gson;
import com.jaltabex.presskit.ui.TextActivity;

import java.io.File;
import java.util.Collections;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import server.NewsstandServer;

/**
 * The two article screens that no route opens, started with the extras they read, on an issue
 * whose articles zip the download screen has fetched from the stand-in server (articles
 * DP2026001-01 and -02, in the PressEngine form).
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {
    private final NewsstandServer server = new NewsstandServer(new File("stubs/server/data"));
    private final int fontSize = DefaultValues.defaultLimit;

    @Before
    public void setUp() throws Exception {
        ApiUrls.base = server.start(0);
        Reading.behindTheKeyCheckAndSignedIn();
        // Audio mode fetches only the articles, so the folder then holds the zip, toc.json and the
        // unpacked articles, but no PDF.
        Reading.downloaded(Reading.download(KEY, ContentType.audio, true));
        // the audio screen that the download opens
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @After
    public void tearDown() {
        server.stop();
        DefaultValues.defaultLimit = fontSize;
    }

    private static ArticleActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class)
                .putExtra("PKIssue", Reading.issue(KEY)).putExtra("PKTitle", Reading.title()).putExtra("withPdf", true);
        // setup takes the activity through create, start and resume, and the idle then runs work
        // posted to the main looper, such as building the pager's pages.
        ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.vpArticle_read);
    }

    private static WebView page(ArticleActivity activity) {
        // This finds the adapter's fragment for the current item and its WebView. requireView
        // throws if that fragment has no view yet, so callers idle after moving the pager.
        return activity.pagerAdapter.getItem(pager(activity).getCurrentItem()).requireView().findViewById(R.id.webView);
    }

    private static void click(Activity activity, int button, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(button).performClick();
        }
    }

    @Test
    public void itUnpacksTheIssuesZipAndShowsItsArticlesInThePager() {
        // With the articles and toc.json gone, only the zip remains. The two pages and their URLs
        // therefore show that opening unpacked it again.
        FilesKt.deleteRecursively(new File(Reading.folder(KEY), "articles"));
        assertTrue(new File(Reading.folder(KEY), "toc.json").delete());

        ArticleActivity activity = open();

        assertEquals(2, pager(activity).getAdapter().getCount());
        // A loaded page's URL ends in /PressKit/<KEY>/articles/<KEY>-01.xml, so pages load from
        // the unpacked files under the issue's folder.
        assertTrue(shadowOf(page(activity)).getLastLoadedUrl().endsWith("/PressKit/" + KEY + "/articles/" + KEY + "-01.xml"));
        pager(activity).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page(activity)).getLastLoadedUrl().endsWith("/articles/" + KEY + "-02.xml"));
    }

    @Test
    public void theZoomButtonsStopAt30And300AndThePageTurnedToTakesTheZoom() {
        ArticleActivity activity = open();

        // Increases leave the zoom at 300 and decreases at 30, so each button stops at its bound
        // instead of going past it.
        click(activity, R.id.increase_button_article, 25);
        assertEquals(300, page(activity).getSettings().getTextZoom());
        click(activity, R.id.decrease_button_article, 30);
        assertEquals(30, page(activity).getSettings().getTextZoom());

        // The second page is shown after the zoom change and still reads 30, so the zoom also
        // reaches pages created later.
        pager(activity).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, page(activity).getSettings().getTextZoom());
    }

    @Test
    public void theTableOfContentsButtonOpensItsListWhoseRowTurnsThePager() throws Exception {
        ArticleActivity activity = open();

        activity.findViewById(R.id.toc_button_article).performClick();
        // peek leaves the intent queued, so Reading.follow can still take it and start the table
        // screen from it.
        Intent sent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals("ArticleActivity", sent.getStringExtra("from"));
        Activity toc = Reading.follow(activity);
        ListView rows = toc.findViewById(R.id.toc_LV);
        // A click on row 1 with no view lets the table screen set its result. receiveResult then
        // hands that result back under the request of the sent intent.
        rows.performItemClick(null, 1, rows.getItemIdAtPosition(1));
        shadowOf(activity).receiveResult(sent, shadowOf(toc).getResultCode(), shadowOf(toc).getResultIntent());

        // Row 1 of the table in id order turns the pager to item 1.
        assertEquals(1, pager(activity).getCurrentItem());
    }

    @Test
    public void theArticlePickedInTheTableOfContentsIsShownWhenTheTableDoesNotListThemInIdOrder() throws Exception {
        // the table lists -02 before -01 (the zip, which would write its own table back, is gone)
        File tocFile = new File(Reading.folder(KEY), "toc.json");
        // The table is read as a Book; the first section's article list is reversed and written
        // back, so row 1 now lists -01.
        Book book = new Gson().fromJson(FilesKt.readText(tocFile, Charsets.UTF_8), Book.class);
        Collections.reverse(book.toc.get(0).articles);
        FilesKt.writeText(tocFile, new Gson().toJson(book), Charsets.UTF_8);
        assertTrue(new File(Reading.folder(KEY), KEY + ".zip").delete());
        ArticleActivity activity = open();

        activity.findViewById(R.id.toc_button_article).performClick();
        Intent sent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        Activity toc = Reading.follow(activity);
        ListView rows = toc.findViewById(R.id.toc_LV);
        rows.performItemClick(null, 1, rows.getItemIdAtPosition(1));
        shadowOf(activity).receiveResult(sent, shadowOf(toc).getResultCode(), shadowOf(toc).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // -01 is what loads, so the pick is matched by article and not by the row's index into the
        // pager.
        assertTrue(shadowOf(page(activity)).getLastLoadedUrl().endsWith("/articles/" + KEY + "-01.xml"));
    }

    @Test
    public void withoutATableOfContentsTheErrorShowsAndTheZoomButtonsDoNotFail() {
        assertTrue(new File(Reading.folder(KEY), KEY + ".zip").delete());
        assertTrue(new File(Reading.folder(KEY), "toc.json").delete());
        ArticleActivity activity = open();
        // With neither zip nor toc.json there are no articles, and the error view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_error_article).getVisibility());

        click(activity, R.id.increase_button_article, 1);
        click(activity, R.id.decrease_button_article, 2);
        // There is no page WebView to ask, so the value is read from the activity's textZoom
        // field; the clicks only need to change it without throwing.
        assertEquals(90, activity.textZoom);
    }

    @Test
    public void theSpeakerReadsTheVisibleArticleAloudUntilStopped() {
        ArticleActivity activity = open();
        View stop = activity.findViewById(R.id.stop_button_article);

        activity.findViewById(R.id.speaker_article).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // the host has no speech engine: it answers the engine's start as a ready engine does
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The spoken text is taken from the visible article, the first page.
        assertTrue(shadowOf(speech).getLastSpokenText().contains("Les courants marins portent la chaleur"));
        assertEquals(View.VISIBLE, stop.getVisibility());
        stop.performClick();
        assertTrue(shadowOf(speech).isStopped());
        assertEquals(View.GONE, stop.getVisibility());
    }

    @Test
    public void thePdfButtonOpensTheReaderOnTheIssue() {
        ArticleActivity activity = open();

        activity.findViewById(R.id.pdf_button).performClick();

        // The reader gets the same issue that was passed in PKIssue.
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(KEY, ((Magazine) read.getSerializableExtra("PKIssue")).key);
    }

    @Test
    public void theTextScreenShowsTheArticleOfAListenAddressAndItsFontButtonsStopAt10And25() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextActivity.class).putExtra("key", KEY)
                .putExtra("articlenumber", "https://api.newsstand.example/v3/title/issue/" + KEY + "/article/" + KEY + "-02/listen");
        TextActivity activity = Robolectric.buildActivity(TextActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);

        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/PressKit/" + KEY + "/articles/" + KEY + "-02.xml"));
        for (int i = 0; i < 12; i++) {
            shadowOf(activity).clickMenuItem(R.id.font_increase);
        }
        // 12 increases leave the default font size at the top stop of 25.
        assertEquals(25, webView.getSettings().getDefaultFontSize());
        for (int i = 0; i < 20; i++) {
            shadowOf(activity).clickMenuItem(R.id.font_decrease);
        }
        // 20 decreases leave it at the bottom stop of 10.
        assertEquals(10, webView.getSettings().getDefaultFontSize());
    }
}
