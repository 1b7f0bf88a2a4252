/*
 * Opens a downloaded issue for reading. On creation it reads the issue and title from the intent
 * and unpacks the issue's zip into its folder under the app's files directory. It then parses
 * toc.json into a Book and adds one ArticleFragment per article to a ViewPager. The page listener
 * keeps currentPage and applies textZoom, which the zoom buttons change within 30 to 300. Other
 * buttons post speaker events, open the table of contents for a result, or open the PDF reader.
 * The article number returned by the table of contents selects the pager page.
 */
package com.jaltabex.presskit.PressReader.Activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import app.client.core.R;
import app.api.Magazine;
import app.api.PressKitItem;
import app.reader.adapters.FragmentListPagerAdapter;
import app.article.ArticleFragment;
import app.soltator.listener.TitleListener;
import app.soltator.render.EventBus;
import app.soltator.render.ScrollAnchor;
import app.soltator.render.TileRequest;
import app.reader.listeners.ArticlePageChangeListener;
import app.model.toc.Article;
import app.model.toc.Book;
import app.model.toc.Chapter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public final class ArticleActivity extends AppCompatActivity implements TitleListener {
    /**
     * Used in log messages and sent as the "from" extra to the table of contents.
     */
    public final String tag = "ArticleActivity";
    public Magazine pressIssue;
    public PressKitItem pressTitle;
    /**
     * Passed to startActivityForResult and matched again in onActivityResult.
     */
    public final int tocRequestCode = 100;
    public boolean withPdf;
    /**
     * Set only by onPageSelected; the starting 0 matches the pager's first page.
     */
    public int currentPage;
    public String issueKey = "";
    public Book tableOfContent;
    /**
     * Article texts in table order, so index i is the text of pager page i.
     */
    public ArrayList<String> listOfArticle = new ArrayList<String>();
    /**
     * WebView text zoom in percent, shared by every page.
     */
    public int textZoom = 100;
    public FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());
    /**
     * Backing map for _$_findCachedViewById, keyed by view id.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();


    /**
     * @fn onCreate
     *
     * @brief called when activity is created, defined in AppCompatActivity class
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);

        // The instanceof check turns a missing or wrongly typed extra into null.
        Serializable pressIssue = getIntent().getSerializableExtra("PKIssue");
        this.pressIssue = pressIssue instanceof Magazine ? (Magazine) pressIssue : null;

        Serializable pressTitle = getIntent().getSerializableExtra("PKTitle");
        this.pressTitle = (pressTitle instanceof PressKitItem) ? (PressKitItem) pressTitle : null;

        // With no Magazine extra, String.valueOf receives null and the key becomes the text
        // "null", which then names the folders below.
        this.issueKey = String.valueOf(this.pressIssue == null ? null : this.pressIssue.key);
        // The default passed is the field's current value, false, so a missing extra keeps the PDF
        // button hidden.
        this.withPdf = getIntent().getBooleanExtra("withPdf", withPdf);

        //crée un chemin absolu sous forme de fichier avec l'id du Magazine.
        File zipFile = new File(getFilesDir().getAbsolutePath() + File.separator + "PressKit" + File.separator + issueKey, issueKey + ".zip");
        // Parent of the zip, files/PressKit/<key>; every unpacked entry must resolve inside it.
        File issueDir = new File(zipFile.getParent() + File.separator);
        File filesDir = getFilesDir();
        // mkdirs also creates the missing parents, so PressKit/<key> exists before unpacking.
        File folder = new File((filesDir == null ? null : filesDir.getAbsolutePath()) + File.separator + "PressKit" + File.separator + issueKey + "/articles");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File imageFolder = new File((filesDir == null ? null : filesDir.getAbsolutePath()) + File.separator + "PressKit" + File.separator + issueKey + "/images");
        if (!imageFolder.exists()) {
            imageFolder.mkdirs();
        }
        InputStream inputStream = null;
        ZipInputStream zipInputStream = null;
        FileOutputStream outputStream = null;

        try {
            try {
                // One 1 KB buffer is reused for every entry.
                final byte[] buffer = new byte[1024];
                inputStream = new FileInputStream(zipFile);
                zipInputStream = new ZipInputStream(new BufferedInputStream(inputStream));

                // Ends when getNextEntry returns null, after the last entry.
                while (true) {
                    ZipEntry ze = zipInputStream.getNextEntry();
                    if (ze == null) {
                        zipInputStream.close();
                        break;
                    }

                    String entryName = ze.getName();
                    // replace removes every occurrence, not only a prefix. With key K1,
                    // "./PressEngine/K1/toc.json" becomes "toc.json" and lands at
                    // issueDir/toc.json.
                    String strEntry =  entryName.replace("./", "").replace("PressEngine/" + issueKey + "/", "");
                    File entryFile = new File(issueDir.toString() + File.separator + strEntry);
                    // An entry such as "../x" resolves outside issueDir; it is closed unread and
                    // the loop moves to the next entry.
                    if (!isInsideFolder(issueDir, entryFile)) {
                        Log.e(tag, "Skipping archive entry outside of the magazine folder : " + entryName);
                        zipInputStream.closeEntry();
                        continue;
                    }

                    if (ze.isDirectory()) {
                        entryFile.mkdirs();
                    }
                    else {
                        // Overwrites any existing file. An IOException here or in the check above
                        // ends the loop and leaves the entries already written in place.
                        outputStream = new FileOutputStream(entryFile);
                        int count;
                        while ((count = zipInputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, count);
                        }

                        outputStream.close();
                        zipInputStream.closeEntry();
                    }
                }

                inputStream.close();
                zipInputStream.close();
            } catch (IOException iOException) {
                // A missing zip also ends up here; it is only logged, and creation goes on with
                // whatever is on disk.
                Log.e(tag, "An error occurred while unpacking downloaded magazine (Wookey : " + issueKey + ")" + iOException);
            } finally {
                if (inputStream != null) inputStream.close();
                if (zipInputStream != null) zipInputStream.close();
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            }
        } catch (IOException closeException) {
            // Only an IOException thrown while closing in the finally block reaches this catch;
            // rethrown unchecked, it makes onCreate fail.
            throw new RuntimeException(closeException);
        }

        // walks the files directory; the entries are not used
        Iterator iterator = FilesKt.walkTopDown(new File(getFilesDir().getAbsolutePath())).iterator();
        while (iterator.hasNext()) {
            iterator.next();
        }

        // Read from the issue folder, where unpacking put toc.json if the archive held it.
        File file = new File(getFilesDir().getAbsolutePath() + File.separator + "PressKit" + File.separator + issueKey, "toc.json");

        if (file.exists()) {
            // Gson fills Book from the JSON; toc is a list of Chapter, each with its articles.
            tableOfContent = new Gson().fromJson(FilesKt.readText(file, Charsets.UTF_8), Book.class);
            System.out.print("file size : ");
            // null when the table has no chapter, or its first chapter no article
            String firstPage = tableOfContent.toc.isEmpty() ? null : tableOfContent.toc.get(0).page;
            String firstTitle = tableOfContent.toc.isEmpty() || tableOfContent.toc.get(0).articles.isEmpty() ? null : tableOfContent.toc.get(0).articles.get(0).title;
            // Total articles over all chapters, which equals the size of listOfArticle since that
            // list starts empty.
            int count = 0;
            Iterator<Chapter> tocIterator = tableOfContent.toc.iterator();
            while (tocIterator.hasNext()) {
                Iterator<Article> articleIterator = tocIterator.next().articles.iterator();
                while (articleIterator.hasNext()) {
                    final String textExtract = articleIterator.next().articleText;
                    listOfArticle.add(textExtract);
                    count++;
                }
            }

            // Texts keep table order, the order of the table of contents' rows, so the article
            // number it returns is the pager position.
            ((ViewPager) _$_findCachedViewById(R.id.vpArticle_read)).setAdapter(pagerAdapter);

            // Each fragment gets its text, the issue key, its position, the current zoom, the
            // title color (null without a PKTitle extra) and this activity as its TitleListener.
            for (int i = 0; i < count; i++) {
                pagerAdapter.addFragment(ArticleFragment.newInstance(listOfArticle.get(i), this.issueKey, i, this.textZoom, this.pressTitle == null ? null : this.pressTitle.color, this), "", i);
                pagerAdapter.notifyDataSetChanged();
            }

            getResources().getIntArray(R.array.bg_color);
            ((ViewPager) _$_findCachedViewById(R.id.vpArticle_read)).addOnPageChangeListener(new ArticlePageChangeListener(this));
        } else {
            // Without toc.json no pages are added and this error text is shown instead.
            TextView textView_error = (TextView) _$_findCachedViewById(R.id.tv_error_article);
            textView_error.setVisibility(View.VISIBLE);
        }

        ((ViewPager) _$_findCachedViewById(R.id.vpArticle_read)).setVisibility(View.VISIBLE);
        ((LinearLayout) _$_findCachedViewById(R.id.ArticleLayout)).setVisibility(View.VISIBLE);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.show();
        }

        // Each button listener passes this activity to a static handler below.
        Button increaseBtn = (Button) _$_findCachedViewById(R.id.increase_button_article);
        increaseBtn.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) { increaseTextZoom(ArticleActivity.this, view); }
        });

        Button decreaseBtn = (Button) _$_findCachedViewById(R.id.decrease_button_article);
        decreaseBtn.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) { decreaseTextZoom(ArticleActivity.this, view); }
        });

        Button backBtn = (Button) _$_findCachedViewById(R.id.back_button_article);
        backBtn.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) { goBack(ArticleActivity.this, view); }
        });

        Button speakerBtn = (Button) _$_findCachedViewById(R.id.speaker_article);
        speakerBtn.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) { startSpeaker(ArticleActivity.this, view); }
        });

        Button stopBtn = (Button) _$_findCachedViewById(R.id.stop_button_article);
        stopBtn.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) { stopSpeaker(ArticleActivity.this, view); }
        });

        Button tocBtn = (Button) _$_findCachedViewById(R.id.toc_button_article);
        tocBtn.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) { openToc(ArticleActivity.this, view); }
        });

        // Only when the withPdf extra was true is the PDF button made visible and wired.
        if (withPdf == true){
            Button pdfButton = (Button) _$_findCachedViewById(R.id.pdf_button);
            pdfButton.setVisibility(View.VISIBLE);
            pdfButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) { openPdf(ArticleActivity.this, view);
                }
            });

        }


        ((ViewPager) _$_findCachedViewById(R.id.vpArticle_read)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                System.out.println();
                // Stored so the zoom buttons know which page's WebView to update.
                currentPage = position;
                // Each newly selected page is given the current textZoom, so a zoom change made on
                // another page reaches this one.
                View view = pagerAdapter.mFragmentList.get(position).getView();
                ((WebView) view.findViewById(R.id.webView)).getSettings().setTextZoom(textZoom);
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * @fn increaseTextZoom
     *
     * @brief increase text size
     *
     * @param activity
     * @param view
     */
    public static final void increaseTextZoom(ArticleActivity activity, View view){
        // Steps of 10: 100 becomes 110, and 295 becomes 305, which is clamped to 300.
        activity.textZoom += 10;

        if (activity.textZoom >= 300) {
            activity.textZoom = 300;
        }
        // Only the visible page is updated here; other pages get textZoom when they are selected.
        // With an empty pager (no toc.json) only textZoom changes.
        if (activity.pagerAdapter.getCount() == 0) return;
        // The fragment at currentPage supplies the WebView to update.
        View pageView = activity.pagerAdapter.getItem(activity.currentPage).getView();

        ((WebView) pageView.findViewById(R.id.webView)).getSettings().setTextZoom(activity.textZoom);
    }

    /**
     * @fn decreaseTextZoom
     *
     * @brief decrease text size
     *
     * @param activity
     * @param view
     */
    public static final void decreaseTextZoom(ArticleActivity activity, View view){
        // 40 becomes 30; at 30 the next press gives 20, which is clamped back to 30.
        activity.textZoom -= 10;

        if (activity.textZoom <= 30) {
            activity.textZoom = 30;
        }
        if (activity.pagerAdapter.getCount() == 0) return;
        View pageView = activity.pagerAdapter.getItem(activity.currentPage).getView();

        ((WebView) pageView.findViewById(R.id.webView)).getSettings().setTextZoom(activity.textZoom);
    }

    /**
     * @fn goBack
     *
     * @brief return to previous activity
     *
     * @param activity
     * @param view
     */
    public static final void goBack(ArticleActivity activity, View view){
        // Closing this activity returns to the one below it on the back stack.
        activity.finish();
    }

    public static final void startSpeaker(ArticleActivity activity, View view){
        // Posts a ScrollAnchor on the shared EventBus and shows the stop button; the speaker
        // button stays visible.
        EventBus.instance.post(new ScrollAnchor());
        Button speakerBtn = (Button) activity._$_findCachedViewById(R.id.stop_button_article);
        speakerBtn.setVisibility(View.VISIBLE);
    }

    public static final void stopSpeaker(ArticleActivity activity, View view){
        // Posts a TileRequest and hides the stop button again.
        EventBus.instance.post(new TileRequest());
        Button stopBtn = (Button) activity._$_findCachedViewById(R.id.stop_button_article);
        stopBtn.setVisibility(View.GONE);
    }

    /**
     * @fn openToc
     *
     * @brief open the table of content
     *
     * @param activity
     * @param view
     */
    public static final void openToc(ArticleActivity activity, View view){
        // Sends the issue key and this activity's tag; the chosen article comes back in
        // onActivityResult under tocRequestCode.
        Intent result = new Intent(activity, TocActivity.class);
        result.putExtra("key", activity.issueKey);
        result.putExtra("from", activity.tag);
        activity.startActivityForResult(result, activity.tocRequestCode);
    }

    public static final void openPdf(ArticleActivity activity, View view){
        // Started without a result, with downloaded set to true and gotArticle set to false.
        Intent result = new Intent(activity, ReadActivity.class);
        result.putExtra("downloaded", true);
        result.putExtra("key", activity.issueKey);
        result.putExtra("gotArticle", false);
        // the reader finds the issue's folder by the issue's key, not by the "key" extra
        result.putExtra("PKIssue", activity.pressIssue);
        activity.startActivity(result);

    }

    /**
     * Canonical paths resolve ".." and links. With folder /a/K1, target /a/K1/../x becomes /a/x
     * and is rejected, and the appended separator stops /a/K10 from matching /a/K1.
     */
    private static boolean isInsideFolder(File folder, File target) throws IOException {
        String folderPath = folder.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(folderPath) || targetPath.startsWith(folderPath + File.separator);
    }

    /**
     * Results of findViewById are cached by id; a null result is not cached, so a later call looks
     * again.
     */
    public View _$_findCachedViewById(int id) {
        Map<Integer, View> viewCache = this.viewCache;
        View child = viewCache.get(id);
        if (child == null) {
            View findViewById = findViewById(id);
            if (findViewById == null) {
                return null;
            }
            viewCache.put(id, findViewById);
            return findViewById;
        } else {
            return child;
        }
    }


    /**
     * TitleListener callback from the fragments; the title is ignored.
     */
    @Override
    public void onTitle(String articleTitle) {

    }
    /**
     * @fn onActivityResult
     *
     * @brief called with the result of TocActivity; shows the chosen article.
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == tocRequestCode && resultCode == RESULT_OK) {
            // getIntExtra defaults to 0, so a result without articleNumber selects the first page;
            // result is null only when no intent came back.
            Integer result = intent == null ? null : intent.getIntExtra("articleNumber", 0);
            if(result != null) {
                ((ViewPager) _$_findCachedViewById(R.id.vpArticle_read)).setCurrentItem(result);
            }
        }
    }
}
