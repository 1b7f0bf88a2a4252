package com.jaltabex.discoverpress.utils

/**
 * The keys under which Session keeps its values in the default shared preferences.
 */
object Prefs {
    val ID = "id"
    // The key of Session.error, the result of the last code check ("OK" or "KO").
    val CHECKCODE = "checkcode"
    val NEEDRESET = "needreset"
    val TOKEN = "token"
    val LOGIN = "login"
    val EMAIL = "email"
    val CODE = "code"
    val PROMO = "promo"
    val ORGANIZATION = "organization"
    val USERKEY = "userkey"
    val PROMO_DAY = "promo_day"
}
