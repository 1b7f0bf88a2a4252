// Stands in for pdfium's native core (com.github.barteksc:pdfium-android), which can't run on the
// JVM: a size in fractional pixels, as a page is laid out on screen.
package com.shockwave.pdfium.util;

public class SizeF {
    private final float width;
    private final float height;

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
