package com.cyvaza.aichat.data.bo.group

/**
 * role 角色(1群主2管理员3主播4观众0黑名单）
 * @param sendSet muteType 房间设置(1开放文字2禁言文字3开放语音4禁止语音）
 */
data class UserGroupIdentityChangeMsgBo(
    val gId: Long,
    val uId: Long,
    val role: Int,
    val sendSet: Int?
)
