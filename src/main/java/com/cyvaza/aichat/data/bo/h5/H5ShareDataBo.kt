/*
 * Holds a SharePlatformBo config and platform strings; link and chatMessage may be null.
 */
package com.cyvaza.aichat.data.bo.h5

import com.cyvaza.aichat.data.bo.share.SharePlatformBo

data class H5ShareDataBo(
    val shareConfig: SharePlatformBo,
    val platforms: List<String>,
    val link: String?,
    val chatMessage: H5ShareMsgBo?
)
