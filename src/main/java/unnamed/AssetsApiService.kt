/*
 * Wraps the wallet API calls: each suspend function fills a ParamMap with its request fields and
 * passes it to the matching method on getApi(), returning that call's result. The two encrypted
 * submitters build a payload string, encrypt it with the key from CryptoKeyProvider, and send it
 * as the single "text" field to refundOrder or cancelOrder, chosen by payType.
 */
package unnamed

import android.text.TextUtils
import com.cyvaza.aichat.data.bo.withdraw.WithdrawRecordBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult

object AssetsApiService {

    /**
     * This is read on every call, so each request uses whatever ApiProvider.walletApi holds at
     * that moment.
     */
    fun getApi() = ApiProvider.walletApi

    suspend fun getPriceData() =
        getApi().getPriceList(ParamMap())

    suspend fun createPayOrder(key: String?, num: Int?, price: Long?, payType: Int) =
        getApi().createPayOrder(ParamMap().apply {
            put("key", key)
            put("num", num)
            put("price", price)
            // The field name sent is the lowercase "paytype", not the parameter's camel-case
            // spelling.
            put("paytype", payType)
        })

    suspend fun getSelfAssets() =
        getApi().getSelfAssets(ParamMap())

    suspend fun getVoucherExchangeItems() =
        getApi().exchangeVoucher(ParamMap())

    suspend fun applyVoucherExchange(verId: Long) =
        getApi().applyVoucherExchange(ParamMap("verId" to verId))

    suspend fun getWithdrawRecords(next: String?): HttpResult<HttpListBo<WithdrawRecordBo>> =
        getApi().getWithdrawRecords(ParamMap().apply {
            // TextUtils.isEmpty is true for both null and zero-length text, so the cursor is sent
            // only when one exists; otherwise the request has no next field.
            if (!TextUtils.isEmpty(next)) {
                put("next", next)
            }
        })

    suspend fun getWithdrawMoney() =
        getApi().getWithdrawMoney(ParamMap())

    suspend fun applyWithdraw(money: Int) =
        getApi().applyWithdraw(ParamMap("money" to money))

    suspend fun bindWeChat(openid: String?, nickName: String?, originData: String?) =
        getApi().bindWeChat(ParamMap("openid" to openid, "nickName" to nickName, "originData" to originData))

    /**
     * A null params argument is replaced by a new ParamMap, so the API call always receives a map.
     */
    suspend fun getTransDetails(params: ParamMap?) =
        getApi().getTransactionDetails(params ?: ParamMap())


    suspend fun submitEncryptedText(text: String?, payType: Int): HttpResult<Any> {
        val param = ParamMap()
        val onText = AlipayHelper.buildOrderJson(text, payType)
        var encryptedString: String? = null
        try {
            encryptedString = CryptoUtil.encrypt(onText, CryptoKeyProvider.getKey())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        param.put("text",encryptedString)
        // A payType of 1 routes the encrypted text to refundOrder; any other value, such as 2,
        // goes to cancelOrder.
        if (payType == 1) {
            return getApi().refundOrder(param )
        }
        return getApi().cancelOrder(param)
    }

    suspend fun submitEncryptedTextAlt(text: String?, payType: Int): HttpResult<Any> {
        val param = ParamMap()
        // The flow is the same as submitEncryptedText; only the plaintext comes from
        // buildPayParams instead of buildOrderJson.
        val onText = WxPayManager.instance.buildPayParams(text, payType)
        var encryptedString: String? = null
        try {
            encryptedString = CryptoUtil.encrypt(onText, CryptoKeyProvider.getKey())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        param.put("text",encryptedString)
        if (payType == 1) {
            return getApi().refundOrder(param )
        }
        return getApi().cancelOrder(param)
    }

}
