/*
 * Callback with no arguments that signals readiness.
 */
package app.soltator.listener;

public interface ReadyListener {
    void onReady();
}
