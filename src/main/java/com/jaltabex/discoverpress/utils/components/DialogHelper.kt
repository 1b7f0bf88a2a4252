package com.jaltabex.discoverpress.utils.components

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.jaltabex.discoverpress.R

/**
 * Dialogs of the promo offer.
 */
class DialogHelper {
    companion object {

        /**
         * The user's answer to the promo info dialog: later, or send a name and an email.
         */
        interface OnInfoListener {
            fun later()
            fun sendInfo(userName: String, userEmail: String)
        }

        /**
         * Thanks the user by name once the info has been sent.
         */
        fun showThanksDialog(activity: Activity, userName: String) {
            AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.promo_thanks, userName))
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }
}
