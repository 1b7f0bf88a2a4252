/*
 * Reacts to new media metadata for AudioCairnActivity. It converts the metadata into the
 * activity's currentSong and loads that song's local image into ivCurSongImage, or the issue cover
 * when no such image exists. It then moves the pager to the song. The currentSong set here is also
 * what CairnSongListObserver uses to pick its image.
 */
package app.audio.cairn;

import android.support.v4.media.MediaMetadataCompat;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import app.ViewIds;
import app.api.Magazine;
import app.song.model.Song;

import com.jaltabex.presskit.ui.AudioCairnActivity;

import app.song.model.SongExtensions;

import java.io.File;
import java.io.PrintStream;

public final class MediaMetadataObserver<T> implements Observer<T> {
    public final AudioCairnActivity activity;

    public MediaMetadataObserver(AudioCairnActivity audioCairnActivity) {
        this.activity = audioCairnActivity;
    }

    @Override
    public final void onChanged(T value) {
        MediaMetadataCompat mediaMetadataCompat = (MediaMetadataCompat) value;
        // Null metadata returns early, leaving currentSong and the image as they were.
        if (mediaMetadataCompat == null) return;
        this.activity.currentSong = SongExtensions.toSong(mediaMetadataCompat);
        Song song = this.activity.currentSong;
        // A null song yields the file name null.jpg through string concatenation.
        String songUrl = song != null ? song.songUrl : null;
        File filesDir;
        Magazine issue;
        // Uses the same layout as the song-list observer, <filesDir>/PressKit/<issue
        // key>/images/<songUrl>.jpg, with a null files dir or issue appended as null.
        File imageFile = new File(new StringBuilder()
                .append((filesDir = this.activity.getFilesDir()) == null ? null : filesDir.getAbsolutePath())
                .append(File.separator).append("PressKit").append(File.separator)
                .append((issue = this.activity.issue) == null ? null : issue.key)
                .append(File.separator).append("images").toString(), songUrl + ".jpg");
        PrintStream printStream = System.out;
        String debugMessage = "test ici audio2 + " + imageFile.getAbsolutePath();
        // This existence check decides between the per-song image and the issue cover.
        if (imageFile.exists()) {
            this.activity.getGlide().asDrawable().load(imageFile).into((ImageView) this.activity._$_findCachedViewById(ViewIds.ivCurSongImage));
        } else {
            // no image for this song: fall back to the issue cover
            File coverDir;
            Magazine coverIssue;
            // The fallback <filesDir>/PressKit/<issue key>/cover.jpg is handed to Glide without
            // checking that it exists.
            File coverFile = new File(new StringBuilder()
                    .append((coverDir = this.activity.getFilesDir()) == null ? null : coverDir.getAbsolutePath())
                    .append(File.separator).append("PressKit").append(File.separator)
                    .append((coverIssue = this.activity.issue) != null ? coverIssue.key : null)
                    .append(File.separator).toString(), "cover.jpg");
            this.activity.getGlide().asDrawable().load(coverFile).into((ImageView) this.activity._$_findCachedViewById(ViewIds.ivCurSongImage));
            printStream = System.out;
            coverFile.getAbsolutePath();
        }
        AudioCairnActivity audioCairnActivity = this.activity;
        Song currentSong = audioCairnActivity.currentSong;
        // Only a non-null converted song moves the pager.
        if (currentSong == null) return;
        audioCairnActivity.switchViewPagerToCurrentSong(currentSong);
    }
}
