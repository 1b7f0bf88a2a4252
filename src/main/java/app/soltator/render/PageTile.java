/*
 * Holds one rendered bitmap for a region of a page, along with its page-relative bounds, a cache
 * flag and a grid position.
 */
package app.soltator.render;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class PageTile {

    public int pageIndex;
    public Bitmap bitmap;
    public boolean cached;
    public int gridPosition;
    public RectF bounds;

    public PageTile(int pageIndex, Bitmap bitmap, RectF pageRelativeBounds, boolean cached, int gridPosition) {
        this.pageIndex = pageIndex;
        this.bitmap = bitmap;
        this.bounds = pageRelativeBounds;
        this.cached = cached;
        this.gridPosition = gridPosition;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof PageTile) {
            PageTile other = ((PageTile) object);
            // Two tiles are equal when the page index and all four bound edges match. Bitmap,
            // cached and gridPosition play no part, so a re-rendered tile of the same region
            // equals the old one.
            return other.pageIndex == pageIndex && other.bounds.left == this.bounds.left && other.bounds.right == this.bounds.right && other.bounds.top == this.bounds.top
                    && other.bounds.bottom == this.bounds.bottom;
        } else {
            return false;
        }
    }
}
