package app.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import k.i_2;
import k.y.c.l_2;

/**
 * Turns a raw sign-in result into a UserProfile, saves its user key and tokens, and only then
 * passes the profile to the wrapped callback.
 */
public final class SignInCallback implements ResultCallback {
    public final ResultCallback<UserProfile, ApiError> callback;

    public SignInCallback(ResultCallback<? super UserProfile, ? super ApiError> callback) {
        this.callback = (ResultCallback<UserProfile, ApiError>) callback;
    }

    @Override
    public void succeed(Object result) {
        i_2<Integer, String> tripple = (i_2<Integer, String>)result;
        String str = tripple != null ? ((String) tripple.g_4) : null;
        UserProfile account = new Gson().fromJson(String.valueOf(str), UserProfile.class);
        PressKitSession.userKey = account.userKey;
        SharedPreferences sharedPreferences;
        Context context = PressKitSession.appContext;
        if (context == null) {
            sharedPreferences = null;
        } else{
            // The key is written to the "user_key" preferences file only when an app context
            // exists; without one the save is skipped silently.
            sharedPreferences = context.getSharedPreferences("user_key", 0);
        }
        SharedPreferences.Editor editor;
        if (sharedPreferences == null) {
            editor = null;
        } else{
            editor = sharedPreferences.edit();
        }
        if (editor != null) {
            String str3 = account.userKey;
            editor.putString("user_key", str3);
        }
        if (editor != null) {
            // commit writes synchronously, so the key is on disk before the user record and
            // refresh token are stored.
            editor.commit();
        }
        String accessToken = account.accessToken;
        String organisation = account.organization.name;
        String login = account.organization.login;
        String first_name = account.account.firstName;
        String last_name = account.account.lastName;
        l_2.c(accessToken, "accessToken");
        l_2.c(organisation, "organisation");
        l_2.c(login, "login");
        l_2.c(first_name, "first_name");
        l_2.c(last_name, "last_name");
        i.c.h0 config = PressKitSession.realmConfig;
        // Order matters: user record first, then refresh token in the internal store, then the
        // callback; a missing config stops before the callback runs.
        if (config != null) {
            i.c.b0 r = i.c.b0.a(config);
            l_2.a(r);
            r.k();
            r.b(realm -> PressKitSession.ApiHelper.createOrUpdateUser(login, organisation, accessToken, first_name, last_name, realm));
            r.close();
            String refreshToken = account.refreshToken;
            l_2.c(refreshToken, "refreshToken");
            i.c.h0 internalConfig = PressKitSession.internalRealmConfig;
            if (internalConfig != null) {
                i.c.b0 r1 = i.c.b0.a(internalConfig);
                l_2.a(r1);
                r1.b(realm -> PressKitSession.ApiHelper.storeRefreshToken(refreshToken, realm));
                r1.close();
                // When tripple.f equals 201, the profile is flagged as new before being passed on.
                if (tripple != null && tripple.f == 201) {
                    account.isNew = true;
                }
                PressKitSession.helper.getUserProfile();
                callback.succeed(account);
            } else {
                l_2.b("realmConfingInternal");
                throw null;
            }
        } else {
            l_2.b("realmConfing");
            throw null;
        }
    }

    /**
     * Forwards the error unchanged; the cast requires an ApiError or null.
     */
    @Override
    public void failed(Object error) {
        callback.failed((ApiError)error);
    }

}
