/*
 * Robolectric tests of CodeActivity against a local NewsstandServer. setUp starts the server,
 * launches the app and follows it to the code screen, because the placeholder key is refused. It
 * then passes the key check with an EventListener that counts every call started through the
 * session's client, so each test can assert how many requests the screen sent. Helpers type into
 * the fields, peek at the next started activity without consuming it, and check whether a view is
 * visible. The tests cover sign-in at the sixth digit, a server error, a login conflict retried,
 * an empty name, a bad email and sign-in before the key check.
 */
package com.jaltabex.discoverpress.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.api2.ApiUrls;

import com.jaltabex.discoverpress.R;
import com.jaltabex.discoverpress.utils.prefs.Session;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.EventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.NewsstandServer;

/** The code screen, reached from a launch, then put behind the API-key check. */
@RunWith(RobolectricTestRunner.class)
public class CodeActivityTest {
    private final NewsstandServer server = new NewsstandServer(new File("stubs/server/data"));
    /** The requests that the app sends through the session's client. */
    private final AtomicInteger requests = new AtomicInteger();
    private CodeActivity code;

    @Before
    public void setUp() throws Exception {
        ApiUrls.base = server.start(0);
        // The placeholder key is refused: the launch opens the code screen.
        Activity splash = Launch.launch();
        // The cast fails if the launch opens any screen other than the code screen.
        code = (CodeActivity) Launch.follow(splash);
        // Behind the API-key check: what SplashActivity sets for an accepted key.
        Launch.behindTheKeyCheck(new EventListener() {
            // Runs once per call, retries included, so the counter counts requests rather than
            // sign-in attempts.
            @Override public void callStart(Call call) {
                requests.incrementAndGet();
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setText fires the field's text watchers, which is how a full PIN starts the sign-in.
     */
    private void type(int id, String text) {
        ((EditText) code.findViewById(id)).setText(text);
    }

    private Intent startedActivity() {
        // Peeking leaves the intent in place, so repeated polls and the assertions that follow all
        // see the same one.
        return shadowOf(code).peekNextStartedActivity();
    }

    private boolean shown(int id) {
        return code.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aGoodCodeSignsInAtTheSixthDigitAndOpensTheHomeScreen() throws Exception {
        type(R.id.et_name, "Claire");
        type(R.id.et_mail, " claire@example.com ");
        type(R.id.et_pin, "12345");
        // Five digits send nothing.
        assertEquals(0, requests.get());

        type(R.id.et_pin, "123456");
        // the sign-in answer arrives on the HTTP client's thread, which starts the home screen, then finishes this one
        Launch.waitFor("the home screen", () -> startedActivity() != null && code.isFinishing());

        assertEquals(MainActivity.class.getName(), startedActivity().getComponent().getClassName());
        assertTrue(code.isFinishing());
        // Exactly one request for the whole sign-in.
        assertEquals(1, requests.get());
        assertEquals("OK", Session.INSTANCE.getError());
        assertEquals("123456", Session.INSTANCE.getCode());
        // The email was typed with surrounding spaces and is stored trimmed.
        assertEquals("claire@example.com", Session.INSTANCE.getEmail());
        assertEquals("Acme", Session.INSTANCE.getOrganization());
        assertEquals("acme", Session.INSTANCE.getLoging());
        // The token and the user key come from the server's answer.
        assertFalse(Session.INSTANCE.getToken().isEmpty());
        assertFalse(Session.INSTANCE.getUserkey().isEmpty());
    }

    @Test
    public void aWrongCodeShowsTheServersError() throws Exception {
        type(R.id.et_name, "Claire");
        type(R.id.et_mail, "claire@example.com");
        type(R.id.et_pin, "000000");
        Launch.waitFor("the error", () -> shown(R.id.invalid_code));

        // The text shown is the message the server sends for this code.
        assertEquals("Code invalide", ((TextView) code.findViewById(R.id.invalid_code)).getText().toString());
        assertFalse(shown(R.id.progress));
        assertNull(startedActivity());
        assertFalse(code.isFinishing());
        // A refused code leaves the Session's error unset.
        assertNull(Session.INSTANCE.getError());
    }

    @Test
    public void aLoginThatConflictsWithTheAccountIsRetriedWithEmailAndCode() throws Exception {
        // accounts.json holds this email with the login mdurand.
        type(R.id.et_name, "marie");
        type(R.id.et_mail, "marie.durand@example.com");
        type(R.id.et_pin, "654321");
        Launch.waitFor("the home screen", () -> startedActivity() != null);

        assertEquals(MainActivity.class.getName(), startedActivity().getComponent().getClassName());
        // Two requests: the first, with the login "marie", conflicts with the account, and the
        // retry uses the email and the code.
        assertEquals(2, requests.get());
        assertEquals("Globex", Session.INSTANCE.getOrganization());
        assertEquals("globex", Session.INSTANCE.getLoging());
        assertEquals("654321", Session.INSTANCE.getCode());
    }

    @Test
    public void anEmptyNameSendsNothingThenDoneSubmits() throws Exception {
        // A name of only spaces counts as empty, so neither the sixth digit nor Done sends a
        // request.
        type(R.id.et_name, "  ");
        type(R.id.et_mail, "claire@example.com");
        type(R.id.et_pin, "123456");
        ((TextView) code.findViewById(R.id.et_pin)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Runs anything posted to the main thread, so a request would have started by now if one
        // were sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, requests.get());
        assertFalse(shown(R.id.progress));

        // Fixing the name does not resend by itself; Done submits, and exactly one request
        // follows.
        type(R.id.et_name, "Claire");
        ((TextView) code.findViewById(R.id.et_pin)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        Launch.waitFor("the home screen", () -> startedActivity() != null);

        assertEquals(1, requests.get());
        assertEquals(MainActivity.class.getName(), startedActivity().getComponent().getClassName());
    }

    @Test
    public void aBadEmailSendsNothingAndSaysSo() throws Exception {
        type(R.id.et_name, "Claire");
        // An address with no dot after the "@" is rejected on the device: a toast and the error
        // line, no spinner and no request.
        type(R.id.et_mail, "claire@example");
        type(R.id.et_pin, "123456");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Mail non valid", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(R.id.invalid_code));
        assertFalse(shown(R.id.progress));
        assertEquals(0, requests.get());
        assertNull(startedActivity());
    }

    @Test
    public void beforeTheKeyCheckIsPassedTheSignInIsRefused() throws Exception {
        // As a launch leaves it: the placeholder key was refused.
        app.api.PressKitClient.activated = false;
        type(R.id.et_name, "Claire");
        type(R.id.et_mail, "claire@example.com");
        type(R.id.et_pin, "123456");
        Launch.waitFor("the error", () -> shown(R.id.invalid_code));

        // The message comes from the library's resources (app.R), not the app's own, and no
        // request is sent.
        assertEquals(code.getString(app.R.string.NotActivated), ((TextView) code.findViewById(R.id.invalid_code)).getText().toString());
        assertEquals(0, requests.get());
        assertNull(startedActivity());
    }
}
