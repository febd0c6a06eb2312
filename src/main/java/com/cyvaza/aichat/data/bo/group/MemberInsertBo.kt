/*
 * Pairs start and end Ints with one GroupMemberInfoBo.
 */
package com.cyvaza.aichat.data.bo.group

data class MemberInsertBo(val start: Int, val end: Int, val data: GroupMemberInfoBo)
