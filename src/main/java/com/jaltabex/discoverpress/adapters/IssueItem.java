/*
 * A FastAdapter list row for one magazine issue. The constructor runs a builder function once on a
 * fresh Config that holds the issue. bindView reads that issue to load a 400-size cover with 8 dp
 * corners and to fill in the name and "Nº" plus number; unbindView clears all three views so a
 * recycled row shows nothing stale. ViewHolder finds its views lazily through Kotterknife
 * delegates indexed into $$delegatedProperties. Clicks go through IssueItemClickHook, attached by
 * Companion.bindClickEvents, which uses the static isOpeningDetails flag to allow one open at a
 * time.
 */
package com.jaltabex.discoverpress.adapters;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.discoverpress.R;
import com.jaltabex.discoverpress.utils.extensions.Kotterknife;
import com.jaltabex.discoverpress.utils.extensions.ViewUtilsKt;

import app.api.Magazine;
import app.api2.ApiUrls;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IItem;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public final class IssueItem extends MVIItem<IssueItem, IssueItem.ViewHolder> {
    /**
     * Static, so it is shared by every row in every adapter. IssueItemClickHook keeps it true from
     * the start of the press animation until DetailsActivity has been started.
     */
    public static boolean isOpeningDetails;
    public static final Companion Companion = new Companion(null);
    /**
     * Kept after construction, but the config is built from it only once.
     */
    public final Function1<Config, Unit> builder;
    public final Config config;

    @SuppressLint("SetTextI18n")
    @Override
    public void bindView(ViewHolder holder, List<Object> list) {
        super.bindView(holder, list);
        // With a null issue nothing is set, so the holder keeps the empty state that unbindView
        // left.
        Config config = getConfig();
        Magazine issue = config.getIssue();
        if (issue != null) {
            ImageView cover = holder.getCover();
            // The title is read again through config.getIssue(), which returns the same object as
            // issue.
            String coverUrl = ApiUrls.Companion.buildCoverUrl("400", issue.key,
                    config.getIssue().title);
            float density = Resources.getSystem().getDisplayMetrics().density;
            ViewUtilsKt.loadImgRoundedCorner(cover, coverUrl, (int) (8 * density), R.drawable.placeholder);
            holder.getTvTitle().setText(issue.name);
            // For example, number 12 shows as "Nº12".
            holder.getTvNum().setText("Nº" + issue.number);
        }
    }

    public IssueItem() {
        // Mask 1 selects the default builder IssueItemDefaultBuilder, which leaves the issue null.
        this(null, 1, null);
    }

    public IssueItem(Function1<? super Config, Unit> builder) {
        // IssueItemHolderFactory wraps each inflated view in an IssueItem.ViewHolder.
        super(R.layout.item_issue, IssueItemHolderFactory.INSTANCE, R.id.issue_id);
        this.builder = (Function1<Config, Unit>) builder;
        // The builder fills this Config in place before it is stored. Any later change has to go
        // through getConfig().
        Config config = new Config();
        this.builder.invoke(config);
        this.config = config;
    }

    public /* synthetic */ IssueItem(Function1 builder, int mask, DefaultConstructorMarker marker) {
        // Bit 1 of the mask means no builder was supplied, so the default builder replaces the
        // null argument.
        this((mask & 1) != 0 ? IssueItemDefaultBuilder.INSTANCE : builder);
    }

    public final Config getConfig() {
        return this.config;
    }

    @Override
    public void unbindView(ViewHolder holder) {
        super.unbindView(holder);
        holder.getCover().setImageDrawable(null);
        holder.getTvTitle().setText(null);
        holder.getTvNum().setText(null);
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker constructor only delegates and serves the static Companion initializer above.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final boolean isOpeningDetails() {
            return IssueItem.isOpeningDetails;
        }

        public final void setOpeningDetails(boolean openingDetails) {
            IssueItem.isOpeningDetails = openingDetails;
        }

        /**
         * This hook is the only place row clicks are handled; IssueItem itself has no click
         * handling.
         */
        public final void bindClickEvents(FastAdapter<IItem<?, ?>> fastAdapter) {
            IssueItemClickHook clickHook = new IssueItemClickHook();
            // withEventHook creates the hook list on first use
            fastAdapter.withEventHook(clickHook);
        }
    }

    public static final class Config {
        public Magazine issue;

        public final Magazine getIssue() {
            return this.issue;
        }

        public final void setIssue(Magazine magazine) {
            this.issue = magazine;
        }
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public static final KProperty<Object>[] $$delegatedProperties;
        /**
         * Each delegate looks up its view by id on first access. Every getter passes the delegate
         * the matching KProperty from $$delegatedProperties.
         */
        public final ReadOnlyProperty baseLayout$delegate = Kotterknife.bindView(this, R.id.baseLayout);
        public final ReadOnlyProperty cover$delegate = Kotterknife.bindView(this, R.id.cover);
        public final ReadOnlyProperty tvNum$delegate = Kotterknife.bindView(this, R.id.tv_num);
        public final ReadOnlyProperty tvTitle$delegate = Kotterknife.bindView(this, R.id.tv_title);

        static {
            // The array order fixes the indices the getters use: 0 baseLayout, 1 cover, 2 tvNum, 3
            // tvTitle. Changing one side without the other makes a getter receive the wrong
            // property.
            KProperty[] properties = new KProperty[4];
            PropertyReference1Impl baseLayout = new PropertyReference1Impl(ViewHolder.class, "baseLayout",
                    "getBaseLayout()Landroidx/constraintlayout/widget/ConstraintLayout;", 0);
            Reflection.property1(baseLayout);
            properties[0] = baseLayout;
            PropertyReference1Impl cover = new PropertyReference1Impl(ViewHolder.class, "cover",
                    "getCover()Landroid/widget/ImageView;", 0);
            Reflection.property1(cover);
            properties[1] = cover;
            PropertyReference1Impl tvNum = new PropertyReference1Impl(ViewHolder.class, "tvNum",
                    "getTvNum()Landroid/widget/TextView;", 0);
            Reflection.property1(tvNum);
            properties[2] = tvNum;
            PropertyReference1Impl tvTitle = new PropertyReference1Impl(ViewHolder.class, "tvTitle",
                    "getTvTitle()Landroid/widget/TextView;", 0);
            Reflection.property1(tvTitle);
            properties[3] = tvTitle;
            $$delegatedProperties = properties;
        }

        public ViewHolder(View v) {
            super(v);
        }

        public final ConstraintLayout getBaseLayout() {
            return (ConstraintLayout) this.baseLayout$delegate.getValue(this, $$delegatedProperties[0]);
        }

        public final ImageView getCover() {
            return (ImageView) this.cover$delegate.getValue(this, $$delegatedProperties[1]);
        }

        public final TextView getTvNum() {
            return (TextView) this.tvNum$delegate.getValue(this, $$delegatedProperties[2]);
        }

        public final TextView getTvTitle() {
            return (TextView) this.tvTitle$delegate.getValue(this, $$delegatedProperties[3]);
        }
    }
}
