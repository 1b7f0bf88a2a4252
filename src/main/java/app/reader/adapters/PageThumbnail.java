/*
 * Wraps one rendered page bitmap as a list item that inflates the page_thumbnail layout and puts
 * that bitmap into the row's image view when bound.
 */
package app.reader.adapters;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.list.adapter.ItemViewHolder;
import app.list.adapter.item.ListItem;
import app.press.core.LayoutIds;
import app.press.core.ViewIds;

import kotlin.jvm.internal.Intrinsics;

public class PageThumbnail extends ListItem {
    public Bitmap bitmap;
    public boolean highRes;

    /**
     * Only bitmap and highRes are stored; first and index are accepted but not kept, so a bound
     * row cannot tell which page it shows.
     */
    public PageThumbnail(Bitmap bitmap, boolean first, int index, boolean highRes) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        this.bitmap = bitmap;
        this.highRes = highRes;
    }

    @Override
    public int getLayout() {
        return LayoutIds.page_thumbnail;
    }

    /**
     * Shows the page's bitmap in the row's image view.
     */
    @Override
    public void bind(@NonNull ItemViewHolder viewHolder, int position) {
        ((ImageView) viewHolder.itemView.findViewById(ViewIds.iv_thumbnail)).setImageBitmap(bitmap);
    }
}
