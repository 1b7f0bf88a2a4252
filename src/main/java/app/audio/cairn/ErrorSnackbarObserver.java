/*
 * Shows a long Snackbar on the activity's root layout when an observed Event carries a Resource
 * whose status is ERROR; other statuses and already handled events do nothing.
 */
package app.audio.cairn;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import app.ViewIds;
import app.result.Event;
import app.result.Resource;

import com.google.android.material.snackbar.Snackbar;
import com.jaltabex.presskit.ui.AudioActivity;

public final class ErrorSnackbarObserver<T> implements Observer<T> {
    public final AudioActivity activity;


    public ErrorSnackbarObserver(AudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(T value) {
        // The value must be an Event wrapping a Resource, otherwise the casts throw
        // ClassCastException; a null value is ignored.
        Event event = (Event)value;
        Object it;
        if (event != null) {
            // Consuming the content marks the event handled, so a redelivered event shows no
            // second Snackbar.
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
