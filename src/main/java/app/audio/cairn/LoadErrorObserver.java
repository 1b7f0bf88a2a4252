/*
 * When the observed Event still holds an unhandled Resource with ERROR status, a long Snackbar
 * with its message appears on the activity's root layout; other statuses are ignored.
 */
package app.audio.cairn;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import app.ViewIds;
import app.result.Event;
import app.result.Resource;

import com.google.android.material.snackbar.Snackbar;
import com.jaltabex.presskit.ui.AudioActivity;

public final class LoadErrorObserver<T> implements Observer<T> {
    public final AudioActivity activity;


    public LoadErrorObserver(AudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(T value) {
        Event event = (Event)value;
        Object it;
        if (event != null) {
            // Taking the content marks the Event handled, so each error is shown at most once even
            // if the Event arrives again.
            it = event.getContentIfNotHandled();
        } else {
            it = null;
        }

        Resource res = (Resource)it;
        if (res != null) {
            switch (res.status) {
                case ERROR:
                    ConstraintLayout constraintLayout = (ConstraintLayout)this.activity._$_findCachedViewById(ViewIds.rootLayout);
                    String message = res.message;
                    // A null message falls back to a fixed generic text; a non-Event value fails
                    // the cast above.
                    if (message == null) {
                        message = "An unknown error occured";
                    }

                    Snackbar snackbar = Snackbar.make(constraintLayout, message, Snackbar.LENGTH_LONG);
                    snackbar.show();
                    break;
                default:
                    break;
            }
        }

    }
}
