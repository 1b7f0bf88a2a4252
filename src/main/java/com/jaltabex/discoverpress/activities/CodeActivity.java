/*
 * Turns a six-character access code plus a name and an email into a signed-in session. Typing the
 * last pin character, or the editor action, hands the inputs to checkCode, which sends email, code
 * and login. A conflictUser error retries through trySignIn with only email and code. Either
 * success fills the shared Session.INSTANCE store, logs Flurry and analytic events, and reaches
 * proceedSucceed, which records a Firebase event and replaces this screen with MainActivity.
 * Failures show the server's description in the invalid_code view and hide the spinner.
 */
package com.jaltabex.discoverpress.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.poovam.pinedittextfield.LinePinField;
import com.jaltabex.discoverpress.R;
import com.jaltabex.discoverpress.utils.Analytics;
import com.jaltabex.discoverpress.utils.analytic;
import com.jaltabex.discoverpress.utils.prefs.Session;

import app.api.ApiError;
import app.api.ErrorCode;
import app.api.PressKitClient;
import app.api.ResultCallback;
import app.api.UserProfile;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import java.io.PrintStream;
import java.util.HashMap;

public final class CodeActivity extends AppCompatActivity {

  /**
   * Set in onCreate before any listener is attached, so proceedSucceed always finds it ready when
   * a request completes.
   */
  public FirebaseAnalytics firebaseAnalytics;

  /**
   * Shows the spinner and hides any earlier error before sending, so only the current attempt is
   * on screen. The login value is the untrimmed name field, while email arrives already trimmed.
   */
  private final void checkCode(final String code, final String login, final String email) {
    findViewById(R.id.progress).setVisibility(View.VISIBLE);
    findViewById(R.id.invalid_code).setVisibility(View.INVISIBLE);

    PressKitClient.Companion.request(
        MapsKt.mapOf(new Pair<>("email", email), new Pair<>("code", code), new Pair<>("login", login)),
        new ResultCallback<UserProfile, ApiError>() {
          // Session and analytics steps run only for a non-null profile, but the lead event below
          // is sent either way, reading whatever Session already holds when the profile is null.
          @Override public void succeed(UserProfile userProfile) {
            if(userProfile != null) {
              Activity act = CodeActivity.this;
              final Session session = Session.INSTANCE;
              final UserProfile userProfile2 = userProfile;

              // Later screens read these Session values; ListActivity, for example, builds its
              // analytics from email, login, organization and code.
              session.setToken(userProfile2.token);
              session.setOrganization(userProfile2.organization.name);
              session.setEmail(email);
              session.setLoging(userProfile2.organization.login);
              session.setCode(code);
              session.setUserkey(userProfile2.userKey);
              session.setError("OK");

              // Keys here are lower-case, with a "$email" key; trySignIn uses capitalised keys, so
              // the two paths report different property names.
              HashMap<String, String> properties = new HashMap<>();
              properties.put("$email", email);
              properties.put("first_Name",userProfile.firstName);
              properties.put("last_Name",userProfile.lastName);
              properties.put("login",userProfile.organization.login);
              properties.put("code",code);
              properties.put("organization",userProfile.organization.name);

              FlurryAgent.setUserId(userProfile.userKey);
              boolean isNew = userProfile.isNew;

              // isNew picks the event name: a new account logs Sign_Up, an existing one Sign_In.
              // The same name goes to Flurry and to the analytic helper.
              String eventName = isNew ? "Sign_Up" : "Sign_In";
              FlurryAgent.logEvent(eventName, properties);

              analytic.Companion companion = analytic.Companion;
              Context appContext = act.getApplicationContext();
              companion.sendAnalytic(appContext, properties, eventName);
              FlurryAgent.logEvent("Test_dp", properties);
            }

            Analytics.INSTANCE.add("lead", new Analytics.JaltabexParameters(null, null, null, Session.INSTANCE.getOrganization(), Session.INSTANCE.getLoging(), null, null, null, Session.INSTANCE.getEmail(), "Discover Press", "Android", 231, null));
            Analytics.INSTANCE.send();
            if (userProfile != null){
              // isConnected is false here, so proceedSucceed logs the Firebase sign_up event. The
              // login passed is the profile's own login, not the organization.login stored in
              // Session above.
              proceedSucceed(code, userProfile.organization.name, userProfile.email, userProfile.login, false);
            }
          }

          // A conflictUser code sends the same inputs on to trySignIn instead of showing an error.
          // A null error fails the comparison and falls to the else branch.
          @Override public void failed(ApiError apiError) {
            PrintStream out = System.out;
            if ((apiError == null ? null : apiError.code) == ErrorCode.conflictUser) {
              trySignIn(code,login,email);
            } else {
              PrintStream out2 = System.out;
              out = System.out;
              // View updates go through runOnUiThread, so they run on the main thread whatever
              // thread delivers the callback.
              runOnUiThread(new Runnable() {
                @Override public void run() {
                  ((TextView) findViewById(R.id.invalid_code)).setText(apiError.desc);
                  findViewById(R.id.invalid_code).setVisibility(View.VISIBLE);
                  findViewById(R.id.progress).setVisibility(View.INVISIBLE);
                }
              });
            }
          }
        });
  }

