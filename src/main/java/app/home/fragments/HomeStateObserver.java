/*
 * Maps each Resource emitted to the home fragment's all-songs progress bar. LOADING shows the bar.
 * SUCCESS hides it and forwards non-null data to getSongAdapter. Every other status is ignored.
 */
package app.home.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

import app.main.core.ViewIds;
import app.media.kit.audio.home.CairnHomeFragment;
import app.result.Resource;

import java.util.List;

/**
 * Shows the progress bar while songs load and passes the loaded songs to the adapter.
 */
public final class HomeStateObserver<T> implements Observer<T> {

    public final CairnHomeFragment fragment;

    public HomeStateObserver(CairnHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(T value) {
        // The cast is unchecked, so a non-Resource value throws ClassCastException, and a null
        // status throws NullPointerException at the switch.
        Resource resource = (Resource) value;
        switch (resource.status) {
            case SUCCESS:
                ProgressBar progressBar = (ProgressBar) fragment.findCachedView(ViewIds.allSongsProgressBar);
                progressBar.setVisibility(View.GONE);
                List songs = (List) resource.data;
                // With null data the bar is still hidden, and the adapter keeps whatever songs it
                // already had.
                if (songs == null) {
                    break;
                }
                // stop loading and set data
                fragment.getSongAdapter().setSongs(songs);
                break;
            case LOADING:
                ProgressBar progressBar1 = (ProgressBar) fragment.findCachedView(ViewIds.allSongsProgressBar);
                progressBar1.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }
}
