/*
 * Shows a downloaded magazine issue as a paged PDF with a strip of page thumbnails and, when the
 * issue has articles, a swipeable text view of each article. onCreate picks the PDF in the issue
 * folder, unpacks the articles archive and reads toc.json, then hands the file to PDFView, whose
 * callbacks drive the rest: onPage renders thumbnails in a background job, onSize keeps the page
 * counter, thumbnails and article pager in step with the visible page, and onReady discards an
 * unreadable file. Page indexes in PDFView and in the thumbnail list are zero-based, while toc
 * page numbers are one-based, so most conversions add or subtract one.
 */
package com.jaltabex.presskit.PressReader.Activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.pdf.PdfRenderer
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.R
import app.api.Magazine
import app.api.PressKitItem
import app.reader.adapters.FragmentListPagerAdapter
import app.reader.adapters.PageThumbnail
import app.article.ArticleFragment
import app.soltator.fit.FitPolicy
import app.soltator.fit.ScrollMode
import app.soltator.listener.PageListener
import app.soltator.listener.ReadyListener
import app.soltator.listener.SizeListener
import app.soltator.listener.TitleListener
import app.soltator.listener.TouchListener
import app.soltator.pdf.PdfDocumentLoader
import app.soltator.render.CenterSmoothScroller
import app.model.toc.Book
import com.google.gson.Gson
import com.jaltabex.presskit.Network.ServiceDownloader
import com.jaltabex.presskit.PressReader.PDFView
import app.list.adapter.ItemAdapter
import app.list.adapter.item.ListItem
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Locale
import java.util.zip.ZipInputStream

/**
 * onCreate registers this activity with PDFView as every listener and as the load-error handler;
 * the callbacks then rely on issueFolder, isPreview and tableOfContent being set up there.
 */
