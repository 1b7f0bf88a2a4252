/*
 * Keeps AudioCairnActivity's playbackState in step with each emitted PlaybackStateCompat and sets
 * the play/pause button image to match it.
 */
package app.audio.cairn;

import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import app.DrawableIds;
import app.ViewIds;

import com.jaltabex.presskit.ui.AudioCairnActivity;

public final class CairnPlaybackStateObserver<T> implements Observer<T> {
    public final AudioCairnActivity activity;

    public CairnPlaybackStateObserver(AudioCairnActivity audioCairnActivity) {
        this.activity = audioCairnActivity;
    }

    @Override
    public final void onChanged(T value) {
        PlaybackStateCompat playbackStateCompat = (PlaybackStateCompat) value;
        AudioCairnActivity audioCairnActivity = this.activity;
        // The value is stored first so that the read a few lines below sees this same value; a
        // null emission is stored as well.
        audioCairnActivity.playbackState = playbackStateCompat;
        ImageView playPauseView = (ImageView) audioCairnActivity._$_findCachedViewById(ViewIds.ivPlayPause);
        PlaybackStateCompat playbackState = this.activity.playbackState;
        // Stays false for a null state, which leads to the play icon.
        boolean playing = false;
        if (playbackState != null) {
            int state = playbackState.getState();
            // 6 = buffering, 3 = playing
            if (state == PlaybackStateCompat.STATE_BUFFERING || state == PlaybackStateCompat.STATE_PLAYING) {
                playing = true;
            }
        }
        // The pause image shows while playing or buffering, and the play image for any other
        // state, such as STATE_PAUSED or STATE_STOPPED.
        playPauseView.setImageResource(playing ? DrawableIds.ic_pause : DrawableIds.ic_play);
    }
}
