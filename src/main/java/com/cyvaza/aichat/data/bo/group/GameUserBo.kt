/*
 * A data holder for one game participant's ids, profile text and gender.
 */
package com.cyvaza.aichat.data.bo.group

data class GameUserBo(
    val mruId: Long,
    val uId: Long,
    val nickName: String,
    val idNum: String,
    val gender: Int,
    val avatar: String,
)
