package app.list.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import app.list.adapter.item.ListItem;

/**
 * Listener for item long clicks; returns whether the click was consumed.
 */
public interface OnItemLongClickListener {


    /**
     * Return true to consume the long click; false lets it pass on.
     */
    public boolean onItemLongClick(@NonNull ListItem item, @NonNull View view);

}
