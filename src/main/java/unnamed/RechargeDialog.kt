/*
 * Loads a price list into a selectable grid, asks for a pay platform when the recharge button is
 * pressed, creates an order for the chosen price and hands it to that platform's SDK. The result
 * comes back as an event on the "wx_pay" or "ali_pay" channel, which the dialog observes from show
 * until dismiss. A result of 1 or 0 is reported to the server for the stored order, and a reported
 * 1 refreshes assets and reloads prices. selectedPrice links the grid, the item binder and the
 * button, while currentPay carries the created order forward to the later result event.
 */
package unnamed

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.goods.PayBo
import com.cyvaza.aichat.data.bo.goods.PriceBo
import com.cyvaza.aichat.data.bo.goods.PriceDataBo
import com.cyvaza.aichat.dialog.ChoicePayPlatformDialog
import com.cyvaza.aichat.widget.HeightImageView
import com.cyvaza.common.base.BaseBottomDialog
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.common.widget.CustomRecyclerView
import com.wetoo.aichat.R

/**
 * Bottom dialog that lists recharge prices in a 3-column grid. Paying creates an order, hands it
 * to WeChat Pay or Alipay, then reports the result back through AssetsApiService.
 */
class RechargeDialog(private val activity: Activity) : BaseBottomDialog(activity) {

    /**
     * Built on first use; its two listeners are reassigned on every recharge tap, so they capture
     * the price selected at that moment.
     */
    private val platformDialog: ChoicePayPlatformDialog by lazy { ChoicePayPlatformDialog(context) }

    /**
     * Pay-result events carry only a type, so the order code and pay type used for reporting come
     * from here; before any order exists both are null.
     */
    private var currentPay: PayBo? = null

    /**
     * Set to the first item of each loaded list and changed by taps; null for an empty or null
     * list, in which case the order is requested with null key and price.
     */
    private var selectedPrice: PriceBo? = null

    private var priceAdapter: SimpleAdapter<PriceBo>? = null

    /**
     * Kept as fields so dismiss can remove the very instances that show registered.
     */
    private val wxPayObserver = Observer<PayResultEvent> { event -> handleWxPayEvent(event) }

    private val aliPayObserver = Observer<AliPayEvent> { event -> handleAliPayEvent(event) }

    override fun getLayoutId(): Int {
        return R.layout.dialog_recharge_layout
    }

    init {
        findViewById<CustomRecyclerView>(ViewIds.recyclerView).layoutManager = GridLayoutManager(context, 3)

        priceAdapter = findViewById<CustomRecyclerView>(ViewIds.recyclerView)
            .setupSimpleAdapter(R.layout.list_item_dialog_recharge_item, mutableListOf<PriceBo>()) {
                itemBindListener = PriceItemBinder()
            }

        // Prices load once at construction, not on show; tapping the error panel retries the same
        // request.
        getPayPriceList()
        findViewById<FrameLayout>(ViewIds.errorLayout).setOnQuickClickListener { getPayPriceList() }
        findViewById<TextView>(ViewIds.btnRecharge).setOnQuickClickListener { onRechargeClicked(selectedPrice) }
    }

    override fun show() {
        super.show()
        // observeForever has no lifecycle owner, so these observers stay attached until dismiss
        // removes them.
        LiveEventBus.get("wx_pay", PayResultEvent::class.java)
            .observeForever(wxPayObserver)
        LiveEventBus.get("ali_pay", AliPayEvent::class.java)
            .observeForever(aliPayObserver)

    }

    override fun dismiss() {
        super.dismiss()
        LiveEventBus.get("wx_pay", PayResultEvent::class.java)
            .removeObserver(wxPayObserver)
        LiveEventBus.get("ali_pay", AliPayEvent::class.java)
            .removeObserver(aliPayObserver)
    }

    /**
     * The recharge button is made visible only on success, so it stays hidden until a list has
     * loaded; failure swaps the loading panel for the tappable error panel.
     */
    private fun getPayPriceList() {
        findViewById<FrameLayout>(ViewIds.errorLayout).setGone()
        findViewById<LinearLayout>(ViewIds.loadingLayout).setVisible()
        requestWithoutOwner<HttpResult<PriceDataBo>>({
            request { AssetsApiService.getPriceData() }
            onSuccess = { callback ->
                showPriceData(callback.data)
                findViewById<LinearLayout>(ViewIds.loadingLayout).setGone()
                findViewById<TextView>(ViewIds.btnRecharge).setVisible()
            }
            onError = { _, _ ->
                findViewById<FrameLayout>(ViewIds.errorLayout).setVisible()
                findViewById<LinearLayout>(ViewIds.loadingLayout).setGone()
            }
        })
    }

    private fun onRechargeClicked(priceBo: PriceBo?) {
        // The platform dialog offers pay types 3 and 4
        platformDialog.wechatPayListener = { getPayData(priceBo, 3) }
        platformDialog.alipayListener = { getPayData(priceBo, 4) }
        platformDialog.show()
    }

