/*
 * Holds the user fields from a code check, plus a reassignable error that has no default.
 */
package com.jaltabex.discoverpress.net.models.responses

data class CheckCodeResponse(
    val id: String = "",
    val name: String = "",
    val email: String = "",
    val organization: String = "",
    val login: String = "",
    val user_key: String = "",
    val token: String = "",
    var retrofitError: RetrofitError
) {
    /**
     * Builds an error-only response: all seven string fields are empty and only the given error is
     * kept.
     */
    constructor(retrofitError: RetrofitError) : this(
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        retrofitError
    )
}
