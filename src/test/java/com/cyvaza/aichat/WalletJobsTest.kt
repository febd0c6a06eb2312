package com.cyvaza.aichat

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.server.StubServer
import com.cyvaza.aichat.server.wallet
import com.cyvaza.aichat.ui.activity.goods.WalletActivity
import com.wetoo.aichat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Wallet jobs (PAY-1, PAY-2): from the "me" tab's value entry on. Payments stay unpaid. */
@RunWith(RobolectricTestRunner::class)
class WalletJobsTest {

    private val server = StubServer.shared

    @Before
    fun pointAtServer() {
        InstallSp.putHostUrl(server.baseUrl)
    }

    /** Signs [mobile] in, opens the "me" tab and taps the value entry of the user card. */
    private fun wallet(mobile: String): Activity {
        val main = AppScreens.signIn(server, mobile)!!
        main.findViewById<View>(R.id.tabMeView).performClick()
        AppScreens.idle(1000)
        main.findViewById<View>(R.id.valueLayout).performClick()
        return AppScreens.follow(main)!!.also {
            assertTrue(it is WalletActivity)
            AppScreens.idle(2000)
        }
    }

    // PAY-1: the wallet shows the balances the server holds.
    @Test
    fun walletShowsBalances() {
        val user = server.state.createUser("13800003001")
        server.state.wallet(user).apply {
            gem = 120; voucher = 35; voucherAll = 80
        }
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
        wallet.findViewById<View>(R.id.btnRecharge).performClick()
        AppScreens.idle(2000)
        val recharge = AppScreens.dialog()!!
        assertTrue(AppScreens.texts(recharge.window!!.decorView).toString(), AppScreens.texts(recharge.window!!.decorView).contains("60"))
        recharge.findViewById<View>(R.id.btnRecharge).performClick()
        AppScreens.idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.wechatPayTv).performClick()
        AppScreens.idle(3000) { server.state.wallet(user).orders.isNotEmpty() }

        val order = server.state.wallet(user).orders.single()
        assertEquals(3, order.payType)
        assertEquals(60L, order.value)
        assertFalse(order.paid)
        AppScreens.idle(1000)
        assertEquals(0L, server.state.wallet(user).gem)
        assertEquals("0", wallet.findViewById<TextView>(R.id.tvHuoxingbi).text.toString())
    }

}
