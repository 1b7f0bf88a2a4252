/*
 * Declares the call BaseSongFragment.inject makes to inject a SongFragment.
 */
package app.song.fragment;

import com.jaltabex.presskit.MediaPlayer.ui.fragments.SongFragment;

public interface SongComponent {

    void injectSongFragment(SongFragment fragment);
}
