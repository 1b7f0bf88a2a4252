package app.player

import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import com.jaltabex.presskit.MediaPlayer.ui.viewmodels.SongViewModel
import com.jaltabex.presskit.exoplayer.MusicService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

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
        if (progress.value != pos) {
            mutableProgress.postValue(pos!!)
            mutableDuration.postValue(MusicService.songDuration)
        }
        delay(100L)
    }
}

/**
 * The coroutine body SongViewModel launches: runs updateCurrentPlayerPosition on its view model.
 */
class PositionUpdateCoroutine(private val viewModel: SongViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.updateCurrentPlayerPosition()
    }
}
