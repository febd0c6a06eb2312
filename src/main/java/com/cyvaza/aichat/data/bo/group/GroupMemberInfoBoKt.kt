/*
 * Builds GroupMemberInfoBo instances: a shallow copy of an existing member, and a placeholder
 * member for a group, either bare or wrapped.
 */
@file:JvmName("GroupMemberInfoBoKt")

package com.cyvaza.aichat.data.bo.group

import com.cyvaza.aichat.data.bo.mars.getMarsInfoData

/**
 * The copy is shallow, so marsInfo, memberStatus and inputStatus objects are shared with the
 * source, and setMemberStatusData on either copy can mutate both.
 */
fun copyGroupMemberInfoData(data: GroupMemberInfoBo): GroupMemberInfoBo {
    return GroupMemberInfoBo(
        data.uId,
        data.gId,
        data.role,
        data.nameMark,
        data.isInTime,
        data.marsInfo,
        data.memberStatus,
        data.inputStatus,
        data.onlineStatus,
        data.lastSendTime
    )
}

/**
 * Uses uId 0, role 0 and an empty nameMark, so showNameText falls back to the nickname from
 * getMarsInfoData.
 */
fun getAitAllGroupMemberInfo(gId: Long): GroupMemberInfoBo {
    return GroupMemberInfoBo(
        0L, gId, 0, "", 0,
        getMarsInfoData(), null, null,
        0, 0L
    )
}

fun getAitAllGroupMemberInfoData(gId: Long): GroupMemberInfoDataBo {
    return GroupMemberInfoDataBo(getAitAllGroupMemberInfo(gId))
}
