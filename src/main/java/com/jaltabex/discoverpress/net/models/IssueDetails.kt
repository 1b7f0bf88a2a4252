/*
 * Carries an issue's fuller record; any string field left out of a constructor call becomes empty.
 */
package com.jaltabex.discoverpress.net.models

data class IssueDetails(
    val name: String = "",
    val number: String = "",
    val date: String = "",
    val key: String = "",
    val description: String = "",
    val reader_key: String = "",
    val ojd_link: String = "",
    val sku: String = ""
)
