/*
 * Wraps a user's info with integer flags read as booleans, plus a mutable selection flag that
 * starts false.
 */
package com.cyvaza.aichat.data.bo.group

import com.cyvaza.aichat.data.bo.mars.MarsInfoBo

/**
 * 可加经验的用户
 */
data class OnekeyExpUserBo(
        val marsInfo: MarsInfoBo,
        val isOnline:Int,
        val isActive: Int,
        val isNewReg: Int,
        val isSimilar: Int,
        val isOftenActive: Int) {

    var isSelected = false

    /**
     * Any nonzero flag shows a tag, but the checks below need exactly 1, so isActive = 2 shows a
     * tag while isActive() is false.
     */
    fun isShowTag() = ((isActive != 0) || (isNewReg != 0) || (isSimilar != 0))
    fun isActive() = isActive == 1
    fun isNewReg() = isNewReg == 1
    fun isOftenActive() = isOftenActive == 1
    fun isOnline() = isOnline == 1
    fun isSimilar() = isSimilar == 1
}
