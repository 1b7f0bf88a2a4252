package com.jaltabex.presskit.exoplayer

import android.app.PendingIntent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import app.config.AppConfig
import app.media.service.InjectedMediaService
import app.media.service.MediaLibrary
import app.media.service.MusicServiceConnection
import app.media.service.PlaybackState
import app.player.listener.MusicNotificationListener
import app.player.listener.PlayerListener
import app.song.model.Song
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import javax.inject.Inject

/**
 * The media service of the audio screens: loads the songs that the audio screen built for the issue
 * whose key CurrentSongHolder holds into MediaLibrary, serves them as the children of "root_id",
 * plays them with the injected player through a media session and publishes the now-playing
 * metadata and playback state.
 */
class MusicService : InjectedMediaService() {

    @Inject
    lateinit var exoPlayer: SimpleExoPlayer

    @Inject
    lateinit var mediaLibrary: MediaLibrary

    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var playerNotificationManager: PlayerNotificationManager
    private val playerListener = PlayerListener()
    private val sessionUpdater = SessionUpdater()

    // Issue key of the songs now in the library; null until a load succeeds.
    private var loadedKey: String? = null
    private var isPlayerInitialized = false

    companion object {
        private const val MEDIA_ROOT_ID = "root_id"
        private const val NOTIFICATION_ID = 1
        private const val NOTIFICATION_CHANNEL_ID = "music"

        // Duration of the song now playing, read by the position poll of SongViewModel.
        var songDuration = 0L
            private set
    }

    override fun onCreate() {
        super.onCreate()

        mediaSession = MediaSessionCompat(this, "MusicService").apply {
            setCallback(SessionCallback())
            isActive = true
        }
        sessionToken = mediaSession.sessionToken

        playerNotificationManager = PlayerNotificationManager.Builder(this, NOTIFICATION_ID, NOTIFICATION_CHANNEL_ID, DescriptionAdapter())
            .setNotificationListener(MusicNotificationListener(this))
            .build()
        playerNotificationManager.setMediaSessionToken(mediaSession.sessionToken)

        exoPlayer.addListener(playerListener)
        exoPlayer.addListener(sessionUpdater)
        playerNotificationManager.setPlayer(exoPlayer)
    }

