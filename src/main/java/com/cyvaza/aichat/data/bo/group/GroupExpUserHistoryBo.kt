/*
 * Holds one user's entry with their info and result, and turns the integer follow and online flags
 * into booleans.
 */
package com.cyvaza.aichat.data.bo.group

import com.cyvaza.aichat.data.bo.mars.MarsInfoBo

data class GroupExpUserHistoryBo (
    val girdId: Long,
    val marsInfo: MarsInfoBo,//用户信息
    var isFollow: Int,//0:未关注 1:已关注过
    val result: Int,
    val isOnline: Int//0:不在线 1:在线
) {
    val isFollowed: Boolean
        get()  {
            // Only the value 1 counts as followed, so any other value reads as false.
            return isFollow == 1
        }

    val isOnlineFlag: Boolean
        get()  {
            return isOnline == 1
        }
}
