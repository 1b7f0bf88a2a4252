/*
 * Callback that reports a Throwable together with the page number it concerns.
 */
package app.soltator.listener;

public interface LoadErrorListener {
    void onLoadError(int page, Throwable t);
}
