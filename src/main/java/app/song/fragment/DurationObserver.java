package app.song.fragment;

import android.widget.SeekBar;

import androidx.lifecycle.Observer;

import app.ViewIds;

import com.google.android.material.textview.MaterialTextView;
import com.jaltabex.presskit.MediaPlayer.ui.fragments.SongFragment;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DurationObserver<T> implements Observer<T> {
    public final SongFragment fragment;

    public DurationObserver(SongFragment fragment) {


        this.fragment = fragment;
    }

    public void onChanged(T dur) {
        long duration = ((Number) dur).longValue();
        ((SeekBar) this.fragment.findCachedView(ViewIds.seekBar)).setMax((int) duration);
        // The duration is formatted as milliseconds. In a time zone with a whole-hour offset,
        // 185000 gives "03:05". Only minutes and seconds show, so 3785000 also gives "03:05".
        SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.getDefault());

        ((MaterialTextView) this.fragment.findCachedView(ViewIds.tvSongDuration)).setText(format.format(Long.valueOf(duration)));
    }

}
