package app.player

import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import com.jaltabex.presskit.MediaPlayer.ui.viewmodels.SongViewModel
import com.jaltabex.presskit.exoplayer.MusicService
import kotlinx.coroutines.delay

/**
 * Runs until the coroutine is cancelled, polling every 100 ms; the delay is where cancellation
 * takes effect.
 */
suspend fun SongViewModel.updateCurrentPlayerPosition() {
    while (true) {
        // While playing, extrapolate the position from the last update time and the playback speed.
        val pos = playbackState.value?.let {
            if (it.state == PlaybackStateCompat.STATE_PLAYING) {
                ((SystemClock.elapsedRealtime() - it.lastPositionUpdateTime) * it.playbackSpeed + it.position).toLong()
            } else {
                it.position
            }
        }
        // Values are posted only when they change.
        if (duration.value != pos) {
            mutableDuration.postValue(pos!!)
            mutableProgress.postValue(MusicService.songDuration)
        }
        delay(100L)
    }
}
