package com.jaltabex.presskit.PressReader.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.api.Magazine;
import app.api.PressKitItem;
import app.api.PressKitSession;
import app.api2.PressSite;
import app.core.lib.R;
import app.reader.adapters.FragmentListPagerAdapter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The table of contents and the article reader, on an issue whose articles are on disk as the
 * download unpacks them: PressKit/<key>/toc.json (one line) and articles/<article>.xml.
 */
@RunWith(RobolectricTestRunner.class)
public class TocActivityTest {
    static final String KEY = "DP2026001";
    /** Table order: article file, title, page. The names don't sort in table order. */
    static final String[][] ARTICLES = {
        {"zz-courants", "Les courants", "2"}, {"aa-recifs", "Les récifs", "4"},
        {"mm-volcan", "Le volcan", "7"}, {"bb-glaciers", "Les glaciers", "9"}};
    static final String[] TEXTS = {
        "Les courants marins portent la chaleur d'un océan à l'autre, de saison en saison.",
        "Un récif abrite des milliers d'espèces de poissons et de coraux très anciens.",
        "Sismomètres, gaz et satellites annoncent les éruptions du volcan chaque année.",
        "Les glaciers reculent vite sous le soleil des étés toujours plus chauds."};

    /** Behind the API-key check: the store that SplashActivity sets for an accepted key (the article menu depends on it). */
    @Before
    public void setUp() throws IOException {
        PressKitSession.store = PressSite.discover_press;
        StringBuilder toc = new StringBuilder("{\"key\":\"" + KEY + "\",\"name\":\"Océans\",\"toc\":[");
        for (int i = 0; i < ARTICLES.length; i++) {
            toc.append(i == 0 ? "{\"page\":\"1\",\"articles\":[" : i == 2 ? "]},{\"page\":\"6\",\"articles\":[" : ",")
                .append("{\"title\":\"").append(ARTICLES[i][1]).append("\",\"article\":\"").append(ARTICLES[i][0])
                .append("\",\"thumbnail\":\"").append(ARTICLES[i][0]).append("\",\"page\":\"").append(ARTICLES[i][2]).append("\"}");
            // the first article is of an older PressEngine version, which takes the older style sheet
            write(KEY, "articles/" + ARTICLES[i][0] + ".xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<document software=\"PressEngine\" version=\"" + (i == 0 ? "2.1" : "3.0") + "\">\n"
                + "<idarticle>ART-" + ARTICLES[i][0] + "</idarticle>\n<date>1767268800</date>\n<words>450</words>\n"
                + "<titre>" + ARTICLES[i][1] + "</titre>\n<image>DP2026001-0" + i + "img</image>\n<p>" + TEXTS[i] + "</p>\n</document>\n");
        }
        write(KEY, "toc.json", toc.append("]}]}").toString());
    }

