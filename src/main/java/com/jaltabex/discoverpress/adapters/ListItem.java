/*
 * Binds one Magazine to a grid cell and opens its details when the cell is tapped. The constructor
 * gives MVIItem the layout, a holder factory and the type id, then runs the caller's builder on
 * config, where the issue is set before bindView reads it. bindView and unbindView fill and clear
 * the holder's cover, title and number. Taps work only once Companion.bindClickEvents has added
 * its hook to the adapter, and the static isOpeningDetails flag, shared by every item, blocks a
 * second launch while the tap animation runs.
 */
package com.jaltabex.discoverpress.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jaltabex.discoverpress.R;
import com.jaltabex.discoverpress.activities.DetailsActivity;
import com.jaltabex.discoverpress.utils.Extra;
import com.jaltabex.discoverpress.utils.extensions.AnimUtilsKt;
import com.jaltabex.discoverpress.utils.extensions.ViewUtilsKt;

import app.api.Magazine;
import app.api2.ApiUrls;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.ClickEventHook;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Grid item of the all-titles screen: one issue's cover, title and number, in the issue item's
 * layout. A tap opens the issue's details, as on the home list.
 */
public final class ListItem extends MVIItem<ListItem, ListItem.ViewHolder> {
    /**
     * Shared by all items: true while a details launch is pending, so further taps are ignored.
     */
    public static boolean isOpeningDetails;
    public static final Companion Companion = new Companion();
    public final Config config = new Config();

    /**
     * The builder runs after super and after config exists, so it can fill config, but the item's
     * layout and type are already fixed.
     */
    public ListItem(Function1<? super Config, Unit> builder) {
        super(R.layout.item_issue, ViewHolder::new, R.id.list_id);
        builder.invoke(config);
    }

    public final Config getConfig() {
        return config;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindView(ViewHolder holder, List<Object> list) {
        super.bindView(holder, list);
        Magazine issue = config.getIssue();
        if (issue != null) {
            // System display metrics turn the corner radius into pixels: with density 2.0, 8 dp
            // becomes 16 px; with 1.5 it becomes 12, and the int cast drops any fraction.
            float density = Resources.getSystem().getDisplayMetrics().density;
            ViewUtilsKt.loadImgRoundedCorner(holder.cover, ApiUrls.Companion.buildCoverUrl("400", issue.key, issue.title),
                    (int) (8 * density), R.drawable.placeholder);
            holder.tvTitle.setText(issue.name);
            // A number of 12 shows as "Nº12"; the lint suppression on bindView covers this
            // concatenation.
            holder.tvNum.setText("Nº" + issue.number);
        }
    }

    @Override
    public void unbindView(ViewHolder holder) {
        super.unbindView(holder);
        // Clearing means a recycled holder shows nothing of the last issue, which matters because
        // bindView leaves the views untouched when the issue is null.
        holder.cover.setImageDrawable(null);
        holder.tvTitle.setText(null);
        holder.tvNum.setText(null);
    }

    public static final class Companion {
        /**
         * Adds the click hook that opens DetailsActivity with the tapped issue as JSON under the
         * MAG extra, after the same shrink-and-return animation as the issue item.
         */
        public final void bindClickEvents(FastItemAdapter<IItem<?, ?>> fastAdapter) {
            fastAdapter.withEventHook(new ClickEventHook<IItem<?, ?>>() {
                @Override
                public List<View> onBindMany(RecyclerView.ViewHolder viewHolder) {
                    // Only this item's holder offers a view to attach to; for any other holder
                    // type the hook attaches nothing.
                    return viewHolder instanceof ViewHolder ? Collections.singletonList(((ViewHolder) viewHolder).baseLayout) : null;
                }

                @Override
                public void onClick(View v, int pos, FastAdapter<IItem<?, ?>> adapter, IItem<?, ?> item) {
                    if (!(item instanceof ListItem) || isOpeningDetails) {
                        return;
                    }
                    // Set before the animation starts and cleared only at the end of its second
                    // step, so taps during those 150 ms are dropped.
                    isOpeningDetails = true;
                    AnimUtilsKt.scaleXY(v.animate(), 0.9f).setDuration(75).withEndAction(() ->
                            AnimUtilsKt.scaleXY(v.animate(), 1.0f).setDuration(75).withEndAction(() -> {
                                Intent intent = new Intent(v.getContext(), DetailsActivity.class);
                                // The issue is read when the animation ends, not when the tap
                                // happened; a null issue still opens DetailsActivity, just without
                                // the MAG extra.
                                Magazine magazine = ((ListItem) item).getConfig().getIssue();
                                if (magazine != null) {
                                    intent.putExtra(Extra.INSTANCE.getMAG(), new Gson().toJson(magazine));
                                }
                                Context context = v.getContext();
                                if (context != null) {
                                    context.startActivity(intent);
                                }
                                isOpeningDetails = false;
                            }));
                }
            });
        }
    }

    public static final class Config {
        public Magazine issue;

        public final Magazine getIssue() {
            return issue;
        }

        public final void setIssue(Magazine magazine) {
            issue = magazine;
        }
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout baseLayout;
        public final ImageView cover;
        public final TextView tvNum;
        public final TextView tvTitle;

        public ViewHolder(View v) {
            super(v);
            baseLayout = v.findViewById(R.id.baseLayout);
            cover = v.findViewById(R.id.cover);
            tvNum = v.findViewById(R.id.tv_num);
            tvTitle = v.findViewById(R.id.tv_title);
        }
    }
}
