/*
 * Opens one press-kit issue as a browsable audio player. The issue, title and key from the
 * launching intent are copied into AppConfig and the current-song holder. The issue's toc.json is
 * unpacked from its zip if needed, then parsed into a Book, and every article becomes a Song with
 * its own listen URL. A swipeable ViewPager2 player bar and a play/pause button drive
 * MainViewModel playback, while the view model's LiveData streams are observed through observer
 * objects that receive this activity. A navigation listener tracks whether the song screen is
 * showing, which changes the action bar and blocks duplicate navigation.
 */
package com.jaltabex.presskit.ui

import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import app.presskit.core.R
import app.api.Magazine
import app.api.PressKitItem
import app.api.PressKitSession
import app.api.Unzipper
import app.song.adapter.SongAdapter
import app.song.model.CurrentSongHolder
import app.song.model.Song
import app.config.AppConfig
import app.model.toc.Book
import app.audio.cairn.CairnLoadErrorObserver
import app.audio.cairn.InjectableAudioCairnActivity
import app.audio.cairn.MediaMetadataObserver
import app.audio.cairn.CairnPlaybackStateObserver
import app.audio.cairn.SnackbarErrorObserver
import app.audio.cairn.CairnSongListObserver
import com.google.gson.Gson
import com.jaltabex.presskit.ui.viewmodels.MainViewModel
import com.bumptech.glide.RequestManager
import com.google.android.exoplayer2.Player
import java.io.File
import javax.inject.Inject

class AudioCairnActivity : InjectableAudioCairnActivity(), Player.EventListener {
    private val mainViewModel: MainViewModel by viewModels()

    @Inject lateinit var glide: RequestManager

    @Inject lateinit var swipeSongAdapter: SongAdapter

    /**
     * The song the play/pause button acts on; it is set by page swipes while playback is idle and
     * by switchViewPagerToCurrentSong.
     */
    @JvmField
    var currentSong: Song? = null
    /**
     * The latest playback state, read in onPageSelected to decide whether a swipe should also
     * change what is playing; null counts as not playing.
     */
    @JvmField
    var playbackState: PlaybackStateCompat? = null
    /**
     * Kept in sync by the destination listener and checked by songClickListener so a tap never
     * navigates to the song screen while it is already shown.
     */
    private var isOnSongFragment: Boolean = false

