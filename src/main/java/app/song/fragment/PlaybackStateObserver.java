/*
 * Keeps SongFragment's play/pause icon and seek bar in step with each playback state, and stores
 * the state in the fragment's playbackState field.
 */
package app.song.fragment;

import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.lifecycle.Observer;

import app.DrawableIds;
import app.ViewIds;

import com.jaltabex.presskit.MediaPlayer.ui.fragments.SongFragment;

public final class PlaybackStateObserver<T> implements Observer<T> {
    public final SongFragment fragment;

    public PlaybackStateObserver(SongFragment fragment) {


        this.fragment = fragment;
    }

    public void onChanged(T state) {

        SongFragment songFragment = this.fragment;
        // Stored first, because the icon choice below reads the state back from the fragment.
        songFragment.playbackState = (PlaybackStateCompat) state;
        ImageView ivPlaybackState = (ImageView) this.fragment.findCachedView(ViewIds.ivPlayPauseDetail);

        PlaybackStateCompat currentState = this.fragment.playbackState;
        // Buffering counts as playing, so the pause icon shows while audio loads. A null state
        // shows the play icon.
        boolean isPlaying = currentState != null ? currentState.getState() == PlaybackStateCompat.STATE_BUFFERING || currentState.getState() == PlaybackStateCompat.STATE_PLAYING : false;

        if (isPlaying) {
            ivPlaybackState.setImageResource(DrawableIds.ic_pause);
        } else ivPlaybackState.setImageResource(DrawableIds.ic_play);

        SeekBar seekBar = (SeekBar) this.fragment.findCachedView(ViewIds.seekBar);
        PlaybackStateCompat newState = (PlaybackStateCompat) state;
        // getPosition is in milliseconds, the same unit DurationObserver uses for the seek bar's
        // max. It is narrowed to int, and a null state sets the bar back to 0.
        int progress = newState != null ? (int) newState.getPosition() : 0;

        seekBar.setProgress(progress);
    }

}
