/*
 * Holds the outcome of answering a question: points gained, an optional reply message and an
 * optional level, plus a label shown only when points were gained.
 */
package com.cyvaza.aichat.data.bo.mars

import com.cyvaza.aichat.data.bo.MainMessageBo

/**
 * 回答问题结果的数据类
 */
data class AnswerMarsQuestionResultBo(
    // 获得智能值的数量
    val ecgNum: Int,
    val dialogData: MainMessageBo?,
    val level: MarsInfoLevelBo?
) {

    fun getEcgNumText(): String? {
        // A zero or negative count yields null, so callers can treat null as "show no label".
        if (ecgNum > 0) {
            return "回复成功智能值+${ecgNum}"
        }
        return null
    }

    override fun toString(): String {
        return "AnswerMarsQuestionResultBo(ecgNum=$ecgNum, " +
                "dialogData=$dialogData, level=$level)"
    }
}
