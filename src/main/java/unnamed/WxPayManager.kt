/*
 * Builds the JSON pay parameters for paytype 4 and launches WeChat Pay through the WeChat open
 * SDK. buildPayParams only returns a string, while startWxPay separately reads PayBo.WxData and
 * hands a PayReq to the installed WeChat app, reporting problems by toast.
 */
package unnamed

import android.app.Activity
import android.util.Log
import com.cyvaza.aichat.data.bo.goods.PayBo
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.wetoo.aichat.R
import org.json.JSONObject

object WxPayManager {

    /** The same object, for callers that reach it as an instance. */
    val instance get() = this

    /** paytype 4: 微信支付 */
    const val payType = 4

    /**
     * 创建支付参数
     */
    fun buildPayParams(code: String?, option: Int): String? {
        // Stays null if building the JSON throws, so callers get null instead of an exception.
        var payParams: String? = null
        try {
            val jsonObject = JSONObject()
            jsonObject.put("uid", SessionManager.getUserId())
            jsonObject.put("code", code)
            jsonObject.put("option", option)
            jsonObject.put("paytype", payType)
            // Whole seconds, e.g. 12345678 ms becomes 12345.
            jsonObject.put("time", System.currentTimeMillis() / 1000)
            // Option 1 sends the code a second time under the weixin key.
            if (option == 1) {
                jsonObject.put("weixin", code)
            }
            payParams = jsonObject.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return payParams
    }

    /**
     * 调起微信支付
     */
    fun startWxPay(activity: Activity?, payBo: PayBo?) {
        if (activity == null || payBo == null) {
            return
        }
        // Without WxData there is nothing to send, so the call returns silently.
        val payWxData = payBo.WxData ?: return
        val api = WXAPIFactory.createWXAPI(activity, payWxData.appid, true)
        // The app id is registered before use so the SDK accepts requests for it.
        api.registerApp(payWxData.appid)
        val isPaySupported = api.isWXAppInstalled
        // Only installation is checked before sending; otherwise the not-installed toast is shown.
        if (isPaySupported) {
            try {
                val req = PayReq()
                req.appId = payWxData.appid
                req.partnerId = payWxData.partnerid
                req.prepayId = payWxData.prepayid
                req.nonceStr = payWxData.noncestr
                req.timeStamp = payWxData.timestamp
                req.packageValue = payWxData.packageData
                req.sign = payWxData.sign
                // The payment result is not reported back through this method.
                api.sendReq(req)
                logDebug("调起支付")
            } catch (exception: Exception) {
                logDebug("调起支付失败")
                exception.printStackTrace()
                ToastUtils.showToast(activity, "微信付款失败:" + exception.message)
            }
        } else {
            ToastUtils.showToast(activity, AppContext.getString(R.string.weixin_not_install))
        }
    }

    fun logDebug(any: Any?) {
        Log.d("WxPay", any.toString())
    }
}
