package app.list.adapter;

import androidx.annotation.NonNull;

import app.list.adapter.item.ListItem;

/**
 * Provides items by position and accepts an observer.
 */
public interface SelectableAdapter {

    int getItemCount();

    /**
     * Must not return null for positions 0 to getItemCount() - 1.
     */
    @NonNull
    ListItem getItem(int position);

    void setSelectionObserver(@NonNull SelectionObserver observer);
}
