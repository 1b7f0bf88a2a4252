/*
 * Checks that the DPApp application's component injects the audio screen, its home fragment and
 * its view model. issueOnDisk writes a toc.json under PressKit/<key> and builds the launching
 * intent with the issue, title and key extras. bindMusicService creates the music service and
 * registers its binder with the shadow application. The test binds the service first, then builds
 * and sets up the activity, then idles the main looper before it inspects the injected fields.
 */
package com.jaltabex.discoverpress;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.media.MediaBrowserServiceCompat;
import androidx.navigation.fragment.NavHostFragment;

import app.api.Magazine;
import app.api.PressKitItem;
import app.audio.lib.R;
import app.song.fragment.HomeFragment;

import com.jaltabex.presskit.exoplayer.MusicService;
import com.jaltabex.presskit.ui.AudioActivity;
import com.jaltabex.presskit.ui.viewmodels.MainViewModel;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComponentTest {

    /**
     * Writes the issue's table of contents before any activity reads it: one page "1" listing
     * articles a1 (page 2) and a2 (page 5). The intent carries the same key three ways: in the
     * Magazine, inside toc.json and as the "key" extra.
     */
    public static Intent issueOnDisk(String key) throws IOException {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "PressKit/" + key);
        folder.mkdirs();
        // The JSON's key is the argument itself, so the file and the intent's issue always name
        // the same issue.
        Files.write(new File(folder, "toc.json").toPath(), ("{\"key\":\"" + key + "\",\"name\":\"Océans\",\"toc\":[{\"page\":\"1\",\"articles\":["
                + "{\"title\":\"Les récifs\",\"article\":\"a1\",\"thumbnail\":\"t1\",\"page\":\"2\"},"
                + "{\"title\":\"Les courants\",\"article\":\"a2\",\"thumbnail\":\"t2\",\"page\":\"5\"}]}]}").getBytes(StandardCharsets.UTF_8));
        Magazine issue = new Magazine();
        issue.key = key;
        issue.title = "discover";
        issue.name = "Océans";
        PressKitItem title = new PressKitItem();
        title.setRef("discover");
        title.color = "#1E6FB8";
        return new Intent(RuntimeEnvironment.getApplication(), AudioActivity.class)
                .putExtra("PKIssue", issue).putExtra("PKTitle", title).putExtra("key", key);
    }

    /** Robolectric binds no service by itself: the host hands the browser the music service's binder. */
    public static MusicService bindMusicService() {
        // The same intent, with the media browser action, is given to onBind, so the binder handed
        // out is the one a browser connection expects.
        Intent intent = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE);
        MusicService service = Robolectric.buildService(MusicService.class, intent).create().get();
        // The ComponentName must match the one the browser binds to, or the shadow hands it no
        // binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), service.onBind(intent));
        return service;
    }

    @Test
    public void theApplicationsComponentInjectsTheAudioScreenItsFragmentAndItsViewModel() throws IOException {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DPApp);

        // Must come before buildActivity: setup() runs the lifecycle in which the screen connects
        // to the service.
        bindMusicService();
        AudioActivity activity = Robolectric.buildActivity(AudioActivity.class, issueOnDisk("DP2026001")).setup().get();
        // Runs the work queued on the main thread during setup, so fragments and callbacks posted
        // there have run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.swipeSongAdapter);
        assertNotNull(activity.glide);
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        Fragment home = host.getChildFragmentManager().getPrimaryNavigationFragment();
        // The cast fails if the navigation graph's first destination is not HomeFragment.
        assertNotNull(((HomeFragment) home).songAdapter);
        MainViewModel model = new ViewModelProvider(activity).get(MainViewModel.class);
        // Two lookups from the same activity must return one cached instance, so the injected
        // connection belongs to the activity's shared model.
        assertSame(model, new ViewModelProvider(activity).get(MainViewModel.class));
        assertNotNull(model.musicServiceConnection);
    }
}
