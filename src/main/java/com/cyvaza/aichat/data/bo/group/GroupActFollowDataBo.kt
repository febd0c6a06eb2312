/*
 * Holds a follower list response with a next value, follower entries, the creator's info and user
 * ids, all nullable.
 */
package com.cyvaza.aichat.data.bo.group

import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoDataBo

data class GroupActFollowDataBo(
    val next: String?,
    val list: List<MarsInfoDataBo>?,
    val marsInfoCreate: MarsInfoBo?,
    val uIdFollowList: List<Long>?
)
