/*
 * Feeds a ViewPager carousel of magazine covers. Each page inflates item_carousel and loads the
 * issue's 800-size cover with 16 dp corners. Tapping a page opens DetailsActivity with the issue
 * serialized to JSON by Gson. The page object is the page View itself, so isViewFromObject
 * compares by identity and destroyItem removes that same view.
 */
package com.jaltabex.discoverpress.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.google.gson.Gson;
import com.jaltabex.discoverpress.R;
import com.jaltabex.discoverpress.activities.DetailsActivity;
import com.jaltabex.discoverpress.utils.Extra;
import com.jaltabex.discoverpress.utils.extensions.ViewUtilsKt;

import app.api.Magazine;
import app.api2.ApiUrls;

import java.util.List;

public final class HorizontalPagerAdapter extends PagerAdapter {
    public final LayoutInflater mLayoutInflater;
    public List<Magazine> items;

    public HorizontalPagerAdapter(Context mContext, List<Magazine> list) {
        super();
        LayoutInflater from = LayoutInflater.from(mContext);
        mLayoutInflater = from;
        items = list;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        List<Magazine> list = items;
        // A null list yields zero pages.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because addView below attaches the page to the container.
        View page = mLayoutInflater.inflate(R.layout.item_carousel, container, false);
        final ImageView cover = page.findViewById(R.id.cover);
        List<Magazine> list = items;
        if (list != null) {
            // A null issue still produces a page, but with no cover loaded and no click handler.
            final Magazine issue = list.get(position);
            if (issue != null) {
                String coverUrl = ApiUrls.Companion.buildCoverUrl("800", issue.key, issue.title);
                // Converts 16 dp to pixels with the system density; at density 2.0 this gives 32
                // px, and the int cast drops any fraction.
                float density = Resources.getSystem().getDisplayMetrics().density;
                ViewUtilsKt.loadImgRoundedCorner(cover, coverUrl, (int) (16 * density), R.drawable.placeholder);
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), DetailsActivity.class);
                        // The whole issue is passed as a JSON string under the key
                        // Extra.INSTANCE.getMAG().
                        intent.putExtra(Extra.INSTANCE.getMAG(),  new Gson().toJson(issue));
                        Context context = v.getContext();
                        if (context != null) {
                            context.startActivity(intent);
                        }

                    }
                });
            }
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
