/*
 * Callback that receives a page count through its numPages argument.
 */
package app.soltator.listener;

public interface PageListener {
    void onPage(int numPages);
}
