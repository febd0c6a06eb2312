/*
 * Wraps an optional question message for training and decides whether it can be answered.
 */
package com.cyvaza.aichat.data.bo.mars

import android.text.TextUtils

import com.cyvaza.aichat.data.bo.MainMessageBo

/**
 * 训练马男问问题的数据类
 */
data class TrainMarsQuestionBo(
    val dialogData: MainMessageBo?
) {

    fun isCanAQ(): Boolean {
        // Elvis binds tighter than >, so a null message or tqrId gives 0 and false. A positive id
        // with null or empty text is also false.
        return dialogData?.tqrId ?: 0L > 0 && !TextUtils.isEmpty(dialogData?.text)
    }

    fun getQuestionText(): String? {
        return dialogData?.text
    }

    override fun toString(): String {
        return "TrainMarsQuestionBo(dialogData=$dialogData)"
    }
}
