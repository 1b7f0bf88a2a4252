// Part of the list adapter that ReadActivity's page thumbnails use.
package app.list.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.list.adapter.item.ListItem;

/**
 * A {@link RecyclerView.Adapter} over a list of groups of items, each group shown as its items in
 * order. An item's layout is its view type.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> implements SelectionObserver {

    private final List<SelectableAdapter> groups = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * The listener is given to the rows bound from now on; null leaves them without a click
     * listener.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Appends the group after the current items and notifies the inserted range.
     */
    public void add(@NonNull SelectableAdapter group) {
        int startPosition = getItemCount();
        group.setSelectionObserver(this);
        groups.add(group);
        notifyItemRangeInserted(startPosition, group.getItemCount());
    }

    @NonNull
    public ListItem getItem(int position) {
        int count = 0;
        for (SelectableAdapter group : groups) {
            int size = group.getItemCount();
            if (position < count + size) {
                return group.getItem(position - count);
            }
            count += size;
        }
        throw new IndexOutOfBoundsException("Requested position " + position + " in an adapter of " + count + " items");
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (SelectableAdapter group : groups) {
            count += group.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getLayout();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        getItem(position).bind(holder, position, onItemClickListener);
    }
}
