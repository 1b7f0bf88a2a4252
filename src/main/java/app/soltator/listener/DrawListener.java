/*
 * Callback given a Canvas, two float values and a page index for drawing.
 */
package app.soltator.listener;

import android.graphics.Canvas;

public interface DrawListener {
    void draw(Canvas canvas, float bounds,float bounds1, int pageIndex);
}
