/*
 * Runs the recharge screen. It loads price tiers into a grid, lets the user pick a tier and a pay
 * platform, creates an order through the view model, launches Alipay or WeChat Pay, and reports
 * the pay result back to the server. LiveData observers on RechargeCenterViewModel switch the
 * screen states and close the loading dialog. Events on the "wx_pay" and "ali_pay" channels start
 * order queries. payBo carries the created order from startPayment to queryOrder, so a result
 * report only holds an order code after an order has been created.
 */
package com.cyvaza.aichat.ui.activity.goods

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.goods.PayBo
import com.cyvaza.aichat.data.bo.goods.PriceBo
import com.cyvaza.aichat.data.bo.goods.PriceDataBo
import com.cyvaza.aichat.dialog.ChoicePayPlatformDialog
import com.cyvaza.aichat.widget.HeightImageView
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.activity_recharge_center_layout.*
import unnamed.AliPayEvent
import unnamed.AlipayHelper
import unnamed.LoadingDialog
import unnamed.Logger
import unnamed.PayResultEvent
import unnamed.RechargeTracker
import unnamed.SelfAssetsHelper
import unnamed.WxPayManager
import unnamed.addSpaceDecoration
import unnamed.dpToPx
import unnamed.loadImageSimple
import unnamed.BaseView
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible
import unnamed.setupSimpleAdapter

class RechargeCenterActivity : BaseVMActivity<BaseView, RechargeCenterViewModel>() {

    /**
     * This is created in initView and is null only before initView runs, which is why every use
     * goes through a safe call.
     */
    private var priceAdapter: SimpleAdapter<PriceBo>? = null
    /**
     * This holds the order from the last payData emission. queryOrder reads its code and pay type,
     * so both are null until an order exists.
     */
    private var payBo: PayBo? = null
    private var tipsView: TextView? = null
    /**
     * The dialog is built on first use and then reused, and its listeners are replaced on each
     * tier click.
     */
    private val payDialog by lazy { ChoicePayPlatformDialog(this) }

    override fun getViewModelClass() = RechargeCenterViewModel::class.java

    override fun getContentLayoutId(): Int = R.layout.activity_recharge_center_layout

    override fun initData(savedInstanceState: Bundle?) {
        SelfAssetsHelper.refreshAssets()
        refreshTotalValue()
        loadData()
        RechargeTracker.trackRechargePage()
    }

    override fun initListeners() {
        super.initListeners()
        // A successful price load switches the view to its content state and then fills the
        // adapter and the tips footer.
        viewModel.priceData.observe2 { data ->
            showContentState();
            showPriceData(data)
        }
        viewModel.priceListError.observe2{
            showErrorState()
        }
        // Order creation succeeded, so the "创建订单中" loading shown by createOrder is closed and the
        // order goes to the pay SDK.
        viewModel.payData.observe2 {
            RechargeTracker.trackRechargePay()
            LoadingDialog.dismiss()
            startPayment(it)
        }
        viewModel.payError.observe2 {
            LoadingDialog.dismiss()
            if (it != null) {
                showToast(it)
            }
        }
        // The loading dialog opened by queryOrder closes whether the report succeeds or fails, and
        // only a failure shows a toast.
        viewModel.orderReportResult.observe2(LoadingDismisser)
        viewModel.orderReportError.observe2 {
            LoadingDialog.dismiss()
            if (it != null) {
                showToast(it)
            }
        }

    }

    /**
     * The parameter is Any? so the object fits the observed type, and the value itself is ignored.
     */
    object LoadingDismisser : Function1<Any?, Unit> {
        override fun invoke(p1: Any?) {
            LoadingDialog.dismiss()//订单上报完成后，关闭loading
        }
    }

    override fun initView() {
        priceRecyclerView.addSpaceDecoration(R.dimen.spacing_2, R.dimen.spacing_2)
        priceAdapter = priceRecyclerView.setupSimpleAdapter(
            R.layout.adaptr_item_recharge_price_layout,
            arrayListOf(),
            PriceListSetup
        )
        // The footer is inflated without a parent because the adapter attaches it below all price
        // items, and showPriceData later fills its tips text.
        val footView = LayoutInflater.from(this).inflate(R.layout.footer_view_recharge_center_layout, null)
        tipsView = footView.findViewById(R.id.rechargeTipsTv)
        priceAdapter?.setFooterView(footView)
        priceAdapter?.setOnItemClickListener { adapter, view, position ->
            choosePayPlatform(priceAdapter?.getItem(position))
        }
        // Tapping the error view retries the whole price load and shows the loading state again.
        multiStateView?.errorView?.setOnQuickClickListener {
            loadData()
        }
        // Pay results arrive as events on named channels. They are observed with this activity as
        // lifecycle owner, so delivery follows its lifecycle.
        LiveEventBus.get("wx_pay", PayResultEvent::class.java)
            .observe(this, this::onWxPayResult)
        LiveEventBus.get("ali_pay", AliPayEvent::class.java)
            .observe(this, this::onAliPayResult)
        // Any change to the assets re-reads the gem display, which keeps the balance current after
        // a recharge.
        SelfAssetsHelper.observeAssets(this) { assets ->
            refreshTotalValue()
        }
    }

