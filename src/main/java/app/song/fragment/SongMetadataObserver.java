/*
 * Turns each non-null media metadata update into a Song, makes it SongFragment's current song and
 * shows it.
 */
package app.song.fragment;

import android.support.v4.media.MediaMetadataCompat;

import androidx.lifecycle.Observer;

import app.song.model.Song;

import com.jaltabex.presskit.MediaPlayer.ui.fragments.SongFragment;

import app.song.model.SongExtensions;

import kotlin.jvm.internal.Intrinsics;

public final class SongMetadataObserver<T> implements Observer<T> {
    public final SongFragment fragment;


    public SongMetadataObserver(SongFragment fragment) {


        this.fragment = fragment;
    }

    public void onChanged(T metadata) {
        if (metadata != null) {

            // Null metadata is skipped above and keeps the previous song. checkNotNull throws if
            // toSong gave null, before showSong runs.
            this.fragment.currentSong = SongExtensions.toSong((MediaMetadataCompat) metadata);
            Song song = this.fragment.currentSong;
            Intrinsics.checkNotNull(song);

            SongFragment.showSong(this.fragment, song);
        }
    }

}
