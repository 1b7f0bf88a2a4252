/*
 * Turns error results into user feedback for AudioCairnActivity: when an Event's unhandled content
 * is a Resource with ERROR status, a long Snackbar appears on the root layout.
 */
package app.audio.cairn;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import app.ViewIds;
import app.result.Event;
import app.result.Resource;

import com.google.android.material.snackbar.Snackbar;
import com.jaltabex.presskit.ui.AudioCairnActivity;

public final class SnackbarErrorObserver<T> implements Observer<T> {
    public final AudioCairnActivity activity;

    public SnackbarErrorObserver(AudioCairnActivity audioCairnActivity) {
        this.activity = audioCairnActivity;
    }

    @Override
    public final void onChanged(T value) {
        // Each value is cast to Event; a null Event does nothing.
        Event event = (Event) value;
        if (event != null) {
            // Null content returned by getContentIfNotHandled is skipped.
            Resource resource = (Resource) event.getContentIfNotHandled();
            if (resource != null) {
                switch (resource.status) {
                    case ERROR: {
                        ConstraintLayout rootLayout = (ConstraintLayout) this.activity._$_findCachedViewById(ViewIds.rootLayout);
                        String message = resource.message;
                        // Uses the fixed fallback text when the Resource carries no message.
                        Snackbar.make(rootLayout, message == null ? "An unknown error occured" : message, Snackbar.LENGTH_LONG).show();
                        break;
                    }
                    // Statuses other than ERROR are ignored.
                    default:
                        break;
                }
            }
        }
    }
}
