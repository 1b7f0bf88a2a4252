/*
 * Robolectric tests that drive the audio screen from a downloaded audio issue. Each test starts a
 * NewsstandServer, points both API bases at it and signs in before any screen opens. The helpers
 * read playback through the MusicServiceConnection of the activity's MainViewModel: its
 * playbackState gives playing or paused, and its nowPlaying gives the media id. Waits pump the
 * main looper until a condition holds. The tests cover play, pause and picking a song from the
 * list; the error snackbar shown when the streams are refused; and the duration text in a zone
 * with a half-hour offset.
 */
package com.jaltabex.presskit.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.DrawableIds;
import app.R;
import app.api.ContentType;
import app.api2.ApiUrls;
import app.media.service.MusicServiceConnection;

import com.jaltabex.discoverpress.ComponentTest;
import com.jaltabex.presskit.MediaPlayer.ui.fragments.SongFragment;
import com.jaltabex.discoverpress.activities.Launch;
import com.jaltabex.presskit.PressReader.Activity.DownloadActivity;
import com.jaltabex.presskit.PressReader.Activity.Reading;
import com.jaltabex.presskit.exoplayer.MusicServiceTest;
import com.jaltabex.presskit.ui.viewmodels.MainViewModel;

import java.io.File;
import java.time.Duration;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

import server.NewsstandServer;

