/*
 * Combines one SharePlatformBo config, platform name strings and a list of H5ActCardsData cards.
 */
package com.cyvaza.aichat.data.bo.h5

import com.cyvaza.aichat.data.bo.share.SharePlatformBo

data class H5ActCardsParamsData(
    val shareConfig: SharePlatformBo,
    val platforms: List<String>,
    val cards: List<H5ActCardsData>,
)
