package app.reader.adapters;

import android.graphics.Bitmap;

import g.k.a.h.b;

import k.y.c.l_2;

public class PageThumbnail extends b {
    public Bitmap bitmap;
    public boolean highRes;

    /**
     * first and index are accepted but not stored; only bitmap and highRes are kept.
     */
    public PageThumbnail(Bitmap bitmap, boolean first, int index, boolean highRes) {
        l_2.c(bitmap, "bitmap");
        this.bitmap = bitmap;
        this.highRes = highRes;
    }
}
