/*
 * Exercises the wallet, withdraw, exchange, shop, dress-up and recharge screens against the shared
 * stub server, with each test seeding one account's wallet, driving the UI, then checking both the
 * server's state and the shown texts. Helpers build the common paths: walletOf creates or finds
 * the account and its server wallet before sign-in, wallet signs in and walks from the me tab to
 * WalletActivity, withdrawScreen also makes the account withdraw-ready and opens the withdraw
 * form, and dressUp starts the dress-up screen directly. Amounts in cash are hundredths of the
 * yuan typed, so typing 5 moves 500. Changes made to server state while the app runs are wrapped
 * in synchronized(server.state).
 */
package com.cyvaza.aichat

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.server.StubOrder
import com.cyvaza.aichat.server.StubServer
import com.cyvaza.aichat.server.StubWallet
import com.cyvaza.aichat.server.wallet
import com.cyvaza.aichat.ui.activity.dressup.DressUpSuitPreviewActivity
import com.cyvaza.aichat.ui.activity.dressup.DressUpV2Activity
import com.cyvaza.aichat.ui.activity.goods.BusinessDetailsListActivity
import com.cyvaza.aichat.ui.activity.goods.DressupShopActivity
import com.cyvaza.aichat.ui.activity.goods.OrnamentsSpaceActivity
import com.cyvaza.aichat.ui.activity.goods.RechargeCenterActivity
import com.cyvaza.aichat.ui.activity.goods.WalletActivity
import com.cyvaza.aichat.ui.activity.goods.WithdrawActivity
import com.cyvaza.aichat.ui.activity.goods.WithdrawListActivity
import com.cyvaza.aichat.ui.activity.goods.WithdrawResultViewActivity
import com.cyvaza.aichat.ui.activity.mine.account.BindPhoneActivity
import com.wetoo.aichat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.UrlRouter
import unnamed.VoucherExchangeDialog

/** Wallet jobs (PAY-1 .. PAY-11): from the "me" tab's value entry on. Payments stay unpaid. */
@RunWith(RobolectricTestRunner::class)
class WalletJobsTest {

    /**
     * One server instance serves every test and keeps its state between them, which is why each
     * test signs in with its own mobile number.
     */
    private val server = StubServer.shared

    @After
    fun closeWindows() = AppScreens.closeWindows()

    @Before
    fun pointAtServer() {
        // Runs before every test so the app's requests reach this server rather than a stored
        // host.
        InstallSp.putHostUrl(server.baseUrl)
    }

    /** Signs [mobile] in, opens the "me" tab and taps the value entry of the user card. */
    private fun wallet(mobile: String): Activity {
        // A null from signIn means the main screen never came up; the !! then fails the test at
        // this point.
        val main = AppScreens.signIn(server, mobile)!!
        // The me tab must be shown before its value entry can be tapped, hence the short wait in
        // between.
        AppScreens.tap(main.findViewById<View>(R.id.tabMeView))
        AppScreens.idle(1000)
        AppScreens.tap(main.findViewById<View>(R.id.valueLayout))
        // follow returns the activity main started; the extra wait lets the wallet load its
        // balances and transactions before callers read them.
        return AppScreens.follow(main)!!.also {
            assertTrue(it is WalletActivity)
            AppScreens.idle(2000)
        }
    }

    /** The server's wallet of [mobile]'s account, made before the account first signs in. */
    private fun walletOf(mobile: String): StubWallet =
        server.state.wallet(server.state.userByMobile(mobile) ?: server.state.createUser(mobile))

    /**
     * A real-named account with money to withdraw and a WeChat account bound, on the withdraw screen; [noPhone]:
     * the account has no phone on the server (as one made by a WeChat sign-in).
     */
    private fun withdrawScreen(mobile: String, noPhone: Boolean = false): Pair<Activity, StubWallet> {
        // cash 1000 is 10 yuan available; binding a WeChat open id and name makes the withdraw
        // form show a payee.
        val w = walletOf(mobile).apply { cash = 1000; cashAll = 1000; wechatOpenId = "wx$mobile"; wechatName = "微信$mobile" }
        // Marks the account as real-name verified with a name and ID number, so the withdraw flow
        // does not stop for verification.
        val user = server.state.userByMobile(mobile)!!.apply { authId = 1; realName = "王五"; idCard = "11010119900307123X" }
        // Sign-in needs the mobile still set on the server, so clearing it for noPhone has to
        // happen only after this line.
        val wallet = wallet(mobile)
        // The app is already running here, so the write is made under the server state's lock.
        if (noPhone) synchronized(server.state) { user.mobile = "" }
        AppScreens.tap(wallet.findViewById<View>(R.id.btnWithdraw))
        val withdraw = AppScreens.follow(wallet)!!
        assertTrue(withdraw is WithdrawActivity)
        // Waiting for the bound WeChat name shows the form has loaded its server data; submitting
        // earlier could run against an empty form.
        AppScreens.idle(3000) { withdraw.findViewById<TextView>(R.id.wecahtNameTv).text.toString() == "微信$mobile" }
        return withdraw to w
    }