   /**
    * Used after a conflictUser failure. The request leaves out login, and success ends in
    * proceedSucceed with isConnected true, which logs the Firebase "login" event instead of
    * "sign_up".
    */
   final void trySignIn(final String code, final String login, final String email) {

    PressKitClient.Companion.request(
        MapsKt.mapOf(
            new Pair<>("email", email),
            new Pair<>("code", code)
        ),
        new ResultCallback<UserProfile, ApiError>() {
          @Override public void succeed(UserProfile userProfile) {
            if(userProfile != null)
            {
              String organization = userProfile.organization.name;

              final Session session = Session.INSTANCE;
              session.setToken(userProfile.token);
              session.setOrganization(userProfile.organization.name);
              session.setEmail(email);
              session.setLoging(userProfile.organization.login);
              session.setCode(code);
              session.setUserkey(userProfile.userKey);
              session.setError("OK");

              // Only Flurry receives this map. Unlike checkCode, there is no analytic helper call
              // and no Test_dp event.
              HashMap<String, String> map = new HashMap<>();
              map.put("Email",email);
              map.put("First_Name",userProfile.firstName);
              map.put("Last_Name",userProfile.lastName);
              map.put("Login",userProfile.organization.login);
              map.put("Code",code);
              map.put("Organization",userProfile.organization.name);
              FlurryAgent.setUserId(userProfile.userKey);
              boolean isNew = userProfile.isNew;
              if (isNew)
              {
                FlurryAgent.logEvent("Sign_Up", map);
              }
              else {
                FlurryAgent.logEvent("Sign_In", map);
              }
            }
            Analytics.INSTANCE.add("lead", new Analytics.JaltabexParameters(null, null, null, Session.INSTANCE.getOrganization(), Session.INSTANCE.getLoging(), null, null, null, Session.INSTANCE.getEmail(), "Discover Press", "Android", 231, null));
            Analytics.INSTANCE.send();
            if (userProfile != null) {
              proceedSucceed(code, userProfile.organization.name, userProfile.email, userProfile.login, true);
            }
          }

          // Any failure here, including another conflictUser, is shown as an error; there is no
          // further retry.
          @Override public void failed(final ApiError apiError) {
            PrintStream out = System.out;
            PrintStream out2 = System.out;
            runOnUiThread(new Runnable() {
              @Override public void run() {
                ((TextView) findViewById(R.id.invalid_code)).setText(apiError.desc);
                findViewById(R.id.invalid_code).setVisibility(View.VISIBLE);
                findViewById(R.id.progress).setVisibility(View.INVISIBLE);
              }
            });
          }
        });

  }

   /**
    * Common exit for both paths. isConnected chooses the Firebase event: true from trySignIn gives
    * "login", false from checkCode gives "sign_up". finish() removes this screen, so Back from
    * MainActivity does not return to code entry.
    */
   final void proceedSucceed(String code, String organization, String email, String login, boolean isConnected) {

    Bundle analyticsBundle = new Bundle();
    analyticsBundle.putString("user_email", email);
    analyticsBundle.putString("organization_login", login);
    analyticsBundle.putString("organization_name", organization);
    analyticsBundle.putBoolean("success", true);

    if (isConnected) {
      firebaseAnalytics.logEvent("login", analyticsBundle);

    } else {
      firebaseAnalytics.logEvent("sign_up",analyticsBundle);

    }
    Session.INSTANCE.setCode(code);
    Session.INSTANCE.setError("OK");
    startActivity(new Intent(this, MainActivity.class));
    finish();
  }

