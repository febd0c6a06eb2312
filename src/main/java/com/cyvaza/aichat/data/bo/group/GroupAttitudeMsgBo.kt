package com.cyvaza.aichat.data.bo.group

/**
 * 群聊消息态度
 */
data class GroupAttitudeMsgBo(
        val gId: Long,
        val uId: Long,
        val ateId: Long,
        val ateIdType: Int,
        val uIdSend: Long,
        val msgIdKey: String,
        val attitudeSetList: List<AttitudeSetBo>,
        val unReadAttitudeChange: Int,
        val unReadAttitudeNum: Int?






)
