/*
 * Mutable wrapper around one int offset, which can change after construction.
 */
package app.soltator.render;

public final class PageOffset {
    public int offset;

    public PageOffset(int offset) {
        this.offset = offset;
    }
}
