/*
 * Wraps a single token string, empty by default.
 */
package com.jaltabex.discoverpress.net.models

data class renewtoken(
    val token: String = ""
)
