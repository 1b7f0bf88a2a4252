package app.song.fragment;

import android.widget.SeekBar;

import androidx.lifecycle.Observer;

import app.ViewIds;

import com.google.android.material.textview.MaterialTextView;
import com.jaltabex.presskit.MediaPlayer.ui.fragments.SongFragment;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class DurationObserver<T> implements Observer<T> {
    public final SongFragment fragment;

    public DurationObserver(SongFragment fragment) {


        this.fragment = fragment;
    }

    public void onChanged(T dur) {
        long duration = ((Number) dur).longValue();
        ((SeekBar) this.fragment.findCachedView(ViewIds.seekBar)).setMax((int) duration);
        // The duration is formatted as milliseconds in UTC, so no zone offset shifts it: 185000
        // gives "03:05", and a song of an hour or more shows its hours, 3785000 giving "01:03:05".
        SimpleDateFormat format = new SimpleDateFormat(duration >= 3600000 ? "HH:mm:ss" : "mm:ss", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        ((MaterialTextView) this.fragment.findCachedView(ViewIds.tvSongDuration)).setText(format.format(Long.valueOf(duration)));
    }

}
