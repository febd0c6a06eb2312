/*
 * Places a possibly null user at an ordered position, with media statuses defaulting to 0.
 */
package com.cyvaza.aichat.data.bo.group

data class GroupGameUserBo (
    val user: GameUserBo?,
    val uId: Long,
    val index: Int,//顺序
    val audioStatus: Int = 0,
    val videoStatus: Int = 0
)
