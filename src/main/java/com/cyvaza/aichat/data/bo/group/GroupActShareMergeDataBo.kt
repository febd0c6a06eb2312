/*
 * Bundles share platform data with group chat room info so both travel together.
 */
package com.cyvaza.aichat.data.bo.group

import com.cyvaza.aichat.data.bo.share.SharePlatformBo

data class GroupActShareMergeDataBo(
    val shareData: SharePlatformBo,
    val groupChatInfoBo: GroupChatInfoBo
)
