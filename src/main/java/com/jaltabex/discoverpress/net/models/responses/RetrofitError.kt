/*
 * Pairs a reassignable error code with a Message.
 */
package com.jaltabex.discoverpress.net.models.responses

data class RetrofitError(
    var code: String = "",
    var message: Message
) {
    /**
     * For a code alone, both message texts start empty.
     */
    constructor(code: String) : this(code, Message("", ""))
}
