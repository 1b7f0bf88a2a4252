package app.list.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import app.list.adapter.item.ListItem;

/**
 * Listener for item clicks.
 */

public interface OnItemClickListener {

    /**
     * Called when the item is clicked.
     */
    public void onItemClick(@NonNull ListItem item, @NonNull View view);
}
