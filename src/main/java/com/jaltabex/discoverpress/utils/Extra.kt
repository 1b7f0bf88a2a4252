package com.jaltabex.discoverpress.utils

/**
 * Intent extra keys shared by the catalogue screens.
 */
object Extra {
    // The issue (a Magazine) or the list of issues, as Gson JSON
    val MAG: String = "mag"
}
