/*
 * Single shared touch listener that passes each touch to TocActivity.onTouchTintOne and returns
 * false, leaving the event unconsumed so the view's own click and touch handling still runs.
 */
package app.reader.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jaltabex.presskit.PressReader.Activity.TocActivity;

public final class TocTouchListenerA implements View.OnTouchListener {
    public static final TocTouchListenerA instance;

    private TocTouchListenerA() {
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        TocActivity.onTouchTintOne(view, event);
        return false;
    }

    static {
        TocTouchListenerA tocTouchListenerA = new TocTouchListenerA();
        instance = tocTouchListenerA;
    }
}
