/*
 * Describes input starting in a dialog for a user, with type and expiry.
 */
package com.cyvaza.aichat.data.bo.socket

data class ImMsgInputStartBo(val uId: Long, val dialogKey: String, val inputType: Int, val inputExpire: Int) {
    /**
     * 输入类型：1=文字输入、2=语音输入
     */
    fun isTextInput(): Boolean {
        // Any inputType other than 1 or 2 makes both checks return false.
        return inputType == 1
    }

    fun isSoundInput(): Boolean {
        return inputType == 2
    }
}
