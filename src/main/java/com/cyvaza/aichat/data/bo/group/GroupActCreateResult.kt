/*
 * Wraps the single GroupActInfoBo that results from creating an activity.
 */
package com.cyvaza.aichat.data.bo.group

data class GroupActCreateResult(
    val groupChatActInfo: GroupActInfoBo
)
