/*
 * Single shared touch listener that hands each touch to TocActivity.onTouchTintTwo and returns
 * false, so the event stays unconsumed and the view still gets its normal click and touch
 * handling.
 */
package app.reader.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.jaltabex.presskit.PressReader.Activity.TocActivity;

public final class TocTouchListenerB implements View.OnTouchListener {
    public static final TocTouchListenerB instance;

    private TocTouchListenerB() {
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        TocActivity.onTouchTintTwo(view, event);
        return false;
    }

    static {
        TocTouchListenerB tocTouchListenerB = new TocTouchListenerB();
        instance = tocTouchListenerB;
    }
}
