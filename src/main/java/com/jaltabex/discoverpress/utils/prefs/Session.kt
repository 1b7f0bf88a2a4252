/*
 * Holds the signed-in user's session values and the promo settings as named properties, each tied
 * to one key, with no copy kept in memory, so every read sees the latest write. Each setter writes
 * at once with commit() and returns only after the value is stored, dropping the boolean that
 * commit() reports. Getters fall back to null when their key is absent, except the promo flag,
 * which falls back to true, and the promo day, which falls back to -1.
 */
package com.jaltabex.discoverpress.utils.prefs

import android.annotation.SuppressLint
import android.preference.PreferenceManager

import com.jaltabex.discoverpress.DPApp
import com.jaltabex.discoverpress.utils.Prefs

/**
 * Silences the lint warning on commit(); every setter below blocks until its write is done, where
 * apply() would not.
 */
@SuppressLint("ApplySharedPref")
object Session {

    /*
     * Every accessor goes through DPApp.instance (what DPApp.Companion.getInstance() returns), so none may run before that
     * instance exists. Values live in the default shared preferences under keys from Prefs.
     */

    var id: String?
        get() = PreferenceManager.getDefaultSharedPreferences(DPApp.instance).getString(Prefs.ID, null)
        set(id) {
            // Passing null to putString removes the key, so the getter returns null again
            // afterwards.
            PreferenceManager.getDefaultSharedPreferences(DPApp.instance).edit().putString(Prefs.ID, id).commit()
        }

    /**
     * Kept under Prefs.CHECKCODE rather than a key named for error; any code reading that key sees
     * this value.
     */
    var error: String?
        get() = PreferenceManager.getDefaultSharedPreferences(DPApp.instance).getString(Prefs.CHECKCODE, null)
        set(value) {
            PreferenceManager.getDefaultSharedPreferences(DPApp.instance).edit().putString(Prefs.CHECKCODE, value).commit()
        }

    var needReset: String?
        get() = PreferenceManager.getDefaultSharedPreferences(DPApp.instance).getString(Prefs.NEEDRESET, null)
        set(value) {
            PreferenceManager.getDefaultSharedPreferences(DPApp.instance).edit().putString(Prefs.NEEDRESET, value).commit()
        }

    var token: String?
        get() = PreferenceManager.getDefaultSharedPreferences(DPApp.instance).getString(Prefs.TOKEN, null)
        set(token) {
            PreferenceManager.getDefaultSharedPreferences(DPApp.instance).edit().putString(Prefs.TOKEN, token).commit()
        }

    /**
     * Kept under Prefs.LOGIN, whose name differs from the property's.
     */
    var loging: String?
        get() = PreferenceManager.getDefaultSharedPreferences(DPApp.instance).getString(Prefs.LOGIN, null)
        set(value) {
            PreferenceManager.getDefaultSharedPreferences(DPApp.instance).edit().putString(Prefs.LOGIN, value).commit()
        }

    var email: String?
        get() = PreferenceManager.getDefaultSharedPreferences(DPApp.instance)
                .getString(Prefs.EMAIL, null)
        set(value) {
            PreferenceManager.getDefaultSharedPreferences(DPApp.instance).edit().putString(Prefs.EMAIL, value).commit()
        }

    var code: String?
        get() = PreferenceManager.getDefaultSharedPreferences(DPApp.instance).getString(Prefs.CODE, null)
        set(code) {
            PreferenceManager.getDefaultSharedPreferences(DPApp.instance).edit().putString(Prefs.CODE, code).commit()
        }

    fun setShowPromo(show: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(DPApp.instance).edit().putBoolean(Prefs.PROMO, show).commit()
    }

    /**
     * Defaults to true, so the promo counts as shown until setShowPromo(false) is stored.
     */
    fun showPromo(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(DPApp.instance)
                .getBoolean(Prefs.PROMO, true)
    }

    var organization: String?
        get() = PreferenceManager.getDefaultSharedPreferences(DPApp.instance).getString(Prefs.ORGANIZATION, null)
        set(orga) {
            PreferenceManager.getDefaultSharedPreferences(DPApp.instance).edit().putString(Prefs.ORGANIZATION, orga).commit()
        }

    var userkey: String?
        get() = PreferenceManager.getDefaultSharedPreferences(DPApp.instance).getString(Prefs.USERKEY, null)
        set(value) {
            PreferenceManager.getDefaultSharedPreferences(DPApp.instance).edit().putString(Prefs.USERKEY, value).commit()
        }

    /**
     * Returns -1 until setShowPromoDay has stored a day.
     */
    fun showPromoDay(): Int {
        return PreferenceManager.getDefaultSharedPreferences(DPApp.instance)
                .getInt(Prefs.PROMO_DAY, -1)
    }

    /**
     * Any int is stored as given; storing -1 makes showPromoDay return the same value as when no
     * day was stored.
     */
    fun setShowPromoDay(day: Int) {
        PreferenceManager.getDefaultSharedPreferences(DPApp.instance).edit().putInt(Prefs.PROMO_DAY, day).commit()
    }
}
