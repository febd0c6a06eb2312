/*
 * Immutable record of a group certification application and its review outcome, including attached
 * image entries.
 */
package com.cyvaza.aichat.data.bo.group

data class GroupCertificationInfoBo(
    val gName: String,
    val gAvatar: String,
    val applyPhone: String,
    val applyDesc: String,
    val applyImgList: List<GroupCertificationImageBo>,
    val review: Int,
    val reviewTime: Long,
    val reviewRemark: String,
)