class ReadActivity : AppCompatActivity(),SizeListener, PageListener, TouchListener, ReadyListener ,TitleListener,
    TextToSpeech.OnInitListener {



    /**
     * Page passed by the caller under "page"; it is only used as the PDF's first page when the
     * caller is TocActivity.
     */
    var startPage: Int = 0
    /**
     * True while the article pager is shown instead of the PDF; the home action then returns to
     * the PDF instead of closing.
     */
    private var inFragment: Boolean = false
    lateinit var myMenu: Menu
    /**
     * Set after any return from TocActivity; for TocActivity callers the text action is only
     * offered once this is true.
     */
    var returnedFromToc = false
    private var isPreview: Boolean = false
    /**
     * One-based number shown in the page counter.
     */
    private var currentPage: Int = 0
    private var pageCount: Int = 0
    /**
     * Thumbnail index of the page shown before the latest change, so onSize can refresh both the
     * old and the new item.
     */
    private var lastPage: Int = 0
    private val pageSyncEnabled: Boolean = true
    private var isTablet: Boolean = false
    private var isSample: Boolean = false
    /**
     * Folder name under filesDir/PressKit that holds this issue's PDF, toc.json and article
     * archive; filled from the issue key in onCreate.
     */
    private var issueFolder = ""
    private var issue: Magazine? = null
    private var issueTitle: PressKitItem? = null
    /**
     * Set only when the thumbnail job has rendered every page; until then scroll requests are
     * ignored, so no scroll targets a position without an item.
     */
    private var thumbnailsScrollable = false
    /**
     * Stays unset when toc.json is missing, and reading it before it is set throws, so readers
     * either check hasArticles or isInitialized.
     */
    lateinit var tableOfContent: Book
    /**
     * The activity itself, seen through each listener interface it registers with the PDF builder.
     */
    private val pageListener: PageListener = this
    private val scrollListener: SizeListener = this
    private val errorListener: ReadyListener = this
    private val primaryApiKey = ""
    private val secondaryApiKey = ""
    private val logTag = "PermissionDemo"
    private val thumbnailAdapter = ItemAdapter()
    /**
     * Index of the article shown in the pager; ArticlePageListener reads it to pause the page
     * being left and then updates it.
     */
    var currentArticle = 0
    /**
     * articleText of every toc article in toc order; positions in this list are the article
     * numbers used by the pager and returned to TocActivity.
     */
    private var articleIds = ArrayList<String>()
    private var sourceActivity = ""
    var hasArticles = false
    /**
     * Tags the TocActivity launch so onActivityResult can recognize its result.
     */
    private val requestCode = 300
    /**
     * Handed to each ArticleFragment when the pager is built.
     */
    var fontSize = 100
    private var textToSpeech: TextToSpeech? = null
    /**
     * Background thumbnail rendering, cancelled in onDestroy.
     */
    private var thumbnailJob: Job? = null


    /**
     * Leaves the article view for the PDF and jumps to the page of the first toc entry whose
     * articleText equals the given ID; the labelled break stops both loops at that first match.
     * Toc pages are one-based, so an article on page 5 opens index 4. With no match the PDF stays
     * on its current page. tableOfContent must already be set.
     */
    override fun onTitle(articleID: String) {
        println("hidefrag $articleID")
        println()
        findViewById<LinearLayout>(R.id.ArticleLayout).visibility = View.GONE
        findViewById<PDFView>(R.id.pdfView).visibility = View.VISIBLE
        println()
        var article = -1
        outer@ for (chapter in tableOfContent.toc){
            for (entry in chapter.articles){
                if(entry.articleText == articleID){
                    article = entry.page.toInt()
                    break@outer
                }
            }
        }
        println()
        if(article != -1){
            findViewById<PDFView>(R.id.pdfView).jumpTo(article -1, false)
        }
        scrollThumbnailsToCurrent()

    }

    /**
     * Load-failure path, registered both as ready listener and as load-error handler: deletes
     * whichever PDF this reader uses (preview or full issue), shows a long toast asking to reload
     * and closes the reader.
     */
    override fun onReady() {
        println()
        val pdfFileName = issueFolder + ".pdf"
        var file = File( "${this.getFilesDir().getAbsolutePath()}${File.separator}PressKit${File.separator}${issueFolder}", "issue.pdf")
        if (this.isPreview){
            file =  File( "${this.getFilesDir().getAbsolutePath()}${File.separator}PressKit${File.separator}${issueFolder}", "issuepreview.pdf")
        }

        file.delete()
        Toast.makeText(applicationContext,"Pdf corrompu veuillez recharger", Toast.LENGTH_LONG).show()
        finish()


    }

    /**
     * Marks the view loaded, logs the document metadata and renders a thumbnail of every page with
     * the platform PdfRenderer over a separate descriptor of the same file. An empty file is
     * deleted and the reader is finished. The nbpages argument is not read; the page count comes
     * from the renderer.
     */
    override fun onPage(nbpages: Int) {

        findViewById<PDFView>(R.id.pdfView).loaded = true
        val documentMeta = findViewById<PDFView>(R.id.pdfView).documentMeta
        println("title = ${documentMeta.title}")
        println("author = ${documentMeta.author}")
        println("subject = ${documentMeta.subject}")
        println("keywords = ${documentMeta.keywords}")
        println("creator = ${documentMeta.creator}")
        println("producer = ${documentMeta.producer}")
        println("creationDate = ${documentMeta.creationDate}")
        println("modDate = ${documentMeta.modDate}")
        val displayMetrics = applicationContext.resources.displayMetrics
        // Screen density used to scale thumbnails, since PDF pages are measured in points at 72
        // per inch.
        var dpi: Int = displayMetrics.densityDpi
        var file = File( "${this.getFilesDir().getAbsolutePath()}${File.separator}PressKit${File.separator}${issueFolder}", "issue.pdf")
        if (this.isPreview){
            file =  File("${getFilesDir().getAbsolutePath()}${File.separator}PressKit${File.separator}${issueFolder}", "issuepreview.pdf")
        }
        if(file.isFile){
            val size = file.length()
            println("size ${size}")
            if(size == 0.toLong()){
                file.delete()
                findViewById<PDFView>(R.id.pdfView).running = false
                println()
                this.finish()
            }

        }
        // Opened read-only; the renderer owns the descriptor from here, and closing the renderer
        // in the job's finally block releases it.
        val descriptor =
            ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        val renderer = PdfRenderer(descriptor)
        // render one thumbnail per page in the background and add it to the thumbnails strip;
        // onDestroy cancels it, and the renderer is closed however the job ends
        thumbnailJob = GlobalScope.launch {
            try {
                for (pageIndex in 0 until renderer.pageCount) {
                    // Throws once the job is cancelled, so rendering stops between pages; the
                    // finally block still closes the renderer and thumbnailsScrollable stays
                    // false.
                    ensureActive()
                    // PdfRenderer allows one open page at a time, so each page is closed before
                    // the next openPage.
                    val page = renderer.openPage(pageIndex)
                    // Integer arithmetic scales points to pixels at screen density and then
                    // divides by 8: a 612-point-wide page at 480 dpi gives 612*480/72 = 4080, then
                    // 4080/8 = 510 pixels. Multiplying first keeps precision that dividing by 72
                    // first would lose.
                    val bitmap = Bitmap.createBitmap(page.width * dpi / 72 / 8, page.height * dpi / 72 / 8, Bitmap.Config.ARGB_8888)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    page.close()
                    val thumbnailItem = PageThumbnail(bitmap, pageIndex == 0, pageIndex, isTablet)
                    // The adapter is only touched on the UI thread; items arrive in page order, so
                    // adapter position equals page index.
                    runOnUiThread { addThumbnail(thumbnailItem) }
                }
            } finally {
                renderer.close()
            }
            thumbnailsScrollable = true
        }
    }



    /**
     * Fallback when no article starts on the visible page: finds the toc page closest to the
     * one-based current page, then returns the position, counted across all chapters in toc order,
     * of the last article on that page. Ties keep the earlier article because the test is strict.
     * Example: index 6 (page 7) with articles on pages 3, 9 and 10 gives distances 4, 2 and 3, so
     * page 9 wins and the result is 1. With an empty toc the zero-based current page itself is
     * returned.
     */
    fun findCurrentArticleNumber(): Int{
        var search = findViewById<PDFView>(R.id.pdfView).currentPage
        println()
        println("currentPAage ${findViewById<PDFView>(R.id.pdfView).currentPage}")
        var closest = Int.MAX_VALUE
        for(chapter in tableOfContent.toc){
            for(article in chapter.articles) {
                val dist = Math.abs(article.page.toInt()-(findViewById<PDFView>(R.id.pdfView).currentPage +1))
                if(dist < closest){
                    closest = dist
                    search = article.page.toInt()
                }
            }
        }
        println("closest after$search")

        //pageindex of article
        var articleNumber = search
        // articleNumber above starts as the page number and is returned unchanged only if no
        // article matched; index counts every article across chapters.
        var index = 0
        for(chapter in tableOfContent.toc){
            for(article in chapter.articles) {
                if(article.page.toInt() == search )
                    articleNumber = index
                index++
            }
        }
        println("articleNumber$articleNumber")
        return articleNumber
    }


    /**
     * Reads toc.json from the issue folder into tableOfContent and collects the article IDs;
     * unless the caller is TocActivity, it also fills the article pager with one ArticleFragment
     * per article and attaches an ArticlePageListener. A missing toc.json clears hasArticles and
     * returns before tableOfContent is set.
     */
    private fun loadArticles(){
        var absolutePath = this.getFilesDir().getAbsolutePath();
        // Logs every path under the app files directory.
        for (walkedFile in File(absolutePath).walk()) {
            println(walkedFile)
        }
        val tocFile =  File("${this.getFilesDir().getAbsolutePath()}${File.separator}PressKit${File.separator}${issueFolder}", "toc.json")
        println(tocFile)


        if (!tocFile.exists()) {
            // the toc file doesn't exists, articles are not downloaded we don't show the button
            hasArticles = false
            return
        }

        println("filesizse ${tocFile.length()}")
        val jsonString: String = tocFile.readText()
        println(jsonString)
        // Malformed JSON makes Gson throw out of this method.
        tableOfContent = Gson().fromJson(jsonString, Book::class.java)
        print("file size : ")
        println(tocFile.length())
        println(tableOfContent.date)
        println(tableOfContent.name)
        println(tableOfContent.toc.getOrNull(1)?.page)
        println(tableOfContent.toc.firstOrNull()?.articles?.firstOrNull()?.page)
        println(tableOfContent.toc.size)
        // Ends as the total article count across chapters and bounds the fragment loop below.
        var index = 0
        for(chapter in tableOfContent.toc){
            for(article in chapter.articles) {
                println(article.articleText)
                articleIds.add(article.articleText)
                index++
            }
        }
        println(index)
        articleIds.distinct()
        for (articleId in articleIds) {
            println(articleId)
        }

        // Coming from TocActivity only the toc and IDs are needed, so no pager adapter is built in
        // this call.
        if(sourceActivity == "TocActivity"){
            return

        }
        val adapter =
            FragmentListPagerAdapter(
                supportFragmentManager
            )
        findViewById<ViewPager>(R.id.vpArticle_read).adapter = adapter
        for( i in 0 until index){

            // Each fragment gets its article ID, the issue folder, its position, the current font
            // size and the issue color, which may be null.
            adapter.addFragment(ArticleFragment.newInstance(articleIds[i],issueFolder,i,fontSize,issueTitle?.color, this),"", i)
            adapter.notifyDataSetChanged()
        }
        val bgColors = resources.getIntArray(R.array.bg_color)

        // add a pager listener

        findViewById<ViewPager>(R.id.vpArticle_read).addOnPageChangeListener(ArticlePageListener(adapter, this))

    }



    /**
     * Reads the issue and flags from the intent, styles the action bar with the issue's logo and
     * color, and loads the PDF into PDFView; for an issue with articles it then unpacks the
     * archive before loading the toc and the article pager. issueFolder must be settled before any
     * path below is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_read)

        intent.getStringExtra("path")

        // Each flag keeps its field's current value when the extra is missing.
        this.isSample = intent.getBooleanExtra("sample",this.isSample)
        this.hasArticles = intent.getBooleanExtra("gotArticle",this.hasArticles)
        this.sourceActivity = intent.getStringExtra("from") ?: ""
        this.startPage = intent.getIntExtra("page",0)
        this.issue = intent.getSerializableExtra("PKIssue") as? Magazine;
        this.issueTitle = intent.getSerializableExtra("PKTitle") as? PressKitItem;
        this.isPreview = intent.getBooleanExtra("preview", this.isPreview);
        println()
        val apiKey = intent.getStringExtra("apiKey") ?: ""
        // issueFolder is always empty at this point, so any non-empty issue key becomes the folder
        // name.
        if(this.issueFolder.isEmpty() && !issue?.key.isNullOrEmpty()){
            this.issueFolder = issue?.key.toString()

        }

        println()
        supportActionBar?.hide()
        window.decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN)
        val actionBar = supportActionBar
        actionBar?.setDisplayUseLogoEnabled(true)
        actionBar?.setDisplayShowTitleEnabled(false)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowHomeEnabled(true)
        actionBar?.setHomeButtonEnabled(true)



        println()
        // The custom logo only appears when the issue has a color and a drawable named after the
        // lower-cased title with spaces turned into underscores exists; getIdentifier returns 0
        // when none does. Example: title "Daily News" looks up "daily_news", and a null title
        // looks up "null".
        if (!issueTitle?.color.isNullOrEmpty()){
            val name = ("" + issue?.title?.lowercase(Locale.getDefault())).replace(" ","_")
            println(name)
            val resID: Int = resources.getIdentifier( name, "drawable", packageName)
            println()
            if (resID != 0){
                println("res id " + resID)
                val upArrow = resources.getDrawable(R.drawable.ic_arrow_back_black_24dp);
                // Color.parseColor throws on a string it can't parse.
                upArrow.setColorFilter(Color.parseColor(issueTitle?.color), PorterDuff.Mode.SRC_ATOP);
                actionBar?.setHomeAsUpIndicator(upArrow);
                actionBar?.setDisplayShowCustomEnabled(true)
                // Get the Action Bar layout view
                val inflater: LayoutInflater
                inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val mCustomView: View = inflater.inflate(R.layout.logo, null)
                mCustomView.findViewById<ImageView>(R.id.logo).setBackgroundResource(resID)
                // Change the color
                val background: Drawable = mCustomView.findViewById<ImageView>(R.id.logo).getBackground()
                background.setColorFilter(
                    Color.parseColor(issueTitle?.color),
                    PorterDuff.Mode.SRC_ATOP
                )
                // Set the custom view
                actionBar?.setCustomView(mCustomView)


            }


        } else {
            println()
        }

        val drawableName = ("" + issue?.title?.lowercase(Locale.getDefault())).replace(" ","_")
        println(drawableName)
        resources.getIdentifier(drawableName, "drawable", packageName)
        println()
        if (apiKey == primaryApiKey || apiKey == secondaryApiKey) {
        }

        // setup thumbnails holder
        findViewById<RecyclerView>(R.id.rv_thumbnails).adapter = thumbnailAdapter
        // Horizontal strip; positions in this list match PDF page indexes.
        findViewById<RecyclerView>(R.id.rv_thumbnails).layoutManager = LinearLayoutManager(applicationContext,LinearLayoutManager.HORIZONTAL,false)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        println()
        val pdfView: PDFView = findViewById<PDFView>(R.id.pdfView)
        val list = arrayListOf<String>()
        // Logs the issue folder's entries and collects the names of its subfolders.
        val folder = File( "${this.getFilesDir().getAbsolutePath()}${File.separator}PressKit${File.separator}${issueFolder}")
        if(folder.exists()){
            val files = folder.listFiles()
            println(files.size)
            for (filex in files){
                println(filex.name)
                if (filex.isDirectory){
                    list.add(filex.name)

                }
            }
        }

        val pdfFileName = issueFolder + ".pdf"
        // issue.pdf holds the full issue and issuepreview.pdf the preview; both live in the issue
        // folder.
        var file = File( "${this.getFilesDir().getAbsolutePath()}${File.separator}PressKit${File.separator}${issueFolder}", "issue.pdf")

        if (this.isPreview){
            file =  File( "${this.getFilesDir().getAbsolutePath()}${File.separator}PressKit${File.separator}${issueFolder}", "issuepreview.pdf")

        }
        println()
        println(file.absolutePath)
        if(file.isFile) {
            val sizeFile  = file.length()
            if (sizeFile == 0.toLong() ){
                file.delete()
                pdfView.running = false
                println()
               finish()
            }

        }
        val sizeInMb = String.format("", file.length() / 1.048576E06)

        pdfView.prepared = true

        pdfView.setOnLoadError(this)
        val orientation = this.resources.configuration.orientation
        println(orientation)
        // The caller's page is honored only when coming from TocActivity; every other caller opens
        // on page 0.
        val startpage = if(sourceActivity == "TocActivity") startPage else 0
        println(startpage)

        // The builder collects the options set below and load() starts opening the file; the
        // activity itself is passed as each listener.
        val builder = pdfView.PdfDocumentBuilder(PdfDocumentLoader(file), null)
        builder.enableSwipe = true
        builder.enableDoubletap = true
        builder.enableZoom = true
        builder.defaultPage = startpage
        builder.pageListener = pageListener
        builder.sizeListener = scrollListener
        builder.readyListener = errorListener
        builder.touchListener = this
        builder.enableAnnotationRendering = false
        Log.println(Log.DEBUG, "", "decod ici configur +null")
        builder.password = null
        Log.println(Log.DEBUG, "", "decod ici +" + builder.password)
        builder.scrollHandle = null
        builder.enableAntialiasing = true
        builder.spacing = 0
        builder.autoSpacing = false
        builder.pageSnap = true
        builder.pageFling = true
        builder.fitEachPage = true
        builder.pageFitPolicy = FitPolicy.BOTH
        builder.scrollMode = ScrollMode.CONTINUOUS
        builder.load()

        // Tablets get a fixed thumbnail strip height of 144 pixels.
        this.isTablet = resources.getBoolean(R.bool.isTablet)
        if (isTablet)
            findViewById<RecyclerView>(R.id.rv_thumbnails).layoutParams.height = 144
        if(sourceActivity == "TocActivity"){
            loadArticles()
        }

        // Unpacks <issueFolder>.zip into the issue folder, where the articles and images folders
        // are created first, then loads the toc and pager. This runs on the UI thread each time
        // the activity is created with gotArticle set.
        if(hasArticles){
            val zipFile =  File( getFilesDir().getAbsolutePath()?.let { "${getFilesDir().getAbsolutePath()}${File.separator}PressKit${File.separator}${issueFolder}" }, "$issueFolder.zip")
            println("zipfile = "+zipFile.name)
            val extractPath = zipFile.getParent()

            val art = File( getFilesDir().getAbsolutePath()?.let { "${getFilesDir().getAbsolutePath()}${File.separator}PressKit${File.separator}${issueFolder}" } + "/articles")
            if(!art.exists()){
                art.mkdirs()
            }
            val images = File( getFilesDir().getAbsolutePath()?.let { "${getFilesDir().getAbsolutePath()}${File.separator}PressKit${File.separator}${issueFolder}" } + "/images")

            if(!images.exists()){
                images.mkdirs()
            }
            println("" + extractPath)
            try {
                val extractRoot = File(extractPath).canonicalPath
                ZipInputStream(zipFile.inputStream().buffered()).use { zipIn ->
                    while (true) {
                        val entry = zipIn.nextEntry ?: break


                        // Removes every "./" and every "PressEngine/<issueFolder>/" so entries
                        // land directly in the issue folder: "PressEngine/abc/articles/1.html"
                        // becomes "articles/1.html".
                        val entryDestination = entry.name.replace("./","").replace("PressEngine/${issueFolder}/","")
                        val destination = File(extractPath+File.separator+entryDestination)
                        // entries that would land outside the issue folder are skipped
                        val canonicalDestination = destination.canonicalPath
                        if (canonicalDestination != extractRoot && !canonicalDestination.startsWith(extractRoot + File.separator)) {
                            zipIn.closeEntry()
                            continue
                        }

                        // Directory entries create folders; file entries are copied, replacing any
                        // earlier copy of the same file.
                        if (entry.isDirectory) {
                            destination.mkdirs()
                        } else {
                            destination.outputStream().use { fileOut ->

                                zipIn.copyTo(fileOut)
                            }
                        }
                        zipIn.closeEntry()
                    }
                }
            } catch (e: IOException) {
                // An I/O error stops unpacking at the failing entry and is only logged;
                // loadArticles still runs with whatever was written.
                Log.e(logTag, "An error occurred while unpacking downloaded magazine (Wookey : " + issueFolder + ")" + e)
            }
            loadArticles()
        }




    }




    /**
     * Rebuilds the reader menu, tinting every icon with the issue color or light gray; mutate()
     * gives each icon its own state so the tint does not spread to other users of the same
     * drawable. The text action appears only for TocActivity callers that have already returned
     * from the table of contents; pdf and search items are always hidden, and an issue without
     * articles also loses the toc and text items.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.clear()
        // Kept so the home action can show the text item again later.
        myMenu = menu
        menuInflater.inflate(R.menu.reader_menu, this.myMenu)

        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            val drawable = item.getIcon()
            if (drawable != null) {
                var color = Color.LTGRAY
                if (!issueTitle?.color.isNullOrEmpty())
                    color = Color.parseColor(issueTitle?.color)
                drawable.mutate()
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
        }

        if (sourceActivity == "TocActivity") {
            menu.findItem(R.id.toc_action)?.setVisible(true)
            if (!returnedFromToc) {
                menu.findItem(R.id.text_action)?.setVisible(false)
            } else {
                menu.findItem(R.id.text_action)?.setVisible(true)
            }
        }

        println("" + menu.size())
        menu.findItem(R.id.pdf_action)?.setVisible(false)
        menu.findItem(R.id.search_item)?.setVisible(false)
        if (!hasArticles) {
            menu.findItem(R.id.toc_action)?.setVisible(false)
            menu.findItem(R.id.text_action)?.setVisible(false)
            menu.findItem(R.id.pdf_action)?.setVisible(false)
            menu.findItem(R.id.search_item)?.setVisible(false)
        }
        menu.findItem(R.id.search_item)?.setVisible(false)
        return super.onCreateOptionsMenu(menu)
    }



    /**
     * The home action either returns from the article view to the PDF, or reports the article at
     * the visible page to the caller and finishes; that article number is the exact match for the
     * page when there is one, and the closest toc page otherwise.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        println("auel item = ${item.itemId}")
        println("R.id.search_item" + R.id.search_item)
        println()
        when (item.itemId) {

            1 -> {
                openTableOfContents()
            }
            R.id.search_item -> {}
            R.id.toc_action -> {
                // tenté de l'ouvrir dans un intent
                openTableOfContents()
            }
            // Shows the article pager over the PDF; onSize has already moved the pager to the
            // article for the visible page.
            R.id.text_action -> {
                //open article
                findViewById<ViewPager>(R.id.vpArticle_read).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ArticleLayout).visibility = View.VISIBLE
                findViewById<PDFView>(R.id.pdfView).visibility = View.GONE
                inFragment = true

            }
            android.R.id.home -> {
                if(sourceActivity == "TocActivity"){
                    println()
                    findViewById<PDFView>(R.id.pdfView).running = false
                    var articleNumber  = articleIndexForPage(findViewById<PDFView>(R.id.pdfView).currentPage)
                    if(articleNumber == -1){
                        articleNumber = findCurrentArticleNumber()
                        println(" closest $articleNumber")
                    }
                    println("article page$articleNumber")
                    val intent = Intent()
                    intent.putExtra( "articleNumber", articleNumber)
                    setResult(RESULT_OK, intent)
                    finish()
                }
                println("inFrag$inFragment")
                // Back from the article pager only swaps the views and offers the text action
                // again; the activity stays open.
                if(inFragment){
                    findViewById<ViewPager>(R.id.vpArticle_read).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ArticleLayout).visibility = View.GONE
                    findViewById<PDFView>(R.id.pdfView).visibility = View.VISIBLE
                    inFragment = false
                    myMenu.findItem(R.id.text_action)?.setVisible(true)

                    return true
                }
                // without a table of contents (an issue without articles) there is no article to return
                if(!sourceActivity.isEmpty() && ::tableOfContent.isInitialized){
                    findViewById<PDFView>(R.id.pdfView).running = false
                    var articleNumber  = articleIndexForPage(findViewById<PDFView>(R.id.pdfView).currentPage)
                    if(articleNumber == -1){
                        articleNumber = findCurrentArticleNumber()
                        println(" closest $articleNumber")
                    }
                    println("article page$articleNumber")
                    val intent = Intent()
                    intent.putExtra( "articleNumber", articleNumber)
                    setResult(RESULT_OK, intent)
                }
                finish()
            }
            else -> {
                println()
            }
        }
        println()
        return true
    }


    /**
     * Appends one rendered page and registers the click handler on the adapter again; the
     * thumbnail job calls it on the UI thread once per page, in page order.
     */
    private fun addThumbnail(thumbnailItem: PageThumbnail) {
        thumbnailAdapter.add(thumbnailItem)
        thumbnailAdapter.setOnItemClickListener { item: ListItem, view: View -> onThumbnailClick(item, view) }
    }


    /**
     * The clicked view's adapter position is its page index, since thumbnails are added in page
     * order from 0.
     */
    private fun onThumbnailClick(item: ListItem, view: View) {
        println()
        findViewById<PDFView>(R.id.pdfView).pageCount
        findViewById<PDFView>(R.id.pdfView).jumpTo(findViewById<RecyclerView>(R.id.rv_thumbnails).getChildAdapterPosition(view), true)
    }



    /**
     * Maps a zero-based PDF page to the position in articleIds of the first toc article starting
     * there; toc pages are one-based, so index 4 matches an article with page 5. Returns -1 when
     * no article starts on that page, and indexOf also gives -1 if the ID is not in the list.
     * tableOfContent must already be set.
     */
    fun articleIndexForPage(pageNumber : Int ): Int{
        println()
        for(chapter in tableOfContent.toc){
            for(article in chapter.articles) {
                if(article.page.toInt() == pageNumber +1){
                    val articleID = article.articleText
                    val articleNumber = articleIds.indexOf(articleID)
                    println("indexofarticle $articleNumber")
                    return articleNumber
                }

            }
        }
        println("")
        return -1
    }


    /**
     * Keeps the reader in step with the visible page: moves the article pager to the article at or
     * nearest that page when the issue has articles, updates the counter, refreshes the thumbnails
     * of the new and previous page and scrolls the strip.
     */
    override fun onSize(page: Int, pageTotal: Int) {
        println()
        if (hasArticles) {
            var articleNumber = articleIndexForPage(findViewById<PDFView>(R.id.pdfView).currentPage)
            if (articleNumber == -1) {
                println()
                articleNumber = findCurrentArticleNumber()
                println(" closest page change$articleNumber")
            }
            println(findViewById<PDFView>(R.id.pdfView).currentPage)
            findViewById<ViewPager>(R.id.vpArticle_read).currentItem = articleNumber
        }
        println()
        currentPage = findViewById<PDFView>(R.id.pdfView).currentPage + 1
        pageCount = findViewById<PDFView>(R.id.pdfView).pageCount
        // One-based page over total: index 4 of 20 pages reads "5/20".
        val countText = "$currentPage/$pageCount"
        findViewById<TextView>(R.id.textViewCount).text = countText
        if (findViewById<PDFView>(R.id.pdfView).pageJumped) {
            println()
        }
        findViewById<PDFView>(R.id.pdfView).pageJumped = false
        // Only when the new page's thumbnail is already rendered; both items are rebound so the
        // adapter redraws them. lastPage only advances here, so a change to a page without a
        // thumbnail leaves the previous index in place.
        if (page < thumbnailAdapter.itemCount) {
            thumbnailAdapter.getItem(page) as PageThumbnail
            thumbnailAdapter.getItem(lastPage) as PageThumbnail
            thumbnailAdapter.notifyItemChanged(page)
            thumbnailAdapter.notifyItemChanged(lastPage)
            println("page = $page")
            println("oldpage = $lastPage")
            lastPage = page
            scrollThumbnailsToCurrent()
        }
    }



    /**
     * Each touch on the PDF toggles the thumbnails strip, page counter and action bar together,
     * based on the strip's current visibility, and always consumes the event.
     */
    override fun onTouch(motionEvent: MotionEvent): Boolean {
        if (findViewById<LinearLayout>(R.id.thumbnails).visibility == View.INVISIBLE) {
            findViewById<LinearLayout>(R.id.thumbnails).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textViewCount).visibility = View.VISIBLE
            supportActionBar?.show()
        } else {
            findViewById<TextView>(R.id.textViewCount).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.thumbnails).visibility = View.INVISIBLE
            supportActionBar?.hide()
        }
        scrollThumbnailsToCurrent()
        return true
    }


    /**
     * Smoothly centers the thumbnail of the current page; ignored until every thumbnail exists.
     */
    private fun scrollThumbnailsToCurrent() {
        println()
        if (thumbnailsScrollable) {
            val scroller = CenterSmoothScroller(findViewById<RecyclerView>(R.id.rv_thumbnails).getContext())
            scroller.setTargetPosition(findViewById<PDFView>(R.id.pdfView).currentPage)
            findViewById<RecyclerView>(R.id.rv_thumbnails).getLayoutManager()?.startSmoothScroll(scroller)
        }
    }


    data class Movie(
        val title: String,
        val year: Int
    )


    /**
     * Launches TocActivity for a result, passing the issue, its folder key, its title item and
     * "ReadActivity" as origin.
     */
    private fun openTableOfContents(){
        val intent = Intent(this@ReadActivity, TocActivity :: class.java)
        intent.putExtra("key", issueFolder)
        intent.putExtra("PKIssue",issue)
        intent.putExtra("PKTitle",issueTitle)
        intent.putExtra("from","ReadActivity")
        startActivityForResult(intent,requestCode)

    }

    /**
     * A matching OK result carries a one-based page under articleNumber, default 0: 12 sets and
     * jumps to index 11. returnedFromToc is set for any result, so the text action can appear when
     * the menu is next built.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        println("activityresult la read$requestCode")
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            println()
            val resultArticleNumber =
                data?.getIntExtra("articleNumber", 0)
            println("activityresult $resultArticleNumber")
            resultArticleNumber?.let {articleNumber ->
                println("result + $articleNumber")
                findViewById<PDFView>(R.id.pdfView).setCurrentPage(articleNumber- 1)
                findViewById<PDFView>(R.id.pdfView).jumpTo(articleNumber-1,true)
                scrollThumbnailsToCurrent()

            }

        }

        returnedFromToc = true

    }




    /**
     * Stops PDFView rendering, cancels the thumbnail job, whose finally block closes the renderer,
     * and stops the download service.
     */
    override fun onDestroy() {
        super.onDestroy()
        println()
        findViewById<PDFView>(R.id.pdfView).running = false
        thumbnailJob?.cancel()

        this.stopService(Intent(this@ReadActivity, ServiceDownloader::class.java))

    }

    /**
     * TextToSpeech init callback: on success it sets French and speaks a fixed phrase, logging
     * when that language is missing or unsupported; on failure it only logs.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onInit(status: Int) {

        println()
        if (status == TextToSpeech.SUCCESS) {
            val result = textToSpeech!!.setLanguage(Locale.FRANCE)
            textToSpeech!!.speak("Hello World", TextToSpeech.QUEUE_FLUSH, null)

            if (result == TextToSpeech.LANG_MISSING_DATA
                || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("", "The Language specified is not supported!")
            }

        } else {
            Log.e("", "Initilization Failed!")
        }

    }


    override fun onPause() {

        super.onPause()

    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Leaving the foreground halts PDFView rendering and stops the download service; the thumbnail
     * job keeps running until onDestroy.
     */
    override fun onStop() {
        super.onStop()
        println()
        findViewById<PDFView>(R.id.pdfView).running = false
        this.stopService(Intent(this@ReadActivity, ServiceDownloader::class.java))

    }
}
