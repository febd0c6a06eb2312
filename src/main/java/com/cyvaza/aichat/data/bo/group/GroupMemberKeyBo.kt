package com.cyvaza.aichat.data.bo.group

/**
 * 群成员KEY
 */
data class GroupMemberKeyBo(
    var gId: Long,
    var uId: Long
) {

}
