package com.jaltabex.discoverpress.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.api.ApiError;
import app.api.PressKitClient;
import app.api.ResultCallback;
import app.api.UserProfile;
import app.api2.ApiUrls;

import com.jaltabex.discoverpress.DPApp;
import com.jaltabex.discoverpress.utils.prefs.Session;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import okhttp3.EventListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.NewsstandServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final NewsstandServer server = new NewsstandServer(new File("stubs/server/data"));

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theLauncherIsTheSplashWhichRefusesThePlaceholderKeyAndOpensTheCodeScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DPApp);
        assertEquals(SplashActivity.class.getName(), Launch.launcher().activityInfo.name);
        // A value left from an earlier launch in the same process: the key check writes over it.
        PressKitClient.activated = true;

        Activity splash = Launch.launch();

        assertFalse(PressKitClient.activated);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aPromoDayOtherThanTodayIsCleared() throws Exception {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        Session.INSTANCE.setShowPromoDay(today == 1 ? 2 : 1);
        Session.INSTANCE.setShowPromo(true);

        Launch.launch();

        assertEquals(-1, Session.INSTANCE.showPromoDay());
        assertFalse(Session.INSTANCE.showPromo());
    }

    @Test
    public void todaysPromoDayIsKept() throws Exception {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        Session.INSTANCE.setShowPromoDay(today);
        Session.INSTANCE.setShowPromo(true);

        Launch.launch();

        assertEquals(today, Session.INSTANCE.showPromoDay());
        assertTrue(Session.INSTANCE.showPromo());
    }

    /**
     * Splash opens MainActivity when PressKitClient.Companion.isActivated(): activated (which the
     * key check writes) and a signed-in user. Behind the check, a signed-in user makes that route
     * MainActivity; but every launch runs the key check first, which refuses the placeholder key
     * built in and writes activated = false, so a launch opens the code screen even then.
     */
    @Test
    public void aSignedInUserSelectsTheHomeRouteButALaunchChecksTheKeyFirst() throws Exception {
        ApiUrls.base = server.start(0);
        // Behind the API-key check: what SplashActivity sets for an accepted key.
        Launch.behindTheKeyCheck(EventListener.NONE);
        CompletableFuture<Object> signIn = new CompletableFuture<>();
        PressKitClient.Companion.request(MapsKt.mapOf(new Pair<>("email", "marie.durand@example.com"),
                new Pair<>("code", "123456"), new Pair<>("login", "mdurand")), new ResultCallback<UserProfile, ApiError>() {
            @Override public void succeed(UserProfile profile) {
                signIn.complete(profile);
            }

            @Override public void failed(ApiError error) {
                signIn.complete(error);
            }
        });
        assertTrue(signIn.get(10, TimeUnit.SECONDS) instanceof UserProfile);
        assertTrue(PressKitClient.Companion.isActivated());

        Activity splash = Launch.launch();

        assertFalse(PressKitClient.Companion.isActivated());
        assertEquals(CodeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
