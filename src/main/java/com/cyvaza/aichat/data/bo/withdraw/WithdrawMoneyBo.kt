/*
 * Holds withdrawal eligibility, limits and WeChat binding, and turns cent amounts from cashMoney
 * into display text through PriceFormat.
 */
package com.cyvaza.aichat.data.bo.withdraw

import unnamed.PriceFormat

data class WithdrawMoneyBo (
    val isCash: Int, // 是否能提现
    var cashMoney : CashMoneyBo, // 提现金额
    var bindWeChat : BindWeChatBo // 是否绑定微信
) {
    /**
     * Puts today's remaining quota and remaining count into one tip line.
     */
    fun getTodayWithdrawTip () : String {
        val price = PriceFormat.formatCents(cashMoney.todayCashMoney.toLong())
        val tip = "今日剩余可提现额度${price}元，次数${cashMoney.todayCashNum}次"
        return tip
    }

    /**
     * Formats the withdrawable amount, unlike moneyAll below.
     */
    fun getWithdrawMoneyText () : String {
        val price = PriceFormat.formatCents(cashMoney.money.toLong())
        return price
    }

    fun getWithdrawMoneyAllText () : String {
        val price = PriceFormat.formatCents(cashMoney.moneyAll.toLong())
        return price
    }
}
