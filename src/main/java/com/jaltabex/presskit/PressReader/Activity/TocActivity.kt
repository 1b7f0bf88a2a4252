/*
 * Shows an issue's table of contents, read from the first line of a toc.json file under the app's
 * files directory, as a list, and uses the "from" extra to decide what a row tap does. Coming from
 * ArticleActivity or ReadActivity, a tap returns the row position or the article's page number as
 * the "articleNumber" result and closes the screen. Otherwise a tap opens a ViewPager with one
 * ArticleFragment per article, in the order of the flattened chapter list. onCreate fills
 * listOfArticle and listOfPage, which the tap handlers and the pager index by position, so it must
 * finish before any tap. Font size changes and page scrolls are posted on EventBus, and the
 * action-bar search scans every article's XML file and lists an excerpt around each match.
 */
package com.jaltabex.presskit.PressReader.Activity

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson

import app.core.lib.R
import app.api.Magazine
import app.api.PageSummary
import app.api.PressKitItem
import app.reader.adapters.FragmentListPagerAdapter
import app.reader.adapters.SearchResultAdapter
import app.reader.adapters.TocAdapter
import app.article.ArticleFragment
import app.soltator.listener.TitleListener
import app.soltator.render.EventBus
import app.soltator.render.PageIndex
import app.soltator.render.PageOffset
import app.soltator.render.TileCache
import app.model.toc.Book

import java.io.File

/**
 * This activity is passed to each ArticleFragment, and onTitle is the TitleListener callback that
 * switches back from the article pager to the list.
 */
class TocActivity : AppCompatActivity(), TitleListener {
    private var issue: Magazine? = null
    /**
     * True while the article pager is the visible view. The home button and the PDF menu items
     * test it. It is also set in ArticleActivity mode, where the home button then calls onTitle
     * instead of finishing.
     */
    var articleShowing = false
    private var title: PressKitItem? = null
    lateinit var tableOfContent: Book
    lateinit var myMenu: Menu
    /**
     * Pager position of the last selected article. PageChangeListener keeps it so it can pause the
     * fragment being left.
     */
    var currentArticleIndex = 0
    private var withPdf = false
    /**
     * Names the issue folder under filesDir/PressKit. It is empty when the "key" extra is missing,
     * and every path then points at the PressKit folder itself.
     */
    var issueKey = ""

