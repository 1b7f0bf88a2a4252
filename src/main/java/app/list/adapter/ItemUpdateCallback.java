package app.list.adapter;

import androidx.recyclerview.widget.ListUpdateCallback;

/**
 * A {@link ListUpdateCallback} for changes to a list of items.
 */
public interface ItemUpdateCallback extends ListUpdateCallback {

}
