/*
 * Shows one downloaded article in a WebView, taking the issue id and article reference from the
 * launching intent and loading the matching XML file from app storage. onCreate configures the
 * action bar and WebView, derives the article number, and loads the file only if its path resolves
 * inside the PressKit folder and exists. The options menu changes the WebView's default font size
 * through a static value that later loads also use. Views are looked up through a small cache.
 */
package com.jaltabex.presskit.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import app.common.core.LayoutIds;
import app.common.core.MenuIds;
import app.common.core.ViewIds;
import app.api.DefaultValues;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.StringsKt;

public final class TextActivity extends AppCompatActivity {
    public String articleNumber = "";
    public String issueId = "";
    public Map<java.lang.Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_text);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Missing extras become empty strings, so the replacements and paths below work on text
        // rather than null.
        issueId =   getIntent().getStringExtra("key");
        if (issueId == null) {
            issueId = "";
        }
        articleNumber = getIntent().getStringExtra("articlenumber");
        if (articleNumber == null) {
            articleNumber = "";
        }
        // Strips this issue's API URL prefix and every /listen, so an extra holding that prefix
        // followed by 7/listen reduces to 7, and a bare number passes through unchanged. Because
        // the prefix contains issueId, a URL for another issue keeps its prefix.
        articleNumber = StringsKt.replace(articleNumber, ("https://api.newsstand.example/v3/title/issue/" + issueId + "/article/"), "", false);
        articleNumber = StringsKt.replace(articleNumber, "/listen", "", false);
        ((WebView) _$_findCachedViewById(ViewIds.webView)).getSettings().setAllowContentAccess(true);
        ((WebView) _$_findCachedViewById(ViewIds.webView)).getSettings().setAllowFileAccess(true);

        ((WebView) _$_findCachedViewById(ViewIds.webView)).getSettings().setBuiltInZoomControls(true);
        ((WebView) _$_findCachedViewById(ViewIds.webView)).getSettings().setDisplayZoomControls(false);
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayUseLogoEnabled(true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setHomeButtonEnabled(true);
        }
        File filesDir = getFilesDir();
        File baseDir = new File((filesDir == null ? null : filesDir.getAbsolutePath()) + File.separator + "PressKit");
        File file = new File((filesDir == null ? null : filesDir.getAbsolutePath()) + File.separator + "PressKit" + File.separator + issueId);
        // The directory is created only when its canonical path lies under PressKit. An empty
        // issueId resolves to PressKit itself, which fails the check, and an id such as ../x is
        // rejected.
        if (!file.exists() && isInsideDirectory(baseDir, file)) {
            file.mkdirs();
        }
        String pathArticle = (filesDir == null ? null : filesDir.getAbsolutePath()) + File.separator + "PressKit" + File.separator + issueId + File.separator + "articles/" + articleNumber + ".xml";
        // The file is loaded only when the resolved article path stays under PressKit and the file
        // exists; otherwise the WebView stays empty.
        if (isInsideDirectory(baseDir, new File(pathArticle)) && new File(pathArticle).exists()) {
            WebSettings settings = ((WebView) _$_findCachedViewById(ViewIds.webView)).getSettings();
            settings.setBuiltInZoomControls(true);
            WebSettings settings2 = ((WebView) _$_findCachedViewById(ViewIds.webView)).getSettings();
            settings2.setJavaScriptEnabled(true);
            settings2.setTextZoom(100);
            ((WebView) _$_findCachedViewById(ViewIds.webView)).loadUrl("file:///" + pathArticle);
            ((WebView) _$_findCachedViewById(ViewIds.webView)).getSettings().setDefaultFontSize(DefaultValues.defaultLimit);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        int itemId = item.getItemId();
        // Item ids 0, 1 and 2 are consumed without any action
        if (itemId != 0 && itemId != 1 && itemId != 2) {
            // The size moves by one within 10 to 25 inclusive. At a limit, the item is still
            // consumed but nothing changes.
            if (itemId == ViewIds.font_increase) {
                if (DefaultValues.defaultLimit < 25) {
                    DefaultValues.defaultLimit = DefaultValues.defaultLimit + 1;
                    ((WebView) _$_findCachedViewById(ViewIds.webView)).getSettings().setDefaultFontSize(DefaultValues.defaultLimit);
                }
                return true;
            }
            if (itemId == ViewIds.font_decrease) {
                if (DefaultValues.defaultLimit > 10) {
                    DefaultValues.defaultLimit = DefaultValues.defaultLimit - 1;
                    ((WebView) _$_findCachedViewById(ViewIds.webView)).getSettings().setDefaultFontSize(DefaultValues.defaultLimit);
                }
                return true;
            }
            // Home closes the activity; the search item and any other id are consumed with no
            // action, so every path returns true.
            if (itemId != ViewIds.search_item) {
                if (itemId == android.R.id.home) {
                    finish();
                }
                return true;
            }
        }
        return true;
    }

    private static boolean isInsideDirectory(File base, File target) {
        try {
            // The trailing separator makes a sibling such as PressKit2, and the base itself, fail
            // the prefix test. A path that cannot be canonicalized counts as outside.
            String basePath = base.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Memoizes findViewById by id. Only found views are stored, so a missing view is looked up
     * again on each call and null is returned.
     */
    public View _$_findCachedViewById(int i) {
        Map<java.lang.Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            if (findViewById == null) {
                return null;
            }
            map.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps entries from doubling if the menu is created again.
        menu.clear();

        getMenuInflater().inflate(MenuIds.article_menu, menu);

        MenuItem increaseItem = menu.findItem(ViewIds.font_increase);
        if (increaseItem != null) {
            increaseItem.setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);

    }

}
