/*
 * Supplies the shared RecyclerView setup for song lists: a diff callback keyed on media id, a row
 * layout chosen by the subclass, and an optional click callback. The item count and the current
 * list come from the SongAdapter subclass's AsyncListDiffer, so the rows' data is held there.
 */
package app.song.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.song.model.Song;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseSongAdapter extends RecyclerView.Adapter {

    /**
     * Two songs are the same row when their media ids match, with null equal to null through
     * Intrinsics.areEqual. Their contents are unchanged when the hash codes match, and
     * Song.hashCode combines all eight fields.
     */
    public final DiffUtil.ItemCallback<Song> diffCallback = new DiffUtil.ItemCallback<Song>() {
        @Override
        public boolean areItemsTheSame(@NonNull Song oldItem, @NonNull Song newItem) {
            return Intrinsics.areEqual(oldItem.mediaId, newItem.mediaId);
        }

        @Override
        public boolean areContentsTheSame(@NonNull Song oldItem, @NonNull Song newItem) {
            return oldItem.hashCode() == newItem.hashCode();
        }
    };

    public final int layoutId;
    /**
     * May be null. SongAdapter.onClick checks it before invoking, so while it is unset a tap on a
     * row does nothing.
     */
    public Function1<? super Song, Unit> songClickListener;

    public BaseSongAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Casts to SongAdapter to reach its differ, so the list returned is the one last committed to
     * that AsyncListDiffer.
     */
    public final List<Song> getCurrentSongs() {
        return ((SongAdapter) this).differ.getCurrentList();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes attachToRoot false so RecyclerView adds the row itself. The parent is still
        // passed so the layout root's layout params apply.
        return new SongViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                layoutId,
                parent,
                false
        ));
    }

    @Override
    public int getItemCount() {
        return getCurrentSongs().size();
    }

    public static final class SongViewHolder extends RecyclerView.ViewHolder {
        public SongViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
