/*
 * Holds the bound ListItem and two optional item listeners. Its View listeners forward clicks and
 * long clicks, together with the held item, to those item listeners.
 */
package app.list.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.list.adapter.item.ListItem;

/**
 * A [RecyclerView.ViewHolder] implementation for list of items facilitate the click events.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * These listeners are read at click time, so they can be set after the View listeners are
     * attached; null ignores the event.
     */
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;
    public ListItem item;

    public ItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * the click listener
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(@NonNull View v) {
            // NO_POSITION means the holder is no longer bound to a live position, so stale clicks
            // are dropped.
            if (itemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(item, v);
            }
        }
    };

    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(@NonNull View v) {
            if (itemLongClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                return itemLongClickListener.onItemLongClick(item, v);
            }
            // Returning false leaves the long click unconsumed, so the view's normal handling
            // continues.
            return false;
        }
    };
}
