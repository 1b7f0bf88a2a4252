package com.jaltabex.discoverpress.activities;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import app.api.PressKitClient;
import app.api.PressKitSession;
import app.api2.PressSite;
import app.db.AccountMigration;

import com.jaltabex.presskit.Models.realm.UserModule;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: a user's launch, the state behind the API-key check, waiting. */
public final class Launch {
    private Launch() {
    }

    /** The manifest's launcher activity, resolved as the home screen resolves it. */
    static ResolveInfo launcher() {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(main, 0);
        assertNotNull("no launcher activity in the manifest", info);
        return info;
    }

    /** Starts the launcher activity as a user's launch does. */
    static Activity launch() throws ClassNotFoundException {
        ResolveInfo info = launcher();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(info.activityInfo.packageName, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
    }

    /** Starts the activity that activity started last, with the intent it sent. */
    public static Activity follow(Activity activity) throws ClassNotFoundException {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(activity.getClass().getSimpleName() + " started nothing", next);
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    private static RealmConfiguration config(String name) {
        return new RealmConfiguration.Builder().name(name).schemaVersion(2L).migration(new AccountMigration())
                .modules(Realm.getDefaultModule(), new UserModule()).allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build();
    }

    /**
     * Behind the API-key check: what SplashActivity sets for an accepted key (the key built in is
     * refused, and the tests make no key that passes). listener hears every request the app sends.
     */
    public static void behindTheKeyCheck(EventListener listener) {
        Context context = RuntimeEnvironment.getApplication();
        PressKitClient.activated = true;
        PressKitClient.context = context;
        PressKitSession.origin = "VIA";
        PressKitSession.apiKey = "test-key";
        PressKitSession.debugMode = false;
        PressKitSession.realmConfig = config("Presskit.library.info");
        PressKitSession.internalRealmConfig = config("Presskit.library.intenal");
        HttpLoggingInterceptor logsInterceptor = new HttpLoggingInterceptor();
        logsInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        PressKitSession.httpClient = new OkHttpClient.Builder().addInterceptor(logsInterceptor)
                .readTimeout(60L, TimeUnit.SECONDS).connectTimeout(30L, TimeUnit.SECONDS).writeTimeout(10L, TimeUnit.SECONDS).build();
        PressKitSession.apiHttpClient = new OkHttpClient.Builder().addInterceptor(logsInterceptor)
                .addNetworkInterceptor(new PressKitSession.Companion.ApiInterceptor()).eventListener(listener)
                .readTimeout(60L, TimeUnit.SECONDS).connectTimeout(30L, TimeUnit.SECONDS).writeTimeout(10L, TimeUnit.SECONDS).build();
        PressKitSession.appContext = context;
        PressKitSession.initialized = true;
        PressKitSession.store = PressSite.discover_press;
        PressKitSession.accessToken = null;
        PressKitSession.refreshInProgress = false;
    }

    /** Runs the main looper until condition holds (the server answers on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
