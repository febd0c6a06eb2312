/*
 * Receives WeChat's callbacks. Both a fresh start and a reused instance hand their intent to the
 * shared api, which calls onResp; onResp posts the payment outcome and closes the screen.
 */
package com.wetoo.aichat.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import unnamed.PayResultEvent
import unnamed.WeChatRegistrar

/**
 * WeChat opens this screen with the result of a payment. The result goes out on "wx_pay":
 * 1 paid (the server is asked for the order state), 0 cancelled, -1 failed.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers here when the shared api is not set yet, since WeChat can start this screen
        // before the app has registered.
        if (WeChatRegistrar.api == null) {
            WeChatRegistrar.register(this)
        }
        WeChatRegistrar.api?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent returning the latest result.
        setIntent(intent)
        WeChatRegistrar.api?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            val type = when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> 1
                BaseResp.ErrCode.ERR_USER_CANCEL -> 0
                else -> -1
            }
            LiveEventBus.get("wx_pay", PayResultEvent::class.java).post(PayResultEvent(type))
        }
        // Finishes after any response, including non-payment ones and null, so the screen does not
        // stay open after one arrives.
        finish()
    }
}
