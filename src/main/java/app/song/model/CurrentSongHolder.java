/*
 * Holds one current song id and song list for the whole process, reached through a single instance
 * created on first use.
 */
package app.song.model;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class CurrentSongHolder {
    public String currentSongId = "";
    // The songs the audio screen built for that issue, which the music service plays.
    public ArrayList<Song> songs;
    /**
     * Created on the first getInstance call and returned on every later one, so all callers share
     * the same id and list.
     */
    public static CurrentSongHolder instance = null;

    public CurrentSongHolder() {
        // The list starts empty rather than null, so callers can add to it at once.
        songs = new ArrayList<>();
    }

    public final String getCurrentSongId() {
        return currentSongId;
    }

    public final void setCurrentSongId(String currentSongId) {
        this.currentSongId = currentSongId;
    }

    public static final CurrentSongHolder getInstance() {
        if (instance == null) {
            instance = new CurrentSongHolder();
        }

        CurrentSongHolder holder = instance;
        Intrinsics.checkNotNull(holder);
        return holder;
    }

}
