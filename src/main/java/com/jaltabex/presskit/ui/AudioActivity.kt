/*
 * Reads a magazine issue from the launching intent, copies its details into AppConfig and the
 * shared CurrentSongHolder, and loads the issue's toc.json, unzipping the issue archive first when
 * that file is absent. Each article in the parsed Book becomes a Song whose audio URL is built
 * from the last four characters of the book key, and the resulting list is stored on the holder.
 * MainViewModel LiveData feeds the observers that update the screen. A ViewPager2 of songs and a
 * play/pause button call togglePlayback, while a NavHostFragment switches between the home and
 * song destinations, with isSongScreen tracking which one is shown.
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
import app.audio.lib.R
import app.api.Magazine
import app.api.PressKitItem
import app.api.PressKitSession
import app.api.Unzipper
import app.api2.ApiUrls
import app.config.AppConfig
import app.model.toc.Book
import app.audio.cairn.ErrorSnackbarObserver
import app.audio.cairn.InjectableAudioActivity
import app.audio.cairn.LoadErrorObserver
import app.audio.cairn.MetadataObserver
import app.audio.cairn.PlaybackStateObserver
import app.audio.cairn.SongListObserver
import app.song.adapter.SongAdapter
import app.song.model.CurrentSongHolder
import app.song.model.Song
import com.google.android.exoplayer2.Player
import com.google.gson.Gson
import com.jaltabex.presskit.ui.viewmodels.MainViewModel
import com.bumptech.glide.RequestManager
import java.io.File
import javax.inject.Inject

class AudioActivity : InjectableAudioActivity(), Player.EventListener {

    /**
     * Pager positions index directly into this adapter's currentSongs, so the adapter list must
     * match the page count.
     */
    @Inject
    lateinit var swipeSongAdapter: SongAdapter

    @Inject
    lateinit var glide: RequestManager

    // Properties
    @JvmField
    var currentSong: Song? = null
    /**
     * Read when the user swipes to decide whether the swipe changes playback; null counts as not
     * playing.
     */
    @JvmField
    var playbackState: PlaybackStateCompat? = null

    /**
     * Filled in onCreate from toc.json, and its key is then cut down to its last four characters.
     */
    private lateinit var tableOfContent  : Book;
    @JvmField
    var issue: Magazine? = null
    var pressKitTitle: PressKitItem? = null
    /**
     * Running counter used as each Song id, so across all chapters the ids are "0", "1", "2" and
     * so on, in toc order.
     */
    var articleCount = 0
    /**
     * Kept in step with the navigation destination so that tapping a song does not push the song
     * fragment a second time.
     */
    var isSongScreen = false

    private val viewModel: MainViewModel by viewModels()

    /**
     * Taken from the "key" extra, or empty when it is absent, and used as the archive file name.
     */
    var key: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_lib)


        //hide status bar
        this.window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        getSupportActionBar()?.setDisplayShowTitleEnabled(true);
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true);
        supportActionBar?.setTitle(Html.fromHtml("<font color=\"" + "#FF4444" + "\">" + "Sommaire" + "</font>"));


        //récupère les info passées par l'intent
        issue = intent.getSerializableExtra("PKIssue") as? Magazine
        pressKitTitle = intent.getSerializableExtra("PKTitle") as? PressKitItem
        key = intent.getStringExtra("key") ?: ""

        println()

        //headers et titre du numéro pour la configuration
        val bearer: Map<String, String> = PressKitSession.buildHeaders(issue!!.title)
        // issue!! throws if the PKIssue extra is missing or is not a Magazine, so the activity
        // requires that extra.
        AppConfig.headers = bearer
        AppConfig.title = issue!!.title

        PressKitSession.getAccessToken()
        PressKitSession.buildHeaders(issue!!.title)
        AppConfig.number = issue?.number.toString()
        AppConfig.desc = issue?.desc.toString()
        AppConfig.date = issue?.date.toString()
        AppConfig.name = issue?.name.toString()
        // A null value becomes the string "null" through toString, so a missing PKTitle extra
        // stores "null" as the color.
        AppConfig.colorHex = pressKitTitle?.color.toString()
        AppConfig.key = issue?.key.toString()
        // Both the songManager field and the instance returned by getInstance receive the issue
        // key as the current song id.
        songManager.currentSongId = issue?.key.toString()
        CurrentSongHolder.getInstance().currentSongId = issue?.key.toString()


        println(AppConfig.colorHex)
        println(AppConfig.key)
        println(AppConfig.title)
        println(songManager.currentSongId)




        val file = File(applicationContext.filesDir.absolutePath)
        for (child in file.walk()) {
            println(child)
        }

        println("unpack cici "+key)
        // chemin du toc.json du numéro
        var bookJson = File(
            filesDir.absolutePath + File.separator + "PressKit" + File.separator + issue?.key,
            "toc.json");


        //Unzip du fichier key.zip si ce n'est pas déjà fait
        if(!bookJson.exists()){
            // The archive is looked up in the same PressKit/<issue key> folder but is named after
            // the intent key, so the two keys must agree. If extraction does not produce toc.json,
            // readText below throws.
            val fileZip = File(
                filesDir.absolutePath + File.separator + "PressKit" + File.separator + issue?.key, key+".zip")
            val unzipper = Unzipper()
            unzipper.unzip(fileZip,key,applicationContext)

        }

        //récupère le toc.json et le parse avec la class Book
        println()
        bookJson!!.readText()
        println()
        bookJson.length()
        tableOfContent = Gson().fromJson(bookJson.readText(), Book::class.java)


        // Requires a key of at least four characters, otherwise substring throws; for example
        // "MAG0042" becomes "0042".
        var issueKey =tableOfContent.key.substring(tableOfContent.key.length-4,tableOfContent.key.length)
        tableOfContent.key = issueKey

        println("key = "+issueKey)

        //affichage des differents articles
        println()


        for (chapter in tableOfContent.toc) {
            for (article in chapter.articles) {
                println()

                var 	 id = article.articleText

                // For issueKey "0042" and articleText "a7", this gives
                // audioBase/title/issue/0042/article/a7/listen.
                var audioURL = "${ApiUrls.audioBase}/title/issue/$issueKey/article/${article.articleText}/listen";


                //ajout des articles dans un ArrayList de song
                songs.add(Song(articleCount.toString(), article.title, "", article.thumbnail, audioURL, "RBP_080_0083", issueKey,article.articleText));
                articleCount++;
            }

        }


        println("tot article = "+articleCount )
        // The music service plays the songs built here.
        songManager.songs = songs


        for (song in songs) {
            println()
            song.imageUrl
        }


        // Each observer receives this activity so it can update the views and fields on it.
        viewModel.items.observe(this, SongListObserver(this))
        viewModel.nowPlayingMetadata.observe(this, MetadataObserver(this))
        viewModel.playbackState.observe(this, PlaybackStateObserver(this))
        viewModel.connected.observe(this, LoadErrorObserver(this))
        viewModel.networkError.observe(this, ErrorSnackbarObserver(this))


        findViewById<ViewPager2>(R.id.vpSong).adapter = swipeSongAdapter

        findViewById<ViewPager2>(R.id.vpSong).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // Buffering counts as playing, so a swipe during buffering still switches the
                // audio.
                val isPlaying = playbackState?.let {
                    it.state == PlaybackStateCompat.STATE_PLAYING || it.state == PlaybackStateCompat.STATE_BUFFERING
                } ?: false

                // While audio plays, the newly shown song starts at once. Otherwise the song is
                // only remembered, and the play/pause button starts it later.
                if (isPlaying) {
                    viewModel.togglePlayback(swipeSongAdapter.currentSongs[position])
                } else {
                    currentSong = swipeSongAdapter.currentSongs[position]
                }
            }
        })

        // Does nothing until a song has been chosen by swiping or by scrollToSong.
        findViewById<ImageView>(R.id.ivPlayPause).setOnClickListener {
            currentSong?.let { 
                viewModel.togglePlayback(it, true)
            }
        }

        // The graph is inflated and set here instead of through the layout, and no start arguments
        // are attached to it.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val navGraph = navHostFragment.navController.navInflater.inflate(R.navigation.nav_graph)
        val bundle = Bundle()
        bundle.putString("key",key)
        bundle.putString("title",issue!!.title)
        bundle.putSerializable("PKIssue",issue);
        bundle.putSerializable("PKTitle",pressKitTitle);
        // The bundle is not handed to the graph (addInDefaultArgs only returned a merged copy, and
        // is not public in this Navigation version): the fragments read the activity's intent.
        navHostFragment.navController.graph = navGraph

        // Opens the song screen only from the home destination.
        swipeSongAdapter.songClickListener = {
            print(supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.targetFragment)
            if (!isSongScreen) {
                NavHostFragment.findNavController(supportFragmentManager.findFragmentById(R.id.navHostFragment)!!).navigate(R.id.globalActionToSongFragment)
            }
        }

        // Keeps isSongScreen and the title visibility matching the shown fragment. Destinations
        // other than these two leave both unchanged.
        NavHostFragment.findNavController(supportFragmentManager.findFragmentById(R.id.navHostFragment)!!).addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                R.id.songFragment -> {
                    this.isSongScreen = true
                    supportActionBar?.setDisplayShowTitleEnabled(false)

                }
                R.id.homeFragment -> {
                    this.isSongScreen = false
                    supportActionBar?.setDisplayShowTitleEnabled(true)



                }

            }

        }



    }

    override fun onDestroy() {
        super.onDestroy()
        println()


    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow acts like Back, and the method reports every item as handled.
        if(item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;
    }

    override fun onStart() {
        super.onStart()

        println()
    }

    var songs = ArrayList<Song>()

    /**
     * Initialized at construction, so it is ready before onCreate writes currentSongId and songs
     * to it.
     */
    private var songManager: CurrentSongHolder = CurrentSongHolder.getInstance()

    /**
     * Returns the view by a fresh findViewById lookup each time, without caching.
     */
    fun `_$_findCachedViewById`(id: Int): View? = findViewById(id)

    companion object {
        @JvmStatic
        fun scrollToSong(act: AudioActivity, song: Song) {
            // indexOf depends on Song equality. When the song is not in the adapter, the result is
            // -1 and neither the pager nor currentSong changes.
            val index = act.swipeSongAdapter.currentSongs.indexOf(song)
            if (index != -1) {
                act.findViewById<ViewPager2>(R.id.vpSong).setCurrentItem(index)
                act.currentSong = song


            }
        }
    }
}
