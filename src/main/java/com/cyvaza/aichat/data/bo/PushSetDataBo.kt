/*
 * Groups a user id, an alias name and an optional tag set, which may be null.
 */
package com.cyvaza.aichat.data.bo

data class PushSetDataBo(
    val uId: Long,
    val aliasName: String,
    val tagList: Set<String>?
)
