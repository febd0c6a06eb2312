package com.cyvaza.aichat.server

import java.util.WeakHashMap

/**
 * Wallet (WalletApiService): balances, transactions, recharge prices and orders, withdraw info,
 * voucher exchange; dress-up (DressUpRepository, ShopRepository, GoodsApi, SuitApi): suits, the shop
 * (paid from gems) and the backpack. An order is created unpaid; the stand-in has no payment
 * provider, so no endpoint pays it (only StubWallet.pay, the provider's notice, called by a test).
 */
fun StubServer.walletEndpoints() {
    on("self/account") { req ->
        assetsOf(state.wallet(req.user))
    }

    on("self/account/list") { req ->
        pageOf(state.wallet(req.user).transactions.reversed())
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
            "cashMoney" to cashMoneyOf(w),
            "bindWeChat" to bindOf(w),
        )
    }

    // Withdraws to the bound WeChat: within the limits, the day's amount and times left and the withdrawable money,
    // which falls by the amount.
    on("cash/app/apply") { req ->
        val user = req.user
        val w = state.wallet(user)
        val money = req.int("money") ?: 0
        if (w.wechatOpenId == null) throw StubError(StubServer.ERR_PARAM, "未绑定微信")
        if (money < 100) throw StubError(StubServer.ERR_PARAM, "单次提现不能少于1元")
        if (money > 50000 || money > w.cash) throw StubError(StubServer.ERR_PARAM, "超出可提现金额")
        val today = cashMoneyOf(w)
        if (today["todayCashNum"] as Int <= 0) throw StubError(StubServer.ERR_PARAM, "今日提现次数已用完")
        if (money > today["todayCashMoney"] as Int) throw StubError(StubServer.ERR_PARAM, "超出今日可提现额度")
        w.cash -= money
        w.withdrawals.add(linkedMapOf(
            "ucwId" to (w.withdrawals.size + 1L), "money" to money, "moneyAll" to money, "moneyFee" to 0,
            "sendResult" to 0, "reviewResult" to 0, "status" to 0, "statusText" to "审核中",
            "code" to "W${user.uId}-${w.withdrawals.size + 1}", "firstTime" to System.currentTimeMillis() / 1000, "toUrl" to null,
        ))
        linkedMapOf(
            "accountInfo" to assetsOf(w),
            "cashMoney" to cashMoneyOf(w),
        )
    }

    on("pay/voucher/exchange") { req ->
        req.user
        pageOf(state.voucherItems)
    }

    // Star diamonds (voucher) are exchanged for gems at the item's rate; both balances change and the gems are recorded.
    on("pay/voucher/exchange/apply") { req ->
        val w = state.wallet(req.user)
        val item = state.voucherItems.firstOrNull { it["verId"] == req.long("verId") }
            ?: throw StubError(StubServer.ERR_PARAM, "兑换项不存在")
        val voucher = (item["voucher"] as String).toLong()
        if (w.voucher < voucher) throw StubError(StubServer.ERR_PARAM, "星钻不足")
        w.voucher -= voucher
        w.record(3, 1, (item["gem"] as Int).toLong(), "星钻兑换")
        linkedMapOf("accountInfo" to assetsOf(w))
    }

    // Dress-up: the suits of my Mars (a suit is merged once all its parts are in my backpack), the suit worn.
    on("mars/suit/list") { req ->
        val w = state.wallet(req.user)
        pageOf(state.suits.map { suitOf(w, it) })
    }

    on("mars/suit/set") { req ->
        val w = state.wallet(req.user)
        val msrId = req.long("msrId") ?: 0L
        if (msrId != 0L && state.suits.none { it.mscId == msrId && w.merged.contains(it.mscId) }) {
            throw StubError(StubServer.ERR_PARAM, "套装未合成")
        }
        w.suitWorn = msrId
        null
    }

    on("mars/suit/preview") { req ->
        val w = state.wallet(req.user)
        val suit = state.suits.firstOrNull { it.mscId == req.long("mscId") } ?: throw StubError(StubServer.ERR_PARAM, "套装不存在")
        val got = suit.parts.count { w.backpackNum(it) > 0 }
        linkedMapOf(
            "isMerge" to if (got == suit.parts.size) 1 else 0, "currNum" to got, "maxNum" to suit.parts.size,
            "mscId" to suit.mscId, "name" to suit.name, "iconUrl" to "", "zipUrl" to "${baseUrl}suit/${suit.mscId}.zip",
            "partList" to suit.parts.mapIndexed { i, ppsId ->
                linkedMapOf("isGet" to if (w.backpackNum(ppsId) > 0) 1 else 0, "fileName" to "part$i.png", "getUrl" to null,
                    "text" to state.props[ppsId]?.get("name"), "title" to state.props[ppsId]?.get("name"), "click" to null)
            },
        )
    }

    on("mars/suit/merge") { req ->
        val w = state.wallet(req.user)
        val suit = state.suits.firstOrNull { it.mscId == req.long("mscId") } ?: throw StubError(StubServer.ERR_PARAM, "套装不存在")
        if (suit.parts.any { w.backpackNum(it) <= 0 }) throw StubError(StubServer.ERR_PARAM, "部位未集齐")
        w.merged.add(suit.mscId)
        linkedMapOf("name" to suit.name, "iconUrl" to "")
    }

    // The shop sells props for gems; a prop bought lands in the backpack.
    on("mars/props/shop/list") { req ->
        val w = state.wallet(req.user)
        pageOf(state.shopItems.map { item ->
            linkedMapOf("pspId" to item["pspId"], "ppsId" to item["ppsId"], "price" to item["price"],
                "isBuy" to if (w.backpackNum(item["ppsId"] as Long) > 0) 1 else 0, "props" to state.props[item["ppsId"]])
        })
    }

    on("mars/props/shop/buy") { req ->
        val w = state.wallet(req.user)
        val item = state.shopItems.firstOrNull { it["pspId"] == req.long("pspId") } ?: throw StubError(StubServer.ERR_PARAM, "商品不存在")
        val price = item["price"] as Long
        if (w.gem < price) throw StubError(ERR_GEM_NOT_ENOUGH, "火星币不足")
        w.record(3, 2, price, "购买${state.props[item["ppsId"]]?.get("name")}")
        w.backpack.add(linkedMapOf("bpkId" to w.backpack.size + 1L, "ppsId" to item["ppsId"], "num" to 1, "isRead" to 0))
        null
    }

    on("mars/props/backpack/list") { req ->
        pageOf(state.wallet(req.user).backpack.reversed().map { it + ("props" to state.props[it["ppsId"]]) })
    }

    on("mars/props/backpack/read") { req ->
        state.wallet(req.user).backpack.firstOrNull { it["bpkId"] == req.long("bpkId") }?.put("isRead", 1)
        null
    }

    on("cash/list") { req ->
        pageOf(state.wallet(req.user).withdrawals.reversed())
    }
}

