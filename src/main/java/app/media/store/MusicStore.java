/*
 * Holds a mutable song list and the CurrentSongHolder instance obtained at construction.
 */
package app.media.store;

import app.song.model.CurrentSongHolder;
import app.song.model.Song;

import java.util.ArrayList;

public final class MusicStore
{
    public ArrayList<Song> songs = new ArrayList<>();
    public CurrentSongHolder database = CurrentSongHolder.getInstance();
}
