/*
 * Reports failed loads for AudioCairnActivity: it reads each Event's unhandled content, and when
 * that Resource has ERROR status it shows a long Snackbar on the root layout.
 */
package app.audio.cairn;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import app.ViewIds;
import app.result.Event;
import app.result.Resource;

import com.google.android.material.snackbar.Snackbar;
import com.jaltabex.presskit.ui.AudioCairnActivity;

public final class CairnLoadErrorObserver<T> implements Observer<T> {
    public final AudioCairnActivity activity;

    public CairnLoadErrorObserver(AudioCairnActivity audioCairnActivity) {
        this.activity = audioCairnActivity;
    }

    @Override
    public final void onChanged(T value) {
        // Every value must be an Event; a null Event is ignored.
        Event event = (Event) value;
        if (event != null) {
            // A null Resource from getContentIfNotHandled is skipped.
            Resource resource = (Resource) event.getContentIfNotHandled();
            if (resource != null) {
                switch (resource.status) {
                    case ERROR: {
                        ConstraintLayout rootLayout = (ConstraintLayout) this.activity._$_findCachedViewById(ViewIds.rootLayout);
                        String message = resource.message;
                        // A null message is replaced by the fixed text.
                        Snackbar.make(rootLayout, message == null ? "An unknown error occured" : message, Snackbar.LENGTH_LONG).show();
                        break;
                    }
                    // Any other status leaves the screen unchanged.
                    default:
                        break;
                }
            }
        }
    }
}
