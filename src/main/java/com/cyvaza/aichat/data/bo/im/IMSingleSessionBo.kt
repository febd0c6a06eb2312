/*
 * Pairs a dialog key with a dialog user id, both immutable.
 */
package com.cyvaza.aichat.data.bo.im

data class IMSingleSessionBo(
    val dialogKey: String,
    val uIdDialog: Long,
)
