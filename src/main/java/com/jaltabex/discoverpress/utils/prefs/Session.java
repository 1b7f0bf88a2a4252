package com.jaltabex.discoverpress.utils.prefs;

import android.annotation.SuppressLint;
import android.preference.PreferenceManager;

import com.jaltabex.discoverpress.DPApp;
import com.jaltabex.discoverpress.utils.Prefs;

import kotlin.jvm.internal.Intrinsics;

/**
 * commit() writes synchronously before returning, unlike apply(). The annotation silences the lint
 * check that flags this.
 */
@SuppressLint("ApplySharedPref")
public final class Session {

    /**
     * Every accessor goes through DPApp.Companion.getInstance(), so none may run before that
     * instance exists. Values live in the default shared preferences under keys from Prefs.
     */
    public static final Session INSTANCE = new Session();

    public final void setId(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        PreferenceManager.getDefaultSharedPreferences(DPApp.Companion.getInstance()).edit().putString(Prefs.INSTANCE.getID(), id).commit();
    }

    public final String getId() {
        // Returns null when no id has been stored. The other String getters below behave the same
        // way.
        return PreferenceManager.getDefaultSharedPreferences(DPApp.Companion.getInstance()).getString(Prefs.INSTANCE.getID(), null);
    }

    public final void setError(String code) {
        Intrinsics.checkNotNullParameter(code, "code");
        // The error code is stored under the CHECKCODE key, and getError reads it back from there.
        PreferenceManager.getDefaultSharedPreferences(DPApp.Companion.getInstance()).edit().putString(Prefs.INSTANCE.getCHECKCODE(), code).commit();
    }
    public final void setNeedReset(String code) {
        Intrinsics.checkNotNullParameter(code, "code");
        PreferenceManager.getDefaultSharedPreferences(DPApp.Companion.getInstance()).edit().putString(Prefs.INSTANCE.getNEEDRESET(), code).commit();
    }

    public final String getError() {
        return PreferenceManager.getDefaultSharedPreferences(DPApp.Companion.getInstance()).getString(Prefs.INSTANCE.getCHECKCODE(), null);
    }

    public final String getNeedReset() {
        return PreferenceManager.getDefaultSharedPreferences(DPApp.Companion.getInstance()).getString(Prefs.INSTANCE.getNEEDRESET(), null);
    }
    public final void setToken(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        PreferenceManager.getDefaultSharedPreferences(DPApp.Companion.getInstance()).edit().putString(Prefs.INSTANCE.getTOKEN(), token).commit();
    }

    public final void setLoging(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        PreferenceManager.getDefaultSharedPreferences(DPApp.Companion.getInstance()).edit().putString(Prefs.INSTANCE.getLOGIN(), id).commit();
    }

    public final String getToken() {
        return PreferenceManager.getDefaultSharedPreferences(DPApp.Companion.getInstance()).getString(Prefs.INSTANCE.getTOKEN(), null);
    }

    public final String getLoging() {
        return PreferenceManager.getDefaultSharedPreferences(DPApp.Companion.getInstance()).getString(Prefs.INSTANCE.getLOGIN(), null);
    }

    public final void setEmail(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        PreferenceManager.getDefaultSharedPreferences(DPApp.Companion.getInstance()).edit().putString(Prefs.INSTANCE.getEMAIL(), id).commit();
    }

    public final String getEmail() {
        return PreferenceManager.getDefaultSharedPreferences(DPApp.Companion.getInstance())
                .getString(Prefs.INSTANCE.getEMAIL(), null);
    }

    public final void setCode(String code) {
        Intrinsics.checkNotNullParameter(code, "code");
        PreferenceManager.getDefaultSharedPreferences(DPApp.Companion.getInstance()).edit().putString(Prefs.INSTANCE.getCODE(), code).commit();
    }

    public final String getCode() {
        return PreferenceManager.getDefaultSharedPreferences(DPApp.Companion.getInstance()).getString(Prefs.INSTANCE.getCODE(), null);
    }

    public final void setShowPromo(boolean show) {
        PreferenceManager.getDefaultSharedPreferences(DPApp.Companion.getInstance()).edit().putBoolean(Prefs.INSTANCE.getPROMO(), show).commit();
    }

    /**
     * Defaults to true, so the promo shows until false has been stored.
     */
    public final boolean showPromo() {
        return PreferenceManager.getDefaultSharedPreferences(DPApp.Companion.getInstance())
                .getBoolean(Prefs.INSTANCE.getPROMO(), true);
    }

    public final void setOrganization(String orga) {
        Intrinsics.checkNotNullParameter(orga, "orga");
        PreferenceManager.getDefaultSharedPreferences(DPApp.Companion.getInstance()).edit().putString(Prefs.INSTANCE.getORGANIZATION(), orga).commit();
    }

    public final void setUserkey(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        PreferenceManager.getDefaultSharedPreferences(DPApp.Companion.getInstance()).edit().putString(Prefs.INSTANCE.getUSERKEY(), id).commit();
    }

    public final String getOrganization() {
        return PreferenceManager.getDefaultSharedPreferences(DPApp.Companion.getInstance()).getString(Prefs.INSTANCE.getORGANIZATION(), null);
    }

    public final String getUserkey() {
        return PreferenceManager.getDefaultSharedPreferences(DPApp.Companion.getInstance()).getString(Prefs.INSTANCE.getUSERKEY(), null);
    }

    /**
     * Returns -1 when no promo day has been stored yet.
     */
    public final int showPromoDay() {
        return PreferenceManager.getDefaultSharedPreferences(DPApp.Companion.getInstance())
                .getInt(Prefs.INSTANCE.getPROMO_DAY(), -1);
    }

    public final void setShowPromoDay(int day) {
        PreferenceManager.getDefaultSharedPreferences(DPApp.Companion.getInstance()).edit().putInt(Prefs.INSTANCE.getPROMO_DAY(), day).commit();
    }
}
