/*
 * Represents one song as eight string fields that compare by value: equals checks every field and
 * hashCode combines them, so two songs with equal fields act alike in sets, maps and list diffs.
 */
package app.song.model;

import kotlin.jvm.internal.Intrinsics;

public final class Song {
    public final String mediaId;
    public final String title;
    public final String subtitle;
    public final String imageUrl;
    public final String songUrl;
    public final String cta;
    public final String key;
    public final String number;

    public Song() {
        // Passes mask 255, with all eight bits set, so every field becomes "" instead of null.
        this((String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, (String) null, 255);
    }

    public Song(String mediaId, String title, String subtitle, String imageUrl, String songUrl, String cta, String key, String number) {
        super();
        this.mediaId = mediaId;
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.songUrl = songUrl;
        this.cta = cta;
        this.key = key;
        this.number = number;
    }

    // each set bit of mask replaces the matching argument with ""
    public Song(String mediaId, String title, String subtitle, String imageUrl, String songUrl, String cta, String key, String number, int mask) {
        // Bit n replaces argument n + 1. For example mask 0x22 = 2 + 0x20 blanks title and cta and
        // keeps the other six as given.
        this((mask & 1) != 0 ? "" : mediaId, (mask & 2) != 0 ? "" : title, (mask & 4) != 0 ? "" : subtitle, (mask & 8) != 0 ? "" : imageUrl,
                (mask & 0x10) != 0 ? "" : songUrl, (mask & 0x20) != 0 ? "" : cta, (mask & 0x40) != 0 ? "" : key,
                (mask & 0x80) != 0 ? "" : number);
    }
    

    public String toString() {
        return "Song(mediaId=" + mediaId + ", title=" + title + ", subtitle=" + subtitle + ", imageUrl=" + imageUrl + ", songUrl=" + songUrl + ", cta=" + cta + ", key=" + key + ", number=" + number + ')';
    }

    public int hashCode() {
        // Folds the fields in declaration order, multiplying by 31 each step, for example
        // h(mediaId) * 31 + h(title) after two fields. Each field is dereferenced, so all eight
        // must be non-null here.
        int result = mediaId.hashCode();
        result = result * 31 + title.hashCode();
        result = result * 31 + subtitle.hashCode();
        result = result * 31 + imageUrl.hashCode();
        result = result * 31 + songUrl.hashCode();
        result = result * 31 + cta.hashCode();
        result = result * 31 + key.hashCode();
        result = result * 31 + number.hashCode();
        return result;
    }

    public boolean equals(Object other) {
        // The same object is equal to itself at once. Otherwise null or a non-Song gives false,
        // and Intrinsics.areEqual lets two null fields match.
        if (this != other) {
            if (other instanceof Song) {
                Song otherSong = (Song)other;
                if (Intrinsics.areEqual(mediaId, otherSong.mediaId) && Intrinsics.areEqual(title, otherSong.title) && Intrinsics.areEqual(subtitle, otherSong.subtitle) && Intrinsics.areEqual(imageUrl, otherSong.imageUrl) && Intrinsics.areEqual(songUrl, otherSong.songUrl) && Intrinsics.areEqual(cta, otherSong.cta) && Intrinsics.areEqual(key, otherSong.key) && Intrinsics.areEqual(number, otherSong.number)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
