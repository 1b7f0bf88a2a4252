/*
 * Applies a SUCCESS song-list Resource to AudioCairnActivity. The list goes to the swipe adapter's
 * differ, and the current-song image view is loaded from the issue's local files. The pager is
 * then moved to the activity's current song. Whichever song is current, set elsewhere from media
 * metadata, decides which image is shown; when there is none, the first list entry is used.
 */
package app.audio.cairn;

import android.widget.ImageView;

import androidx.lifecycle.Observer;

import app.ViewIds;
import app.api.Magazine;
import app.result.Resource;
import app.song.adapter.SongAdapter;
import app.song.model.Song;

import com.jaltabex.presskit.ui.AudioCairnActivity;

import java.io.File;
import java.io.PrintStream;
import java.util.List;

public final class CairnSongListObserver<T> implements Observer<T> {
    public final AudioCairnActivity activity;

    public CairnSongListObserver(AudioCairnActivity audioCairnActivity) {
        this.activity = audioCairnActivity;
    }

    @Override
    public final void onChanged(T value) {
        Resource resource = (Resource) value;
        if (resource != null) {
            // Only SUCCESS is acted on; a null resource or any other status changes nothing.
            switch (resource.status) {
                case SUCCESS: {
                    List list = (List) resource.data;
                    // A SUCCESS with null data skips both the adapter update and the pager move.
                    if (list == null) {
                        break;
                    }
                    SongAdapter songAdapter = this.activity.getSwipeSongAdapter();
                    // An empty list is still submitted, clearing the adapter, but no image is
                    // loaded for it.
                    songAdapter.differ.submitList(list);
                    if (!list.isEmpty()) {
                        PrintStream printStream = System.out;
                        Song currentSong = this.activity.currentSong;
                        String currentSongUrl = (currentSong == null ? (Song) list.get(0) : currentSong).songUrl;
                        printStream = System.out;
                        String firstImageUrl = ((Song) list.get(0)).imageUrl;
                        printStream = System.out;
                        // a list with a single song has no second entry
                        String secondImageUrl = list.size() > 1 ? ((Song) list.get(1)).imageUrl : null;
                        Song shownSong = this.activity.currentSong;
                        // The current song's songUrl names the image file, falling back to the
                        // first entry when no song is current.
                        String imageName = (shownSong == null ? (Song) list.get(0) : shownSong).songUrl;
                        File filesDir;
                        Magazine issue;
                        // The path is <filesDir>/PressKit/<issue key>/images/<songUrl>.jpg. For
                        // example, filesDir /data/files, key k1 and songUrl s1 give
                        // /data/files/PressKit/k1/images/s1.jpg. A null files dir or issue is
                        // appended as the text null.
                        File imageFile = new File(new StringBuilder()
                                .append((filesDir = this.activity.getFilesDir()) == null ? null : filesDir.getAbsolutePath())
                                .append(File.separator).append("PressKit").append(File.separator)
                                .append((issue = this.activity.issue) == null ? null : issue.key)
                                .append(File.separator).append("images").toString(), imageName + ".jpg");
                        printStream = System.out;
                        String debugMessage = "test ici audio1+ " + imageFile.getAbsolutePath();
                        // Glide loads the per-song image into ivCurSongImage only when the file
                        // already exists on disk.
                        if (imageFile.exists()) {
                            this.activity.getGlide().asDrawable().load(imageFile).into((ImageView) this.activity._$_findCachedViewById(ViewIds.ivCurSongImage));
                        } else {
                            // no image for this song: fall back to the issue cover
                            File coverDir;
                            Magazine coverIssue;
                            // The cover path is <filesDir>/PressKit/<issue key>/cover.jpg, for
                            // example /data/files/PressKit/k1/cover.jpg; its existence is not
                            // checked before loading.
                            File coverFile = new File(new StringBuilder()
                                    .append((coverDir = this.activity.getFilesDir()) == null ? null : coverDir.getAbsolutePath())
                                    .append(File.separator).append("PressKit").append(File.separator)
                                    .append((coverIssue = this.activity.issue) != null ? coverIssue.key : null)
                                    .append(File.separator).toString(), "cover.jpg");
                            this.activity.getGlide().asDrawable().load(coverFile).into((ImageView) this.activity._$_findCachedViewById(ViewIds.ivCurSongImage));
                        }
                    }
                    AudioCairnActivity audioCairnActivity = this.activity;
                    Song currentSong = audioCairnActivity.currentSong;
                    // This point is reached for any non-null list, empty or not; with no current
                    // song the pager is not moved.
                    if (currentSong == null) {
                        break;
                    }
                    audioCairnActivity.switchViewPagerToCurrentSong(currentSong);
                    break;
                }
                default:
                    break;
            }
        }
    }
}
