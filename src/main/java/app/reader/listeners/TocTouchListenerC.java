/*
 * Single shared touch listener that sends each touch to TocActivity.onTouchTintThree and returns
 * false, so the event is not consumed and the view's own click and touch handling still follows.
 */
package app.reader.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jaltabex.presskit.PressReader.Activity.TocActivity;

public final class TocTouchListenerC implements View.OnTouchListener {
    public static final TocTouchListenerC instance;

    private TocTouchListenerC() {
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        TocActivity.onTouchTintThree(view, event);
        return false;
    }

    static {
        TocTouchListenerC tocTouchListenerC = new TocTouchListenerC();
        instance = tocTouchListenerC;
    }
}