    private fun getPayData(priceBo: PriceBo?, payType: Int) {
        requestWithoutOwner<HttpResult<PayBo>>({
            request {
                return@request AssetsApiService.createPayOrder(
                    priceBo?.key, 1, priceBo?.price, payType
                )
            }
            // Tracking is recorded before the SDK is launched; a failed order only shows the
            // server message.
            onSuccess = { callback ->
                RechargeTracker.trackRechargePay()
                handlePayBo(callback.data)
            }
            onError = { _, msg -> ToastUtils.showToast(context, msg)  }
        }, true, R.string.wallet_create_order_loading)
    }

    private fun reportOrderPay(orderNum: String?, payStatus: Int, payType: Int?) {
        requestWithoutOwner<HttpResult<Any>>({
            request {
                // Type 3 uses submitEncryptedText; any other type, including null when no order
                // was stored, uses submitEncryptedTextAlt.
                if (payType == 3) {
                    return@request AssetsApiService.submitEncryptedText(orderNum, payStatus)
                }
                return@request AssetsApiService.submitEncryptedTextAlt(orderNum, payStatus)
            }
            onSuccess = {
                handleOrderStatus(payStatus)
            }
            // The status is still applied after a failed report, so a paid result refreshes assets
            // even when reporting failed.
            onError = { _, msg ->
                ToastUtils.showToast(context, msg)
                handleOrderStatus(payStatus)
            }
        }, true, R.string.wallet_query_order_loading)
    }

    private fun handleWxPayEvent(event: PayResultEvent) {
        handlePayType(event.type)
    }

    private fun handleAliPayEvent(event: AliPayEvent) {
        handlePayType(event.type)
    }

    /**
     * Example: a WeChat event of type 1 reports the stored order with status 1 via
     * submitEncryptedText, then refreshes assets and prices. Type 0 is reported without a refresh,
     * -1 is only logged, and any other value is ignored.
     */
    private fun handlePayType(payType: Int) {
        Logger.info("onPayTypeEvent: $payType")
        if (payType == 1) {
            Logger.info("更新数据")
            reportCurrentOrder(1)
        } else if (payType == 0) {
            reportCurrentOrder(0)
        } else if (payType == -1){
            Logger.info("支付失败")
        }
    }

    private fun reportCurrentOrder(orderState: Int) {
        // Both channels report whichever order was created most recently.
        reportOrderPay(currentPay?.busOrderCode, orderState, currentPay?.busPayType)
    }

    private fun handleOrderStatus(payStatus: Int) {
        // Only a paid order refreshes the assets and the price list
        if (payStatus == 1) {
            SelfAssetsHelper.refreshAssets()
            // Reloading also resets selectedPrice to the first item of the new list.
            getPayPriceList()
        }
    }

    private fun handlePayBo(payBo: PayBo?) {
        // Stored before launching the SDK so the later result event can find it; an unsupported
        // type is still stored.
        currentPay = payBo
        when (payBo?.busPayType) {
            3 -> {
                WxPayManager.startWxPay(activity, payBo)
            }

            4 -> {
                AlipayHelper.doAlipay(activity, payBo)
            }

            else -> ToastUtils.showToast(context, "错误的支付平台")
        }
    }

    private fun showPriceData(priceData: PriceDataBo) {
        // Set before the adapter gets the data so the first item shows as selected on its first
        // bind.
        selectedPrice = priceData.list?.firstOrNull()
        priceAdapter?.setNewData(priceData.list)
    }

    private inner class PriceItemBinder : (BaseViewHolder, PriceBo) -> Unit {
        override fun invoke(viewHolder: BaseViewHolder, priceItem: PriceBo) {
            val valueText = viewHolder.getView<TextView>(R.id.valueTv)
            val priceText = viewHolder.getView<TextView>(R.id.priceTv)
            val labelImage = viewHolder.getView<HeightImageView>(R.id.priceLabelIv)
            val container = viewHolder.getView<View>(R.id.rechargeLayout)

            // The label height is fixed at 22dp, converted to pixels.
            labelImage.setViewHeight(ListUtils.dpToPx(22))
            val labelUrl = priceItem.labelSet
            labelImage.loadImageSimple(labelUrl)
            if (TextUtils.isEmpty(labelUrl)) {
                labelImage.setGone()
            } else {
                labelImage.setVisible()
            }

            valueText.text = priceItem.valueText
            priceText.text = priceItem.priceFormatText
            // Selection is matched by sdpid rather than by object identity.
            container.isSelected = priceItem.sdpid == selectedPrice?.sdpid

            container.setOnQuickClickListener {
                selectedPrice = priceItem
                // The whole list is redrawn so the previously selected item loses its highlight.
                priceAdapter?.notifyDataSetChanged()
            }
        }
    }

}