    override fun onDestroy() {
        super.onDestroy()
        playerNotificationManager.setPlayer(null)
        exoPlayer.removeListener(playerListener)
        exoPlayer.removeListener(sessionUpdater)
        exoPlayer.release()
        mediaSession.isActive = false
        mediaSession.release()
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot {
        return BrowserRoot(MEDIA_ROOT_ID, null)
    }

    override fun onLoadChildren(parentId: String, result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        when (parentId) {
            MEDIA_ROOT_ID -> {
                loadSongs()
                val resultsSent = mediaLibrary.whenReady { isInitialized ->
                    if (isInitialized) {
                        result.sendResult(mediaLibrary.tracks.map {
                            MediaBrowserCompat.MediaItem(it.description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
                        }.toMutableList())
                        // The first song is prepared without playing, so the screens show it.
                        if (!isPlayerInitialized && mediaLibrary.tracks.isNotEmpty()) {
                            preparePlayer(mediaLibrary.tracks, mediaLibrary.tracks[0], false)
                            isPlayerInitialized = true
                        }
                    } else {
                        mediaSession.sendSessionEvent(MusicServiceConnection.NETWORK_ERROR, null)
                        result.sendResult(null)
                    }
                }
                if (!resultsSent) {
                    result.detach()
                }
            }
            else -> result.sendResult(null)
        }
    }

    /**
     * Takes the songs that the audio screen built for the issue whose key CurrentSongHolder holds
     * into the MusicStore and the library's tracks. Runs again when the key changes (another
     * issue was opened).
     */
    private fun loadSongs() {
        val musicStore = mediaLibrary.musicStore
        val key = musicStore.database.currentSongId
        if (key == loadedKey) {
            return
        }
        musicStore.songs = musicStore.database.songs
        mediaLibrary.tracks = ArrayList(musicStore.songs.map { it.toMetadata() })
        loadedKey = key
        isPlayerInitialized = false
        mediaLibrary.setState(PlaybackState.STATE_INITIALIZED)
    }

    // The stream URL is the media URI and the image the icon URI of the item's description.
    private fun Song.toMetadata(): MediaMetadataCompat = MediaMetadataCompat.Builder()
        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, subtitle)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, subtitle)
        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, songUrl)
        .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, imageUrl)
        .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, imageUrl)
        .build()

    /**
     * Sets the songs as the player's playlist, starting at itemToPlay; the streams are requested
     * with the headers.
     */
    private fun preparePlayer(songs: List<MediaMetadataCompat>, itemToPlay: MediaMetadataCompat, playNow: Boolean) {
        val dataSourceFactory = DefaultHttpDataSource.Factory().setDefaultRequestProperties(AppConfig.headers)
        val mediaSourceFactory = ProgressiveMediaSource.Factory(dataSourceFactory)
        val mediaSources = songs.map {
            mediaSourceFactory.createMediaSource(MediaItem.Builder()
                .setUri(it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI))
                .setMediaId(it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
                .setTag(it)
                .build())
        }
        exoPlayer.setMediaSources(mediaSources, songs.indexOf(itemToPlay), 0L)
        exoPlayer.prepare()
        exoPlayer.playWhenReady = playNow
    }

    /**
     * Publishes the metadata of the player's current song, with its duration once known.
     */
    private fun publishMetadata() {
        val song = exoPlayer.currentMediaItem?.playbackProperties?.tag as? MediaMetadataCompat ?: return
        songDuration = if (exoPlayer.duration == C.TIME_UNSET) 0L else exoPlayer.duration
        mediaSession.setMetadata(MediaMetadataCompat.Builder(song)
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, songDuration)
            .build())
    }

    /**
     * Publishes the player's state: playing, buffering or paused as playWhenReady asks, stopped at
     * the end, error after a player error, none when idle.
     */
    private fun publishPlaybackState() {
        val state = when (exoPlayer.playbackState) {
            Player.STATE_BUFFERING -> if (exoPlayer.playWhenReady) PlaybackStateCompat.STATE_BUFFERING else PlaybackStateCompat.STATE_PAUSED
            Player.STATE_READY -> if (exoPlayer.playWhenReady) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED
            Player.STATE_ENDED -> PlaybackStateCompat.STATE_STOPPED
            else -> if (exoPlayer.playerError != null) PlaybackStateCompat.STATE_ERROR else PlaybackStateCompat.STATE_NONE
        }
        mediaSession.setPlaybackState(PlaybackStateCompat.Builder()
            .setActions(PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY_PAUSE
                    or PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_STOP or PlaybackStateCompat.ACTION_SEEK_TO)
            .setState(state, exoPlayer.currentPosition, exoPlayer.playbackParameters.speed, SystemClock.elapsedRealtime())
            .build())
    }

    /**
     * The transport controls of MusicServiceConnection: play, pause, stop, seek and play from a media id.
     */
    private inner class SessionCallback : MediaSessionCompat.Callback() {
        override fun onPlay() {
            exoPlayer.play()
        }

        override fun onPause() {
            exoPlayer.pause()
        }

        override fun onStop() {
            exoPlayer.stop()
        }

        override fun onSeekTo(pos: Long) {
            exoPlayer.seekTo(pos)
        }

        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            val itemToPlay = mediaLibrary.tracks.find { it.description.mediaId == mediaId }
            if (itemToPlay != null) {
                preparePlayer(mediaLibrary.tracks, itemToPlay, true)
            }
        }
    }

    /**
     * Keeps the session's metadata and playback state in step with the player.
     */
    private inner class SessionUpdater : Player.Listener {
        override fun onEvents(player: Player, events: Player.Events) {
            if (events.containsAny(Player.EVENT_MEDIA_ITEM_TRANSITION, Player.EVENT_TIMELINE_CHANGED, Player.EVENT_PLAYBACK_STATE_CHANGED)) {
                publishMetadata()
            }
            publishPlaybackState()
        }

        // A song that fails to load (its stream refused or out of reach) is told to the screens,
        // which show the error.
        override fun onPlayerError(error: ExoPlaybackException) {
            mediaSession.sendSessionEvent(MusicServiceConnection.NETWORK_ERROR, null)
        }
    }

    /**
     * The notification's texts come from the song now playing.
     */
    private inner class DescriptionAdapter : PlayerNotificationManager.MediaDescriptionAdapter {
        override fun getCurrentContentTitle(player: Player): CharSequence {
            return mediaSession.controller.metadata?.description?.title.toString()
        }

        override fun createCurrentContentIntent(player: Player): PendingIntent? {
            return mediaSession.controller.sessionActivity
        }

        override fun getCurrentContentText(player: Player): CharSequence? {
            return mediaSession.controller.metadata?.description?.subtitle
        }

        override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? {
            return null
        }
    }
}
