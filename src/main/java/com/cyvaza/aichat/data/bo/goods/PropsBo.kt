package com.cyvaza.aichat.data.bo.goods

/**
 * 道具数据
 */
data class PropsBo(val ppsId: Long, val name: String, val icon: String, val pcyId: Long, val gender: Int, val useDesc: String)
