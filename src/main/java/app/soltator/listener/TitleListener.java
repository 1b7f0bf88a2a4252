/*
 * Callback that receives a single title string.
 */
package app.soltator.listener;

public interface TitleListener {
    void onTitle(String title);
}
