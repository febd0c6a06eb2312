/*
 * Starts an Alipay payment and reports how it ended. doAlipay takes the order text from the PayBo
 * and calls payWithSdk on an IO coroutine. It parses the returned map with PayResult, then
 * switches to the main thread to show a toast, post a state on the "ali_pay" LiveEventBus channel
 * and record a tracking event. buildOrderJson is separate: it builds a JSON order payload tagged
 * with PAY_TYPE.
 */
package unnamed

import android.app.Activity

import com.alipay.sdk.app.PayTask
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.goods.PayAlipayDataBo
import com.cyvaza.aichat.data.bo.goods.PayBo
import com.cyvaza.aichat.data.bo.goods.PayResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONObject

object AlipayHelper {

    /**
     * Written as the "paytype" field of every JSON built by buildOrderJson.
     */
    const val PAY_TYPE = 3

    fun doAlipay(activity: Activity, bo: PayBo?) {
        Logger.info("doAlipay: payBo")
        // If bo or its AlipayData is null, nothing is launched and only a log line is written.
        bo?.AlipayData?.let { data ->
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    // payV2 blocks until the SDK returns, so this runs on the IO dispatcher rather
                    // than the main thread.
                    val result = payWithSdk(activity, data)
                    val resultInfo = PayResult(result)
                    val resultStatus = resultInfo.resultStatus
                    Logger.info("resultStatus: $resultStatus")
                    // Toasts and event posting must happen on the main thread. Status "9000" posts
                    // state 1, "6001" posts 0, and any other status posts -1.
                    launch(Dispatchers.Main) {
                        if (resultStatus == "9000") {
                            //支付成功
                            activity?.let { ToastUtils.showToast(it, "付款成功") }
                            postPayEvent(1)
                            RechargeTracker.trackRechargePaySucc()
                        } else if (resultStatus == "6001") {
                            activity?.let {
                                ToastUtils.showToast(it, "取消付款")
                            }
                            postPayEvent(0)
                            RechargeTracker.trackRechargePayCancel()
                        } else {
                            activity?.let { ToastUtils.showToast(it, "付款失败") }
                            postPayEvent(-1)
                            RechargeTracker.trackRechargePayFail()
                        }
                    }
                } catch (e: java.lang.Exception) {
                    Logger.error(e)
                    // On an exception only a failure toast is shown: no AliPayEvent is posted and
                    // no tracking call is made.
                    launch(Dispatchers.Main) {
                        activity?.let { ToastUtils.showToast(it, "付款失败") }
                    }
                }
            }
        } ?: Logger.info("alipay data null")
    }

    fun payWithSdk(activity: Activity, alipayData: PayAlipayDataBo): MutableMap<String, String> {
        val alipay = PayTask(activity)
        return alipay.payV2(alipayData.text, true)
    }

    /**
     * Returns null if building the JSON throws. "time" is in whole seconds; for example,
     * 1700000000123 ms becomes 1700000000.
     */
    fun buildOrderJson(orderId: String?, source: Int): String? {
        var json: String? = null
        try {
            val jsonObject = JSONObject()
            jsonObject.put("uid", SessionManager.getUserId())
            jsonObject.put("code", orderId)
            jsonObject.put("option", source)
            jsonObject.put("paytype", PAY_TYPE)
            jsonObject.put("time", System.currentTimeMillis() / 1000)
            // The order id is repeated under "alipay" only when source is 1.
            if (source == 1) {
                jsonObject.put("alipay", orderId)
            }
            json = jsonObject.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }

    private fun postPayEvent(state: Int) {
        LiveEventBus.get("ali_pay", AliPayEvent::class.java).post(AliPayEvent(state))
    }


}
