package com.cyvaza.aichat.server

import java.util.WeakHashMap

/**
 * Wallet (WalletApiService): balances, transactions, recharge prices and orders, withdraw info.
 * An order is created unpaid; the stand-in has no payment provider, so nothing here pays it.
 */
fun StubServer.walletEndpoints() {
    on("self/account") { req ->
        val w = state.wallet(req.user)
        linkedMapOf("gem" to w.gem, "voucher" to w.voucher, "voucherAll" to w.voucherAll)
    }

    on("self/account/list") { req ->
        val list = state.wallet(req.user).transactions.reversed()
        linkedMapOf("next" to null, "list" to list, "totalSize" to list.size, "unReadSize" to 0, "total" to list.size, "curr" to null)
    }

    on("pay/price/list") { req ->
        req.user
        linkedMapOf("list" to state.prices, "descList" to listOf("充值后不可退款"))
    }

    // pay types 3 WeChat, 4 Alipay; the order carries the data the chosen SDK needs.
    on("pay/order") { req ->
        val user = req.user
        val price = state.prices.firstOrNull { it["key"] == req.need("key") }
            ?: throw StubError(StubServer.ERR_PARAM, "商品不存在")
        val payType = req.int("paytype") ?: 0
        if (payType != 3 && payType != 4) throw StubError(StubServer.ERR_PARAM, "错误的支付平台")
        val w = state.wallet(user)
        val code = "O" + (w.orders.size + 1) + "U" + user.uId
        w.orders.add(StubOrder(code, payType, price["value"] as Long, price["price"] as Long))
        linkedMapOf(
            "busOrderCode" to code, "busPayType" to payType,
            "WxData" to if (payType == 3) linkedMapOf(
                "prepayid" to "wx$code", "appid" to "wxstub", "partnerid" to "1", "package" to "Sign=WXPay",
                "noncestr" to code, "timestamp" to (System.currentTimeMillis() / 1000).toString(), "sign" to code,
            ) else null,
            "AlipayData" to if (payType == 4) linkedMapOf("appid" to "alistub", "text" to "out_trade_no=$code") else null,
        )
    }

    on("cash/app/wechat/get") { req ->
        val w = state.wallet(req.user)
        linkedMapOf(
            "isCash" to 1,
            "cashMoney" to linkedMapOf(
                "moneyMin" to 100, "moneyMax" to 50000, "money" to w.cash, "moneyAll" to w.cashAll,
                "todayCashMoney" to 50000, "todayCashNum" to 3,
            ),
            "bindWeChat" to bindOf(w),
        )
    }

    // Withdraws to the bound WeChat: within the limits and the withdrawable money, which falls by the amount.
    on("cash/app/apply") { req ->
        val user = req.user
        val w = state.wallet(user)
        val money = req.int("money") ?: 0
        if (w.wechatOpenId == null) throw StubError(StubServer.ERR_PARAM, "未绑定微信")
        if (money < 100) throw StubError(StubServer.ERR_PARAM, "单次提现不能少于1元")
        if (money > 50000 || money > w.cash) throw StubError(StubServer.ERR_PARAM, "超出可提现金额")
        w.cash -= money
        w.withdrawals.add(linkedMapOf(
            "ucwId" to (w.withdrawals.size + 1L), "money" to money, "moneyAll" to money, "moneyFee" to 0,
            "sendResult" to 0, "reviewResult" to 0, "status" to 0, "statusText" to "审核中",
            "code" to "W${user.uId}-${w.withdrawals.size + 1}", "firstTime" to System.currentTimeMillis() / 1000, "toUrl" to null,
        ))
        linkedMapOf(
            "accountInfo" to linkedMapOf("gem" to w.gem, "voucher" to w.voucher, "voucherAll" to w.voucherAll),
            "cashMoney" to linkedMapOf(
                "moneyMin" to 100, "moneyMax" to 50000, "money" to w.cash, "moneyAll" to w.cashAll,
                "todayCashMoney" to 50000, "todayCashNum" to 3,
            ),
        )
    }

    on("cash/list") { req ->
        val list = state.wallet(req.user).withdrawals.reversed()
        linkedMapOf("next" to null, "list" to list, "totalSize" to list.size, "unReadSize" to 0, "total" to list.size, "curr" to null)
    }
}

private fun bindOf(w: StubWallet) = linkedMapOf(
    "isBind" to if (w.wechatOpenId != null) 1 else 0, "appId" to "", "openId" to (w.wechatOpenId ?: ""), "name" to w.wechatName,
)

class StubOrder(val code: String, val payType: Int, val value: Long, val price: Long) {
    var paid = false
}

class StubWallet {
    var gem = 0L
    var voucher = 0L
    var voucherAll = 0L
    /** Withdrawable money and all money earned, in cents. */
    var cash = 0
    var cashAll = 0
    val orders = mutableListOf<StubOrder>()
    /** The WeChat account withdrawals go to, once bound. */
    var wechatOpenId: String? = null
    var wechatName = ""
    /** As the app's WithdrawRecordBo reads them. */
    val withdrawals = mutableListOf<Map<String, Any?>>()
    /** As the app's TransDetailsBo reads them (type 1 recharge). */
    val transactions = mutableListOf<Map<String, Any?>>()
}

private val wallets = WeakHashMap<StubState, HashMap<Long, StubWallet>>()
private val priceLists = WeakHashMap<StubState, MutableList<MutableMap<String, Any?>>>()

fun StubState.wallet(user: StubUser): StubWallet =
    synchronized(wallets) { wallets.getOrPut(this) { HashMap() }.getOrPut(user.uId) { StubWallet() } }

/** Recharge items the operator offers (PriceBo fields; price in cents, value in gems). */
val StubState.prices: MutableList<MutableMap<String, Any?>>
    get() = synchronized(priceLists) {
        priceLists.getOrPut(this) {
            mutableListOf(
                linkedMapOf("sdpid" to 1L, "key" to "gem60", "name" to "60火星币", "icon" to "", "price" to 600L, "value" to 60L,
                    "mark" to "", "isWeChat" to 1, "isAliPay" to 1, "labelSet" to ""),
                linkedMapOf("sdpid" to 2L, "key" to "gem300", "name" to "300火星币", "icon" to "", "price" to 3000L, "value" to 300L,
                    "mark" to "", "isWeChat" to 1, "isAliPay" to 1, "labelSet" to ""),
            )
        }
    }
