/*
 * Holds one withdrawal record and derives its shown amount, time and status colour; amounts are in
 * cents and firstTime in seconds.
 */
package com.cyvaza.aichat.data.bo.withdraw

import com.wetoo.aichat.R

import java.util.Date

import unnamed.PriceFormat
import unnamed.TimeFormatter3

data class WithdrawRecordBo (
    val ucwId : Long, // 提现记录 id
    val money : Int, // 金额
    val moneyAll : Int, // 总金额
    val moneyFee : Int, // 手续费
    val sendResult : Int, // 发送结果，返回码
    val reviewResult : Int, // 审核结果
    val status : Int, // 状态
    val statusText : String, // 状态文案
    val code : String, // 凭证，单号
    val firstTime : Long, // 时间，单位秒
    val toUrl : String? = null,
) {
    fun getMoneyAllText () : String {
        return "￥" + PriceFormat.formatCents(moneyAll.toLong())
    }

    fun getWithdrawTimeText() : String {
        // firstTime is in seconds, so it is multiplied by 1000 for Date's milliseconds; for
        // example, 60 becomes 60000.
        return TimeFormatter3.minuteFormat.format(Date(firstTime * 1000))
    }

    fun getStatusTextColorRes() : Int {
        // Statuses 2 and 12 share one colour, and status 1 and any unknown code share another.
        return when(status){
            1 -> R.color.colorD1D4D9
            2 -> R.color.colorFF6D82
            10 -> R.color.color3DB9FF
            11 -> R.color.color00D8C5
            12 -> R.color.colorFF6D82
            else -> R.color.colorD1D4D9
        }
    }
}
