/*
 * Flattens a Book's chapters into one list of articles for a table-of-contents list view. The
 * constructor walks every chapter's articles in order, filling titles and tocItems in step and
 * counting them. Position n in the list is therefore the n-th article across all chapters:
 * chapters of 3 and 2 articles give count 5, and position 3 is the second chapter's first article.
 */
package app.reader.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.press.core.LayoutIds;
import app.press.core.ViewIds;
import app.api.ArticlePage;
import app.model.toc.Article;
import app.model.toc.Book;
import app.model.toc.Chapter;

import com.google.android.material.textview.MaterialTextView;

import java.io.PrintStream;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class TocAdapter extends BaseAdapter {
    public Context context;
    public int count;
    public Book tableOfContent;
    public ArrayList<String> titles;
    public ArrayList<ArticlePage> tocItems;

    public TocAdapter(Context context, Book book) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(book, "tableOfContent");
        this.tableOfContent = book;
        this.titles = new ArrayList<>();
        this.tocItems = new ArrayList<>();
        this.context = context;
        for (Chapter chapter : this.tableOfContent.toc) {
            for (Article article : chapter.articles) {
                PrintStream printStream = System.out;
                String str = article.articleText;
                // titles gets each article's articleText, not its title, and getItem returns it;
                // the row itself shows the title stored in tocItems.
                this.titles.add(str);
                this.tocItems.add(new ArticlePage(article.articleText, article.title, article.thumbnail, article.page));
                this.count++;
            }
        }
        PrintStream printStream2 = System.out;
    }

    public int getCount() {
        return this.count;
    }

    public Object getItem(int id) {
        String str = this.titles.get(id);
        Intrinsics.checkNotNullExpressionValue(str, "listOfArticle[position]");
        return str;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        // Each call inflates a fresh list_item row, ignoring the recycled view, and fills it with
        // the article title and its page prefixed by "p.", so page 12 reads "p.12".
        View itemView = LayoutInflater.from(this.context).inflate(LayoutIds.list_item, viewGroup, false);
        ((MaterialTextView) itemView.findViewById(ViewIds.tvPrimary)).setText(this.tocItems.get(position).title);
        ((TextView) itemView.findViewById(ViewIds.cardview)).setText(Intrinsics.stringPlus("p.", this.tocItems.get(position).page));
        Intrinsics.checkNotNullExpressionValue(itemView, "rowView");
        return itemView;
    }
}
