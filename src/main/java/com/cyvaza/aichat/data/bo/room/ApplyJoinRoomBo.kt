/*
 * Groups a MarsInfoBo with pos, applyTime and role as one immutable value.
 */
package com.cyvaza.aichat.data.bo.room

import com.cyvaza.aichat.data.bo.mars.MarsInfoBo

data class ApplyJoinRoomBo(

    val marsInfo: MarsInfoBo,

    val pos: Int,

    val applyTime: Long,

    val role: Int
)
