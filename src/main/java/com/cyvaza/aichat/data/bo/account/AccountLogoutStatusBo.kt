package com.cyvaza.aichat.data.bo.account

data class AccountLogoutStatusBo(
        var uId: Long,
        var status: Int,
        var expireTime: Long,
        var firstTime: Long
) {
    /**
     * Only status 1 counts as closing; every other value reads as not closing.
     */
    fun isClosing(): Boolean {
        return this.status == 1
    }
}