/** A whole list as one page (HttpListBo fields). */
private fun pageOf(list: List<Any?>) =
    linkedMapOf("next" to null, "list" to list, "totalSize" to list.size, "unReadSize" to 0, "total" to list.size, "curr" to null)

/** As the app's CashMoneyBo reads it: today's limits (money and times) less the withdrawals since midnight. */
private fun cashMoneyOf(w: StubWallet): Map<String, Any?> {
    val midnight = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond()
    val today = w.withdrawals.filter { it["firstTime"] as Long >= midnight }
    return linkedMapOf("moneyMin" to 100, "moneyMax" to 50000, "money" to w.cash, "moneyAll" to w.cashAll,
        "todayCashMoney" to 50000 - today.sumOf { it["money"] as Int }, "todayCashNum" to 3 - today.size)
}

private fun assetsOf(w: StubWallet) = linkedMapOf("gem" to w.gem, "voucher" to w.voucher, "voucherAll" to w.voucherAll)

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

    /** Props owned (OrnamentsBo fields without props), the suits merged and the suit worn (0 the default). */
    val backpack = mutableListOf<MutableMap<String, Any?>>()
    val merged = mutableSetOf<Long>()
    var suitWorn = 0L

    fun backpackNum(ppsId: Long): Int = backpack.filter { it["ppsId"] == ppsId }.sumOf { it["num"] as Int }

    /**
     * Changes the gems (category 3) or the star diamonds (category 4, the vouchers) by [money]: type 1 adds, any
     * other type takes; recorded as a transaction.
     */
    fun record(category: Int, type: Int, money: Long, text: String) {
        val before = if (category == 4) voucher else gem
        val after = if (type == 1) before + money else before - money
        if (category == 4) voucher = after else gem = after
        transactions.add(linkedMapOf(
            "uarId" to transactions.size + 1L, "category" to category, "type" to type, "result" to 1, "money" to money,
            "moneyBefore" to before, "moneyAfter" to after, "text" to text, "firstTime" to System.currentTimeMillis() / 1000,
        ))
    }

    /** What the payment provider's notice does: the order is paid and its gems are credited. */
    fun pay(order: StubOrder) {
        if (order.paid) return
        order.paid = true
        record(3, 1, order.value, "充值")
    }
}

