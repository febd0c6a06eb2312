package com.cyvaza.aichat.data.bo.account

/**
 * icon defaults to 0, so it can be left out when constructing.
 */
data class CreateMarsChatBo(
        var type: Int,
        var text: String,
        var icon: Int = 0
) {
}
