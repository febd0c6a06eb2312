/*
 * Describes share media by URL or resource id; mediaType defaults to 1 and both sources default to
 * null.
 */
package com.cyvaza.aichat.data.bo.group

data class GroupActShareDataBo(
    val mediaType: Int = 1,
    val medidUrl: String? = null,
    val medidResId: Int? = null
)
