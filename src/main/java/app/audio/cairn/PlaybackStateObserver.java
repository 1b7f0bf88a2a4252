/*
 * Stores each playback state on the activity and switches the play/pause button: a pause icon
 * while buffering or playing, a play icon otherwise.
 */
package app.audio.cairn;

import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import com.jaltabex.presskit.ui.AudioActivity;

import app.DrawableIds;
import app.ViewIds;

public final class PlaybackStateObserver<T> implements Observer<T> {
    public final AudioActivity activity;


    public PlaybackStateObserver(AudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(T value) {
        PlaybackStateCompat it = (PlaybackStateCompat)value;
        AudioActivity audioActivity = this.activity;
        // A null state is stored too, replacing the previous one, and then counts as not playing.
        audioActivity.playbackState = it;
        ImageView playPauseView = (ImageView) audioActivity._$_findCachedViewById(ViewIds.ivPlayPause);
        PlaybackStateCompat current = this.activity.playbackState;
        boolean isPlaying = false;
        if (current != null) {
            int stateCode = current.getState();
            // 6 = buffering, 3 = playing
            if (stateCode == PlaybackStateCompat.STATE_BUFFERING || stateCode == PlaybackStateCompat.STATE_PLAYING) {
                isPlaying = true;
            }
        }
        // Any other state, such as paused or stopped, shows the play icon.
        playPauseView.setImageResource(isPlaying ? DrawableIds.ic_pause : DrawableIds.ic_play);
    }
}