    /** Types [yuan] into the withdraw screen, ticks the agreement and submits. */
    private fun submitWithdraw(withdraw: Activity, yuan: String) {
        // Order matters: the amount is set first, then the agreement is ticked, then the button is
        // pressed.
        withdraw.findViewById<EditText>(R.id.edtMoney).setText(yuan)
        AppScreens.tap(withdraw.findViewById<View>(R.id.withdrawAgreeCheckIcon))
        AppScreens.tap(withdraw.findViewById<View>(R.id.btnWithdraw))
    }

    /** Opens DressUpV2Activity (nothing in the app starts it yet) for the signed-in user. */
    private fun dressUp(mobile: String): Activity {
        AppScreens.signIn(server, mobile)
        // Started by an explicit intent because no screen in the shown flows opens it; the wait
        // lets its suit list load.
        return AppScreens.start(Intent(RuntimeEnvironment.getApplication(), DressUpV2Activity::class.java))
            .also { AppScreens.idle(2000) }
    }

    // PAY-1: the wallet shows the balances the server holds.
    @Test
    fun walletShowsBalances() {
        // Seeds distinct numbers per balance so each text view can be matched to exactly one
        // server field.
        walletOf("13800003001").apply { gem = 120; voucher = 35; voucherAll = 80 }
        val wallet = wallet("13800003001")
        assertEquals("120", wallet.findViewById<TextView>(R.id.tvHuoxingbi).text.toString())
        assertEquals("35", wallet.findViewById<TextView>(R.id.tvCurXinglizhi).text.toString())
        assertEquals("80", wallet.findViewById<TextView>(R.id.tvTotalXinglizhi).text.toString())
    }