    static void write(String key, String path, String text) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "PressKit/" + key + "/" + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static String read(String article) throws IOException {
        return new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(),
            "PressKit/" + KEY + "/articles/" + article + ".xml").toPath()), StandardCharsets.UTF_8);
    }

    /** TocActivity started as its callers start it: ReadActivity with from="ReadActivity", the download with from="TAG". */
    static TocActivity open(String key, String from) {
        Magazine issue = new Magazine();
        issue.key = key;
        issue.title = "discover";
        PressKitItem title = new PressKitItem();
        title.setRef("discover");
        title.color = "#1E6FB8";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TocActivity.class).putExtra("key", key)
            .putExtra("PKIssue", issue).putExtra("PKTitle", title).putExtra("from", from);
        if (from.equals("TAG")) {
            intent.putExtra("withPdf", true);
        }
        TocActivity activity = Robolectric.buildActivity(TocActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickRow(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.toc_LV);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** The WebView of the pager's current page. */
    static WebView visibleWebView(TocActivity activity) {
        ViewPager pager = activity.findViewById(R.id.vpArticle);
        Fragment page = ((FragmentListPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        assertTrue(page.getUserVisibleHint());
        return page.requireView().findViewById(app.R.id.webView);
    }

    static void click(Activity activity, int button, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(button).performClick();
        }
    }

    @Test
    public void fromThePdfReaderARowReturnsItsPage() {
        TocActivity activity = open(KEY, "ReadActivity");

        clickRow(activity, 2);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(7, shadowOf(activity).getResultIntent().getIntExtra("articleNumber", -1));
    }

    @Test
    public void fromTheDownloadARowOpensItsArticleWhoseTextZoomTheButtonsSetAndAScrollKeeps() {
        TocActivity activity = open(KEY, "TAG");
        ListView list = activity.findViewById(R.id.toc_LV);
        assertEquals(ARTICLES.length, list.getChildCount());
        for (int i = 0; i < ARTICLES.length; i++) {
            assertEquals(ARTICLES[i][1], ((TextView) list.getChildAt(i).findViewById(R.id.tvPrimary)).getText().toString());
        }

        clickRow(activity, 1);

        ViewPager pager = activity.findViewById(R.id.vpArticle);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(1, pager.getCurrentItem());
        WebView webView = visibleWebView(activity);
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/PressKit/" + KEY + "/articles/aa-recifs.xml"));
        assertEquals(100, webView.getSettings().getTextZoom());

        click(activity, R.id.increase_button, 1);
        assertEquals(110, webView.getSettings().getTextZoom());
        click(activity, R.id.decrease_button, 2);
        assertEquals(90, webView.getSettings().getTextZoom());

        // a page made after the buttons' change takes it from the scroll's post
        pager.setCurrentItem(3, false);
        idle();
        assertTrue(shadowOf(visibleWebView(activity)).getLastLoadedUrl().endsWith("/bb-glaciers.xml"));
        assertEquals(90, visibleWebView(activity).getSettings().getTextZoom());

        click(activity, R.id.increase_button, 25);
        assertEquals(300, visibleWebView(activity).getSettings().getTextZoom());
        click(activity, R.id.decrease_button, 30);
        assertEquals(30, visibleWebView(activity).getSettings().getTextZoom());
    }

    @Test
    public void anArticleLinksToItsWebPageAndGoesBackToThePdfWhichReturnsAnArticle() {
        TocActivity activity = open(KEY, "TAG");
        clickRow(activity, 1);

        shadowOf(activity).clickMenuItem(R.id.cta);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString().contains("ID_ARTICLE=ART-aa-recifs&"));

        shadowOf(activity).clickMenuItem(R.id.pdf_action);
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("TocActivity", pdf.getStringExtra("from"));
        assertEquals(KEY, pdf.getStringExtra("key"));

        shadowOf(activity).receiveResult(pdf, Activity.RESULT_OK, new Intent().putExtra("articleNumber", 3));
        idle();

        assertEquals(3, ((ViewPager) activity.findViewById(R.id.vpArticle)).getCurrentItem());
    }

    @Test
    public void theSearchListsTheArticlesHoldingTheWordWithAnExcerpt() {
        TocActivity activity = open(KEY, "TAG");
        SearchView search = (SearchView) activity.myMenu.findItem(R.id.search_item).getActionView();
        ListView results = activity.findViewById(R.id.search_lV);

        search.setQuery("satellites", false);
        idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_search).getVisibility());
        assertEquals(1, results.getAdapter().getCount());
        View row = results.getAdapter().getView(0, null, results);
        assertEquals(" Le volcan", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("7", ((TextView) row.findViewById(R.id.tv_page)).getText().toString());
        Spanned excerpt = (Spanned) ((TextView) row.findViewById(R.id.tv_desc)).getText();
        assertTrue(excerpt.toString().endsWith("satellites annoncent les ..."));
        StyleSpan[] bold = excerpt.getSpans(0, excerpt.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals(excerpt.length() - " annoncent les ...".length(), excerpt.getSpanEnd(bold[0]));

        search.setQuery("Atlantide", false);
        idle();

        assertEquals(0, results.getAdapter().getCount());
    }

    @Test
    public void withoutATableOfContentsTheScreenSaysSo() {
        TocActivity activity = open("DP2026404", "TAG");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_error_toc).getVisibility());
    }

    @Test
    public void anArticlesFileIsRewrittenOnceAndAMissingOneLeavesThePageEmpty() throws IOException {
        clickRow(open(KEY, "TAG"), 1);

        String older = read("zz-courants");
        String current = read("aa-recifs");
        assertTrue(older.contains("<?xml-stylesheet type=\"text/css\" href=\"article-v1.css\"?>\n<document software=\"PressEngine\""));
        assertTrue(current.contains("<?xml-stylesheet type=\"text/css\" href=\"article.css\"?>\n<document software=\"PressEngine\""));
        assertTrue(current.contains("<date>Publié le 01/01/2026</date>"));
        assertTrue(current.contains("<words>2 minutes de lecture</words>"));
        assertTrue(current.contains("<html xmlns=\"http://www.w3.org/1999/xhtml\"><img src=\"../images/DP2026001-01img.jpg\"/></html>"));

        clickRow(open(KEY, "TAG"), 1);

        assertEquals(older, read("zz-courants"));
        assertEquals(current, read("aa-recifs"));

        write("DP2026002", "toc.json", "{\"key\":\"DP2026002\",\"toc\":[{\"page\":\"1\",\"articles\":[{\"title\":\"Absent\",\"article\":\"gone\",\"page\":\"2\"}]}]}");
        TocActivity activity = open("DP2026002", "TAG");
        clickRow(activity, 0);

        assertNull(shadowOf(visibleWebView(activity)).getLastLoadedUrl());
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "PressKit/DP2026002/articles/gone.xml").exists());
    }
}
