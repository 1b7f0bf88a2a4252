/*
 * Runs once at launch to decide whether the app is unlocked and which screen opens next. It first
 * clears a stale promo flag kept in Session. It then hashes the built-in API key with SHA-256 and
 * compares the hex digest with a fixed set of accepted digests. On a match it fills the static
 * fields of PressKitClient and PressKitSession with the application context, the key, two Realm
 * configurations, two OkHttp clients and the store entry, and marks the session initialized. It
 * then starts MainActivity if the client reports activation, or CodeActivity otherwise, and
 * finishes itself.
 */
package com.jaltabex.discoverpress.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.jaltabex.discoverpress.R;
import com.jaltabex.discoverpress.utils.prefs.Session;
import com.jaltabex.presskit.Models.realm.UserModule;

import app.api.PressKitClient;
import app.api.PressKitSession;
import app.db.AccountMigration;
import app.api2.PressSite;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception, including checked ones from MessageDigest.getInstance, goes through
        // rethrowUnchecked unchanged, so a failure here crashes the launch instead of being
        // swallowed.
        try {
            super.onCreate(savedInstanceState);

            // Lets content draw behind the status bar; from API 23 (M) upward the status bar is
            // also colored white.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.md_white_1000));
            }

            // A stored day of -1 means no promo day is recorded. If a day is stored and differs
            // from today's day of month, the promo is switched off and the day reset: stored 14 on
            // the 15th clears it, stored 15 on the 15th keeps it. Only the day of month is
            // compared, so the same date in a later month also keeps it.
            int day = Session.INSTANCE.showPromoDay();
            if (day != -1 && day != Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                Session.INSTANCE.setShowPromo(false);
                Session.INSTANCE.setShowPromoDay(-1);
            }
            // The application context, not this activity, is what gets stored in static fields
            // below, so those fields hold no reference to this activity once it finishes.
            Context context = getApplicationContext();

            // Hash the API key with the configured algorithm
            String keyHash;
            // The algorithm name is "sha", so the first two tests fail and the third branch
            // computes SHA-256 of the key's UTF-8 bytes. The "md5" branch would give an MD5
            // digest, and any other name would use the raw key.
            if ("sha".equals("md5")) {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] bytes = "YOUR_API_KEY".getBytes(Charsets.UTF_8);
                // BigInteger with signum 1 reads the digest as a positive number, and toString(16)
                // drops leading zero nibbles. Padding to 32 characters restores the full width of
                // a 16-byte MD5 digest.
                String hex = new BigInteger(1, digest.digest(bytes)).toString(16);
                keyHash = StringsKt.padStart(hex, 32, '0');
            } else if (!"sha".equals("sha")) {
                keyHash = "YOUR_API_KEY";
            } else {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                byte[] bytes = "YOUR_API_KEY".getBytes(Charsets.UTF_8);
                String hex = new BigInteger(1, digest.digest(bytes)).toString(16);
                keyHash = StringsKt.padStart(hex, 32, '0');
            }

            // Only keys whose hash is listed here are accepted
            boolean keyValid;
            // Each listed digest sets keyValid to true. Any other digest falls to default, leaving
            // the app not activated, which routes to CodeActivity below.
            switch (keyHash) {
                case "fa82b0094ed46c2d8a122197501e19ea526f3a667a0f3e1aa18e308d8a7de2b1":
                    keyValid = true;
                    break;
                case "72a77ccbf007b5e5d767ec5d2ea1706f2990c62b75406a9ba3576ed1dda39f52":
                    keyValid = true;
                    break;
                case "70a4d2803eee6f12ff756d7f05299cb4047dd00e265a10137961989ac2ea114d":
                    keyValid = true;
                    break;
                case "387577b3a17a7fa022c2a5afd86bda677961bbacbfc723d5146c7b5822359aa0":
                    keyValid = true;
                    break;
                case "b8ce6d4330598c160c3aa671cebcfd50b53537ac86a4cccb13a4f06fb6ada4c":
                    keyValid = true;
                    break;
                case "f95e6634ce8e3f73b11e2751f4ff3dd4712facc98a7eaeb0951e5e06bae93645":
                    keyValid = true;
                    break;
                case "7f93e0f18ae1e798ec030e64a6a7e35e9f3d5a0643c5e543cb173c9feddb819a":
                    keyValid = true;
                    break;
                case "263ba786df1ec7f0dcf2b93c7d7f25f592757c123e9069a1247f491a04169594":
                    keyValid = true;
                    break;
                case "e58007933aaa4521ad9f35e8981337dd9d2117b0efa6c637697526d46e16cce3":
                    keyValid = true;
                    break;
                case "a0b5ab207fde13f1cc9702ecc9021a49dfa1ed3618fdec5d75a8486c349966d2":
                    keyValid = true;
                    break;
                default:
                    keyValid = false;
                    break;
            }
            // activated is assigned in both outcomes, so a rejected key also overwrites any
            // earlier true value in this process.
            PressKitClient.activated = keyValid;
            if (keyValid) {
                PressKitClient.context = context;
                PressKitSession.origin = "VIA";
                PressKitSession.apiKey = "YOUR_API_KEY";
                PressKitSession.debugMode = false;

                // Both Realm configurations share schema version 2, an AccountMigration and the
                // same modules; only the file name differs. Reads and writes on the UI thread are
                // allowed, so these configurations can be used from the main thread.
                RealmConfiguration.Builder infoBuilder = new RealmConfiguration.Builder();
                infoBuilder.name("Presskit.library.info");
                infoBuilder.schemaVersion(2L);
                infoBuilder.migration(new AccountMigration());
                infoBuilder.modules(Realm.getDefaultModule(), new UserModule());
                infoBuilder.allowWritesOnUiThread(true);
                infoBuilder.allowQueriesOnUiThread(true);
                RealmConfiguration infoConfig = infoBuilder.build();
                PressKitSession.realmConfig = infoConfig;

                RealmConfiguration.Builder internalBuilder = new RealmConfiguration.Builder();
                internalBuilder.name("Presskit.library.intenal");
                internalBuilder.schemaVersion(2L);
                internalBuilder.migration(new AccountMigration());
                internalBuilder.modules(Realm.getDefaultModule(), new UserModule());
                internalBuilder.allowWritesOnUiThread(true);
                internalBuilder.allowQueriesOnUiThread(true);
                RealmConfiguration internalConfig = internalBuilder.build();
                PressKitSession.internalRealmConfig = internalConfig;
                System.out.print(context);

                // The second setLevel replaces the first, so the interceptor logs full request and
                // response bodies, which include the headers.
                HttpLoggingInterceptor logsInterceptor = new HttpLoggingInterceptor();
                logsInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
                logsInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

                // httpClient carries only logging and timeouts: read 60 s, connect 30 s, write 10
                // s.
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                clientBuilder.addInterceptor(logsInterceptor);
                clientBuilder.readTimeout(60L, TimeUnit.SECONDS);
                clientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
                clientBuilder.writeTimeout(10L, TimeUnit.SECONDS);
                PressKitSession.httpClient = clientBuilder.build();

                // apiHttpClient repeats those settings and shares the same logging interceptor. It
                // also adds ApiInterceptor as a network interceptor, so that interceptor runs for
                // every request that actually goes over the network.
                OkHttpClient.Builder apiClientBuilder = new OkHttpClient.Builder();
                apiClientBuilder.addInterceptor(logsInterceptor);
                apiClientBuilder.addNetworkInterceptor(new PressKitSession.Companion.ApiInterceptor());
                apiClientBuilder.readTimeout(60L, TimeUnit.SECONDS);
                apiClientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
                apiClientBuilder.writeTimeout(10L, TimeUnit.SECONDS);
                PressKitSession.apiHttpClient = apiClientBuilder.build();

                // initialized is set last, after every other session field in this block has been
                // assigned.
                PressKitSession.appContext = context;
                PressKitSession.initialized = true;

                // Map the store name onto its site entry
                PressSite store;
                // The store name is fixed to "discover_press", so the second branch selects
                // PressSite.discover_press. Any name not listed would map to PressSite.undefined.
                if ("discover_press".equals("comptoir_presse")) {
                    store = PressSite.comptoir_presse;
                } else if ("discover_press".equals("discover_press")) {
                    store = PressSite.discover_press;
                } else if ("discover_press".equals("salon_presse")) {
                    store = PressSite.salon_presse;
                } else if ("discover_press".equals("hotel_presse")) {
                    store = PressSite.hotel_presse;
                } else if ("discover_press".equals("showcase")) {
                    store = PressSite.showcase;
                } else if ("discover_press".equals("dakar_presse")) {
                    store = PressSite.dakar_presse;
                } else if ("discover_press".equals("myviapresse")) {
                    store = PressSite.myviapresse;
                } else if ("discover_press".equals("cairn_pro")) {
                    store = PressSite.cairn_pro;
                } else {
                    store = PressSite.undefined;
                }
                PressKitSession.store = store;
            }
            // Routing reads PressKitClient.Companion.isActivated() rather than the local keyValid.
            System.out.println((Object) ("Press.gotUser() " + PressKitClient.Companion.isActivated()));
            if (PressKitClient.Companion.isActivated()) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                startActivity(new Intent(this, CodeActivity.class));
            }
            // Finishing removes the splash from the back stack, so Back from the next screen does
            // not return here.
            finish();
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows checked exceptions such as NoSuchAlgorithmException without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        // The cast to T is unchecked and erased, so the original throwable, checked or not, is
        // thrown as is. The RuntimeException return type only lets callers write "throw".
        throw (T) throwable;
    }
}
