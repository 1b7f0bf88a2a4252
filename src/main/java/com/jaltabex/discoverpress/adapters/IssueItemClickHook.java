/*
 * Handles taps on issue rows in a FastAdapter list. onBindMany registers each IssueItem row's
 * baseLayout as the click target. onClick scales the view to 90% over 75 ms, back to 100% over 75
 * ms, and then starts DetailsActivity with the issue as Gson JSON. The static
 * IssueItem.isOpeningDetails flag is raised before the animation and lowered after startActivity,
 * so taps in that window are ignored.
 */
package com.jaltabex.discoverpress.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jaltabex.discoverpress.activities.DetailsActivity;
import com.jaltabex.discoverpress.utils.Extra;
import com.jaltabex.discoverpress.utils.extensions.AnimUtilsKt;

import app.api.Magazine;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class IssueItemClickHook extends ClickEventHook<IItem<?, ?>> {

    @Override
    public List<View> onBindMany(RecyclerView.ViewHolder viewHolder) {
        // Returning null for any other holder type attaches no listener to it.
        return viewHolder instanceof IssueItem.ViewHolder ? CollectionsKt.listOf(((IssueItem.ViewHolder) viewHolder).getBaseLayout()) : null;
    }

    @Override
    public void onClick(final View v, int pos, FastAdapter<IItem<?, ?>> adapter, final IItem<?, ?> item) {
        // Items of other types in a mixed adapter are ignored.
        if (!(item instanceof IssueItem)) {
            return;
        }
        if (!IssueItem.Companion.isOpeningDetails()) {
            IssueItem.Companion.setOpeningDetails(true);
            ViewPropertyAnimator animate = v.animate();
            AnimUtilsKt.scaleXY(animate, 0.9f).setDuration(75).withEndAction(new Runnable() {
                @Override
                public final void run() {
                    ViewPropertyAnimator animate = v.animate();
                    AnimUtilsKt.scaleXY(animate, 1.0f).setDuration(75).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            final Intent intent = new Intent(v.getContext(), DetailsActivity.class);
                            // A null issue still starts DetailsActivity, just without the extra.
                            Magazine magazine = ((IssueItem) item).getConfig().getIssue();
                            if (magazine != null) {
                                intent.putExtra(Extra.INSTANCE.getMAG(), new Gson().toJson(magazine));
                            }
                            Context context = v.getContext();
                            if (context != null) {
                                context.startActivity(intent);
                            }
                            // The flag is reset even when the context is null, so a later tap can
                            // still open details.
                            IssueItem.Companion.setOpeningDetails(false);
                        }
                    });
                }
            });
        }
    }
}
