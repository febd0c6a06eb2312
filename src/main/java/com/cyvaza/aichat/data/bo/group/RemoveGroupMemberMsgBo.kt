/*
 * Immutable message data linking a group, a user, a role and uIdManage.
 */
package com.cyvaza.aichat.data.bo.group

data class RemoveGroupMemberMsgBo(val gId:Long, val uId:Long, val role:Int, val uIdManage:Long)
