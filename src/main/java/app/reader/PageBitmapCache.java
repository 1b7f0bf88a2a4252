/*
 * Caches rendered page tiles and thumbnails for the reader and recycles each bitmap it evicts or
 * drops. Tiles sit in two priority queues ordered by grid position and guarded by lock. New
 * renders enter passiveTiles, mergePassiveTiles moves all of them into activeTiles, and reuseTile
 * moves a matching active tile back. Tiles not reused since the last merge are therefore evicted
 * before fresh ones. Thumbnails sit in their own list, locked on the list itself and capped at
 * eight.
 */
package app.reader;

import android.graphics.RectF;

import androidx.annotation.Nullable;

import app.soltator.render.PageTile;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

public class PageBitmapCache {
    public final Object lock = new Object();
    public final TileComparator comparator = new TileComparator();
    public final PriorityQueue<PageTile> passiveTiles = new PriorityQueue<>(CACHE_SIZE, comparator);
    public final PriorityQueue<PageTile> activeTiles = new PriorityQueue<>(CACHE_SIZE, comparator);
    private static final int CACHE_SIZE = 120;

    public final List<PageTile> thumbnails = new ArrayList<>();
    private static final int THUMBNAIL_SIZE = 8;

    public final List<PageTile> pendingTiles = new ArrayList<>();
    public final List<PageTile> pinnedTiles = new ArrayList<>();

    /**
     * Copies under the lock, active tiles first and then passive, each in the queue's internal
     * order rather than sorted.
     */
    public List<PageTile> getAllTiles() {
        synchronized (lock) {
            List<PageTile> allTiles = new ArrayList<>(this.activeTiles);
            allTiles.addAll(this.passiveTiles);
            return allTiles;
        }
    }

    /**
     * Returns the live list, not a copy, and the monitor is released on return. A caller iterating
     * the list must hold its monitor itself, as addThumbnail does.
     */
    public List<PageTile> getPendingTiles() {
        synchronized (pendingTiles) {
            return pendingTiles;
        }
    }

    /**
     * Dropping the oldest entries happens before the duplicate check, so a full list loses its
     * oldest thumbnail even for a duplicate. The duplicate's own bitmap is then recycled and it is
     * not stored.
     */
    public void addThumbnail(PageTile thumbnail) {
        synchronized (thumbnails) {
            while (thumbnails.size() >= THUMBNAIL_SIZE) {
                PageTile next = thumbnails.remove(0);
                next.bitmap.recycle();
            }
            for (PageTile remThumbnail : thumbnails) {
                if (remThumbnail.equals(thumbnail)) {
                    thumbnail.bitmap.recycle();
                    return;
                }
            }
            thumbnails.add(thumbnail);
        }
    }

    public List<PageTile> getPinnedTiles() {
        synchronized (pinnedTiles) {
            return pinnedTiles;
        }
    }

    public List<PageTile> getThumbnails() {
        synchronized (thumbnails) {
            return thumbnails;
        }
    }

    public boolean hasThumbnail(int page, RectF pageRelativeBounds) {
        // The probe carries no bitmap and has the thumbnail flag set; it is matched with
        // PageTile.equals against each stored thumbnail.
        PageTile tile = new PageTile(page, null, pageRelativeBounds, true, 0);
        synchronized (thumbnails) {
            for (PageTile remTile : thumbnails) {
                if (remTile.equals(tile)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * A PriorityQueue does not reorder when a field changes, so the tile is removed, given its new
     * gridPosition and offered again. Returns true when a match is in either queue, but only an
     * active match moves.
     */
    public boolean reuseTile(int page, RectF pageRelativeBounds, int gridPosition) {
        PageTile tile = new PageTile(page, null, pageRelativeBounds, false, 0);
        synchronized (lock) {
            PageTile foundTile = findTile(this.activeTiles, tile);
            if (foundTile != null) {
                this.activeTiles.remove(foundTile);
                foundTile.gridPosition = gridPosition;
                this.passiveTiles.offer(foundTile);
                return true;
            }
            return findTile(this.passiveTiles, tile) != null;
        }
    }

    @Nullable
    public static PageTile findTile(PriorityQueue<PageTile> tiles, PageTile other) {
        for (PageTile tile : tiles) {
            if (tile.equals(other)) {
                return tile;
            }
        }
        return null;
    }

    public void mergePassiveTiles() {
        synchronized (lock) {
            this.activeTiles.addAll(this.passiveTiles);
            this.passiveTiles.clear();
        }
    }

    public void addPassiveTile(PageTile renderedBitmap) {
        synchronized (lock) {
            // Trimming first keeps the total at CACHE_SIZE or below: with 120 tiles held,
            // trimCache evicts down to 119 and the offer brings the total back to 120.
            trimCache();
            this.passiveTiles.offer(renderedBitmap);
        }
    }

    public final void trimCache() {
        synchronized (lock) {
            // Evicts the lowest gridPosition first, and active tiles before any passive one. The
            // passive loop only runs if emptying the active queue was not enough.
            while (this.passiveTiles.size() + this.activeTiles.size() >= CACHE_SIZE && !this.activeTiles.isEmpty()) {
                PageTile head = this.activeTiles.poll();
                head.bitmap.recycle();
            }
            while (this.passiveTiles.size() + this.activeTiles.size() >= CACHE_SIZE && !this.passiveTiles.isEmpty()) {
                PageTile head = this.passiveTiles.poll();
                head.bitmap.recycle();
            }
        }
    }

    public void clearCache() {
        synchronized (lock) {
            for (PageTile tile : this.activeTiles) {
                tile.bitmap.recycle();
            }
            this.activeTiles.clear();
            for (PageTile tile : this.passiveTiles) {
                tile.bitmap.recycle();
            }
            this.passiveTiles.clear();
        }
        // The thumbnail monitor is taken only after the tile lock is released, never while holding
        // it.
        synchronized (thumbnails) {
            for (PageTile thumbnail : thumbnails) {
                thumbnail.bitmap.recycle();
            }
            thumbnails.clear();
        }
    }

    public class TileComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            PageTile tile1 = (PageTile) o1;
            PageTile tile2 = (PageTile) o2;
            // Sorts by ascending gridPosition: positions 3 and 7 give -1, so the tile at 3 is the
            // queue head and is evicted first.
            return tile1.gridPosition == tile2.gridPosition ? 0
                    : tile1.gridPosition > tile2.gridPosition ? 1 : -1;
        }
    }
}
