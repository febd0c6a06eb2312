/*
 * Compares today's match count with a daily limit, so 3 of 5 shows "（3/5）" and still allows
 * matching.
 */
package com.cyvaza.aichat.data.bo.mars

data class TodayMatchMarsNumberBo(val matchMaxNum: Int, val matchTodayNum: Int) {
    val matchTodayMaxNumText: String
        get() = "（${matchTodayNum}/${matchMaxNum}）"

    val isCanMatch: Boolean
        get() = matchTodayNum < matchMaxNum
}
