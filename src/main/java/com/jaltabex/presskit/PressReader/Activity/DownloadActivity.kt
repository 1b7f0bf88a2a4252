/*
 * Shows an animated loading screen while an issue's content is fetched, then opens the reader,
 * table-of-contents or audio screen. onCreate reads the issue, title, listener and mode from the
 * Intent extras, tints the action bar with the title's color, and checks for files already saved
 * under filesDir/PressKit/<issue key>. If the needed files exist it calls onStateChanged directly;
 * otherwise PressKitSession.helper.fetchIssue is asked to download them, with this activity as the
 * listener. Results come back through onProgress, onStateChanged or onError, and the last two both
 * finish the activity. An error or the up button also deletes the issue's folder.
 */
package com.jaltabex.presskit.PressReader.Activity

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity

import com.jaltabex.presskit.ui.AudioActivity

import app.reader.core.DrawableIds
import app.reader.core.LayoutIds
import app.reader.core.StringResources
import app.reader.core.ViewIds
import app.api.ApiError
import app.api.ContentType
import app.api.DownloadListener
import app.api.ErrorCode
import app.api.Magazine
import app.api.PressKitItem
import app.api.PressKitSession

import java.io.File

/**
 * Acts as its own DownloadListener, so fetchIssue callbacks move the progress bar and open the
 * next screen.
 */
