package com.cyvaza.aichat.data.bo.withdraw

import kotlin.math.min

// 单位分
data class CashMoneyBo(
    val moneyMin: Int, // 提现最小金额
    val moneyMax: Int, // 提现最大金额
    val money: Int, // 可提现金额
    val moneyAll: Int, // 总金额
    val todayCashMoney: Int, // 今日剩余可提现额度
    val todayCashNum: Int, // 今日剩余可提现次数
) {
    // 剩余可提现金额
    fun getWithdrawAll() : Int {
        // Smallest of moneyMax, money and todayCashMoney: 5000, 3000, 2000 gives 2000.
        val t = min(moneyMax,min(money, todayCashMoney))
        return t
    }
}
