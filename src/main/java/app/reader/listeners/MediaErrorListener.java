/*
 * Single shared MediaPlayer error listener that forwards each error to
 * MediaPlayerActivity.handleError.
 */
package app.reader.listeners;

import android.media.MediaPlayer;

import com.jaltabex.presskit.PressReader.Activity.MediaPlayerActivity;

public final class MediaErrorListener implements MediaPlayer.OnErrorListener {
    public static final MediaErrorListener instance;

    private MediaErrorListener() {
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer player, int what, int extra) {
        MediaPlayerActivity.handleError(player, what, extra);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }

    static {
        MediaErrorListener mediaErrorListener = new MediaErrorListener();
        instance = mediaErrorListener;
    }
}
