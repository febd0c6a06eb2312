/*
 * Group details that each H5ActCardsData carries: Long id, name, avatar, authStatus.
 */
package com.cyvaza.aichat.data.bo.h5

data class H5ActCardsGroupData(
    val gId: Long,
    val name: String,
    val avatar: String,
    val authStatus: Int,
)
