package app.soltator.ui;

import androidx.recyclerview.widget.DiffUtil;

import app.song.model.Song;

import k.y.c.l_2;

public final class SongDiffCallback extends DiffUtil.ItemCallback<Song> {
    @Override
    public boolean areItemsTheSame(Song oldItem, Song newItem) {
        // Identity is decided from mediaId alone, passed to l_2.a.
        return l_2.a((Object) oldItem.mediaId, (Object) newItem.mediaId);

    }

    @Override
    public boolean areContentsTheSame(Song oldItem, Song newItem) {
        // Equal hash codes count as unchanged contents, so this follows Song.hashCode.
        return oldItem.hashCode() == newItem.hashCode();
    }
}
