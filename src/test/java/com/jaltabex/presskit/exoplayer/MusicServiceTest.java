package com.jaltabex.presskit.exoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import app.media.service.MusicServiceConnection;
import app.result.Resource;
import app.song.model.Song;

import com.jaltabex.discoverpress.ComponentTest;
import com.jaltabex.presskit.ui.AudioActivity;
import com.jaltabex.presskit.ui.viewmodels.MainViewModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;

/**
 * Robolectric's media session does not carry the controller's transport calls to the session, nor
 * the session's metadata and events to the controller: the host shadows below carry them, in this
 * process, to the controller made last (a connection's).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MusicServiceTest.HostMediaSession.class, MusicServiceTest.HostTransportControls.class,
        MusicServiceTest.HostMediaController.class})
public class MusicServiceTest {
    static MediaSession.Callback sessionCallback;
    static MediaController controller;

    @Implements(MediaController.class)
    public static class HostMediaController extends ShadowMediaController {
        @RealObject
        MediaController real;

        @Implementation
        protected void __constructor__(Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            controller = real;
        }
    }

    @Implements(MediaSession.class)
    public static class HostMediaSession extends ShadowMediaSession {
        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            sessionCallback = callback;
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            if (controller != null) {
                shadowOf(controller).executeOnMetadataChanged(metadata);
            }
        }

        @Implementation
        protected void sendSessionEvent(String event, Bundle extras) {
            for (MediaController.Callback callback : shadowOf(controller).getCallbacks()) {
                callback.onSessionEvent(event, extras);
            }
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class HostTransportControls {
        @Implementation
        protected void play() {
            sessionCallback.onPlay();
        }

        @Implementation
        protected void pause() {
            sessionCallback.onPause();
        }

        @Implementation
        protected void playFromMediaId(String mediaId, Bundle extras) {
            sessionCallback.onPlayFromMediaId(mediaId, extras);
        }
    }

    /** Playing, or buffering to play: the stream's server is not reachable from the host. */
    private static void assertPlaying(MusicServiceConnection connection) {
        int state = connection.playbackState.getValue().getState();
        assertTrue(state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING);
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void theConnectionBrowsesPlaysAndTogglesTheIssuesSongs() throws Exception {
        MusicService service = ComponentTest.bindMusicService();
        // The service plays the songs that the audio screen builds from the issue's toc.json.
        Robolectric.buildActivity(AudioActivity.class, ComponentTest.issueOnDisk("DP2026001")).create();
        MusicServiceConnection connection = new MusicServiceConnection(RuntimeEnvironment.getApplication());
        idle();

        List<String> children = new ArrayList<>();
        connection.subscribe("root_id", new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> items) {
                for (MediaBrowserCompat.MediaItem item : items) {
                    children.add(item.getDescription().getMediaId() + " " + item.getDescription().getTitle());
                }
            }
        });
        idle();
        assertEquals(List.of("0 Les récifs", "1 Les courants"), children);

        MainViewModel model = new MainViewModel(connection);
        idle();
        Song second = model.items.getValue().data.get(1);
        model.togglePlayback(second);
        idle();
        assertEquals("1", connection.nowPlaying.getValue().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        assertPlaying(connection);

        model.togglePlayback(second, true);
        idle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, connection.playbackState.getValue().getState());

        model.togglePlayback(second);
        idle();
        assertPlaying(connection);

        // once cleared, the model no longer hears of the browser's children
        Resource<List<Song>> shown = model.items.getValue();
        model.onCleared();
        service.notifyChildrenChanged("root_id");
        idle();
        assertSame(shown, model.items.getValue());
    }
}
