/*
 * Backs a list of search hits, where each row is inflated from list_search and filled with one
 * PageSummary's title, page and description. The title, page and desc fields are overwritten on
 * every getView call, so they hold the views of whichever row was built last rather than any
 * per-row state.
 */
package app.reader.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.press.core.LayoutIds;
import app.press.core.ViewIds;
import app.api.PageSummary;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SearchResultAdapter extends BaseAdapter {
    public final Context context;
    public TextView desc;
    public List<PageSummary> items;
    public TextView page;
    public TextView title;

    public SearchResultAdapter(Context context, List<PageSummary> list) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(list, "items");
        this.context = context;
        this.items = list;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position itself, boxed, not the PageSummary; a caller that wants the hit must
     * index items directly.
     */
    public Object getItem(int id) {
        return Integer.valueOf(id);
    }

    public long getItemId(int id) {
        return (long) id;
    }

    /**
     * A new row is inflated on every call and the recycled view argument is ignored, so the list
     * inflates once per row it displays.
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View inflate = LayoutInflater.from(context).inflate(LayoutIds.list_search, viewGroup, false);
        View findViewById = inflate.findViewById(ViewIds.tv_title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "convertView.findViewById(R.id.tv_title)");
        this.title = (TextView) findViewById;
        View findViewById2 = inflate.findViewById(ViewIds.tv_page);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "convertView.findViewById(R.id.tv_page)");
        this.page = (TextView) findViewById2;
        View findViewById3 = inflate.findViewById(ViewIds.tv_desc);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "convertView.findViewById(R.id.tv_desc)");
        this.desc = (TextView) findViewById3;
        TextView textView = this.title;
        if (textView != null) {
            // Prepends a single space to the title text, so a title "Intro" is shown as " Intro".
            textView.setText(Intrinsics.stringPlus(" ", (Object) items.get(i).title));
            TextView textView2 = this.page;
            if (textView2 != null) {
                textView2.setText(items.get(i).page);
                TextView textView3 = this.desc;
                if (textView3 != null) {
                    // The description is parsed as HTML, so markup such as bold tags in desc shows
                    // as styling rather than as literal tags.
                    textView3.setText(Html.fromHtml(items.get(i).desc));
                    return inflate;
                }
                Intrinsics.throwUninitializedPropertyAccessException("desc");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("page");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("title");
        throw null;
    }
}