    lateinit var tableOfContent: Book
    @JvmField
    var issue: Magazine? = null
    private var title: PressKitItem? = null
    /**
     * Empty when the intent has no "key" extra; it names the zip file to unpack and is put into
     * the navigation bundle.
     */
    var key: String = ""
    val songs:ArrayList<Song> = arrayListOf()
    /**
     * A running counter across all sections, not reset per section; for sections with 2 and 3
     * articles the songs get ids "0" to "4" and the counter ends at 5.
     */
    var articleIndex = 0
    val cache = CurrentSongHolder.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_audio_cairn)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(Html.fromHtml("<font color=\"#FF4444\">Sommaire</font>"));

        // as? yields null when the extra is missing or of another type, but the issue!! calls
        // below require it to be present.
        issue = intent.getSerializableExtra("PKIssue") as? Magazine
        title = intent.getSerializableExtra("PKTitle") as? PressKitItem
        key = (intent.getStringExtra("key") ?: "")

        println("issue = ${issue?.key}")
        AppConfig.headers = PressKitSession.buildHeaders(issue!!.title)
        AppConfig.title = issue!!.title
        PressKitSession.getAccessToken()
        println("header ${PressKitSession.buildHeaders(issue!!.title)}")
        // Kotlin's toString on a null value gives the text "null", so these AppConfig fields are
        // never null even when the issue lacks the property.
        AppConfig.issueId = issue?.id.toString()
        AppConfig.colorHex = title?.color.toString()

        AppConfig.name = issue?.name.toString()
        AppConfig.desc = issue?.desc.toString()
        AppConfig.category = issue?.category.toString()

        AppConfig.setKey(issue?.key.toString())
        CurrentSongHolder.getInstance().setCurrentSongId(issue?.key.toString())
        cache.setCurrentSongId(issue?.key.toString())
        println("cicici ${AppConfig.colorHex} ${AppConfig.key} ")
        println("cicici ${AppConfig.title} ${cache.getCurrentSongId()}")
        val rootFolder: String = getApplicationContext().getFilesDir().getAbsolutePath()
        val srcFile: File = File(rootFolder)
        for (f in srcFile.walk()) {
            println("Fileeeeeee $f.name")
        }
            println("unpack cici $key")
        // The table of contents lives in filesDir/PressKit/<issue key>/; when it is absent,
        // <key>.zip from that same folder is unpacked first, and the read below expects the unzip
        // to have produced toc.json.
        val tocFile =  File(filesDir.absolutePath + File.separator + "PressKit" + File.separator + issue?.key + File.separator, "toc.json");
        if(!tocFile.exists()) {
            var zipFile = File(filesDir.absolutePath + File.separator + "PressKit" + File.separator + issue?.key + File.separator, key + ".zip");
            Unzipper().unzip(zipFile, key, this.applicationContext)
        }
        println("chemin vers le sommaire: $tocFile  ${tocFile.readText()} ${tocFile.length()}")
        var mapper = Gson()
        val book = mapper.fromJson(tocFile.readText(), Book::class.java)
        tableOfContent = book
        // the issue key is the last four characters of the table of contents key
        val len =  tableOfContent.key.length;
        // Keeps the last four characters; a key "ABCD0123" of length 8 gives substring(4, 8) =
        // "0123", and a key shorter than four characters throws.
        val issueKey =  tableOfContent.key.substring(len - 4, len)
        // Overwrites the parsed key so any later use of tableOfContent.key sees the short form.
        tableOfContent.key =  issueKey
        println("key = $issueKey")

        for(section in tableOfContent.toc ){
            for(song in section.articles){
                println("song = ${song.articleText}")
                var url =  "https://api.newsaudio.example/v3/title/issue/$issueKey/article/"+
                        "${song.articleText}" +
                        "/listen";
                // The running index, as text, becomes the song id, and the short issue key and the
                // article's text identifier are passed along with the listen URL.
                songs.add(Song("${articleIndex}", song.title, "", song.thumbnail, url, "RBP_080_0083", issueKey, song.articleText))
                articleIndex ++

        }
        }
        println("tot article = $articleIndex")
        for(song in songs){
            println("number ${song.number}")
        }

        subscribeToObservables()


        // The injected adapter's currentSongs list is indexed by page position in the callback
        // below.
        findViewById<ViewPager2>(R.id.vpSong).adapter = swipeSongAdapter
        findViewById<ViewPager2>(R.id.vpSong).registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                showPlayerViews()

                // Buffering counts as playing, so a swipe during buffering is treated like one
                // during playback.
                val isPlaying = playbackState?.let { it.state == PlaybackStateCompat.STATE_PLAYING || it.state == PlaybackStateCompat.STATE_BUFFERING } ?: false

                if (isPlaying) {
                    // While something plays, the newly shown song goes straight to togglePlayback;
                    // when idle it is only recorded, so a later play tap starts it.
                    mainViewModel.togglePlayback(swipeSongAdapter.currentSongs[position])
                } else {
                    currentSong = swipeSongAdapter.currentSongs[position]
                }
            }
        })
        findViewById<ImageView>(R.id.ivPlayPause).setOnClickListener {
            currentSong?.let {
                // Nothing happens until a song has been chosen by a swipe or by
                // switchViewPagerToCurrentSong.
                mainViewModel.togglePlayback(it, true)
            }
        }

        val navHostFragment = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val navInflater = navHostFragment.navController.navInflater
        val graph = navInflater.inflate(R.navigation.nav_graph)


        val bundle: Bundle = Bundle();
        bundle.putString("key", key);
        bundle.putString("title", issue!!.title)
        bundle.putSerializable("PKIssue", issue)
        bundle.putSerializable("PKTitle", title)

        // The bundle is not handed to the graph (addInDefaultArgs only returned a merged copy, and
        // is not public in this Navigation version): the fragments read the activity's intent.
        navHostFragment.navController.graph = graph

        // A tap on a player-bar item opens the song screen through the global action, skipped when
        // already there so no second copy is pushed.
        swipeSongAdapter.songClickListener = {

            print(supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.targetFragment)
            if(!isOnSongFragment){
                 NavHostFragment.findNavController(supportFragmentManager.findFragmentById(R.id.navHostFragment)!!).navigate(R.id.globalActionToSongFragment)
            }
        }

        // Showing the song screen hides the action bar title and returning home shows it again;
        // other destinations leave both the flag and the title untouched.
        NavHostFragment.findNavController(supportFragmentManager.findFragmentById(R.id.navHostFragment)!!).addOnDestinationChangedListener { _, destination, _ ->
            when(destination.id) {
                R.id.songFragment -> {
                    isOnSongFragment = true
                    supportActionBar?.setDisplayShowTitleEnabled(false)

                }
                R.id.homeCairnFragment -> {
                    isOnSongFragment = false
                    supportActionBar?.setDisplayShowTitleEnabled(true)
                }
            }
        }

        // The player bar stays hidden until the first page selection calls showPlayerViews.
        findViewById<ImageView>(R.id.ivCurSongImage).visibility = View.GONE
        findViewById<ViewPager2>(R.id.vpSong).visibility = View.GONE
        findViewById<ImageView>(R.id.ivPlayPause).visibility = View.GONE
    }

    fun showPlayerViews() {
        findViewById<ImageView>(R.id.ivCurSongImage).visibility = View.VISIBLE
        findViewById<ViewPager2>(R.id.vpSong).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivPlayPause).visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        println("onDestroy() cici")

    }

    /**
     * Looks the view up again on every call; nothing is cached.
     */
    fun `_$_findCachedViewById`(id: Int): View? = findViewById(id)

    /**
     * indexOf relies on Song equality; a song not in the adapter's list (-1) leaves both the pager
     * and currentSong unchanged.
     */
    fun switchViewPagerToCurrentSong(song: Song) {
        val newItemIndex = swipeSongAdapter.currentSongs.indexOf(song)
        if (newItemIndex != -1) {
            findViewById<ViewPager2>(R.id.vpSong).setCurrentItem(newItemIndex)
            currentSong = song
        }
    }

    /**
     * Each observer receives this activity and is bound to its lifecycle, so LiveData delivers
     * updates only while the activity is started and removes the observers when it is destroyed.
     */
    private fun subscribeToObservables() {
        mainViewModel.items.observe(this, CairnSongListObserver(this@AudioCairnActivity))

        mainViewModel.nowPlayingMetadata.observe(this, MediaMetadataObserver(this@AudioCairnActivity))

        mainViewModel.playbackState.observe(this, CairnPlaybackStateObserver(this@AudioCairnActivity))

        mainViewModel.connected.observe(this, CairnLoadErrorObserver(this@AudioCairnActivity))

        mainViewModel.networkError.observe(this, SnackbarErrorObserver(this@AudioCairnActivity))
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar's up arrow behaves like the back button; true is returned for every item,
        // marking all menu selections as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    /**
     * Only logs; the observers and views are all set up in onCreate.
     */
    override fun onStart() {
        super.onStart()
        println("onStart() cici")

    }

}
