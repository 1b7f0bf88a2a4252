package com.jaltabex.discoverpress.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.IClickable;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.items.AbstractItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * FastAdapter item base that takes its layout, its view holder factory and its type id as
 * constructor arguments, so a subclass only binds and unbinds its views.
 */
public abstract class MVIItem<Item extends IItem & IClickable, VH extends RecyclerView.ViewHolder> extends AbstractItem<Item, VH> {
    public final int layoutRes;
    public final Function1<View, VH> holderFactory;
    public final int typeId;

    public MVIItem(int layoutRes, Function1<? super View, ? extends VH> holderFactory, int typeId) {
        Intrinsics.checkNotNullParameter(holderFactory, "holderFactory");
        this.layoutRes = layoutRes;
        this.holderFactory = (Function1<View, VH>) holderFactory;
        this.typeId = typeId;
    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }

    @Override
    public int getType() {
        return typeId;
    }

    @Override
    public VH getViewHolder(View v) {
        return holderFactory.invoke(v);
    }
}
