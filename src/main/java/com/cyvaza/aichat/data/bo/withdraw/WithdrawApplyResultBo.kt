/*
 * Pairs account assets with withdrawal limits in one apply result.
 */
package com.cyvaza.aichat.data.bo.withdraw

import com.cyvaza.aichat.data.bo.goods.SelfAssetsBo

data class WithdrawApplyResultBo (
    val accountInfo: SelfAssetsBo, // 账户信息
    val cashMoney: CashMoneyBo, // 提现信息
)
