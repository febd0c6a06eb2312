/*
 * Holds one push message's title, content, id, display type and extras.
 */
package com.cyvaza.aichat.data.bo

data class PushDataBo(
    val n_extras: PushDataExtrasBo,
    val n_title: String,
    val n_content: String,
    val msg_id: Long,
    val show_type: Int
)