/** Buying with too few gems: the app offers to recharge (any code but 200401). */
const val ERR_GEM_NOT_ENOUGH = 200402

/** As the app's DressUpSuitBo reads a suit of [w]'s Mars; the suit's id doubles as the user's suit record id. */
private fun suitOf(w: StubWallet, suit: StubSuit): Map<String, Any?> {
    val got = suit.parts.count { w.backpackNum(it) > 0 }
    return linkedMapOf(
        "status" to if (w.merged.contains(suit.mscId)) 1 else 0, "currNum" to got, "maxNum" to suit.parts.size,
        "msrId" to suit.mscId, "mscId" to suit.mscId, "name" to suit.name, "iconUrl" to "",
        "isUse" to if (w.suitWorn == suit.mscId) 1 else 0, "gtcId" to 0L,
        "shapeInfo" to linkedMapOf("mspId" to suit.mscId, "mspKey" to "suit${suit.mscId}", "iconUrl" to "", "miniUrl" to "",
            "zipAndroidUrl" to "suit/${suit.mscId}.zip", "slots" to null, "greet" to null, "interact" to null),
    )
}

/** A suit the operator offers: made of the props [parts] (ppsIds). */
class StubSuit(val mscId: Long, val name: String, val parts: List<Long>)

private val voucherItemLists = WeakHashMap<StubState, MutableList<MutableMap<String, Any?>>>()

/** Voucher exchange items the operator offers (VoucherExchangeItemBo fields; voucher spent, gem got). */
val StubState.voucherItems: MutableList<MutableMap<String, Any?>>
    get() = synchronized(voucherItemLists) {
        voucherItemLists.getOrPut(this) {
            mutableListOf(
                linkedMapOf("verId" to 1L, "name" to "10火星币", "voucher" to "10", "gem" to 10, "mark" to ""),
                linkedMapOf("verId" to 2L, "name" to "50火星币", "voucher" to "50", "gem" to 50, "mark" to ""),
            )
        }
    }

private val dressUpCatalogs = WeakHashMap<StubState, Triple<MutableMap<Long, Map<String, Any?>>, MutableList<Map<String, Any?>>, MutableList<StubSuit>>>()

private val StubState.dressUpCatalog
    get() = synchronized(dressUpCatalogs) {
        dressUpCatalogs.getOrPut(this) {
            val props = linkedMapOf<Long, Map<String, Any?>>()
            listOf(101L to "星际头盔", 102L to "星际战衣", 103L to "小熊挂件").forEach { (id, name) ->
                props[id] = linkedMapOf("ppsId" to id, "name" to name, "icon" to "", "pcyId" to 1L, "gender" to 0, "useDesc" to "装扮$name")
            }
            Triple(props, mutableListOf(
                linkedMapOf("pspId" to 1L, "ppsId" to 101L, "price" to 30L),
                linkedMapOf("pspId" to 2L, "ppsId" to 102L, "price" to 50L),
                linkedMapOf("pspId" to 3L, "ppsId" to 103L, "price" to 20L),
            ), mutableListOf(StubSuit(1L, "星际套装", listOf(101L, 102L))))
        }
    }

/** Props the operator defines (PropsBo fields), by ppsId. */
val StubState.props: MutableMap<Long, Map<String, Any?>> get() = dressUpCatalog.first

/** Props the shop sells: pspId, ppsId, price in gems. */
val StubState.shopItems: MutableList<Map<String, Any?>> get() = dressUpCatalog.second

val StubState.suits: MutableList<StubSuit> get() = dressUpCatalog.third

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
