package com.cyvaza.aichat.data.bo.account

import com.cyvaza.aichat.data.sp.MarsInfoSp
import unnamed.DisplayFormatUtil

data class UnicomAccountBo(
        val uId: Long,
        val groupName: String,
        /**手机号码*/
        val mobile: String,
        /**身份证号*/
        val idNum: String,
        /**用户昵称*/
        val nickName: String,
        /**用户头像*/
        val avatar: String,
        /** 未读消息数*/
        var unRecvNum: Int
) {

    fun getMessageNum() = unRecvNum

    fun getMessageNumText() = DisplayFormatUtil.formatCount(getMessageNum().toLong())

    fun getUserNameText() = nickName

    fun getUserPhoneText() = mobile

    /**
     * False when no mars info is stored; otherwise true only if the stored uId matches this one.
     */
    fun isCurrentUse() = let { MarsInfoSp.marsInfo != null && uId == MarsInfoSp.marsInfo!!.uId }

    /**
     * Zero or negative counts hide the number view.
     */
    fun isShowNumView(): Boolean {
        return getMessageNum() > 0
    }

}