/**
 * The audio screen as the issue's audio button opens it: the download screen in audio mode fetches
 * the articles from the stand-in server, which also serves their listen streams. Behind the API-key
 * check and signed in (Reading). MusicServiceTest's host shadows carry the media session's calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MusicServiceTest.HostMediaSession.class, MusicServiceTest.HostTransportControls.class,
        MusicServiceTest.HostMediaController.class, AudioActivityTest.HostAudioTrack.class})
public class AudioActivityTest {
    /**
     * Robolectric's audio track plays what it is given at once, so a song ends as soon as it is
     * loaded; the host's track stands still, and a song plays until it is paused.
     */
    @Implements(AudioTrack.class)
    public static class HostAudioTrack extends ShadowAudioTrack {
        @Implementation
        protected int getPlaybackHeadPosition() {
            return 0;
        }
    }

    // JUnit makes a new test instance for each test, so each test gets its own server, which reads
    // its data from this folder relative to the working directory.
    private final NewsstandServer server = new NewsstandServer(new File("stubs/server/data"));

    @Before
    public void setUp() throws Exception {
        // The address that start returns becomes the API base, so each request the app makes
        // during the test goes to this server.
        ApiUrls.base = server.start(0);
        // The listen streams are fetched from the audio base, so it points at the same server.
        ApiUrls.audioBase = ApiUrls.base;
        Reading.behindTheKeyCheckAndSignedIn();
    }

    @After
    public void tearDown() {
        // This runs after every test, even a failed one, so no server is left running into the
        // next test.
        server.stop();
    }

    /** The screen that the download screen opens, bound to the music service. */
    private static AudioActivity opened(DownloadActivity download) throws Exception {
        ComponentTest.bindMusicService();
        AudioActivity audio = (AudioActivity) Launch.follow(download);
        // The tests read currentSong and the pager as soon as this returns, so the wait covers
        // both the adapter's items and the current song.
        until("the songs in the pager", () -> audio.swipeSongAdapter.getItemCount() > 0 && audio.currentSong != null);
        return audio;
    }

    private static MusicServiceConnection connection(AudioActivity audio) {
        // A provider with the activity as owner returns the same MainViewModel instance that the
        // activity uses, so this is the connection the screen drives.
        return new ViewModelProvider(audio).get(MainViewModel.class).musicServiceConnection;
    }

    /** Playing, or buffering to play: under Robolectric the player may have no decoder for the stream. */
    private static boolean playing(MusicServiceConnection connection) {
        PlaybackStateCompat state = connection.playbackState.getValue();
        // Before the first state arrives the value is null, and that counts as not playing.
        return state != null && (state.getState() == PlaybackStateCompat.STATE_PLAYING || state.getState() == PlaybackStateCompat.STATE_BUFFERING);
    }

    private static String nowPlaying(MusicServiceConnection connection) {
        MediaMetadataCompat metadata = connection.nowPlaying.getValue();
        // The media id is the song's position as a string: "0" for the first article and "1" for
        // the second.
        return metadata == null ? null : metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
    }

    private static void assertShows(ImageView view, int drawable) {
        // Compares the resource id that Robolectric records for the drawable with the expected
        // icon id.
        assertEquals(drawable, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    /**
     * Runs the main looper, its clock moving (the player's retries and the song list's layout wait
     * on it), until condition holds.
     */
    private static void until(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is real time, not looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Each pass sleeps 20 ms of real time for the server and player threads, then moves
            // the looper clock 10 ms. Within the 10 s limit that is at most 500 passes, or about 5
            // s of looper time.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static boolean shows(View view, String text) {
        // getText returns a CharSequence, which may be a Spannable, so contentEquals compares
        // characters where equals would fail.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // The search is depth first. A view that is not a ViewGroup skips the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theIssuesArticlesArePagedPlayedPausedAndPlayedFromTheSongList() throws Exception {
        AudioActivity audio = opened(Reading.downloaded(Reading.download(Reading.KEY, ContentType.audio, true)));
        MusicServiceConnection connection = connection(audio);
        ViewPager2 pager = audio.findViewById(R.id.vpSong);
        // toc.json of the stand-in's issue DP2026001 has two articles
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals("Les courants", audio.swipeSongAdapter.getCurrentSongs().get(0).title);
        assertEquals("Les récifs", audio.swipeSongAdapter.getCurrentSongs().get(1).title);

        ImageView playPause = audio.findViewById(R.id.ivPlayPause);
        // The first click starts the current song, which is the first page.
        playPause.performClick();
        Launch.waitFor("the first song playing", () -> playing(connection));
        assertEquals("0", nowPlaying(connection));
        assertShows(playPause, DrawableIds.ic_pause);

        playPause.performClick();
        // getValue is not null here, because the state already reported playing.
        Launch.waitFor("the song paused", () -> connection.playbackState.getValue().getState() == PlaybackStateCompat.STATE_PAUSED);
        assertShows(playPause, DrawableIds.ic_play);

        RecyclerView songList = audio.findViewById(R.id.rvAllSongs);
        // findViewHolderForAdapterPosition stays null until the list has laid out row 1.
        until("the song list", () -> songList.findViewHolderForAdapterPosition(1) != null);
        songList.findViewHolderForAdapterPosition(1).itemView.performClick();
        Launch.waitFor("the second song playing", () -> "1".equals(nowPlaying(connection)) && playing(connection));
        // Picking a song in the list also moves the pager to that song's page.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aSongThatFailsToLoadShowsTheErrorSnackbar() throws Exception {
        DownloadActivity download = Reading.downloaded(Reading.download(Reading.KEY, ContentType.audio, true));
        // the session expires: the server refuses the streams of the songs
        server.expireTokens();
        // The screen opens after the tokens expire, so the very first stream request is refused.
        AudioActivity audio = opened(download);

        // The whole decor view is searched, because the snackbar is not inside the activity's
        // content views.
        until("the error snackbar", () -> shows(audio.getWindow().getDecorView(),
                "Couldn't connect to the server. Please check your internet connection."));
    }

    @Test
    public void theSongDetailShowsTheDurationWithItsHoursInAHalfHourTimeZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Asia/Kolkata is UTC+05:30. If the duration were formatted as a time of day, 5 h 30 min
        // would be added, so the expected texts hold only when it is formatted as elapsed time.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            AudioActivity audio = opened(Reading.downloaded(Reading.download(Reading.KEY, ContentType.audio, true)));
            // Calls the adapter's click listener directly with the current song, which opens the
            // song detail.
            audio.swipeSongAdapter.songClickListener.invoke(audio.currentSong);
            Fragment host = audio.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
            until("the song detail", () -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof SongFragment);
            SongFragment song = (SongFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
            TextView duration = song.requireView().findViewById(R.id.tvSongDuration);

            // Robolectric runs the test on the main thread, so setValue is allowed and the
            // observer updates the text before the assertion. 185 000 ms is 3 min 5 s, and under
            // an hour no hours field is shown.
            song.songViewModel.mutableDuration.setValue(185_000L);
            assertEquals("03:05", duration.getText().toString());
            // 3 785 000 ms is 1 h 3 min 5 s, so the hours field appears.
            song.songViewModel.mutableDuration.setValue(3_785_000L);
            assertEquals("01:03:05", duration.getText().toString());
        } finally {
            // Restores the default zone even if an assertion failed, so later tests run in their
            // own zone.
            TimeZone.setDefault(zone);
        }
    }
}
