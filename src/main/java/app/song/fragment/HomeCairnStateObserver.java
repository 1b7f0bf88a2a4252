/*
 * Shows a Resource's status on a HomeCairnFragment. The progress bar is visible while loading and
 * hidden on success, when any non-null data is passed to the fragment's song adapter.
 */
package app.song.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

import app.ViewIds;
import app.result.Resource;

import com.jaltabex.presskit.MediaPlayer.ui.fragments.HomeCairnFragment;

import java.util.List;

public final class HomeCairnStateObserver<T> implements Observer<T> {
    public final HomeCairnFragment fragment;

    public HomeCairnStateObserver(HomeCairnFragment fragment) {


        this.fragment = fragment;
    }

    public void onChanged(T resource) {
        // The value is cast to Resource without a check, so this observer only works on a stream
        // of Resource values.
        switch (((Resource) resource).status) {
            case LOADING:
                ((ProgressBar) this.fragment.findCachedView(ViewIds.allSongsProgressBar)).setVisibility(View.VISIBLE);
                break;
            case SUCCESS:
                ((ProgressBar) this.fragment.findCachedView(ViewIds.allSongsProgressBar)).setVisibility(View.GONE);
                // Null data on success leaves the adapter's current songs as they are.
                List list = (List) ((Resource) resource).data;
                if (list != null) {
                    this.fragment.getSongAdapter().setSongs(list);
                    return;
                } else {
                    return;
                }
            // An error changes nothing, so the progress bar keeps the visibility the last LOADING
            // or SUCCESS gave it.
            case ERROR:
                break;
        }

    }

}
