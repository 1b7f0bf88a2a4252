/*
 * Makes the first song of a successfully loaded list SongFragment's current song and shows it, but
 * only when no current song has been set yet.
 */
package app.song.fragment;

import androidx.lifecycle.Observer;

import app.result.Resource;

import app.song.model.Song;

import com.jaltabex.presskit.MediaPlayer.ui.fragments.SongFragment;

import java.util.List;

public final class SongListObserver<T> implements Observer<T> {
    public final SongFragment fragment;

    public SongListObserver(SongFragment fragment) {


        this.fragment = fragment;
    }

    public void onChanged(T resource) {
        if (resource != null) {
            switch (((Resource) resource).status) {

                case SUCCESS:
                    List songs = (List) ((Resource) resource).data;
                    // Because of the currentSong check, a later list never replaces a song already
                    // chosen, for example by SongMetadataObserver. An empty list is skipped so
                    // get(0) cannot fail.
                    if (songs != null && this.fragment.currentSong == null && !songs.isEmpty()) {
                        this.fragment.currentSong = (Song) songs.get(0);
                        SongFragment.showSong(this.fragment, (Song) songs.get(0));
                    }
                    break;

                // Error and loading states, like a null resource, leave the fragment untouched.
                case ERROR:
                case LOADING:
                default:

            }
        }
    }

}