    /**
     * Article text identifiers in table order, one per article across all chapters. Entry j is
     * given to the fragment at pager position j.
     */
    var listOfArticle :kotlin.collections.ArrayList<String> = ArrayList()
    /**
     * Page values in the same order as listOfArticle. They are kept as strings and parsed with
     * toInt only when a row is tapped in ReadActivity mode.
     */
    var listOfPage :kotlin.collections.ArrayList<String> = ArrayList()
    /**
     * Text size handed to each fragment and posted on EventBus. The font buttons keep it between
     * 30 and 300 in steps of 10.
     */
    var fontSize = 100
    /**
     * Selects the row-tap behaviour in onCreate. The default is overwritten by the "from" extra,
     * or by an empty string when that extra is absent, and an empty value falls into the pager
     * branch.
     */
    var fromActivity = "ArticleActivity"
    val ownActivityName = "TocActivity"
    /**
     * Shared by startActivityForResult in onOptionsItemSelected and the check in onActivityResult,
     * so both use this same value.
     */
    private val requestCode = 200
    /**
     * Reused across queries and cleared before each scan, so the list shows only matches for the
     * current text.
     */
    private val searchResults: MutableList<PageSummary> = ArrayList()

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_toc)

        testItems.add(PageSummary("Title One","page1", "Description One..."))
        testItems.add(PageSummary("Title Two","page2", "D2escription Two..."))
        testItems.add(PageSummary("Title Three","page3", "D3escription Three..."))
        testItems.add(PageSummary("Title Four","page4", "D4escription Four..."))
        testItems.add(PageSummary("Title Five","page5", "Description Five..."))
        testItems.add(PageSummary("Title Five","page5", "Description Five..."))
        testItems.add(PageSummary("Title Five","page5", "Description Five..."))

        // A failed cast leaves issue or title null instead of throwing. A null title makes the
        // menu tint fall back to light gray and gives fragments a null color.
        issue  = intent.getSerializableExtra("PKIssue") as? Magazine
        title = intent.getSerializableExtra("PKTitle") as? PressKitItem
        issueKey = intent.getStringExtra("key") ?: ""
        fromActivity = intent.getStringExtra("from") ?: ""
        withPdf = intent.getBooleanExtra("withPdf", withPdf)

        val actionBar = supportActionBar
        actionBar?.show()

        // Hides the status bar while the action bar stays shown.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN)

        supportActionBar?.setDisplayUseLogoEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        println()
        supportActionBar?.setDisplayShowTitleEnabled(true)
        // The HTML font tag colors the action-bar title, and Html.fromHtml turns it into a styled
        // span.
        supportActionBar?.title= Html.fromHtml("<font color=\"" + "#FF4444" +"\">Sommaire</font>")
        val fileName = "toc.json"
        // For a key "ab12" the table is read from filesDir/PressKit/ab12/toc.json.
        val file = File("${filesDir.absolutePath}${File.separator}PressKit${File.separator}$issueKey", fileName)

        println(file.absolutePath)
        println(file.exists())

        if(file.exists()) {
            val text = file.readText()
            println()
            println(file.length())
            println()

            val gson = Gson()
            // only the first line of toc.json holds the table of content
            tableOfContent=gson.fromJson(file.bufferedReader().use { it.readLine() }, Book::class.java)
            // Keeps the last four characters of the key, so "issueA1B2" becomes "A1B2". A key
            // shorter than four characters gives a negative start index, and substring throws.
            tableOfContent.key=tableOfContent.key.substring(tableOfContent.key.length-4,tableOfContent.key.length)
            val tocAdapter = TocAdapter(this, tableOfContent)
            val tocList = findViewById<ListView>(R.id.toc_LV)
            tocList.adapter = tocAdapter

            println()
            // null if toc is empty or its first chapter has no articles
            println(tableOfContent.toc.firstOrNull()?.articles?.firstOrNull()?.thumbnail)
            println(tableOfContent.toc.size)
            // i ends equal to the number of articles over all chapters and bounds the fragment
            // loop below.
            var i=0
            for (chapter in tableOfContent.toc){
                for(article in chapter.articles){
                    val articleTextVal=  article.articleText
                    println()
                    listOfArticle.add(articleTextVal)
                    listOfPage.add(article.page)
                    i++
                }
            }

           // Each of the first two branches returns, so in those modes the article pager, the font
           // buttons and the page listener are never set up.
           when(fromActivity){
                "ArticleActivity" -> {
                    // The row position is sent back as "articleNumber" so the caller can open that
                    // article.
                    tocList.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id -> returnArticleFromToc(this@TocActivity,parent, view, position, id) }
                    findViewById<Button>(R.id.back_button_toc).setOnClickListener {
                        onBackClick(this, it)
                    }

                    // Marks an article as showing, so the home button calls onTitle instead of
                    // finishing.
                    articleShowing = true
                    return
                }
                "ReadActivity" -> {
                    // The tap sends back the article's page number, not its row position.
                    tocList.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id -> returnPageFromToc(this@TocActivity, parent, view, position, id) }
                    findViewById<Button>(R.id.back_button_toc).setOnClickListener {
                        onReadBackClick(this, it)
                    }
                    println()
                    return
                }
                else -> {
                    println()
                    // In any other mode the tap opens the article inside this activity.
                    tocList.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id -> showArticleFromToc(this@TocActivity, parent, view, position, id) }

                    println()
                }
            }

            // listOfArticle and listOfPage keep table order, the order of the rows, so a row's
            // position is its article's pager position.
            val adapter = FragmentListPagerAdapter(supportFragmentManager)
            val vpArticle = findViewById<ViewPager>(R.id.vpArticle)
            vpArticle.adapter = adapter
            // Adds one fragment per article. Pager position j matches index j of listOfArticle.
            for(j in 0 until i) {
                adapter.addFragment(
                    ArticleFragment.newInstance(
                        listOfArticle[j],
                        issueKey,
                        j,
                        fontSize,
                        title?.color,
                        this@TocActivity
                    ), "", j
                )
                // Notifies the adapter once per added fragment, so the pager count grows with each
                // pass of the loop.
                adapter.notifyDataSetChanged()
             }
            findViewById<Button>(R.id.increase_button).setOnClickListener {
                increaseFontSize(this@TocActivity, it)
            }
            // The touch listener only tints the button and returns false, so the click listener
            // above still receives the tap.
            findViewById<Button>(R.id.increase_button).setOnTouchListener { v, event ->
                onTouchTintOne(v, event)
            }
            findViewById<Button>(R.id.decrease_button).setOnClickListener {
                decreaseFontSize(this@TocActivity, it)
            }
            findViewById<Button>(R.id.decrease_button).setOnTouchListener { v, event ->
                onTouchTintTwo(v, event)
            }

            // The back button in the article area hides the pager but leaves the list's visibility
            // unchanged. onTitle, by contrast, shows the list again.
            findViewById<Button>(R.id.back_button_frag).setOnClickListener {
                hideArticleView(this@TocActivity, it)
            }
            findViewById<Button>(R.id.back_button_toc).setOnTouchListener { v, event ->
                onTouchTintThree(v, event)
            }
            // Keeps currentArticleIndex in step with the pager and re-posts the font size while
            // pages scroll.
            vpArticle.addOnPageChangeListener(PageChangeListener(adapter, this))

            // In pager mode this is the only click listener set on the table back button, and it
            // closes the activity.
            findViewById<Button>(R.id.back_button_toc).setOnClickListener {
                onTocBackClick(this, it)
            }

        }
        else{
                // Without toc.json only an error text is shown, and tableOfContent stays
                // uninitialized.
                findViewById<TextView>(R.id.tv_error_toc).visibility = View.VISIBLE

            return
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Clearing first keeps items from being added twice when the menu is rebuilt.
        menu.clear()
        this.myMenu=menu
       menuInflater.inflate( R.menu.reader_menu, myMenu)
        val size = menu.size()
        for (index in 0 until size) {
            val menuItem = menu.getItem(index)
            val drawable = menuItem.icon
            if (drawable != null) {
                // Icons are tinted with the title's color when it is set, else light gray. mutate
                // keeps the filter off other users of the same drawable, and Color.parseColor
                // throws for a string it cannot parse.
                var color = Color.LTGRAY
                if (!title?.color.isNullOrEmpty())
                    color = Color.parseColor(title?.color)

                drawable.mutate()
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            }

        }

        val searchItem = menu.findItem(R.id.search_item)
        println("testo + $searchItem")
        if (searchItem != null) {
            // The cast throws if the item has no action view or if that view is not an AppCompat
            // SearchView.
            val searchViewAndroidActionBar =  searchItem?.actionView as SearchView
            println()
            searchViewAndroidActionBar!!.setOnQueryTextFocusChangeListener {v, hasFocus ->
                println()
                // Losing focus hides the results panel. The results stay in searchResults until
                // the next query.
                if(!hasFocus) {
                    findViewById<LinearLayout>(R.id.ll_search).visibility=View.GONE
                }
            }

            searchViewAndroidActionBar!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                println()
                // Any non-empty text shows the panel and clears old results, but excerpts are
                // built only for texts of three or more characters. A one- or two-character query
                // therefore shows an empty list.
                if(newText.isNotEmpty()) {
                    println()
                    findViewById<LinearLayout>(R.id.ll_search).visibility=View.VISIBLE
                    searchResults.clear()
                    for (chapter in tableOfContent.toc) {
                        for (article in chapter.articles) {
                            println()
                            // On every keystroke each article is read from <articleText>.xml in
                            // the issue's articles folder, and a missing file makes readText
                            // throw.
                            val fileName = "${article.articleText}.xml"
                            val articleFullPath =
                                filesDir.absolutePath + File.separator + "PressKit" + File.separator + issueKey + File.separator + "articles"
                            var articleFile = File(articleFullPath, fileName)

                            var stringArticle = articleFile.readText()
                            // Matching runs on the rendered text, not the raw markup, so tag names
                            // in the file are not matched. The match is case-sensitive.
                            val htmlAsSpanned = Html.fromHtml(stringArticle)

                            if (htmlAsSpanned.contains(newText)) {
                                println()
                              if(newText.length>=3){
                                  println()
                                  // excerpt: the found word and the two words after it
                                  val index1 = htmlAsSpanned.indexOf(newText, 0)
                                  // For "a KEY b c d", index1 points at KEY, and index2, index3
                                  // and index4 point at the spaces after KEY, b and c, so the
                                  // forward part reads "KEY</b> b c ...". With fewer than three
                                  // spaces after the match, an index is -1 and subSequence throws.
                                  val index2 = htmlAsSpanned.indexOf(' ', index1)
                                  val index3 = htmlAsSpanned.indexOf(' ', index2 + 1)
                                  val index4 = htmlAsSpanned.indexOf(' ', index3 + 1)

                                  println()
                                  println(htmlAsSpanned.subSequence(index1, index4 + 0))
                                  val boldStart = htmlAsSpanned.subSequence(index1, index2).toString() + "</b>"
                                  val boldEnd = htmlAsSpanned.subSequence(index2, index4 + 0).toString()
                                  val boldWhole = boldStart + boldEnd
                                  val boldWholeEnd = boldWhole + " ..."
                                  println("bold + " + boldWholeEnd)
                                  println("end " + htmlAsSpanned.subSequence(index1, index4 + 0).toString() + " ...")
                                  // the words before the found word are searched in the reversed text
                                  val unReversedStart = htmlAsSpanned.subSequence(0, index1).toString()
                                  println("rev " + unReversedStart)
                                  // Reversing the text before the match turns the nearest spaces
                                  // before it into the first spaces that indexOf finds from the
                                  // start.
                                  val unReversed = unReversedStart.reversed().toString()
                                  println("reversed " + unReversed)
                                  val reverseBoldEnd = unReversed.indexOf(' ', 0)
                                  var reverseBoldStart = unReversed.indexOf(' ', reverseBoldEnd + 1)

                                  val reverseBoldStart2 = unReversed.indexOf(' ', reverseBoldStart + 1)
                                  // With no second space before the match, the copied range starts
                                  // at the beginning of the reversed prefix.
                                  if (reverseBoldStart < 0)
                                      reverseBoldStart = 0
                                  var nwordEnd = reverseBoldEnd
                                  // A zero index means the text before the match ends with a
                                  // space, and nwordEnd then spans the whole reversed prefix.
                                  if (reverseBoldEnd == 0)
                                      nwordEnd = unReversed.length
                                  println("nextWordRev" + nwordEnd)
                                  println("secondWordRev" + reverseBoldStart)
                                  println("thirdWordRev" + reverseBoldStart2)

                                  // The tag is written as ">b<" because the whole string is
                                  // reversed on the next step, where it reads "<b>". The trailing
                                  // " ..." likewise becomes a leading "... ".
                                  var unreversedBoldEnd =
                                      unReversed.substring(0, nwordEnd) + ">b<" + unReversed.substring(
                                          reverseBoldStart,
                                          reverseBoldStart2
                                      ) + " ..."

                                  unreversedBoldEnd = unreversedBoldEnd.reversed().toString()

                                  println("boldRev + " + unreversedBoldEnd)
                                  val unreversedBoldEnd_b = unReversed.substring(0, reverseBoldStart2)
                                  unreversedBoldEnd_b.reversed().toString()

                                  // The part before the match opens the bold tag and the part
                                  // after closes it. Together they form the excerpt shown with the
                                  // article's title and page.
                                  val sentence = unreversedBoldEnd + boldWholeEnd
                                  println("sentence = $sentence")
                                  searchResults.add(
                                      PageSummary(
                                          article.title,
                                          article.page,
                                          sentence
                                      )
                                  )
                              }
                            }
                        }
                    }
                    val resultList = findViewById<ListView>(R.id.search_lV)
                    // A new adapter is set on every keystroke with non-empty text, over the same
                    // searchResults list.
                    resultList.adapter = SearchResultAdapter(applicationContext, searchResults)
                }

                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                println()
             // Submit is consumed without any action, so results come only from onQueryTextChange.
             return true
            }

        })

        }

        // These four items are hidden each time the menu is built, after the search listeners are
        // attached. onOptionsItemSelected still handles their ids.
        val item_pdf = menu.findItem(R.id.pdf_action)
        if (item_pdf != null)
            item_pdf.setVisible(false)

        val item_text = menu.findItem(R.id.text_action)
        if (item_text != null)
            item_text.setVisible(false)

        val item_toc = menu.findItem(R.id.toc_action)
        if (item_toc != null)
            item_toc.setVisible(false)

        val item_search = menu.findItem(R.id.search_item)
        if (item_search != null)
            item_search.setVisible(false)

        return super.onCreateOptionsMenu(menu)
    }

    private fun increaseFontSize(activity: TocActivity, view: View) {
        println()
        // From the default 100, twenty taps reach the cap of 300, and each new size is posted as a
        // PageIndex event.
        fontSize += 10
        if(fontSize >= 300)
        fontSize = 300
        println()
       EventBus.instance.post(PageIndex(fontSize))
    }

    private fun returnArticleFromToc(activity: TocActivity, parent: AdapterView<*>?, view: View?, position: Int, id: Long)  {
        val data = Intent()
        // position is the row index in the table list, and the caller takes it as the article
        // number.
        data.putExtra("articleNumber", position)
        println()
        setResult(RESULT_OK, data)
        finish()

    }

    /**
     * Shades the button gray while pressed and clears the shade on release. Returning false lets
     * the click listener run.
     */
    fun onTouchTintOne(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                view.background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP)
                view.invalidate()
            }
            MotionEvent.ACTION_UP -> {
                view.background.clearColorFilter()
                view.invalidate()
            }
        }
        return false
    }

    private fun decreaseFontSize(activity: TocActivity, view: View) {
        // From 100, seven taps reach the floor of 30 (90, 80, and so on down to 30).
        fontSize -= 10
        if(fontSize <= 30)
            fontSize = 30

        println()
        EventBus.instance.post(PageIndex(fontSize))
    }

    private fun returnPageFromToc(activity: TocActivity, parent: AdapterView<*>, view: View?, position: Int, id: Long)  {

       // A page string such as "12" is sent back as 12 in "articleNumber". A non-numeric page
       // makes toInt throw NumberFormatException.
       val page =  listOfPage.get(position)
        println("page = $page")

        val data = Intent()
        data.putExtra("articleNumber", page.toInt())
        println()
        setResult(RESULT_OK, data)
         finish()

    }

    /**
     * Same press shading as onTouchTintOne, used for the decrease button.
     */
    fun onTouchTintTwo(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                view.background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP)
                view.invalidate()
            }
            MotionEvent.ACTION_UP -> {
                view.background.clearColorFilter()
                view.invalidate()
            }
        }
        return false
    }

    private fun hideArticleView(activity: TocActivity, view: View) {
        // Posts a TileCache event before hiding the pager and its layout.
        EventBus.instance.post(TileCache())
        findViewById<ViewPager>(R.id.vpArticle).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ArticleLayout).visibility = View.GONE
    }

    /**
     * The list position is used directly as the pager index, both in table order.
     */
    private fun showArticleFromToc(activity: TocActivity, parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        println()
        println("icic + " + position)

        // The pager moves to the tapped article before it becomes visible. The list and the
        // toolbar are hidden while the article is shown.
        findViewById<ViewPager>(R.id.vpArticle).setCurrentItem(position)
        findViewById<ViewPager>(R.id.vpArticle).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ArticleLayout).visibility = View.VISIBLE
        findViewById<ListView>(R.id.toc_LV).visibility = View.GONE
        findViewById<Toolbar>(R.id.my_toolbar_toc).visibility = View.GONE
        articleShowing = true
    }

    /**
     * Same press shading as onTouchTintOne, used for the table back button.
     */
    fun onTouchTintThree(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                view.background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP)
                view.invalidate()
            }
            MotionEvent.ACTION_UP -> {
                view.background.clearColorFilter()
                view.invalidate()
            }
        }
        return false
    }

    /**
     * These back handlers only finish and set no result, so the caller receives RESULT_CANCELED.
     */
    fun onBackClick(activity: TocActivity, view: View) {
        activity.finish()
    }

    fun onReadBackClick(activity: TocActivity, view: View) {
        activity.finish()
    }

    fun onTocBackClick(activity: TocActivity, view: View) {
        println()
        activity.finish()
    }

    /**
     * Returns from the article view to the list and hides the menu items used only for articles;
     * articleTitle is not read. myMenu is lateinit, so the menu must exist before this runs, and
     * each null check then passes.
     */
    override fun onTitle(articleTitle: String) {
        findViewById<LinearLayout>(R.id.ArticleLayout).visibility = View.GONE
        findViewById<ListView>(R.id.toc_LV).visibility = View.VISIBLE
        articleShowing = false
        val myMenu = this.myMenu
        if (myMenu != null) {
            val item = myMenu.findItem(R.id.pdf_action)
            item?.isVisible = false
        }
        if (myMenu != null) {
            val item = myMenu.findItem(R.id.font_increase)
            item?.isVisible = false
        }
        if (myMenu != null) {
            val item = myMenu.findItem(R.id.font_decrease)
            item?.isVisible = false
        }
        if (myMenu != null) {
            val item = myMenu.findItem(R.id.cta)
            item?.isVisible = false
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        println("activityresult la$requestCode")

        // Only a RESULT_OK answer to this activity's own request code moves the pager. A result
        // without the extra gives article 0, and a null intent changes nothing.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {

            println()
            val result = data?.getIntExtra("articleNumber",0)
            println("activityresult $result")
            if (result != null) {
                println("result + " + result)
                findViewById<ViewPager>(R.id.vpArticle).setCurrentItem(result)
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The superclass call's return value is ignored, and the when below decides the result.
        super.onOptionsItemSelected(item)
        println("auel item = " + item.itemId)
        println("R.id.search_item" + R.id.search_item)

        println()

        when(item.itemId){
            // Item ids 0 to 2 are matched as literal numbers. Id 0 opens ReadActivity, like the
            // PDF item, when an article is showing.
            0-> {println()
                if(articleShowing) {
                    // The issue, title and key are forwarded, and "from" names this activity. The
                    // reader's answer arrives in onActivityResult.
                    val intent = Intent(this, ReadActivity::class.java)
                    intent.putExtra("downloaded", true)
                    intent.putExtra("key", issueKey)
                    intent.putExtra("gotArticle", false)
                    intent.putExtra("from", ownActivityName)
                    intent.putExtra("page", 0)
                    intent.putExtra("PKIssue", issue)
                    intent.putExtra("PKTitle", title)
                    startActivityForResult(intent, requestCode) //Lancement de l'activité
                    return true
                }else{
                    return true
                }
            }
            1-> {println()
                return true
            }
            2-> {println()
                return true
            }
            R.id.search_item -> {
                println()
                return true
            }
            R.id.pdf_action -> {
                if(articleShowing){

                    val intent = Intent(this, ReadActivity::class.java)
                    intent.putExtra("downloaded", true)
                    intent.putExtra("key", issueKey)
                    intent.putExtra("gotArticle", false)
                    intent.putExtra("from", ownActivityName)
                    intent.putExtra("page", 0)
                    intent.putExtra("PKIssue", issue)
                    intent.putExtra("PKTitle", title)
                    startActivityForResult(intent, requestCode) //Lancement de l'activité
                    return true
                }else{
                    return true
                }
            }
            // Returning false for the font and cta items lets the framework pass the item on to
            // fragment menu handlers.
            R.id.font_increase -> {println()
                return false
            }
            R.id.font_decrease -> {println()
                return false
            }
            R.id.cta ->{
                return false
            }
            R.id.toc_action ->{ println()
                return true
            }
            R.id.text_action->{
                println()
                return true
            }
            // Home goes back to the list when an article is showing and otherwise closes the
            // activity. This branch falls through to return true.
            android.R.id.home -> {
                if (articleShowing) {
                    onTitle("")
                    supportActionBar?.setDisplayShowTitleEnabled(true)
                } else
                    finish()
            }
        }

        return true
    }

    /**
     * Tracks which article page is selected and re-posts the font size while the pager moves,
     * using the passed activity for both.
     */
    internal inner class PageChangeListener(private val adapter: FragmentListPagerAdapter, private val activity: TocActivity) : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Reapplies the buttons' size to the pages coming into view. This is posted on every
            // scroll callback, which fires many times during a single swipe.
            EventBus.instance.post(PageOffset(activity.fontSize))
        }

        override fun onPageSelected(position: Int) {
            // The fragment being left is looked up by the old index and paused directly, then the
            // index moves to the new position. Swiping from 2 to 3 pauses fragment 2 and stores 3.
            val fragment = adapter.getItem(activity.currentArticleIndex)
            fragment.onPause()
            if (position != activity.currentArticleIndex){
                activity.currentArticleIndex = position
            }

        }

        override fun onPageScrollStateChanged(state: Int) {
        }

    }

    /**
     * Filled with fixed sample summaries in onCreate. Property initializers run at construction,
     * so the list exists before onCreate even though it is declared last.
     */
    private val testItems: MutableList<PageSummary> = ArrayList()

}
