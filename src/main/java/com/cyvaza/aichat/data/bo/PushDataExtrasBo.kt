/*
 * Extras of a push message; both fields have defaults, so it can be built with no arguments.
 */
package com.cyvaza.aichat.data.bo

data class PushDataExtrasBo(
    var uId: Long = 0,
    var url: String = ""
)
