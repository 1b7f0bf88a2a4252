/*
 * Reacts to new media metadata by turning it into the activity's currentSong and showing that
 * song's image in the current-song ImageView via Glide, or the issue cover when no image is
 * stored. It then scrolls the list to the song. A null metadata value changes nothing, including
 * currentSong.
 */
package app.audio.cairn;

import android.support.v4.media.MediaMetadataCompat;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import app.ViewIds;
import app.api.Magazine;
import app.song.model.Song;

import com.jaltabex.presskit.ui.AudioActivity;

import app.song.model.SongExtensions;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.PrintStream;

public final class MetadataObserver<T> implements Observer<T> {
    public final AudioActivity activity;


    public MetadataObserver(AudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(T value) {
        MediaMetadataCompat it = (MediaMetadataCompat) value;
        if (it != null) {
            // currentSong is replaced before the path is built, since the image name is read back
            // from it.
            this.activity.currentSong = SongExtensions.toSong(it);

            Song current = this.activity.currentSong;
            String imageName = current == null ? null : current.songUrl;

            File filesDir;
            Magazine issue;
            // Path is filesDir, storage folder, issue key, images, then songUrl plus ".jpg"; issue
            // key "0042" and songUrl "7" give .../0042/images/7.jpg, and a null filesDir, issue or
            // songUrl appears as the text "null".
            File imageFile = new File(new StringBuilder()
                    .append((filesDir = this.activity.getFilesDir()) == null ? null
                            : filesDir.getAbsolutePath()).append(File.separator).append("PressKit")
                    .append(File.separator).append((issue = this.activity.issue) == null ? null : issue.key)
                    .append(File.separator).append("images").toString(), Intrinsics.stringPlus(imageName, (Object) ".jpg"));
            PrintStream out = System.out;
            Intrinsics.stringPlus("test ici audio2 + ", (Object) imageFile.getAbsolutePath());
            if (imageFile.exists()) {
                this.activity.getGlide().asDrawable().load(imageFile).into((ImageView) this.activity._$_findCachedViewById(ViewIds.ivCurSongImage));
            } else {
                File coverFilesDir;
                Magazine coverIssue;
                // Fallback is cover.jpg directly in the issue folder; Glide is given it whether or
                // not that file exists.
                File coverFile = new File(new StringBuilder()
                        .append((coverFilesDir = this.activity.getFilesDir()) == null ? null
                                : coverFilesDir.getAbsolutePath()).append(File.separator).append("PressKit")
                        .append(File.separator).append((coverIssue = this.activity.issue) != null ? coverIssue.key : null)
                        .append(File.separator).toString(), "cover.jpg");
                this.activity.getGlide().asDrawable().load(coverFile).into((ImageView) this.activity._$_findCachedViewById(ViewIds.ivCurSongImage));
            }

            AudioActivity audioActivity = this.activity;
            Song song = audioActivity.currentSong;
            // The scroll runs only when toSong produced a non-null song.
            if (song != null) {
                AudioActivity.scrollToSong(audioActivity, song);
            }
        }

    }
}
