/*
 * Handles Resource updates carrying the song list. On SUCCESS with data, it hands the list to the
 * swipe adapter's differ and shows an image for the current song, or for the first song when none
 * is current, in the current-song ImageView. It then scrolls to the current song. LOADING, ERROR,
 * a null resource and null data are ignored. The image lookup follows the same images folder then
 * cover.jpg order as MetadataObserver.
 */
package app.audio.cairn;

import android.widget.ImageView;

import androidx.lifecycle.Observer;

import app.ViewIds;
import app.api.Magazine;
import app.result.Resource;
import app.result.Status;
import app.song.adapter.SongAdapter;
import app.song.model.Song;

import com.jaltabex.presskit.ui.AudioActivity;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.PrintStream;
import java.util.List;

public final class SongListObserver<T> implements Observer<T> {
    public final AudioActivity activity;


    public SongListObserver(AudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(T value) {
        Resource resource = (Resource) value;
        if (resource != null) {
            Status status = resource.status;
            switch (status) {
                case SUCCESS:
                    {
                        // data is cast to a raw List and its elements to Song, so the list must
                        // hold Songs or the get calls throw ClassCastException.
                        List songList = (List) resource.data;
                        if (songList == null) {
                            break;
                        }
                        SongAdapter adapter = this.activity.getSwipeSongAdapter();
                        if (adapter == null) {
                            // The adapter must exist before the first SUCCESS arrives; otherwise
                            // throw null raises a NullPointerException here.
                            throw null;
                        }

                        Intrinsics.checkNotNullParameter(songList, "value");
                        // The differ receives the list even when it is empty; only the image step
                        // below is skipped for an empty list.
                        adapter.differ.submitList(songList);
                        if (!songList.isEmpty()) {
                            PrintStream out = System.out;
                            Song current = this.activity.currentSong;
                            String currentSongUrl = (current == null ? (Song) songList.get(0) : current).songUrl;
                            PrintStream imageOut = System.out;
                            Song unusedCurrent = this.activity.currentSong;
                            String firstImageUrl = ((Song) songList.get(0)).imageUrl;
                            PrintStream secondImageOut = System.out;
                            String secondImageUrl = songList.size() > 1 ? ((Song) songList.get(1)).imageUrl : null;
                            Song imageSong = this.activity.currentSong;
                            // The current song wins over the first entry: with no current song and
                            // a first song whose songUrl is "3", the file looked for is
                            // images/3.jpg under the issue folder.
                            String imageName = (imageSong == null ? (Song) songList.get(0) : imageSong).songUrl;
                            File filesDir;
                            Magazine issue;
                            // A null filesDir, issue or songUrl ends up as the text "null" inside
                            // this path.
                            File imageFile = new File(new StringBuilder()
                                    .append((filesDir = this.activity.getFilesDir()) == null ? null
                                            : filesDir.getAbsolutePath()).append(File.separator)
                                    .append("PressKit").append(File.separator)
                                    .append((issue = this.activity.issue) == null ? null : issue.key)
                                    .append(File.separator).append("images").toString(),
                                    Intrinsics.stringPlus(imageName, (Object) ".jpg"));
                            PrintStream pathOut = System.out;
                            Intrinsics.stringPlus("test ici audio1+ ", (Object) imageFile.getAbsolutePath());

                            if (imageFile.exists()) {
                                this.activity.getGlide().asDrawable().load(imageFile).into((ImageView) this.activity._$_findCachedViewById(ViewIds.ivCurSongImage));
                            } else {
                                File coverFilesDir;
                                Magazine coverIssue;
                                // Fallback is cover.jpg in the issue folder itself, loaded whether
                                // or not it exists.
                                File coverFile = new File(new StringBuilder()
                                        .append((coverFilesDir = this.activity.getFilesDir()) == null ? null
                                                : coverFilesDir.getAbsolutePath()).append(File.separator)
                                        .append("PressKit").append(File.separator)
                                        .append((coverIssue = this.activity.issue) != null ? coverIssue.key : null)
                                        .append(File.separator).toString(), "cover.jpg");
                                this.activity.getGlide().asDrawable().load(coverFile).into((ImageView) this.activity._$_findCachedViewById(ViewIds.ivCurSongImage));
                            }
                        }

                        AudioActivity audioActivity = this.activity;
                        Song currentSong = audioActivity.currentSong;
                        // Scrolling needs a current song; when only the first entry supplied the
                        // image, the list is not scrolled.
                        if (currentSong == null) {
                            break;
                        }
                        AudioActivity.scrollToSong(audioActivity, currentSong);
                        break;
                    }
                default:
                    break;
            }
        }

    }
}
