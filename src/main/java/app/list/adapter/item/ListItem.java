// Part of the list adapter that ReadActivity's page thumbnails use.
package app.list.adapter.item;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicLong;

import app.list.adapter.ItemViewHolder;
import app.list.adapter.OnItemClickListener;
import app.list.adapter.SelectableAdapter;
import app.list.adapter.SelectionObserver;

/**
 * One row of a list: a layout, the binding of its views and an id. As a {@link SelectableAdapter}
 * it holds exactly one item, itself.
 */
public abstract class ListItem implements SelectableAdapter {

    /**
     * Ids are given in creation order: -1, -2, -3 and so on, for the whole run of the app.
     */
    private static final AtomicLong idCounter = new AtomicLong(0);

    private final long id;
    private SelectionObserver observer;

    public ListItem() {
        this.id = idCounter.decrementAndGet();
    }

    public long getId() {
        return id;
    }

    /**
     * The layout resource inflated for this item; it also serves as the view type.
     */
    public abstract int getLayout();

    public abstract void bind(@NonNull ItemViewHolder viewHolder, int position);

    /**
     * Binds the holder to this item, sets the click listener (if any) on the row, then binds the
     * views.
     */
    public void bind(@NonNull ItemViewHolder viewHolder, int position, OnItemClickListener itemClickListener) {
        viewHolder.item = this;
        viewHolder.itemClickListener = itemClickListener;
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(viewHolder.clickListener);
        }
        bind(viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @NonNull
    @Override
    public ListItem getItem(int position) {
        return this;
    }

    @Override
    public void setSelectionObserver(@NonNull SelectionObserver observer) {
        this.observer = observer;
    }
}
