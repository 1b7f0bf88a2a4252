/*
 * Empty marker type accepted by SelectableAdapter.setSelectionObserver.
 */
package app.list.adapter;

public interface SelectionObserver {
}
