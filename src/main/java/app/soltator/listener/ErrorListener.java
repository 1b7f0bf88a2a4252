/*
 * Callback that receives a Throwable reported as an error.
 */
package app.soltator.listener;

public interface ErrorListener {
    void onError(Throwable t);
}
