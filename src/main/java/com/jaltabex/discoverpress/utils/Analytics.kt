package com.jaltabex.discoverpress.utils

import android.util.Log

/**
 * Queues named events with their parameters (add) and sends the queue (send). The analytics
 * service is not reachable here: this stand-in sends nothing remote; send logs the queued events
 * and empties the queue.
 */
object Analytics {

    /**
     * The parameters of an event; each left out is null, except the platform.
     */
    data class JaltabexParameters(
            val issueName: String? = null,
            val issueKey: String? = null,
            val sku: String? = null,
            val organization: String? = null,
            val loging: String? = null,
            // No caller sets the next three.
            val titleName: String? = null,
            val titleKey: String? = null,
            val category: String? = null,
            val email: String? = null,
            val appName: String? = null,
            val platform: String? = "Android"
    ) {
        /**
         * The form the Java callers use, the one of Kotlin's defaults constructor (which javac
         * does not see, as it is synthetic): each parameter whose bit is set in mask takes its
         * default; marker is unused.
         */
        constructor(issueName: String?, issueKey: String?, sku: String?, organization: String?, loging: String?,
                    titleName: String?, titleKey: String?, category: String?, email: String?, appName: String?,
                    platform: String?, mask: Int, marker: Any?) : this(
                if (mask and 1 != 0) null else issueName,
                if (mask and 2 != 0) null else issueKey,
                if (mask and 4 != 0) null else sku,
                if (mask and 8 != 0) null else organization,
                if (mask and 16 != 0) null else loging,
                if (mask and 32 != 0) null else titleName,
                if (mask and 64 != 0) null else titleKey,
                if (mask and 128 != 0) null else category,
                if (mask and 256 != 0) null else email,
                if (mask and 512 != 0) null else appName,
                if (mask and 1024 != 0) "Android" else platform)
    }

    private val events = ArrayList<Pair<String, JaltabexParameters>>()

    fun add(event: String, parameters: JaltabexParameters) {
        synchronized(events) {
            events.add(Pair(event, parameters))
        }
    }

    fun send() {
        synchronized(events) {
            for ((event, parameters) in events) {
                Log.d("Analytics", "$event $parameters")
            }
            events.clear()
        }
    }
}
