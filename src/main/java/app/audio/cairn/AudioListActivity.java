/*
 * Reads toc.json from a folder inside the app's storage directory, where the folder is named by
 * the intent's "key" extra. It parses the file into a Book and turns each article of each chapter
 * into a Song appended to songs. The book's key is cut down to an issue key, which goes into every
 * song's listen URL and into AppConfig's global key. getTableOfContent throws until parsing has
 * run.
 */
package app.audio.cairn;

import android.os.Bundle;

import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;

import app.LayoutIds;
import app.config.AppConfig;
import app.model.toc.Article;
import app.model.toc.Book;
import app.model.toc.Chapter;
import app.song.model.Song;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class AudioListActivity extends InjectedAudioListActivity {
    public RequestManager glide;
    public Book tableOfContent;
    /**
     * Next id handed to a Song; it keeps counting across chapters, so two chapters with 2 and 3
     * articles give ids "0" to "4".
     */
    public int currentIndex;
    public String tocKey = "";
    public ArrayList<Song> songs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.activity_audio_lib);

        String keyExtra = this.getIntent().getStringExtra("key");
        // A missing extra becomes an empty string, so toc.json is then looked up directly in the
        // storage folder itself.
        this.tocKey = keyExtra == null ? "" : keyExtra;
        PrintStream out = System.out;
        AppConfig config = AppConfig.INSTANCE;
        String filesPath = this.getApplicationContext().getFilesDir().getAbsolutePath();
        for (Iterator fileIterator = FilesKt.walkTopDown(new File(filesPath)).iterator(); fileIterator.hasNext();) {
            File listedFile = (File) fileIterator.next();
            PrintStream fileOut = System.out;
        }
        File tocFile = new File(this.getFilesDir().getAbsolutePath() + File.separator + "PressKit" + File.separator + this.tocKey,
                "toc.json");
        // Without toc.json, onCreate stops here: tableOfContent stays unset, songs stays empty and
        // AppConfig's key is left unchanged.
        if (!tocFile.exists()) {
            return;
        }
        PrintStream readOut = System.out;
        FilesKt.readText(tocFile, Charsets.UTF_8);
        PrintStream lengthOut = System.out;
        tocFile.length();
        // Gson maps the whole file onto Book; the non-null check turns a null parse result, such
        // as one from an empty file, into an exception.
        Object parsed = new Gson().fromJson(FilesKt.readText(tocFile, Charsets.UTF_8), Book.class);
        Intrinsics.checkNotNullExpressionValue(parsed, "gson.fromJson(file2.read\u2026bleOfContent::class.java)");
        Book book = (Book) parsed;
        Intrinsics.checkNotNullParameter(book, "<set-?>");
        this.tableOfContent = book;
        // The issue key is the last four characters of the table of content's key
        String issueKey = this.getTableOfContent().key.substring(this.getTableOfContent().key.length() - 4,
                this.getTableOfContent().key.length());
        Intrinsics.checkNotNullExpressionValue(issueKey, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        // A key shorter than four characters makes substring throw
        // StringIndexOutOfBoundsException; for a key "mag-0042", the book's key is overwritten
        // with "0042".
        this.getTableOfContent().setKey(issueKey);
        PrintStream keyOut = System.out;
        Intrinsics.stringPlus("key = ", (Object) issueKey);
        Iterator<Chapter> chapterIterator = this.getTableOfContent().toc.iterator();
        while (chapterIterator.hasNext()) {
            for (Article article : chapterIterator.next().articles) {
                PrintStream articleOut = System.out;
                String articleText = article.articleText;
                String listenUrl = "https://api-dev.example/v3/title/issue/" + issueKey + "/article/"
                        + article.articleText + "/listen";
                // The Song gets the running index as text, the article title, an empty field, the
                // thumbnail, a listen URL built from the issue key and articleText, and the issue
                // key.
                this.songs.add(new Song(String.valueOf(this.currentIndex), article.title, "", article.thumbnail, listenUrl,
                        issueKey, null, null, 192));
                this.currentIndex++;
            }
        }
        AppConfig songsConfig = AppConfig.INSTANCE;
        Intrinsics.checkNotNullParameter(this.songs, "<set-?>");
        AppConfig keyConfig = AppConfig.INSTANCE;
        AppConfig.setKey(issueKey);
        for (Song song : this.songs) {
            PrintStream songOut = System.out;
            String imageUrl = song.imageUrl;
        }
    }

    public AudioListActivity() {
        new ArrayList<>();
        new ArrayList<>();
        this.songs = new ArrayList<>();
        new LinkedHashMap<>();
    }

    public final Book getTableOfContent() {
        Book book = this.tableOfContent;
        if (book == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tableOfContent");
            throw null;
        }
        return book;
    }
}
