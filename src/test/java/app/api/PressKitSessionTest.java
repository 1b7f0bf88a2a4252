/*
 * Runs the sign-in and request code of PressKitClient and PressKitSession against a local
 * NewsstandServer under Robolectric. setUp starts the server, points ApiUrls.base at it and fills
 * the session's static fields the way an accepted key would. Each test then signs in with signIn
 * or calls an endpoint with catalog or request, and waits on an Outcome for whichever callback
 * fires. tearDown stops the server after every test.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import app.api2.ApiUrls;
import app.api2.HttpMethod;
import app.api2.PressSite;
import app.db.AccountMigration;
import app.db.UserAccount;

import com.jaltabex.presskit.Models.realm.UserModule;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import kotlin.collections.MapsKt;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.NewsstandServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PressKitSessionTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final NewsstandServer server = new NewsstandServer(new File("stubs/server/data"));

    /** A result or an error, whichever the callback hears first. */
    static final class Outcome<T> implements ResultCallback<T, ApiError> {
        /**
         * Typed as Object so one future can hold either the response or the ApiError. Callers cast
         * to the type they expect, so an unexpected outcome fails the test with a
         * ClassCastException.
         */
        final CompletableFuture<Object> future = new CompletableFuture<>();

        @Override public void succeed(T response) {
            // complete keeps only the first value, so a later succeed or failed call on the same
            // Outcome changes nothing.
            future.complete(response);
        }

        @Override public void failed(ApiError error) {
            future.complete(error);
        }

        Object get() throws Exception {
            // A callback that never fires fails the test with a TimeoutException after ten seconds
            // instead of hanging it.
            return future.get(10, TimeUnit.SECONDS);
        }
    }

    /**
     * Both realms use schema version 2, AccountMigration and the same modules. Calling this again
     * with the same name, as the first test does, opens the realm the session wrote to.
     */
    private static RealmConfiguration config(String name) {
        return new RealmConfiguration.Builder().name(name).schemaVersion(2L).migration(new AccountMigration())
                .modules(Realm.getDefaultModule(), new UserModule()).build();
    }

    /** The session as SplashActivity sets it up for an accepted key. */
    @Before
    public void setUp() {
        // Every endpoint the session builds is resolved against this base, so all requests go to
        // the stub server.
        ApiUrls.base = server.start(0);
        Realm.init(context);
        // With activated set, sign-in reaches the server; the second test clears it to get
        // notActivated without a request.
        PressKitClient.activated = true;
        PressKitClient.context = context;
        PressKitSession.origin = "VIA";
        PressKitSession.apiKey = "test-key";
        PressKitSession.realmConfig = config("Presskit.library.info");
        PressKitSession.internalRealmConfig = config("Presskit.library.intenal");
        PressKitSession.httpClient = new OkHttpClient();
        PressKitSession.apiHttpClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(new PressKitSession.Companion.ApiInterceptor()).build();
        PressKitSession.appContext = context;
        PressKitSession.initialized = true;
        PressKitSession.store = PressSite.discover_press;
        // The session fields are static, so they are reset here to keep one test's token or
        // refresh flag from leaking into the next.
        PressKitSession.accessToken = null;
        PressKitSession.refreshInProgress = false;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Object signIn(String code) throws Exception {
        Outcome<UserProfile> outcome = new Outcome<>();
        // Only the code varies between tests: the stub accepts 123456 and rejects 000000 with
        // invalidCode.
        PressKitClient.Companion.request(MapsKt.mapOf(new kotlin.Pair<>("email", "claire@example.com"),
                new kotlin.Pair<>("code", code), new kotlin.Pair<>("login", "claire")), outcome);
        return outcome.get();
    }

    private Object catalog() throws Exception {
        Outcome<ArrayList<Magazine>> outcome = new Outcome<>();
        PressKitSession.Companion.request(ApiUrls.endpoint("catalog", 0), null, HttpMethod.GET, true,
                MapsKt.emptyMap(), MapsKt.emptyMap(), 200, new IssueListCallback(outcome));
        return outcome.get();
    }

    @Test
    public void signInWithAGoodCodeStoresTheUserAndItsTokens() throws Exception {
        UserProfile profile = (UserProfile) signIn("123456");

        assertEquals(profile.accessToken, PressKitSession.helper.getUserToken());
        assertTrue(PressKitClient.Companion.isActivated());
        // The refresh token must be persisted in the internal realm, while the access token is
        // read back through helper.
        UserAccount stored = Realm.getInstance(config("Presskit.library.intenal")).where(UserAccount.class).findFirst();
        assertEquals(profile.refreshToken, stored.getRefreshToken());
    }

    @Test
    public void signInFailsWithTheServersErrorOrWhenNotActivated() throws Exception {
        assertEquals(ErrorCode.invalidCode, ((ApiError) signIn("000000")).code);

        PressKitClient.activated = false;
        ApiError error = (ApiError) signIn("123456");
        assertEquals(ErrorCode.notActivated, error.code);
        assertEquals(context.getString(app.R.string.NotActivated), error.desc);
    }

    @Test
    public void anExpiredTokenIsRenewedOnceThenTheSessionExpires() throws Exception {
        String firstToken = ((UserProfile) signIn("123456")).accessToken;

        // After the first expiry the catalog call still returns its three magazines with a new
        // token, showing a renewal and retry. After the second expiry it yields expiredSession.
        server.expireTokens();
        assertEquals(3, ((ArrayList<?>) catalog()).size());
        assertNotEquals(firstToken, PressKitSession.Companion.getAccessToken());

        server.expireTokens();
        assertEquals(ErrorCode.expiredSession, ((ApiError) catalog()).code);
    }

    @Test
    public void anErrorOrEmptyBodyBecomesAnApiError() throws Exception {
        signIn("123456");
        Outcome<AccessRights> outcome = new Outcome<>();
        Magazine unknown = new Magazine();
        unknown.key = "NOPE";
        PressKitSession.Companion.request(ApiUrls.Companion.buildEndpoint$default(ApiUrls.Companion, "options", 0, null, unknown, 6),
                null, HttpMethod.GET, true, MapsKt.emptyMap(), MapsKt.emptyMap(), 200, new DetailParsingCallback(outcome));

        ApiError error = (ApiError) outcome.get();
        assertEquals(ErrorCode.notFoundIssue, error.code);
        assertNotNull(error.desc);

        Outcome<AccessRights> empty = new Outcome<>();
        // Calls succeed directly with status 200 and an empty body, without the server, to check
        // that an empty body becomes apiError.
        new DetailParsingCallback(empty).succeed(new kotlin.Pair<>(200, ""));
        assertEquals(ErrorCode.apiError, ((ApiError) empty.get()).code);
    }
}
