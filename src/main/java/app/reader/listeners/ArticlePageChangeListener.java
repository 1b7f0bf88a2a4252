/*
 * Keeps an ArticleActivity in step with its view pager. Every scroll callback posts a PageOffset
 * carrying the activity's textZoom to the shared EventBus. Selecting a page pauses the fragment
 * that was current, records the new index and hides the stop button.
 */
package app.reader.listeners;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import app.press.core.ViewIds;
import app.soltator.render.EventBus;
import app.soltator.render.PageOffset;

import com.jaltabex.presskit.PressReader.Activity.ArticleActivity;

public final class ArticlePageChangeListener implements ViewPager.OnPageChangeListener {
    public final ArticleActivity activity;

    public ArticlePageChangeListener(ArticleActivity articleActivity) {
        this.activity = articleActivity;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        EventBus eventBus = EventBus.instance;
        eventBus.post(new PageOffset(activity.textZoom));
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageSelected(int position) {
        // Must run before currentPage is updated, because it pauses the fragment at the old index;
        // after the update it would pause the newly selected page.
        activity.pagerAdapter.getItem(activity.currentPage).onPause();
        if (position != activity.currentPage) {
            activity.currentPage = position;
        }
        ((Button) activity._$_findCachedViewById(ViewIds.stop_button_article)).setVisibility(View.GONE);
    }
}
