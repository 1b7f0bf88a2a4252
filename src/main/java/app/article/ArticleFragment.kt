/*
 * Shows one downloaded article of an issue in a WebView, reading its XML file from app storage
 * under the issue key. On the first open it rewrites that file in place: it shows the date as
 * readable text, extracts the article id, adds a stylesheet line that depends on the document
 * version, adds a reading-time label and turns image tags into XHTML img elements. Later opens
 * skip the rewrite because the stylesheet line is then present. Text zoom, title reporting and
 * speech are driven by event bus events that are subscribed in onResume and dropped on pause, stop
 * and destroy. The menu adjusts a shared default font size within bounds and opens the article
 * online by its id.
 */
package app.article

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import app.R
import app.api.DefaultValues
import app.api.PressKitSession
import app.soltator.listener.TitleListener
import app.soltator.render.EventBus
import app.soltator.render.PageIndex
import app.soltator.render.PageOffset
import app.soltator.render.ScrollAnchor
import app.soltator.render.TileCache
import app.soltator.render.TileRequest
import io.reactivex.disposables.Disposable
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ArticleFragment : Fragment(), TextToSpeech.OnInitListener {
    /**
     * Styled plain text of the saved article, assigned only at the end of onActivityCreated when
     * the file exists; onInit hands it to the speech engine.
     */
    private lateinit var htmlText: Spanned

    private var articleTitle = ""

    /**
     * Filled only during the rewrite pass, so it stays empty when the file already carries a
     * stylesheet; the cta menu item then does nothing.
     */
    private var articleId = ""

    private var issueKey = ""

    /**
     * Copy of the pager's visibility hint; it gates the title callback and the start of speech.
     */
    private var userVisible = false

    private var hideSubscription: Disposable? = null

    private var fontSizeSubscription: Disposable? = null

    private var textSizeSubscription: Disposable? = null

    private var speechSubscription: Disposable? = null

    private var speechStopSubscription: Disposable? = null

    /**
     * A new engine is built for each ScrollAnchor event while visible. It is stopped and shut down
     * on pause, on destroy and on TileRequest events.
     */
    private var speech: TextToSpeech? = null

    /**
     * Looked up on every access; requireView throws if it is read before onCreateView or after the
     * view is destroyed.
     */
    private val webView: WebView get() = requireView().findViewById(R.id.webView)

    override fun onActivityCreated(savedInstanceState: Bundle?){
        super.onActivityCreated(savedInstanceState)
        val toolBar = (activity as AppCompatActivity).supportActionBar
        toolBar?.setDisplayShowTitleEnabled(false)

        // Content and file URLs may load, but a page opened from a file URL cannot read other
        // files or reach other origins.
        webView.settings.allowContentAccess = true
        webView.settings.allowFileAccess = true
        webView.settings.allowFileAccessFromFileURLs = false
        webView.settings.allowUniversalAccessFromFileURLs = false

        // toString on a missing argument yields the text "null", which then becomes part of the
        // file path.
        articleTitle = requireArguments().getString("title").toString()
        val pos = requireArguments().getInt("pos")
        // Used as a text zoom percentage, so 120 shows text at 120 percent until an existing file
        // resets it below.
        val textSize = requireArguments().getInt("frontSize")
        issueKey = requireArguments().getString("issueKey").toString()
        val titleColor = requireArguments().getString("titleColor").toString()

        val settings = webView.settings

        settings.builtInZoomControls = true
        settings.javaScriptEnabled = true
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false

        settings.textZoom = textSize

        val bg = resources.getIntArray(R.array.bg_color)

        // Makes sure the issue directory exists before the article path under it is checked.
        var destination = File(
                (context?.filesDir?.absolutePath
                        + File.separator
                        + "PressKit"
                        + File.separator
                        + issueKey
                        ))

        if (!destination.exists()) {
            destination.mkdirs()
        }
        // Article path is <filesDir>/PressKit/<issueKey>/articles/<title>.xml.
        destination = File(
                (context?.filesDir?.absolutePath
                        + File.separator
                        + "PressKit"
                        + File.separator
                        + issueKey
                        +File.separator
                        + "articles/"
                        + articleTitle
                        + ".xml"))

        if (destination.exists()) {
            val settings = webView.settings
            settings.builtInZoomControls = true
            settings.javaScriptEnabled = true
            // For a stored article the zoom goes back to 100, replacing the argument value set
            // above, and size is instead set through the shared default font size.
            settings.textZoom = 100

            webView.loadUrl("file:///$destination")
            webView.settings.defaultFontSize = DefaultValues.defaultLimit
        }
        destination = File(
                (context?.filesDir?.absolutePath
                        + File.separator
                        + "PressKit"
                        + File.separator
                        + issueKey
                        + File.separator
                        + "articles"), "$articleTitle.xml"
        )
        // A missing article file leaves the page empty.
        if (!destination.exists()) {
            // Without the file there is nothing to convert or speak, and htmlText stays
            // unassigned.
            return
        }
        var readableString: String = destination.readText()

        var index: Int
        var currentString = ""

        // a file that already carries a stylesheet has been converted before
        if (readableString.contains("<?xml-stylesheet type=\"text/css\" href=\"article.css\"?>")|| readableString.contains("<?xml-stylesheet type=\"text/css\" href=\"article-v1.css\"?>\n")){

        }else{
            // la date
        val timestamp = readableString.substring(
                readableString.indexOf("<date>") + 6,
                readableString.indexOf("</date>")
        )
        // The date text lies between <date> and </date>; the +6 above skips the six characters of
        // the opening tag.
        var currentDate: String
        try {
            val sdf = SimpleDateFormat("dd/MM/yyyy")
            // The stored value is Unix seconds, so it is multiplied by 1000 for milliseconds;
            // 86400 formats as 02/01/1970 in a UTC time zone.
            val netDate = Date(timestamp.toLong() * 1000)
            currentDate = sdf.format(netDate).toString()
        } catch (e: Exception) {
            // A value that does not parse puts the exception text in place of the date.
            currentDate = e.toString()
        }

        // String replace swaps every occurrence of the timestamp text, not just the one inside the
        // date tag.
        readableString = readableString.replace(timestamp, "Publié le $currentDate")

        // idarticle
        index = readableString.indexOf("<idarticle>")
        var endIndex:Int
        endIndex = readableString.indexOf("</idarticle>")
        // The +11 skips the "<idarticle>" tag; if either tag is missing, the id keeps its previous
        // value.
        if (index != -1 && endIndex != -1) {
            articleId = readableString.substring(index+11, endIndex)
        }

        // inserts the stylesheet matching the document version
        index = readableString.indexOf("<document software=\"PressEngine\"")
        // The file must contain the document element, since substring with an index of -1 throws;
        // the split lets the stylesheet line go before the root element.
        var firstPartXML = readableString.substring(0, index)
        var secondPartXML = readableString.substring(index, readableString.length)

        index = readableString.indexOf("<document software=\"PressEngine\" version=\"")
        // 42 is the length of the prefix up to the opening quote of the version, so the next three
        // characters, such as "2.5", are read as a number.
        var versionNumber = readableString.substring(index+42, index+45)

        var value = versionNumber.toFloat()
        var fullStringFile = ""
        // Versions below 3, for example 2.5, get the v1 stylesheet; 3.0 and above get article.css.
        if (value < 3) {
            fullStringFile = firstPartXML + "<?xml-stylesheet type=\"text/css\" href=\"article-v1.css\"?>\n" + secondPartXML
        }else{
            fullStringFile  = firstPartXML + "<?xml-stylesheet type=\"text/css\" href=\"article.css\"?>\n" + secondPartXML
        }
        readableString = fullStringFile
        // Skips the label when either singular or plural reading text is already present.
        if (!readableString.contains("minute de lecture") && !readableString.contains("minutes de lecture")) {
            index = readableString.indexOf("<words>")
            endIndex = readableString.indexOf("</words>")
            if (index != -1 && endIndex != -1) {
                currentString = readableString.substring(index + 7, endIndex)

                // At 200 words per minute, rounded down with a floor of one: 450 words gives 2
                // minutes and 150 gives 0, raised to 1 minute. Text that is not a number makes
                // toInt throw.
                val wordS = currentString.toInt()
                var nbrMin = wordS / 200
                if (nbrMin == 0) {
                    nbrMin = 1
                }
                val minute: String = if (nbrMin == 1) {
                    " minute de lecture"
                } else {
                    " minutes de lecture"
                }
                // Replaces the raw word count everywhere it appears with the label.
                readableString = readableString.replace(currentString, "$nbrMin$minute")
            }
        }

        //les images
        //on va essayer d'extraire tous les noms de pictures

        index = readableString.indexOf("<image>")
        // Each pass takes the name after the first <image> tag, wraps it in an html element with
        // an img pointing to ../images/<name>.jpg, and renames all image tags; the loop ends once
        // indexOf finds no <image> left.
        while (index != -1) {
            // The 7 skips "<image>", and names are read as exactly 15 characters.
            currentString = readableString.substring(index + 7, index + 22)
            readableString = readableString.replace(
                    currentString, "xmlns=\"http://www.w3.org/1999/xhtml\"><img src=\"../images/"
                    + currentString + ".jpg\"/>"
            )
                    .replace("<image>", "<html ").replace("</image>", "</html>")

            index = readableString.indexOf("<image>")
        }

        destination = File((context?.filesDir?.absolutePath
                + File.separator
                + "PressKit"
                + File.separator
                + issueKey
                + File.separator
                + "articles"),  "$articleTitle.xml")
        // createNewFile does nothing for the existing file and writeText overwrites it, so the
        // next open sees the stylesheet line and skips conversion.
        destination.createNewFile()
        val writtingXMLfile = destination.writeText(readableString)
        }

        // Only night mode changes rendering, and only where the WebView supports forced dark;
        // other modes keep the default.
        when (context?.resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)) {

            Configuration.UI_MODE_NIGHT_YES -> if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                WebSettingsCompat.setForceDark(webView.settings, WebSettingsCompat.FORCE_DARK_ON)
            }

        }

        destination = File((context?.filesDir?.absolutePath
                + File.separator
                + "PressKit"
                + File.separator
                + issueKey
                + File.separator
                + "articles/"
                + articleTitle
                + ".xml"))
        // Parses the saved XML as HTML, so tags are dropped and only styled text is kept for
        // speech.
        htmlText = Html.fromHtml(destination.readText())
        val pattern = "SOMMAIRE"
        // Slides an 8-character window one step at a time across the text and keeps the windows
        // equal to the pattern.
        val listSommaires = htmlText.windowed(pattern.length, 1).map { chars ->  chars.toString() }.filter {
            item ->  item == pattern
        }


    }
    /**
     * The store value picks one of two menu resources, and the font buttons are hidden in both.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(if (PressKitSession.store.toString()=="cairn_pro") R.menu.article_menu_cairn else R.menu.article_menu, menu)
        menu.findItem(R.id.font_increase)?.isVisible = false
        menu.findItem(R.id.font_decrease)?.isVisible = false
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * Font steps change the shared DefaultValues.defaultLimit between 10 and 25; at 25 an increase
     * has no effect but still consumes the click.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.font_increase) {
            if (DefaultValues.defaultLimit < 25) {

                DefaultValues.defaultLimit  = DefaultValues.defaultLimit + 1
                webView.settings.defaultFontSize = DefaultValues.defaultLimit

            }

            return true
        }
        if (id == R.id.font_decrease) {
            if (DefaultValues.defaultLimit > 10) {

                DefaultValues.defaultLimit = DefaultValues.defaultLimit - 1
                webView.settings.defaultFontSize = DefaultValues.defaultLimit
            }

            return true
        }


        // Opens the online page in an external viewer through ACTION_VIEW; with an empty id the
        // click is consumed with no action.
        if (id == R.id.cta) {
            val urlStaticArticleOnline = "https://www.publisher.example/article.php?ID_ARTICLE=$articleId&wt.tsrc=appli-cp"
            if (articleId.isNotEmpty()) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlStaticArticleOnline)))
            }
            return true
        }

        // An item id of 0 is consumed without any action.
        if (id == 0) {
            return true

        }


        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)

        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true)

    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_article, container, false)
    }

    /**
     * Same release as onPause, for cases where destroy follows without another pause.
     */
    override fun onDestroy() {
        super.onDestroy()
        fontSizeSubscription?.dispose()
        hideSubscription?.dispose()
        textSizeSubscription?.dispose()
        speechSubscription?.dispose()
        speechStopSubscription?.dispose()
        speech?.run{
            stop()
            shutdown()
        }
    }

    /**
     * Called by the engine once it is ready. A missing or unsupported French voice is only logged
     * and speaking is still attempted. QUEUE_FLUSH drops anything queued before. Speaking a
     * CharSequence needs API 21, hence the annotation.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            val result = speech!!.setLanguage(Locale.FRANCE)
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "The Language specified is not supported!")
            }
            speech!!.speak(htmlText,TextToSpeech.QUEUE_FLUSH, null, "")
        } else {
            Log.e("TTS", "Initilization Failed!")

        }
    }

    /**
     * Speech is released here as well, so after resuming, the next ScrollAnchor event must build a
     * new engine.
     */
    override fun onPause(){
        super.onPause()
        fontSizeSubscription?.dispose()
        hideSubscription?.dispose()
        textSizeSubscription?.dispose()
        speechSubscription?.dispose()
        speechStopSubscription?.dispose()
        speech?.run{
            stop()
            shutdown()
        }
    }
    override fun onResume() {
        super.onResume()
        // Subscriptions are recreated on every resume and disposed on pause, stop and destroy, so
        // they never stack. PageIndex and PageOffset events both set the text zoom (a percentage),
        // and the latest event wins.
        fontSizeSubscription = EventBus.instance.ofType(PageIndex::class.java)
                .subscribe { event ->
                    webView.settings.textZoom = event.index
                }

        // A TileCache event reports this article's title to the shared listener only while the
        // page is visible to the user.
        hideSubscription = EventBus.instance.ofType(TileCache::class.java)
                .subscribe {
                    if (userVisible) {
                        onHideFragment.onTitle(articleTitle)
                    }
                }

        textSizeSubscription = EventBus.instance.ofType(PageOffset::class.java)
                .subscribe { event ->
                    webView.settings.textZoom = event.offset
                }

        //audio

        speechSubscription = EventBus.instance.ofType(ScrollAnchor::class.java)
                .subscribe {
                    if (userVisible) {
                        // This fragment is the init listener, so onInit starts speaking once the
                        // engine is ready; a rate of 0.8 is slower than the normal 1.0.
                        speech = TextToSpeech(activity, this)
                        speech?.setSpeechRate(0.8f)
                        // fails when the article text has not been loaded
                        htmlText
                    }
                }
        speechStopSubscription = EventBus.instance.ofType(TileRequest::class.java)
                .subscribe {
                    // Stops speech only when the fragment is attached, shown and marked visible by
                    // the pager.
                    if (isAdded && isVisible && userVisibleHint) {
                        speech?.run {
                            stop()
                            shutdown()
                        }
                    }
                }
    }

    /**
     * Only the subscriptions are dropped here; onPause has already stopped and released the speech
     * engine.
     */
    override fun onStop() {
        super.onStop()
        fontSizeSubscription?.dispose()
        hideSubscription?.dispose()
        textSizeSubscription?.dispose()
        speechSubscription?.dispose()
        speechStopSubscription?.dispose()
    }

    /**
     * Pagers call this as pages come into view or leave it, and the stored copy is read by the
     * event handlers.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        userVisible = isVisibleToUser
    }

    companion object {
        /**
         * Shared by all instances and replaced on each newInstance call, so the listener passed
         * last receives every title callback; it must be set before any TileCache event reaches a
         * visible fragment.
         */
        lateinit var onHideFragment: TitleListener

        @JvmStatic
        fun newInstance(title: String, issuekey: String, pos: Int, frontSize : Int, titleColor: String?, onHideFragment: TitleListener): Fragment {

            val fragment = ArticleFragment()
            this.onHideFragment = onHideFragment
            val args = Bundle()
            args.putString("title", title)
            args.putString("issueKey", issuekey)
            args.putInt("pos", pos)
            args.putInt("frontSize", frontSize)
            args.putString("titleColor", titleColor)
            fragment.arguments = args
            return fragment
        }
    }
}
