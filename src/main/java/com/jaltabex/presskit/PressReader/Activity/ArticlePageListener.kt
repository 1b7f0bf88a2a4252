/*
 * When the article pager settles on a page, pauses the fragment at the activity's current article
 * index and stores the new index there; scroll callbacks only log.
 */
package com.jaltabex.presskit.PressReader.Activity

import androidx.viewpager.widget.ViewPager
import app.reader.adapters.FragmentListPagerAdapter

class ArticlePageListener(private val adapter: FragmentListPagerAdapter, private val activity: ReadActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        println()
        println("page change font size" + activity.fontSize)
    }

    override fun onPageSelected(position: Int) {
        // Read before the update below, so the paused item is the one being left.
        val fragment = adapter.getItem(activity.currentArticle)

        fragment.onPause()

        if (position != activity.currentArticle) {
            activity.currentArticle = position
        }
    }

}
