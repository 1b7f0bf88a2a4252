/*
 * Declares the call BaseHomeCairnFragment.inject makes to inject a HomeCairnFragment.
 */
package app.song.fragment;

import com.jaltabex.presskit.MediaPlayer.ui.fragments.HomeCairnFragment;

public interface HomeCairnComponent {

    void injectHomeCairnFragment(HomeCairnFragment fragment);
}