class DownloadActivity : AppCompatActivity(), DownloadListener {
    var issue: Magazine? = null
    var title: PressKitItem? = null
    /**
     * Read from the "gotArticle" extra, defaulting to false; in pdf mode it adds an article fetch
     * and is passed on to ReadActivity.
     */
    var gotArticle = false
    /**
     * Listener supplied by the caller as a serializable extra; only errors are forwarded to it.
     */
    var delegate: DownloadListener? = null
    /**
     * Taken from the "key" extra, or empty when absent, and handed to ReadActivity unchanged.
     */
    var issueKey = ""
    var activity: DownloadActivity? = this
    /**
     * Chooses which files are checked or fetched and which screen onStateChanged opens; onCreate
     * replaces it with the "mode" extra.
     */
    var mode: ContentType = ContentType.pdf

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_download)
        val rocketAnimation = AnimationDrawable()
        // Builds a 66-frame animation from drawables named magazine_0_light through
        // magazine_65_light at 100 ms each, so one loop lasts 6.6 seconds.
        for (i in 0..65) {
            val res = "magazine_${i}_light"
            val id = resources.getIdentifier(res, "drawable", packageName)
            val frame: Drawable = applicationContext.resources.getDrawable(id)
            rocketAnimation.addFrame(frame, 100)
        }
        val rocketImage = findViewById<ImageView>(ViewIds.logo)
        rocketImage.background = rocketAnimation
        rocketAnimation.start()

        this.issueKey = intent.getStringExtra("key") ?: ""
        this.gotArticle = intent.getBooleanExtra("gotArticle", false)
        findViewById<TextView>(ViewIds.tv_error).visibility = View.GONE
        this.issue = intent.getSerializableExtra("PKIssue") as? Magazine
        this.title = intent.getSerializableExtra("PKTitle") as? PressKitItem
        this.delegate = intent.getSerializableExtra("PKDelegate") as? DownloadListener

        // With no title extra but a non-empty issue title, a title item is built whose name and
        // ref both equal the issue title, so later screens still receive one.
        if (title == null && !issue?.title.isNullOrEmpty()) {
            title = PressKitItem()
            title?.name = issue?.title.toString()
            title?.ref = issue?.title.toString()
        }
        // A missing "mode" extra, or one that is not a ContentType, throws here before any
        // download begins.
        this.mode = (intent.getSerializableExtra("mode") as? ContentType)!!


        window.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        supportActionBar?.setDisplayUseLogoEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        // Branding needs both a color string on the title and a drawable named ic_ plus the
        // lowercased issue title with spaces turned to underscores; for example, "Daily News"
        // looks up ic_daily_news.
        if (!title?.color.isNullOrEmpty()) {

            val imageResource = "ic_" + issue?.title?.toLowerCase()
                    .toString()
                    .replace(" ", "_")
            val resourceId = resources.getIdentifier(imageResource, "drawable", packageName)

            // getIdentifier returns 0 when no such drawable exists, in which case the back arrow,
            // logo and progress bar keep their default look.
            if (resourceId != 0) {
                val top: Drawable =
                    resources.getDrawable(DrawableIds.ic_arrow_back_black_24dp)
                top.setColorFilter(Color.parseColor(title?.color), PorterDuff.Mode.SRC_ATOP);
                supportActionBar?.setHomeAsUpIndicator(top);
                supportActionBar?.setDisplayShowCustomEnabled(true)
                val inflater =
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val cView: View = inflater.inflate(LayoutIds.logo, null)
                cView.findViewById<ImageView>(ViewIds.logo).setBackgroundResource(resourceId)
                val logoBackground: Drawable = cView.findViewById<ImageView>(ViewIds.logo).getBackground()
                logoBackground.setColorFilter(Color.parseColor(title?.color), PorterDuff.Mode.SRC_ATOP);

                supportActionBar?.setCustomView(cView)

                val progressBar: ProgressBar = findViewById(ViewIds.Progressbardownload)
                progressBar.setProgressTintList(
                    ColorStateList.valueOf(Color.parseColor(title?.color))
                )
            }
        }

        // These three paths under filesDir/PressKit/<issue key> are only checked for existence to
        // decide whether a download is needed.
        val pdfFile = File(
            filesDir?.absolutePath + File.separator + "PressKit" + File.separator + issue?.key,
            "issue.pdf"
        )
        val previewFile = File(
            filesDir?.absolutePath + File.separator + "PressKit" + File.separator + issue?.key,
            "issuepreview.pdf"
        )
        val artFile = File(
            filesDir?.absolutePath + File.separator + "PressKit" + File.separator + issue?.key + File.separator + "articles"
        )


        // Download issue

        val issue = this.issue
        if (issue != null) {
            // In pdf mode, having both the PDF and the articles folder opens the reader at once
            // with r true.
            if (mode == ContentType.pdf) {
                if (artFile.exists() && pdfFile.exists()) {
                    artFile.exists()
                    pdfFile.exists()
                    onStateChanged(ContentType.pdf, true)
                } else if (gotArticle) {
                    // With gotArticle set, both the PDF and the articles are requested, and the
                    // second ContentType argument is pdf in both calls.
                    PressKitSession.helper.fetchIssue(
                        issue,
                        ContentType.pdf,
                        ContentType.pdf,
                        false,
                        this
                    )
                    PressKitSession.helper.fetchIssue(issue, ContentType.article, ContentType.pdf, true, this)

                } else if (pdfFile.exists()) {
                    onStateChanged(ContentType.pdf, false)
                } else {
                    PressKitSession.helper.fetchIssue(
                        issue,
                        ContentType.pdf,
                        ContentType.pdf,
                        false,
                        this
                    )
                }
            } else if (mode == ContentType.preview) {
                // Preview mode looks only at issuepreview.pdf and fetches it when absent.
                if (!previewFile.exists()) {

                    PressKitSession.helper.fetchIssue(
                        issue,
                        ContentType.preview,
                        ContentType.preview,
                        false,
                        this
                    )
                } else {
                    onStateChanged(ContentType.preview, true)
                }
            } else if (mode == ContentType.article) {
                // Article mode needs both the PDF and the articles folder; otherwise both are
                // fetched with article as the second ContentType argument.
                if (artFile.exists() && pdfFile.exists()) {
                    artFile.exists()
                    pdfFile.exists()
                    onStateChanged(ContentType.article, true)
                } else {
                    PressKitSession.helper.fetchIssue(
                        issue,
                        ContentType.pdf,
                        ContentType.article,
                        false,
                        this
                    )

                    PressKitSession.helper.fetchIssue(issue, ContentType.article, ContentType.article, true, this)

                }
            } else if (mode == ContentType.audio) {
                // In audio mode, an existing articles folder counts as enough to open the audio
                // screen without fetching.
                if (artFile.exists()) {
                    onStateChanged(ContentType.audio, false)
                } else {
                    PressKitSession.helper.fetchIssue(
                        issue,
                        ContentType.audio,
                        ContentType.audio,
                        true,
                        this
                    )
                }
            }
        } else {
            // Without an issue there is nothing to fetch, so the API error string is reported
            // through onError, which shows the error and finishes.
            @Suppress("DEPRECATION")
            onError(ApiError(ErrorCode.apiError, activity?.getString(StringResources.APIError).toString()))
        }
    }


    /**
     * Maps the finished content type to the next screen, copies the issue and title across, and
     * finishes so Back does not return to this loading screen. r reaches only TocActivity, as
     * withPdf. The branches are separate ifs, but any given mode matches at most one.
     */
    override fun onStateChanged(mode: ContentType, r: Boolean) {

        if (mode == ContentType.pdf) {
            val intent = Intent(this, ReadActivity::class.java)
            intent.putExtra("downloaded", true)
            intent.putExtra("key", issueKey)
            intent.putExtra("PKIssue", this.issue)
            intent.putExtra("PKTitle", this.title)
            intent.putExtra("gotArticle", gotArticle)
            startActivity(intent)
            finish()

        }

        if (mode == ContentType.preview) {
            val intent = Intent(this, ReadActivity::class.java)
            intent.putExtra("downloaded", true)
            intent.putExtra("key", issueKey)
            // The preview flag is set here, and gotArticle is always sent as false.
            intent.putExtra("preview", true)
            intent.putExtra("PKIssue", this.issue)
            intent.putExtra("PKTitle", this.title)
            intent.putExtra("gotArticle", false)
            startActivity(intent)
            finish()

        }


        if (mode == ContentType.article) {
            // TocActivity receives the issue's own key rather than issueKey, plus r as withPdf.
            val intent = Intent(applicationContext, TocActivity::class.java)
            intent.putExtra("key", issue?.key)
            intent.putExtra("withPdf", r)
            intent.putExtra("from", "TAG")
            intent.putExtra("PKIssue", this.issue)
            intent.putExtra("PKTitle", this.title)
            startActivity(intent)
            finish()
        }
        // AudioActivity receives the issue, its key and the title, with no download flags.
        if (mode == ContentType.audio) {
            val intent = Intent(this, AudioActivity::class.java)
            intent.putExtra("PKIssue", this.issue)
            intent.putExtra("key", issue?.key)
            intent.putExtra("PKTitle", this.title)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Clears every menu item, so only the home/up button remains in the action bar.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.clear()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // flushRealms is only called when an issue with a key was loaded.
        if (issue?.key != null) {
            PressKitSession.flushRealms()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * The float is truncated toward zero, so 42.9 shows as 42 on the bar's own scale.
     */
    override fun onProgress(p: Float) {
        val progressBar: ProgressBar = findViewById(ViewIds.Progressbardownload)
        progressBar.progress = p.toInt()
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)

        // Leaving through the up button deletes the issue's whole folder, including any files
        // already downloaded, before closing.
        if (item.itemId == android.R.id.home) {
            val dir =
                File(
                    activity?.filesDir?.absolutePath + File.separator + "PressKit" + File.separator + issue?.key
                )
            if (dir.exists()) {
                PressKitSession.helper.deleteRecursively(dir)
            }
            finish()
        }
        return true
    }

    @Suppress("DEPRECATION")
    override fun onError(error: ApiError) {
        // The toast shows the same fixed French message for every error; the ApiError itself is
        // passed only to the delegate.
        Toast.makeText(
            activity, "Une erreur est survenue lors du téléchargement", Toast.LENGTH_LONG
        ).show()
        // The error text is made visible, though finish() follows immediately.
        findViewById<TextView>(ViewIds.tv_error).visibility = View.VISIBLE
        delegate.toString()
        // Forwards the error to the caller's listener, if one was passed as an extra.
        delegate?.onError(error)


        // Deleting the issue folder means the next onCreate finds no files and starts the fetch
        // again.
        val dir =
            File(
                activity?.filesDir?.absolutePath + File.separator + "PressKit" + File.separator + issue?.key
            )
        if (dir.exists()) {
            PressKitSession.helper.deleteRecursively(dir)
        }
        finish()
    }

}
