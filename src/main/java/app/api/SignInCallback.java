/*
 * Handles a sign-in response. The body of the (status, text) pair is parsed by Gson into a
 * UserProfile, and its user key is put into PressKitSession and saved under "user_key" in private
 * shared preferences. Login, organisation, names and access token are then written through the
 * Realm from PressKitSession.realmConfig, and the refresh token through the one from
 * internalRealmConfig. Only after both writes does it flag new profiles, call
 * PressKitSession.helper.getUserProfile and pass the account to the wrapped callback. Failures are
 * cast to ApiError and forwarded.
 */
package app.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class SignInCallback implements ResultCallback {
    public final ResultCallback<UserProfile, ApiError> callback;

    public SignInCallback(ResultCallback<? super UserProfile, ? super ApiError> callback) {
        this.callback = (ResultCallback<UserProfile, ApiError>) callback;
    }

    @Override
    public void succeed(Object result) {
        Pair<Integer, String> pair = (Pair<Integer, String>)result;
        String str = pair != null ? pair.getSecond() : null;
        UserProfile account = new Gson().fromJson(String.valueOf(str), UserProfile.class);
        // The key reaches the session and preferences before either Realm configuration is
        // checked, so it stays saved even when a later step throws.
        PressKitSession.userKey = account.userKey;
        SharedPreferences sharedPreferences;
        Context context = PressKitSession.appContext;
        // Without an app context there are no preferences and no editor, and saving the key is
        // skipped without error.
        if (context == null) {
            sharedPreferences = null;
        } else{
            sharedPreferences = context.getSharedPreferences("user_key", Context.MODE_PRIVATE);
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
            // commit writes synchronously on the calling thread, so the key is on disk before any
            // Realm work starts.
            editor.commit();
        }
        String accessToken = account.accessToken;
        String organisation = account.organization.name;
        String login = account.organization.login;
        String first_name = account.account.firstName;
        String last_name = account.account.lastName;
        // If any of these five values is null, this check throws before either Realm is opened, so
        // the user record is written only when all of them are present.
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        Intrinsics.checkNotNullParameter(organisation, "organisation");
        Intrinsics.checkNotNullParameter(login, "login");
        Intrinsics.checkNotNullParameter(first_name, "first_name");
        Intrinsics.checkNotNullParameter(last_name, "last_name");
        io.realm.RealmConfiguration config = PressKitSession.realmConfig;
        if (config != null) {
            io.realm.Realm infoRealm = io.realm.Realm.getInstance(config);
            Intrinsics.checkNotNull(infoRealm);
            // refresh brings this Realm instance up to date before the transaction creates or
            // updates the user record.
            infoRealm.refresh();
            infoRealm.executeTransaction(realm -> PressKitSession.Companion.createOrUpdateUser(login, organisation, accessToken, first_name, last_name, realm));
            infoRealm.close();
            String refreshToken = account.refreshToken;
            Intrinsics.checkNotNullParameter(refreshToken, "refreshToken");
            io.realm.RealmConfiguration internalConfig = PressKitSession.internalRealmConfig;
            if (internalConfig != null) {
                io.realm.Realm internalRealm = io.realm.Realm.getInstance(internalConfig);
                Intrinsics.checkNotNull(internalRealm);
                internalRealm.executeTransaction(realm -> PressKitSession.Companion.storeRefreshToken(refreshToken, realm));
                internalRealm.close();
                // When pair.getFirst() equals 201, the profile is flagged as new before being
                // passed on.
                if (pair != null && pair.getFirst() == 201) {
                    account.isNew = true;
                }
                // getUserProfile is called after both Realm writes and before the wrapped callback
                // receives the account.
                PressKitSession.helper.getUserProfile();
                callback.succeed(account);
            } else {
                // A missing internal configuration throws after the user record is already
                // committed, leaving no stored refresh token and never reaching the callback.
                Intrinsics.throwUninitializedPropertyAccessException("realmConfingInternal");
                throw null;
            }
        } else {
            // A missing main configuration throws before any Realm write, so neither callback
            // method is called.
            Intrinsics.throwUninitializedPropertyAccessException("realmConfing");
            throw null;
        }
    }

    @Override
    public void failed(Object error) {
        callback.failed((ApiError)error);
    }

}
