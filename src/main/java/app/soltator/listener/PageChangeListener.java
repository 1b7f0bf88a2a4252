/*
 * Callback that receives the page number after a page change.
 */
package app.soltator.listener;

public interface PageChangeListener {
    void onPageChanged(int page);
}
