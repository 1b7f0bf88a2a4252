// A stand-in for the cycle pager widget (com.github.devlight:infinitecycleviewpager), which is
// not served: a ViewPager that shows the carousel's pages. The members MainActivity calls
// (setAdapter, setOffscreenPageLimit) are ViewPager's own.
package com.gigamole.infinitecycleviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class HorizontalInfiniteCycleViewPager extends ViewPager {
    public HorizontalInfiniteCycleViewPager(Context context) {
        super(context);
    }

    public HorizontalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
