/*
 * Immutable wrapper around a single int page index.
 */
package app.soltator.render;

public final class PageIndex {
    public final int index;

    public PageIndex(int index) {
        this.index = index;
    }
}
