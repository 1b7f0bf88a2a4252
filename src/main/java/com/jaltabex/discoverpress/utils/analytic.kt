package com.jaltabex.discoverpress.utils

import android.content.Context
import android.util.Log

/**
 * Sends a named event with its properties to the analytics service. That service is not reachable
 * here: this stand-in only logs the event and records nothing remote.
 */
class analytic {
    companion object {
        fun sendAnalytic(context: Context, properties: HashMap<String, String>, event: String) {
            Log.d("analytic", "$event $properties")
        }
    }
}
