/*
 * Holds two text variants, fr and en, each defaulting to empty.
 */
package com.jaltabex.discoverpress.net.models.responses

data class Message(
    val fr: String = "",
    val en: String = ""
)
