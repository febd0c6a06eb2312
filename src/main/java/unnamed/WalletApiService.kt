/*
 * Retrofit interface for wallet, withdrawal, payment and voucher endpoints. Every method is a
 * suspend POST that sends a PageParams JSON body and returns an HttpResult wrapping a typed
 * payload. Paths are relative to the Retrofit base URL of the instance that creates this service.
 */
package unnamed

import com.cyvaza.aichat.data.bo.goods.PayBo
import com.cyvaza.aichat.data.bo.goods.PriceDataBo
import com.cyvaza.aichat.data.bo.goods.SelfAssetsBo
import com.cyvaza.aichat.data.bo.goods.TransDetailsBo
import com.cyvaza.aichat.data.bo.goods.VoucherExchangeItemBo
import com.cyvaza.aichat.data.bo.goods.VoucherExchangeResultBo
import com.cyvaza.aichat.data.bo.withdraw.BindWeChatBo
import com.cyvaza.aichat.data.bo.withdraw.WithdrawApplyResultBo
import com.cyvaza.aichat.data.bo.withdraw.WithdrawMoneyBo
import com.cyvaza.aichat.data.bo.withdraw.WithdrawRecordBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit suspends the calling coroutine rather than blocking its thread. Network failures are
 * thrown as exceptions, and because the return type is a body type rather than Response, non-2xx
 * statuses are thrown as HttpException.
 */
interface WalletApiService {

    @POST("cash/app/wechat/bind/set")
    suspend fun bindWeChat(@Body params: PageParams): HttpResult<BindWeChatBo>

    @POST("cash/app/wechat/get")
    suspend fun getWithdrawMoney(@Body params: PageParams): HttpResult<WithdrawMoneyBo>

    @POST("cash/app/apply")
    suspend fun applyWithdraw(@Body params: PageParams): HttpResult<WithdrawApplyResultBo>

    /**
     * List endpoints wrap their rows in HttpListBo; the transaction and withdrawal record lists
     * use this form.
     */
    @POST("self/account/list")
    suspend fun getTransactionDetails(@Body params: PageParams): HttpResult<HttpListBo<TransDetailsBo>>

    @POST("cash/list")
    suspend fun getWithdrawRecords(@Body params: PageParams): HttpResult<HttpListBo<WithdrawRecordBo>>

    @POST("self/account")
    suspend fun getSelfAssets(@Body params: PageParams): HttpResult<SelfAssetsBo>

    @POST("pay/order")
    suspend fun createPayOrder(@Body params: PageParams): HttpResult<PayBo>

    /**
     * The refund and cancel payloads are typed as Any, so callers receive whatever the converter
     * builds for an untyped value.
     */
    @POST("pay/back/order")
    suspend fun refundOrder(@Body params: PageParams): HttpResult<Any>

    @POST("pay/cancel/order")
    suspend fun cancelOrder(@Body params: PageParams): HttpResult<Any>

    @POST("pay/price/list")
    suspend fun getPriceList(@Body params: PageParams): HttpResult<PriceDataBo>

    @POST("pay/voucher/exchange/apply")
    suspend fun applyVoucherExchange(@Body params: PageParams): HttpResult<VoucherExchangeResultBo>

    /**
     * Voucher exchange also returns an HttpListBo of items, unlike the single-result apply call
     * above.
     */
    @POST("pay/voucher/exchange")
    suspend fun exchangeVoucher(@Body params: PageParams): HttpResult<HttpListBo<VoucherExchangeItemBo>>
}
