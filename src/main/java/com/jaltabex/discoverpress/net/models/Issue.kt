/*
 * Holds one issue listing, with every field defaulted, and builds a sized cover image address.
 */
package com.jaltabex.discoverpress.net.models

data class Issue(
    val type: String = "",
    val name: String = "",
    val number: String = "",
    val date: String = "",
    val id: String = "",
    val owned: Boolean = false,
    val key: String = ""
) {
    /**
     * Uses the key argument, not the key property; SMALL, for example, appends 240 after that key.
     */
    fun getCoverUrl(coverSize: CoverSize, key: String): String =
        "https://library.covers.example/cover-$key-${coverSize.size}"

    enum class CoverSize(val size: Int) {
        TINY(100),
        SMALL(240),
        MEDIUM(480),
        LARGE(800),
    }
}
