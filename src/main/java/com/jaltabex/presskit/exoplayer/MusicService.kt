package com.jaltabex.presskit.exoplayer

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import androidx.media.MediaBrowserServiceCompat
import app.media.service.InjectedMediaService
import app.media.service.MediaLibrary
import com.google.android.exoplayer2.SimpleExoPlayer
import javax.inject.Inject

/**
 * The media service of the audio screens: serves the songs under "root_id" and plays them
 * with the injected player.
 */
class MusicService : InjectedMediaService() {

    @Inject
    lateinit var exoPlayer: SimpleExoPlayer

    @Inject
    lateinit var mediaLibrary: MediaLibrary

    companion object {
        // Duration of the song now playing, read by the position poll of SongViewModel.
        var songDuration = 0L
            private set
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot {
        return BrowserRoot("root_id", null)
    }

    override fun onLoadChildren(parentId: String, result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        result.sendResult(null)
    }
}
