/*
 * Wraps a user list with counts and gives non-null defaults when times or list is missing.
 */
package com.cyvaza.aichat.data.bo.group

import unnamed.JsonUtils

data class OnekeyExpUserDataBo(val times: Int?,
                               val num: Int,
                               val numUser: Int,
                               val list: List<OnekeyExpUserBo>?//用户列表
) {
    /**
     * Returns a new empty list whenever JsonUtils.isNotEmpty rejects list, so callers never get
     * null.
     */
    fun getDatas(): List<OnekeyExpUserBo> = if (JsonUtils.isNotEmpty(list)) {
        list!!
    } else {
        ArrayList<OnekeyExpUserBo>()
    }

    fun getTimesNotNull() = times ?: 0
}