    // PAY-2: choosing a recharge item and WeChat Pay creates an order; it stays unpaid and the balance unchanged.
    @Test
    fun rechargeCreatesAnUnpaidOrder() {
        val wallet = wallet("13800003002")
        val user = server.state.userByMobile("13800003002")!!
        AppScreens.tap(wallet.findViewById<View>(R.id.btnRecharge))
        AppScreens.idle(2000)
        val recharge = AppScreens.dialog()!!
        // The screen's texts are the failure message, so a failed check shows what the recharge
        // dialog held instead of 60.
        assertTrue(AppScreens.texts(recharge.window!!.decorView).toString(), AppScreens.texts(recharge.window!!.decorView).contains("60"))
        AppScreens.tap(recharge.findViewById<View>(R.id.btnRecharge))
        AppScreens.idle()
        // The latest dialog is the payment chooser opened by the recharge button, not the recharge
        // list still reachable through AppScreens.dialog.
        AppScreens.tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.wechatPayTv))
        // The order is created by the server call, so the test waits on the server's order list
        // rather than on the UI.
        AppScreens.idle(3000) { server.state.wallet(user).orders.isNotEmpty() }

        val order = server.state.wallet(user).orders.single()
        // single() also fails if the flow created more than one order.
        assertEquals(3, order.payType)
        assertEquals(60L, order.value)
        assertFalse(order.paid)
        // Gives any refresh after the order a moment, so the unchanged gem balance on server and
        // screen is read after it.
        AppScreens.idle(1000)
        assertEquals(0L, server.state.wallet(user).gem)
        assertEquals("0", wallet.findViewById<TextView>(R.id.tvHuoxingbi).text.toString())
    }

    // PAY-1, PAY-6: a paid recharge shows as a transaction in the wallet and in the gem details list a link opens.
    @Test
    fun paidRechargeShowsInTheTransactions() {
        // Adds a type 4 record of 5 and a 60 order, then pays the order; the gem balance shown
        // afterwards is 60, the paid order's value, while the 5 appears only as a transaction row.
        walletOf("13800003003").apply { record(4, 1, 5L, "任务奖励"); orders.add(StubOrder("O1", 4, 60L, 600L)); pay(orders[0]) }
        val wallet = wallet("13800003003")
        assertEquals("60", wallet.findViewById<TextView>(R.id.tvHuoxingbi).text.toString())
        // Row 0 is the balances header (its 充值 button); the transactions follow.
        val row = wallet.findViewById<RecyclerView>(R.id.valueRecyclerView).findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("充值", row.findViewById<TextView>(R.id.titleTv).text.toString())
        // The order's 60 shows with a plus sign as an incoming amount.
        assertEquals("+60", row.findViewById<TextView>(R.id.moneyValueTv).text.toString())
        assertNotNull(viewWithText(wallet.findViewById(R.id.valueRecyclerView), "任务奖励"))

        // Opens the details list through the app's URL scheme handler, the same path a link in the
        // app takes, with the wallet as the starting activity.
        UrlRouter.handleAppScheme(Uri.parse("wetoo://me_gem_list"), wallet)
        val details = AppScreens.follow(wallet)!!
        assertTrue(details is BusinessDetailsListActivity)
        AppScreens.idle(2000) { viewWithText(details.window.decorView, "充值") != null }
        // rowOf climbs from the matched text to its list row, so the amount is read from the same
        // row as the 充值 title.
        val detailRow = rowOf(viewWithText(details.window.decorView, "充值")!!)!!
        assertEquals("+60", detailRow.findViewById<TextView>(R.id.moneyValueTv).text.toString())
        assertNotNull(viewWithText(details.window.decorView, "任务奖励"))
    }

    // PAY-4, PAY-5: a withdraw to the bound WeChat is applied on the server, lowers today's limit and shows in the
    // withdraw records.
    @Test
    fun withdrawShowsInTheRecords() {
        val (withdraw, w) = withdrawScreen("13800003004")
        submitWithdraw(withdraw, "5")
        // The result screen is started only after the server accepts, so waiting for a started
        // activity waits for the server's answer.
        AppScreens.idle(3000) { shadowOf(withdraw).peekNextStartedActivity() != null }
        // The 5 yuan typed is stored as 500 in cash, leaving 1000 minus 500.
        assertEquals(500, w.cash)
        assertEquals(500, w.withdrawals.single()["money"])
        // After one withdrawal the tip is 5 yuan lower than the day's limit and two of the day's
        // three withdrawals remain.
        assertEquals("今日剩余可提现额度495.00元，次数2次", withdraw.findViewById<TextView>(R.id.todayWithdrawTip).text.toString())
        val result = AppScreens.follow(withdraw)!!
        assertTrue(result is WithdrawResultViewActivity)

        AppScreens.tap(result.findViewById<View>(R.id.btnResultToRecordList))
        val records = AppScreens.follow(result)!!
        assertTrue(records is WithdrawListActivity)
        AppScreens.idle(3000) { viewWithText(records.window.decorView, "审核中") != null }
        assertNotNull(viewWithText(records.window.decorView, "审核中"))
        // The record row must be shorter than its list, so one record does not fill the whole
        // list.
        assertTrue(rowOf(viewWithText(records.window.decorView, "审核中")!!)!!.height < records.findViewById<View>(R.id.recyclerView).height)
    }

    // PAY-4: with the agreement ticked, typing a valid amount makes the withdraw button ready.
    @Test
    fun typingAValidAmountReadiesTheWithdrawButton() {
        val (withdraw, _) = withdrawScreen("13800009201")
        AppScreens.tap(withdraw.findViewById<View>(R.id.withdrawAgreeCheckIcon))
        withdraw.findViewById<EditText>(R.id.edtMoney).setText("5")
        assertFalse(withdraw.findViewById<View>(R.id.btnWithdraw).isSelected)
    }

    // An account without a phone is asked to bind one before it may withdraw; the bind screen opens from the ask.
    @Test
    fun withdrawWithoutAPhoneAsksToBindOne() {
        val (withdraw, w) = withdrawScreen("13800003010", noPhone = true)
        submitWithdraw(withdraw, "5")
        AppScreens.idle()
        val ask = AppScreens.dialog()!!
        assertNotNull(viewWithText(ask.window!!.decorView, "绑定手机号"))
        AppScreens.tap(ask.findViewById<View>(R.id.okTv))
        // nextStartedActivity consumes the intent the bind prompt started and checks it targets
        // the bind-phone screen.
        assertEquals(BindPhoneActivity::class.java.name, shadowOf(withdraw).nextStartedActivity.component?.className)
        // No withdrawal reaches the server while the account has no phone.
        assertTrue(w.withdrawals.isEmpty())
    }

    // A withdraw below the minimum is refused by the server with its message; nothing is withdrawn.
    @Test
    fun withdrawBelowTheMinimumIsRefused() {
        val (withdraw, w) = withdrawScreen("13800003005")
        // 0.5 yuan is under the one-yuan minimum the server enforces, so its message comes back as
        // a toast.
        submitWithdraw(withdraw, "0.5")
        AppScreens.idle(3000) { ShadowToast.getTextOfLatestToast() == "单次提现不能少于1元" }
        assertEquals("单次提现不能少于1元", ShadowToast.getTextOfLatestToast())
        // cash stays at the seeded 1000 and no withdrawal is stored.
        assertEquals(1000, w.cash)
        assertTrue(w.withdrawals.isEmpty())
    }

    // PAY-4: with the day's three withdrawals made, a fourth is refused by the server; nothing is withdrawn.
    @Test
    fun withdrawPastTheDaysTimesIsRefused() {
        // Three withdrawals stamped with the current time in seconds all count as today's, using
        // up the day's allowance before the form opens.
        val done = List(3) { linkedMapOf<String, Any?>("money" to 100, "firstTime" to System.currentTimeMillis() / 1000) }
        walletOf("13800003013").withdrawals.addAll(done)
        val (withdraw, w) = withdrawScreen("13800003013")
        submitWithdraw(withdraw, "1")
        AppScreens.idle(3000) { ShadowToast.getTextOfLatestToast() == "今日提现次数已用完" }
        assertEquals("今日提现次数已用完", ShadowToast.getTextOfLatestToast())
        assertEquals(1000, w.cash)
        // The three seeded entries are all that remain; the fourth was not added.
        assertEquals(3, w.withdrawals.size)
    }

    // PAY-7: star diamonds are exchanged for gems; both balances change on the server and in the dialog.
    @Test
    fun vouchersAreExchangedForGems() {
        val w = walletOf("13800003006").apply { voucher = 30; voucherAll = 30 }
        val wallet = wallet("13800003006")
        AppScreens.tap(wallet.findViewById<View>(R.id.btnExchange))
        // Waits until the dialog on top is the exchange dialog, as other dialogs may still be
        // showing while the wallet loads.
        AppScreens.idle(2000) { AppScreens.dialog() is VoucherExchangeDialog }
        val dialog = AppScreens.dialog()!!
        assertEquals("当前星钻：30", dialog.findViewById<TextView>(R.id.curVoucherCountTv).text.toString())
        AppScreens.tap(dialog.findViewById<View>(R.id.btnExchange))
        // The poll ends as soon as the server's voucher count moves off the seeded 30.
        AppScreens.idle(3000) { w.voucher != 30L }
        // One press exchanges 10: vouchers go from 30 to 20 and gems from 0 to 10.
        assertEquals(20L, w.voucher)
        assertEquals(10L, w.gem)
        AppScreens.idle(1000)
        // The dialog and the wallet both reread their counts after the exchange; the second wait
        // gives them time to do so.
        assertEquals("当前星钻：20", dialog.findViewById<TextView>(R.id.curVoucherCountTv).text.toString())
        assertEquals("10", wallet.findViewById<TextView>(R.id.tvHuoxingbi).text.toString())
    }

    // Exchanging more star diamonds than the account holds is refused with the server's message.
    @Test
    fun exchangeBeyondTheVouchersIsRefused() {
        // Five vouchers are fewer than one press of the exchange button moves, so the server
        // refuses.
        val w = walletOf("13800003012").apply { voucher = 5; voucherAll = 5 }
        val wallet = wallet("13800003012")
        AppScreens.tap(wallet.findViewById<View>(R.id.btnExchange))
        AppScreens.idle(2000) { AppScreens.dialog() is VoucherExchangeDialog }
        AppScreens.tap(AppScreens.dialog()!!.findViewById<View>(R.id.btnExchange))
        AppScreens.idle(3000) { ShadowToast.getTextOfLatestToast() == "星钻不足" }
        assertEquals("星钻不足", ShadowToast.getTextOfLatestToast())
        // Both balances keep their seeded values after the refusal.
        assertEquals(5L, w.voucher)
        assertEquals(0L, w.gem)
    }

    // PAY-8: the dress-up screen lists my suits (an unmerged one with its progress); saving the default suit
    // takes off the suit my Mars wore.
    @Test
    fun defaultSuitIsSaved() {
        val w = walletOf("13800003007").apply {
            // Part 101 is in the backpack, the suit with id 1 is already merged, and suit 1 is the
            // one worn.
            backpack.add(linkedMapOf("bpkId" to 1L, "ppsId" to 101L, "num" to 1, "isRead" to 1))
            merged.add(1L); suitWorn = 1L
        }
        val dressUp = dressUp("13800003007")
        val grid = dressUp.findViewById<RecyclerView>(R.id.dressUpRecyclerView)
        assertNotNull(viewWithText(grid, "星际套装"))
        assertNotNull(viewWithText(grid, "默认套装"))
        AppScreens.tap(viewWithText(grid, "默认套装")!!)
        AppScreens.idle()
        AppScreens.tap(dressUp.findViewById<View>(R.id.btnSave))
        // Saving the default suit sets the worn suit to 0 on the server.
        AppScreens.idle(3000) { w.suitWorn == 0L }
        assertEquals(0L, w.suitWorn)
        assertTrue(ShadowToast.showedToast("保存成功"))
    }

    // PAY-9, PAY-10: buying with too few gems offers a recharge; with enough the prop lands in the backpack
    // (read from the dress-up screen's items button) and the gems fall.
    @Test
    fun shopPropIsBoughtIntoTheBackpack() {
        // A type 3 record of 10 gives 10 gems, too few for the prop the test buys.
        val w = walletOf("13800003008").apply { record(3, 1, 10L, "充值") }
        val dressUp = dressUp("13800003008")
        AppScreens.tap(dressUp.findViewById<View>(R.id.btnShop))
        val shop = AppScreens.follow(dressUp)!!
        assertTrue(shop is DressupShopActivity)
        AppScreens.idle(2000) { viewWithText(shop.window.decorView, "星际头盔") != null }
        val row = rowOf(viewWithText(shop.window.decorView, "星际头盔")!!)!!
        assertNotNull(viewWithText(shop.window.decorView, "小熊挂件"))
        assertNotNull(viewWithText(row, "购买"))
        AppScreens.tap(row.findViewById<View>(R.id.buyBtnTv))
        AppScreens.idle()
        // The buy button asks for confirmation first; okTv confirms the purchase.
        AppScreens.tap(AppScreens.dialog()!!.findViewById<View>(R.id.okTv))
        // The shortage message may appear in a dialog or on the shop screen itself, so the search
        // falls back to the shop's window when no dialog is up.
        AppScreens.idle(3000) { viewWithText(AppScreens.dialog()?.window?.decorView ?: shop.window.decorView, "火星币不足，请充值") != null }
        assertNotNull(viewWithText(AppScreens.dialog()!!.window!!.decorView, "火星币不足，请充值"))
        // The refused purchase adds nothing to the backpack.
        assertTrue(w.backpack.isEmpty())
        // The shortage dialog is closed so the next buy starts from the shop screen.
        AppScreens.dialog()!!.dismiss()

        // Adding 90 raises the gems to 100 while the shop is open.
        synchronized(server.state) { w.record(3, 1, 90L, "充值") }
        AppScreens.tap(row.findViewById<View>(R.id.buyBtnTv))
        AppScreens.idle()
        AppScreens.tap(AppScreens.dialog()!!.findViewById<View>(R.id.okTv))
        AppScreens.idle(3000) { w.backpack.isNotEmpty() }
        // 100 gems minus the price leaves 70, so the prop costs 30.
        assertEquals(70L, w.gem)
        // The bought prop lands as a single backpack entry carrying the prop's id 101.
        assertEquals(101L, w.backpack.single()["ppsId"])
        AppScreens.idle(1000)
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast())
        // The row is found anew after the purchase, since the list rebinds it to show 已拥有.
        assertNotNull(viewWithText(rowOf(viewWithText(shop.window.decorView, "星际头盔")!!)!!, "已拥有"))

        AppScreens.tap(dressUp.findViewById<View>(R.id.btnWupin))
        val items = AppScreens.follow(dressUp)!!
        assertTrue(items is OrnamentsSpaceActivity)
        // Opening the items screen marks the new backpack entry read on the server, which the wait
        // polls for.
        AppScreens.idle(3000) { w.backpack.single()["isRead"] == 1 }
        assertNotNull(viewWithText(items.window.decorView, "星际头盔"))
        // The item row must be shorter than its list, so one item does not fill the whole list.
        assertTrue(rowOf(viewWithText(items.window.decorView, "星际头盔")!!)!!.height < items.findViewById<View>(R.id.recyclerView).height)
        assertEquals(1, w.backpack.single()["isRead"])
    }

    // PAY-3: the recharge center (from dress-up) creates an unpaid WeChat order; once the payment provider
    // pays it, the center shows the gems on the next visit.
    @Test
    fun rechargeCenterOrderStaysUnpaidUntilPaid() {
        val dressUp = dressUp("13800003009")
        val w = walletOf("13800003009")
        AppScreens.tap(dressUp.findViewById<View>(R.id.btnRecharge))
        val center = AppScreens.follow(dressUp)!!
        assertTrue(center is RechargeCenterActivity)
        AppScreens.idle(2000) { viewWithText(center.window.decorView, "60") != null }
        val prices = center.findViewById<RecyclerView>(R.id.priceRecyclerView)
        // A second price row must exist, so the list holds more than the one item tapped.
        assertNotNull(prices.findViewHolderForAdapterPosition(1))
        AppScreens.tap(prices.findViewHolderForAdapterPosition(0)!!.itemView)
        AppScreens.idle()
        AppScreens.tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.wechatPayTv))
        // Waits on the server's order list, since the order appears there before any UI change.
        AppScreens.idle(3000) { w.orders.isNotEmpty() }
        val order = w.orders.single()
        // This center creates orders of pay type 4, unlike the 3 of the wallet's recharge dialog.
        assertEquals(4, order.payType)
        assertFalse(order.paid)
        assertEquals(0L, w.gem)
        // The unpaid order leaves both the server's gems and the center's total at 0.
        assertEquals("0", center.findViewById<TextView>(R.id.totalValueTv).text.toString())

        // Paying the order on the server adds its 60 gems, and the center opened anew must show
        // them.
        synchronized(server.state) { w.pay(order) }
        AppScreens.tap(dressUp.findViewById<View>(R.id.btnRecharge))
        val again = AppScreens.follow(dressUp)!!
        AppScreens.idle(2000) { again.findViewById<TextView>(R.id.totalValueTv).text.toString() == "60" }
        assertEquals("60", again.findViewById<TextView>(R.id.totalValueTv).text.toString())
    }

    // PAY-11: a suit whose parts are all in the backpack is merged from its preview, opened from the dress-up list.
    @Test
    fun suitIsMergedFromItsPreview() {
        val w = walletOf("13800003011").apply {
            // Both parts of suit 1, ids 101 and 102, are in the backpack, so its progress reads 2
            // of 2.
            backpack.add(linkedMapOf("bpkId" to 1L, "ppsId" to 101L, "num" to 1, "isRead" to 1))
            backpack.add(linkedMapOf("bpkId" to 2L, "ppsId" to 102L, "num" to 1, "isRead" to 1))
        }
        val dressUp = dressUp("13800003011")
        val grid = dressUp.findViewById<RecyclerView>(R.id.dressUpRecyclerView)
        val suit = rowOf(viewWithText(grid, "星际套装")!!)!!
        assertEquals("2/2", suit.findViewById<TextView>(R.id.dressUpProgress).text.toString())
        AppScreens.tap(suit.findViewById<View>(R.id.dressUpItem))
        AppScreens.idle()
        // A dialog may appear before the preview opens; when it does it is confirmed, otherwise
        // nothing is tapped.
        AppScreens.dialog()?.findViewById<View>(R.id.okTv)?.let { AppScreens.tap(it) }
        val preview = AppScreens.follow(dressUp)!!
        assertTrue(preview is DressUpSuitPreviewActivity)
        // The merge button is enabled only once the preview has loaded the suit's parts.
        AppScreens.idle(2000) { preview.findViewById<TextView>(R.id.btnMerge).isEnabled }
        assertEquals("立即合成（2/2）", preview.findViewById<TextView>(R.id.btnMerge).text.toString())
        AppScreens.tap(preview.findViewById<View>(R.id.btnMerge))
        AppScreens.idle(3000) { w.merged.isNotEmpty() }
        // Merging records exactly suit 1 as merged on the server.
        assertEquals(setOf(1L), w.merged)
    }
}
