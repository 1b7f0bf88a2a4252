/*
 * Moves SongFragment's seek bar and current-time text to each reported playback position, but only
 * while the fragment's tracking flag is true.
 */
package app.song.fragment;

import android.widget.SeekBar;

import androidx.lifecycle.Observer;

import app.ViewIds;

import com.jaltabex.presskit.MediaPlayer.ui.fragments.SongFragment;

public final class PositionObserver<T> implements Observer<T> {
    public final SongFragment fragment;

    public PositionObserver(SongFragment fragment) {


        this.fragment = fragment;
    }

    public void onChanged(T pos) {
        long position = ((Number) pos).longValue();
        // With tracking false the update is dropped, and the bar and the time text keep their
        // previous values.
        if (this.fragment.tracking) {
            ((SeekBar) this.fragment.findCachedView(ViewIds.seekBar)).setProgress((int) position);
            SongFragment.showCurTime(this.fragment, position);
        }

    }

}
