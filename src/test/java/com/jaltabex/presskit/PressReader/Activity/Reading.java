package com.jaltabex.presskit.PressReader.Activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.api.ApiError;
import app.api.ContentType;
import app.api.Magazine;
import app.api.PressKitClient;
import app.api.PressKitItem;
import app.api.ResultCallback;
import app.api.UserProfile;

import com.jaltabex.discoverpress.activities.Launch;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import okhttp3.EventListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests of the download and the reader share: the session, the issue, its intents, waiting. */
public final class Reading {
    public static final String KEY = "DP2026001";

    private Reading() {
    }

    /**
     * Behind the API-key check (the key built in is refused and the tests make none that passes):
     * what SplashActivity sets for an accepted key; then signed in with a good code, as the code
     * screen does, for the token that the downloads send.
     */
    public static void behindTheKeyCheckAndSignedIn() throws InterruptedException {
        Launch.behindTheKeyCheck(EventListener.NONE);
        AtomicReference<Object> outcome = new AtomicReference<>();
        PressKitClient.Companion.request(MapsKt.mapOf(new Pair<>("email", "claire@example.com"),
                new Pair<>("code", "123456"), new Pair<>("login", "claire")), new ResultCallback<UserProfile, ApiError>() {
            @Override public void succeed(UserProfile profile) {
                outcome.set(profile);
            }

            @Override public void failed(ApiError error) {
                outcome.set(error);
            }
        });
        waitFor("the sign-in", () -> outcome.get() != null);
        assertTrue("not signed in: " + outcome.get(), outcome.get() instanceof UserProfile);
    }

    /** The issue and its title as the catalogue serves them. */
    static Magazine issue(String key) {
        Magazine issue = new Magazine();
        issue.key = key;
        issue.title = "discover";
        issue.name = "Océans";
        return issue;
    }

    static PressKitItem title() {
        PressKitItem title = new PressKitItem();
        title.setRef("discover");
        title.setName("Discover Press");
        title.color = "#1E6FB8";
        return title;
    }

    /** The intent of the issue's details screen (DetailsActivity.openpdf, openarticle, openaudio). */
    public static Intent download(String key, ContentType mode, boolean gotArticle) {
        return new Intent(RuntimeEnvironment.getApplication(), DownloadActivity.class)
                .putExtra("downloaded", true).putExtra("key", key).putExtra("gotArticle", gotArticle)
                .putExtra("mode", mode).putExtra("PKIssue", issue(key)).putExtra("PKTitle", title());
    }

    /** files/PressKit/<key>/ */
    static File folder(String key) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "PressKit/" + key);
    }

    /** Opens the details screen's intent and waits until the download screen has finished. */
    public static DownloadActivity downloaded(Intent intent) throws InterruptedException {
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        waitFor("the download screen to finish", activity::isFinishing);
        return activity;
    }

    static Activity follow(Activity activity) throws ClassNotFoundException {
        return Launch.follow(activity);
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        Launch.waitFor(what, condition);
    }
}
