/*
 * Shows Song items in a RecyclerView, each row giving its 1-based position and title. Songs arrive
 * through setSongs, which hands them to an AsyncListDiffer driven by SongDiffCallback. getSongs,
 * getItemCount and onBindViewHolder all read that differ's current list. A row click goes through
 * handleItemClick to the function set with setOnItemClickListener, if one is set.
 */
package app.soltator.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.textview.MaterialTextView;

import app.song.model.Song;

import app.soltator.LayoutIds;
import app.soltator.ViewIds;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SongListAdapter extends RecyclerView.Adapter<SongListAdapter.SongViewHolder> {

    public final SongDiffCallback diffCallback = new SongDiffCallback();
    /**
     * The differ sends its list updates to this adapter. diffCallback is declared above it, so it
     * is already non-null when this line runs.
     */
    public final AsyncListDiffer<Song> differ = new AsyncListDiffer<>(this, diffCallback);
    public Function1<? super Song, Unit> itemClickListener;
    public String issueKey = "";

    public SongListAdapter(RequestManager glide) {
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.list_item, parent, false);
        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SongViewHolder holder, int position) {
        Song song = getSongs().get(position);
        String firstKey = getSongs().get(0).key;
        String firstTitle = getSongs().get(0).title;
        String firstImageUrl = getSongs().get(0).imageUrl;


        View itemView = holder.itemView;
        MaterialTextView title = itemView.findViewById(ViewIds.tvPrimary);
        title.setText(song.title);
        TextView name = itemView.findViewById(ViewIds.cardview);
        // Row numbers are 1-based, so position 0 shows "1".
        name.setText(String.valueOf(position+1));

        Intrinsics.stringPlus("test ici songkey", (Object) song.key);

        // The lambda captures the song bound now. Rebinding a recycled view replaces this listener
        // with one for the view's new song.
        itemView.setOnClickListener(view -> {
            // Gérer le clic sur l'élément ici
            handleItemClick(this,song,view);
        });

    }
    public static final void handleItemClick(SongListAdapter adapter,

                                        Song song,
                                        View itemView) {

        // The listener is read when the click happens, so one set after binding still applies;
        // with none set, the click does nothing.
        Function1 listener = adapter.itemClickListener;

        if (listener != null) {
            listener.invoke(song);
        } else {
            return;
        }

    }

    public final List<Song> getSongs() {
        // AsyncListDiffer returns a read-only list, so change items through setSongs instead.
        List<Song> currentList = differ.getCurrentList();
        return currentList;
    }

    /**
     * submitList diffs off the main thread, so getSongs returns the old list until the new one is
     * applied.
     */
    public final void setSongs(List<Song> value) {
        differ.submitList(value);
    }

    public final void setOnItemClickListener(Function1<? super Song, Unit> listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return getSongs().size();
    }

    public static final class SongViewHolder extends RecyclerView.ViewHolder {
        public SongViewHolder(View itemView) {
            super(itemView);


        }
    }
}
