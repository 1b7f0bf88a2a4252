/*
 * Shows songs as rows of the swipe_item layout, each displaying its title and passing taps to the
 * base class's songClickListener. The list is held in an AsyncListDiffer built from the base
 * diffCallback, which works out the row changes off the main thread and notifies this adapter.
 */
package app.song.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

import app.LayoutIds;
import app.ViewIds;
import app.song.model.Song;

import com.google.android.material.textview.MaterialTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SongAdapter extends BaseSongAdapter {

    /**
     * Field initialisers run after the super constructor, so diffCallback already exists when this
     * runs.
     */
    public final AsyncListDiffer<Song> differ = new AsyncListDiffer<>(this, diffCallback);
    

    public SongAdapter() {
        
        super(LayoutIds.swipe_item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final SongViewHolder vh = (SongViewHolder) holder;
        Song song = getCurrentSongs().get(position);

        MaterialTextView tvPrimary = vh.itemView.findViewById(ViewIds.tvPrimary);
        // String.valueOf turns a null title into the text "null" instead of failing.
        String titleChange = String.valueOf(song.title);
        tvPrimary.setText(titleChange);
        // The listener is read at tap time, not at bind time, so a listener set after binding
        // still receives taps.
        vh.itemView.setOnClickListener(v -> onClick(this, song, v));
    }

    public static final void onClick(SongAdapter adapter, Song song, View view) {
        Function1<? super Song, Unit> listener = adapter.songClickListener;
        if (listener != null) {
            listener.invoke(song);
        }
    }


}
