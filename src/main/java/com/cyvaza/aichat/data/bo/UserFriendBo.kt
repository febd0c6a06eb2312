/*
 * Wraps a single replaceable MarsInfoBo in a data class.
 */
package com.cyvaza.aichat.data.bo

import com.cyvaza.aichat.data.bo.mars.MarsInfoBo

data class UserFriendBo(
    var marsInfo: MarsInfoBo
)
