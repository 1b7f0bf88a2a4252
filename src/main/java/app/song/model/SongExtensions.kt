@file:JvmName("SongExtensions")

package app.song.model

import android.support.v4.media.MediaMetadataCompat

/**
 * The Song of a media item's metadata, mapped as MainViewModel maps the browser's children (media
 * URI to imageUrl, icon URI to songUrl, mask 224), so the two compare equal. Java callers use
 * SongExtensions.toSong(metadata).
 */
fun MediaMetadataCompat.toSong(): Song? {
    return description?.let {
        Song(it.mediaId ?: "", it.title.toString(), it.subtitle.toString(), it.mediaUri.toString(), it.iconUri.toString(), null, null, null, 224)
    }
}
