/*
 * Robolectric tests of the catalogue screens against a local NewsstandServer serving the files in
 * stubs/server/data. setUp starts the server on a free port, points ApiUrls.base at it, passes the
 * key check, signs in through PressKitClient and waits for the answer, then fills Session as the
 * code screen would; tearDown stops the server. The helpers open the home screen and wait for its
 * catalogue, lay a RecyclerView out so its item views exist, and tap an item while stepping frames
 * until a screen starts. The tests then follow the catalogue to the list, the details and the PDF.
 * Others cover a refused code, an empty or unreachable catalogue, the end of the animation loop,
 * token renewal on the legacy API and the monthly alarm.
 */
package com.jaltabex.discoverpress.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiError;
import app.api.ContentType;
import app.api.Magazine;
import app.api.PressKitClient;
import app.api.PressKitSession;
import app.api.ResultCallback;
import app.api.UserProfile;
import app.api2.ApiUrls;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltabex.discoverpress.R;
import com.jaltabex.discoverpress.adapters.IssueItem;
import com.jaltabex.discoverpress.adapters.ListItem;
import com.jaltabex.discoverpress.net.ServiceGenerator;
import com.jaltabex.discoverpress.net.models.IssueDetails;
import com.jaltabex.discoverpress.receiver.NotificationReceiver;
import com.jaltabex.discoverpress.utils.Extra;
import com.jaltabex.discoverpress.utils.prefs.Session;
import com.jaltabex.presskit.PressReader.Activity.DownloadActivity;
import com.mikepenz.fastadapter.FastAdapter;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.collections.MapsKt;

import okhttp3.EventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import server.NewsstandServer;