  /**
   * The toast carries the message. invalid_code becomes visible with whatever text it last held,
   * since its text is not changed here.
   */
  private final void showError(final String message) {
    runOnUiThread(() -> {
      Toast.makeText(this, message, Toast.LENGTH_LONG).show();
      findViewById(R.id.progress).setVisibility(View.INVISIBLE);
      findViewById(R.id.invalid_code).setVisibility(View.VISIBLE);
    });
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_code);
    // The view event goes to Flurry and, with an empty property map, to the analytic helper.
    FlurryAgent.logEvent("View_Access_Code");
    HashMap<String, String> map = new HashMap<>();
    analytic.Companion companion = analytic.Companion;
    Context appContext = getApplicationContext();
    companion.sendAnalytic(appContext, map,"View_Access_Code");

    // Obtain the FirebaseAnalytics instance.

    FirebaseAnalytics instance = FirebaseAnalytics.getInstance(this);
    firebaseAnalytics = instance;

    FirebaseAnalytics firebaseAnalytics
        = this.firebaseAnalytics;

    firebaseAnalytics.setCurrentScreen(this, "Onboarding", null);
    getWindow().getDecorView().setSystemUiVisibility(1280);
    // The light status bar flag needs API 23; on older versions neither status bar change is made.
    if (Build.VERSION.SDK_INT >= 23) {
      findViewById(R.id.base_layout).setSystemUiVisibility(findViewById(R.id.base_layout).getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
    }

    ((LinePinField)findViewById(R.id.et_pin)).addTextChangedListener(new TextWatcher() {
      // Fires the check automatically once the pin holds exactly 6 characters. Name and mail must
      // be non-empty after trimming, otherwise nothing happens. A bad email format shows the error
      // instead. Example: a 5-character pin does nothing; a 6-character pin with name "Ann" and a
      // mail wrapped in spaces sends the trimmed mail, if it matches the email pattern.
      public void afterTextChanged(Editable s) {
        if (String.valueOf(((LinePinField) findViewById(R.id.et_pin)).getText()).length() == 6) {
          if(StringsKt.trim((CharSequence) ((EditText)findViewById(R.id.et_name)).getText().toString()).toString().length() > 0 &&
          StringsKt.trim((CharSequence) ((EditText)findViewById(R.id.et_mail)).getText().toString()).toString().length() > 0 ){
              if (Patterns.EMAIL_ADDRESS.matcher(StringsKt.trim((CharSequence) ((EditText) findViewById(R.id.et_mail)).getText().toString()).toString()).matches()) {
                checkCode(String.valueOf(((LinePinField) findViewById(R.id.et_pin)).getText()),
                  ((EditText) findViewById(R.id.et_name)).getText().toString(),
                  StringsKt.trim((CharSequence) ((EditText) findViewById(R.id.et_mail)).getText().toString()).toString());
              } else
                showError("Mail non valid");
          }
        }
      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    });


    ((LinePinField)this.findViewById(R.id.et_pin)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only this branch checks the action id and that name and mail are non-empty. Pin length
        // and email format are not checked here, and mail is tested before trimming. A request
        // already under way (the spinner shows) is not sent again.
        if (actionId != 6 || findViewById(R.id.progress).getVisibility() == View.VISIBLE || StringsKt.trim((CharSequence) ((EditText) findViewById(R.id.et_name)).getText().toString()).toString().length() <= 0 || ((EditText) findViewById(R.id.et_mail)).getText().toString().length() <= 0) {
          return false;
        } else {
          checkCode(String.valueOf(((LinePinField) findViewById(R.id.et_pin)).getText()),
            ((EditText) findViewById(R.id.et_name)).getText().toString(),
            StringsKt.trim((CharSequence) ((EditText) findViewById(R.id.et_mail)).getText().toString()).toString());
          // False is returned on both paths, so the action is never reported as consumed and the
          // default editor handling still runs.
          return false;
        }
      }
    });
  }
}
