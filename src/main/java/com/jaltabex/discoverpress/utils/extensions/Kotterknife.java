package com.jaltabex.discoverpress.utils.extensions;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadOnlyProperty;

public final class Kotterknife {

    public final static Kotterknife INSTANCE = new Kotterknife();

    /**
     * Clears every resettable lazy registered for target, so each recomputes on its next read.
     */
    public final void reset(Object target) {
        Intrinsics.checkNotNullParameter(target, "target");

        KotterknifeRegistry.INSTANCE.reset(target);
    }

    /**
     * Binds a view of the holder's item view by id: it is looked up on the first read and kept. A
     * missing view throws KauException.
     */
    public static <V extends View> ReadOnlyProperty<RecyclerView.ViewHolder, V> bindView(RecyclerView.ViewHolder holder, int id) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        return new Lazy<RecyclerView.ViewHolder, V>((t, desc) -> {
            V view = t.itemView.findViewById(id);
            if (view == null) {
                throw new KauException("View ID " + id + " for '" + desc.getName() + "' not found.");
            }
            return view;
        });
    }
}
