/*
 * Callback for a MotionEvent that returns a boolean to its caller.
 */
package app.soltator.listener;

import android.view.MotionEvent;

public interface TouchListener {

    boolean onTouch(MotionEvent event);
}