/** The catalogue screens: home, the full list, an issue's details, the monthly notification. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    /**
     * The issue names in the order they are expected on both the home screen and the full list.
     */
    private static final List<String> CATALOGUE = Arrays.asList("Océans", "Volcans", "Forêts");
    /**
     * Not final: the empty-catalogue test swaps in a server reading other data. JUnit makes a new
     * instance per test, so each test starts with its own server.
     */
    private NewsstandServer server = new NewsstandServer(new File("stubs/server/data"));
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; start returns the base URL the app must call.
        ApiUrls.base = server.start(0);
        // Behind the API-key check: what SplashActivity sets for an accepted key.
        Launch.behindTheKeyCheck(EventListener.NONE);
        // Filled from the client's callback thread and polled by waitFor, so an AtomicReference is
        // used. It stays null until either succeed or failed runs, and either one ends the wait.
        AtomicReference<Object> outcome = new AtomicReference<>();
        // request takes a Kotlin Map, hence mapOf with Kotlin pairs from Java.
        PressKitClient.Companion.request(MapsKt.mapOf(new kotlin.Pair<>("email", "claire@example.com"),
                new kotlin.Pair<>("code", "123456"), new kotlin.Pair<>("login", "claire")),
                new ResultCallback<UserProfile, ApiError>() {
                    @Override public void succeed(UserProfile v) {
                        outcome.set(v);
                    }
                    @Override public void failed(ApiError v) {
                        outcome.set(v);
                    }
                });
        Launch.waitFor("the sign-in", () -> outcome.get() != null);
        // On failure the message shows the ApiError that came back instead of a profile.
        assertTrue("sign-in failed: " + outcome.get(), outcome.get() instanceof UserProfile);
        // What CodeActivity stores for the accepted code.
        Session.INSTANCE.setError("OK");
        Session.INSTANCE.setLoging("acme");
        Session.INSTANCE.setOrganization("Acme");
        Session.INSTANCE.setEmail("claire@example.com");
        Session.INSTANCE.setCode("123456");
    }

    @After
    public void tearDown() {
        // Frees the port; the empty-catalogue test also calls this itself before restarting on new
        // data.
        server.stop();
    }

    /** The home screen as CodeActivity opens it, once its catalogue has arrived. */
    private MainActivity home() throws InterruptedException {
        // setup() runs create, start and resume, but the catalogue arrives later. base_layout
        // turning visible is the sign that it has been shown.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        Launch.waitFor("the catalogue", () -> main.findViewById(R.id.base_layout).getVisibility() == View.VISIBLE);
        return main;
    }

    /**
     * A RecyclerView creates no item views until it is measured and laid out. Forcing an exact
     * 2000 x 2000 pass makes holders for the items that fit, so findViewHolderForAdapterPosition
     * can return them.
     */
    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 2000);
        return list;
    }

    /** Taps the item's cover, runs its press animation, and returns what it started. */
    private static Intent tap(Activity activity, int position) {
        // Null if the item lies outside the 2000 px area or the adapter has no such position; the
        // assertion then names the position.
        RecyclerView.ViewHolder holder = list(activity).findViewHolderForAdapterPosition(position);
        assertNotNull("no item " + position, holder);
        holder.itemView.findViewById(R.id.baseLayout).performClick();
        // Frame by frame through the 2 x 75 ms press (before the screens' 500 ms background loop starts).
        for (int frame = 0; frame < 20 && shadowOf(activity).peekNextStartedActivity() == null; frame++) {
            // At most 20 x 16 ms = 320 ms, enough for the 150 ms press and still short of 500 ms.
            // The loop stops at the first started activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // Consumes the intent. Null if nothing started within those 320 ms.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper for ms, 100 ms at a time (a frame each). */
    private static void frames(int ms) {
        // Rounds up to whole steps: frames(1500) runs 15 steps, and frames(150) runs 2, that is
        // 200 ms.
        for (int t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static List<String> names(List<Magazine> issues) {
        List<String> names = new ArrayList<>();
        for (Magazine m : issues) {
            names.add(m.name);
        }
        return names;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHomeScreenShowsTheCatalogueAndSeeAllListsIt() throws Exception {
        MainActivity main = home();
        // Each adapter item is an IssueItem whose config holds the Magazine it shows.
        FastAdapter<?> adapter = (FastAdapter<?>) list(main).getAdapter();
        List<Magazine> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            shown.add(((IssueItem) adapter.getItem(i)).getConfig().getIssue());
        }
        assertEquals(CATALOGUE, names(shown));
        assertEquals(View.GONE, main.findViewById(R.id.progress).getVisibility());
        // The first cover: the image that the server draws in its title's colour, not the placeholder.
        ImageView cover = list(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cover);
        // Polls until the cover holds a loaded bitmap instead of whatever drawable it showed
        // before.
        Launch.waitFor("the first cover", () -> cover.getDrawable() instanceof BitmapDrawable);
        Bitmap image = ((BitmapDrawable) cover.getDrawable()).getBitmap();
        // The centre pixel is read, away from the image's edges, and must equal the opaque ARGB
        // value exactly.
        assertEquals(0xFF1E6FB8, image.getPixel(image.getWidth() / 2, image.getHeight() / 2));

        main.findViewById(R.id.see_all).performClick();
        Intent all = shadowOf(main).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), all.getComponent().getClassName());
        // The MAG extra carries the list as a JSON string. The TypeToken keeps the List<Magazine>
        // element type, which Gson would otherwise lose.
        List<Magazine> sent = new Gson().fromJson(all.getStringExtra(Extra.INSTANCE.getMAG()), new TypeToken<List<Magazine>>() {}.getType());
        assertEquals(CATALOGUE, names(sent));

        ListActivity listScreen = Robolectric.buildActivity(ListActivity.class, all).setup().get();
        FastAdapter<?> listed = (FastAdapter<?>) list(listScreen).getAdapter();
        // Three items, one per CATALOGUE name.
        assertEquals(3, listed.getItemCount());
        assertEquals("Forêts", ((ListItem) listed.getItem(2)).getConfig().getIssue().name);
        Intent details = tap(listScreen, 2);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // On the details intent, MAG holds a single Magazine as JSON, not a list.
        assertEquals("DP2026003", new Gson().fromJson(details.getStringExtra(Extra.INSTANCE.getMAG()), Magazine.class).key);
    }

    @Test
    public void anIssueOpensItsDetailsWhichHideWhatItsOptionsRefuseAndOpenThePdf() throws Exception {
        MainActivity main = home();
        // Position 1 is "Volcans", the second catalogue entry.
        Intent intent = tap(main, 1);
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());

        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        // The options and the description arrive separately, so the wait needs both PKOptions set
        // and the text shown.
        Launch.waitFor("the description and options",
                () -> details.PKOptions != null && details.findViewById(R.id.tv_text).getVisibility() == View.VISIBLE);
        assertEquals("Volcans", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.tv_text)).getText().toString().contains("Des volcans actifs du monde entier."));
        // DP2026002: pdf and articles, no audio.
        assertEquals(View.GONE, details.findViewById(R.id.ll_listen).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_read).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.primary_button_frame).getVisibility());

        details.findViewById(R.id.primary_btn).performClick();
        Intent pdf = shadowOf(details).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("DP2026002", pdf.getStringExtra("key"));
        // The mode travels as a Serializable ContentType, and gotArticle reports that the issue
        // has articles.
        assertEquals(ContentType.pdf, pdf.getSerializableExtra("mode"));
        assertTrue(pdf.getBooleanExtra("gotArticle", false));
    }

    @Test
    public void aCodeTheServerNowRefusesReturnsToTheCodeScreenAndClearsTheCache() throws Exception {
        // A file in the issue's cache folder, so that clearing the cache can be observed.
        File cached = new File(app.getFilesDir(), "PressKit/DP2026001/issue.pdf");
        // mkdirs returns false if the folder already exists, so this also requires a fresh folder.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        // 111111 is known but expired: code/check answers 440.
        Session.INSTANCE.setCode("111111");

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // The screen finishes itself when it sends the user back to the code screen, so
        // isFinishing ends the wait.
        Launch.waitFor("the code screen", main::isFinishing);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CodeActivity.class.getName(), next.getComponent().getClassName());
        // Cleared values read back as empty strings, not null.
        assertEquals("", Session.INSTANCE.getCode());
        assertEquals("", Session.INSTANCE.getOrganization());
        assertFalse(cached.exists());
    }

    @Test
    public void anEmptyCatalogueShowsAnEmptyHomeScreen() throws Exception {
        // The server's data with no issue in its catalogue.
        File data = new File(app.getFilesDir(), "empty-catalogue");
        assertTrue(data.mkdirs());
        // Copies the server's other data unchanged, so the sign-in in setUp still succeeds; only
        // catalog.json becomes an empty array.
        for (String name : new String[]{"codes.json", "accounts.json", "titles.json", "articles.json"}) {
            Files.copy(new File("stubs/server/data", name).toPath(), new File(data, name).toPath());
        }
        Files.writeString(new File(data, "catalog.json").toPath(), "[]");
        // Stop, replace and restart: setUp points the app at the new server and signs in again.
        tearDown();
        server = new NewsstandServer(data);
        setUp();

        MainActivity main = home();
        assertEquals(0, list(main).getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void aCatalogueThatCannotBeFetchedEndsTheSpinnerWithTheError() throws Exception {
        // The network fails for the catalogue alone.
        PressKitSession.apiHttpClient = PressKitSession.apiHttpClient.newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().contains("/catalog/")) {
                throw new IOException("offline");
            }
            return chain.proceed(chain.request());
        }).build();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // The spinner ending is the sign that the failure has been handled.
        Launch.waitFor("the end of the spinner", () -> main.findViewById(R.id.progress).getVisibility() == View.GONE);

        assertEquals(app.getString(R.string.APIError), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.base_layout).getVisibility());
        // The error leaves the home screen open with its content hidden, unlike the refused code,
        // which finishes it.
        assertFalse(main.isFinishing());
    }

    @Test
    public void leavingTheHomeScreenOrTheListEndsTheirBackgroundLoop() throws Exception {
        // A frame as the clock advances, not one after another at once (the loop has no end).
        ShadowChoreographer.setPaused(true);
        // The same intent serves both screens. ListActivity reads MAG as a JSON list, and "[]"
        // gives it an empty one.
        for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, ListActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen,
                    new Intent(app, screen).putExtra(Extra.INSTANCE.getMAG(), "[]")).setup();
            View circle = controller.get().findViewById(R.id.top_circle_left);
            // The loop starts 500 ms after the screen, each pass lasting 6 s.
            frames(1500);
            // Destroying the screen must stop the loop, so the view's position is taken only after
            // this.
            controller.pause().stop().destroy();
            float left = circle.getTranslationY();
            // 7000 ms is longer than one 6 s pass, so a loop still running would move the circle.
            frames(7000);
            // A delta of 0 demands exactly the same position; the message names the screen that
            // failed.
            assertEquals(screen.getSimpleName(), left, circle.getTranslationY(), 0f);
        }
    }

    /** ServiceGenerator keeps the service it built on the address of its first call: built anew on the next. */
    private static void forgetLegacyService() throws ReflectiveOperationException {
        // Reflection on the static field "iRemoteService", read on null because it is static.
        // Renaming that field breaks this helper.
        java.lang.reflect.Field service = ServiceGenerator.class.getDeclaredField("iRemoteService");
        service.setAccessible(true);
        service.set(null, null);
    }

    @Test
    public void anExpiredSessionRenewsTheTokenThenSendsTheRequestAgain() throws Exception {
        // The legacy API's server: each request answers 440 (expired session) the first time.
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        // Loopback only, port 0 for a free one, and backlog 0 for the system default.
        HttpServer legacy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The first time a method and path are heard they get 440, and the repeat gets 200 with
        // {"name":"Volcans"}. A repeated "POST /v3/title" instead gets 204 with no body, and
        // "/renew" always gets 200 with token "renewed". again is computed before the request is
        // recorded, so a first request sees false. Each record ends with the request's "token"
        // header.
        legacy.createContext("/v3", exchange -> {
            String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            boolean again = heard.stream().anyMatch(h -> h.startsWith(request + " "));
            heard.add(request + " " + exchange.getRequestHeaders().getFirst("token"));
            byte[] body = (request.endsWith("/renew") ? "{\"token\":\"renewed\"}" : "{\"name\":\"Volcans\"}").getBytes();
            int status = request.endsWith("/renew") ? 200 : !again ? 440 : request.startsWith("POST /v3/title") ? 204 : 200;
            // A length of -1 tells HttpServer that no body follows; only a 200 writes one.
            exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
            if (status == 200) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        legacy.start();
        // Points the legacy client at this server, with "/v3" as the path prefix that the handler
        // is mounted on.
        ApiUrls.base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + legacy.getAddress().getPort() + "/v3";
        // Makes ServiceGenerator build its service on this address instead of one kept from an
        // earlier test.
        forgetLegacyService();
        try {
            AtomicReference<Object> details = new AtomicReference<>();
            AtomicReference<Object> added = new AtomicReference<>();
            ServiceGenerator.Companion.getIssue("DP2026002", new ServiceGenerator.Companion.RetrofitCallBack<IssueDetails>() {
                @Override public void succeed(IssueDetails body) {
                    details.set(body);
                }
                @Override public void failed() {
                    details.set("failed");
                }
            });
            ServiceGenerator.Companion.addIssue("DP2026002", new ServiceGenerator.Companion.RetrofitCallBack<Void>() {
                @Override public void succeed(Void body) {
                    added.set("added");
                }
                @Override public void failed() {
                    added.set("failed");
                }
            });
            // as the promo form sends it, with no callback
            Session.INSTANCE.setToken("expired");
            // The form passes no callback, so only the server's record shows that this request was
            // sent again with the renewed token.
            ServiceGenerator.Companion.sendUserInfo("Claire", "claire@example.com", "Volcans", "42", null);
            // Waits until both callbacks have run and the account request has been resent carrying
            // "renewed".
            Launch.waitFor("the requests sent again", () -> details.get() != null && added.get() != null
                    && heard.contains("POST /v3/account/info renewed"));

            assertEquals("Volcans", ((IssueDetails) details.get()).getName());
            assertEquals("added", added.get());
            // The renewed token is stored in Session.
            assertEquals("renewed", Session.INSTANCE.getToken());
        } finally {
            // Reset again, so that no later test reuses a service aimed at this stopped server.
            forgetLegacyService();
            legacy.stop(0);
        }
    }

    @Test
    public void theHomeScreenSetsTheMonthlyAlarmWhoseBroadcastPostsTheNotification() throws Exception {
        // Opening the home screen is what schedules the alarm.
        home();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull("no alarm", alarm);
        // The expected trigger is the first day of next month at 14:00:00.000 local time. For
        // example, a run on 20 March expects 1 April at 14:00.
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        first.add(Calendar.MONTH, 1);
        first.set(Calendar.HOUR_OF_DAY, 14);
        first.set(Calendar.MINUTE, 0);
        first.set(Calendar.SECOND, 0);
        first.set(Calendar.MILLISECOND, 0);
        assertEquals(first.getTimeInMillis(), alarm.getTriggerAtMs());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        ComponentName receiver = new ComponentName(app, NotificationReceiver.class);
        // The alarm's PendingIntent must target NotificationReceiver.
        assertEquals(receiver, shadowOf(alarm.operation).getSavedIntent().getComponent());
        // The receiver must also be enabled, or the broadcast would not reach it.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(receiver));

        // The alarm goes off.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification, with the monthly text and a tap action.
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.notification_monthly_text),
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(posted.get(0).contentIntent);
        // The notification's channel must be registered with the manager.
        assertNotNull(manager.getNotificationChannel(posted.get(0).getChannelId()));
    }
}
