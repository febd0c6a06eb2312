/*
 * Wraps group certification info, which is null when none exists.
 */
package com.cyvaza.aichat.data.bo.group

data class GroupCertificationResultBo(
    val verifyInfo: GroupCertificationInfoBo?
)
