/*
 * DiffUtil callback for Song lists. Two items are the same when their mediaId values are equal,
 * and Intrinsics.areEqual treats two nulls as equal. Contents are judged by comparing hashCode
 * results.
 */
package app.soltator.ui;

import androidx.recyclerview.widget.DiffUtil;

import app.song.model.Song;

import kotlin.jvm.internal.Intrinsics;

public final class SongDiffCallback extends DiffUtil.ItemCallback<Song> {
    @Override
    public boolean areItemsTheSame(Song oldItem, Song newItem) {
        // Identity is decided from mediaId alone, passed to Intrinsics.areEqual.
        return Intrinsics.areEqual((Object) oldItem.mediaId, (Object) newItem.mediaId);

    }

    @Override
    public boolean areContentsTheSame(Song oldItem, Song newItem) {
        return oldItem.hashCode() == newItem.hashCode();
    }
}
