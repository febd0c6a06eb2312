/*
 * Wraps a single GroupActInfoBo as this data class's only field.
 */
package com.cyvaza.aichat.data.bo.group

data class HomeGroupActDayInfoBo(
    val groupChatActInfo: GroupActInfoBo
)