    private fun loadData() {
        showLoadingState()
        fetchPrices()
    }

    /**
     * busPayType picks the SDK: 3 means Alipay and 4 means WeChat Pay, the same codes that
     * choosePayPlatform passes to createOrder. A null order or any other code shows an error
     * toast, but payBo is still overwritten first.
     */
    private fun startPayment(pay: PayBo?) {
        payBo = pay
        when (pay?.busPayType) {
            3 -> {//阿里支付
                AlipayHelper.doAlipay(this, pay)
            }

            4 -> {//微信支付
                WxPayManager.startWxPay(this, pay)
            }

            else -> showToast("错误的支付平台")
        }
    }

    /**
     * type is the pay-result code from onPayTypeResult, which is 0 or 1. It is sent together with
     * the stored order code and platform.
     */
    private fun queryOrder(type: Int) {
        LoadingDialog.show("查询订单")
        viewModel.reportOrderPay(payBo?.busOrderCode, type, payBo?.busPayType)
    }

    private fun showPriceData(priceDataBo: PriceDataBo) {
        priceAdapter?.setNewData(priceDataBo.list)
        tipsView?.text = priceDataBo.descText
    }

    private fun refreshTotalValue() {
        totalValueTv.text = SelfAssetsHelper.getGemDisplay()
    }

    /**
     * Both listeners are reassigned on every tier click, so the shared dialog always creates an
     * order for the tier tapped last.
     */
    private fun choosePayPlatform(price: PriceBo?) {
        payDialog.alipayListener = {
            createOrder(price, 3)
        }
        payDialog.wechatPayListener = {
            createOrder(price, 4)
        }
        payDialog.show()
    }

    private fun createOrder(price: PriceBo?, type: Int) {
        LoadingDialog.show("创建订单中")
        viewModel.requestPay(price, type)
    }

    private fun fetchPrices() {
        viewModel.loadPriceList()
    }

    private fun onWxPayResult(event: PayResultEvent) {
        onPayTypeResult(event.type)
    }

    private fun onAliPayResult(event: AliPayEvent) {
        onPayTypeResult(event.type)
    }

    /**
     * Codes 0 and 1 both start an order query and pass their own code along. -1 only logs, and any
     * other code is ignored.
     */
    private fun onPayTypeResult(type: Int) {
        Logger.log("onPayTypeEvent: $type")
        when (type) {
            0 -> {
                queryOrder(0)
            }
            //支付失败,不需要查询
            -1 -> Logger.log("支付失败")
            //需要查询服务器支付结果
            1 -> {
                Logger.log("更新数据")
                queryOrder(1) //需要查询
            }
        }
    }

    object PriceListSetup : Function1<SimpleAdapter<PriceBo>, Unit> {
        override fun invoke(adapter: SimpleAdapter<PriceBo>) {
            adapter.itemBindListener = PriceItemBinder
        }

        object PriceItemBinder : Function2<BaseViewHolder, PriceBo, Unit> {

            override fun invoke(helper: BaseViewHolder, item: PriceBo) {
                helper.setText(R.id.valueTv, item.valueText)
                helper.setText(R.id.priceTv, item.priceFormatText)
                val coinIconIv = helper.getView<ImageView>(R.id.coinIconIv)
                coinIconIv.loadImageSimple(item.icon)
                val ivLabel = helper.getView<HeightImageView>(R.id.priceLabelIv)
                // The label height is fixed at 22 dp before the image loads, so it does not depend
                // on the image's size.
                ivLabel.viewHeight = 22.dpToPx()
                val labelUrl = item.labelSet
                ivLabel.loadImageSimple(labelUrl, fallback = 0)
                // Rows without a label URL hide the label view completely instead of leaving an
                // empty gap.
                if (TextUtils.isEmpty(labelUrl)) {
                    ivLabel.setGone()
                } else {
                    ivLabel.setVisible()
                }

            }

        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RechargeCenterActivity::class.java))
        }
    }
}
