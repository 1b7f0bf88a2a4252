/*
 * Callback that receives an integer width and an integer height.
 */
package app.soltator.listener;

public interface SizeListener {
    void onSize(int width, int height);
}
