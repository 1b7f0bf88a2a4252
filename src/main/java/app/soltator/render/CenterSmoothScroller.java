/*
 * RecyclerView smooth scroller that moves the target view to the centre of the box.
 */
package app.soltator.render;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class CenterSmoothScroller extends LinearSmoothScroller {
    public CenterSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // Box centre minus view centre, with snapPreference ignored: a box of 0–1000 and a view at
        // 1200–1400 give 500 − 1300 = −800.
        return (boxEnd - boxStart) / 2 + boxStart - ((viewEnd - viewStart) / 2 + viewStart);
    }
}
