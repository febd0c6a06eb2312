/*
 * Shows the user's wallet: a header with balances and recharge, exchange and withdraw buttons,
 * followed by a list of transaction records that WalletViewModel loads. initView builds the
 * adapter, inflates the header, stores the header's views in fields and then fills in the
 * balances, so bindHeaderView must run before refreshBalances. initData loads the records and asks
 * SelfAssetsHelper to refresh assets. An account_assets_change event re-reads the balances and
 * reloads the list. Each onResume fetches the withdrawable total into the header.
 */
package com.cyvaza.aichat.ui.activity.goods

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.goods.TransDetailsBo
import com.cyvaza.aichat.data.bo.withdraw.WithdrawMoneyBo
import com.cyvaza.aichat.data.sp.AppSettingSp
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.common.h5.BrowserActivity
import com.cyvaza.common.widget.CustomSwipeRefreshLayout
import com.cyvaza.xuecheng.common.base.list.BaseListActivity
import com.wetoo.aichat.R
import java.text.SimpleDateFormat
import unnamed.AccountAssetsChangeEvent
import unnamed.Analytics
import unnamed.AssetsApiService
import unnamed.RechargeDialog
import unnamed.ScreenUtils
import unnamed.SelfAssetsHelper
import unnamed.VoucherExchangeDialog
import unnamed.ViewIds
import unnamed.WithdrawInfoManager
import unnamed.requestWithOwner
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setupSimpleAdapter
import unnamed.setVisible
import unnamed.showAlertDialog

class WalletActivity : BaseListActivity<TransDetailsBo, WalletViewModel>() {
    companion object {
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    WalletActivity::class.java
                )
            )
        }
    }

    /**
     * These header views are assigned in bindHeaderView and are null until then, so the safe calls
     * that write to them do nothing before the header is bound.
     */
    private var huoxingbiText: TextView? = null
    private var totalXinglizhiText: TextView? = null
    private var curXinglizhiText: TextView? = null
    private var emptyView: View? = null
    private var withdrawButton: TextView? = null
    private var totalWithdrawText: TextView? = null
    /**
     * Set in initView; setList reads its data to decide whether the empty view shows.
     */
    private var moneyValueAdapter: SimpleAdapter<TransDetailsBo>? = null
    /**
     * Formats each record's time as year-month-day hour:minute.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")

    override fun getBackgroundDrawable(): Drawable? {
        return null
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_money_value_layout
    }

    override fun getLayoutResId(): Int {
        return R.layout.wallet_activity_root_layout
    }

    override fun getViewModelClass(): Class<WalletViewModel> {
        return WalletViewModel::class.java
    }

    override fun initView() {
        // 透明
        this.toolbar?.setBackgroundColor(this.resources.getColor(R.color.transparent))
        this.toolbar?.setTitleTextColor(this.resources.getColor(R.color.white))
        this.toolbar?.setNavigationIcon(R.drawable.nav_icon_back_white)
        // The help icon opens the wallet URL from app settings in the in-app browser, and does
        // nothing when no URL is stored.
        this.toolbar?.addMenuItem(R.drawable.ic_menu_wallet_question_icon) {
            val url = AppSettingSp.getAppWalletUrl()
            if (!TextUtils.isEmpty(url)) {
                BrowserActivity.start(this, url)
            }
        }

        // 高度等于屏幕宽度的110/150
        val topBgHeight = (ScreenUtils.getScreenWidth() * (110.0f / 150.0f)).toInt()
        // Resizes the top background to the computed height: a 1080 px wide screen gives 1080 *
        // 110 / 150 = 792 px. The cast requires the view's layout params to be FrameLayout params.
        this.findViewById<View>(ViewIds.walletTopBg).layoutParams =
            (this.findViewById<View>(ViewIds.walletTopBg).layoutParams as FrameLayout.LayoutParams).also {
                it.height = topBgHeight
            }

        val items: MutableList<TransDetailsBo> = ArrayList()
        moneyValueAdapter = this.findViewById<RecyclerView>(ViewIds.valueRecyclerView)
            .setupSimpleAdapter(
                R.layout.adapter_item_money_value_layout, items
            ) {
                // Rows get their corners from their place in the list. The header takes adapter
                // position 0, so data rows run from 1 to size. With three rows, position 1 gets
                // top corners and a divider, 2 gets square corners and a divider, and 3 gets
                // bottom corners and no divider. A single row gets all corners and no divider.
                itemBindListener = { helper: BaseViewHolder, item: TransDetailsBo ->
                    val infoLayout = helper.getView<View>(R.id.infoLayout)
                    val bottomDivider = helper.getView<View>(R.id.bottomDivider)
                    val size = this.data.size
                    if (size == 1) {
                        infoLayout.setBackgroundResource(R.drawable.shape_white_8)
                        bottomDivider.setGone()
                    } else {
                        val adapterPosition = helper.bindingAdapterPosition
                        if (adapterPosition == 1) {
                            infoLayout.setBackgroundResource(R.drawable.shape_white_top_8)
                            bottomDivider.setVisible()
                        } else if (adapterPosition == size) {
                            infoLayout.setBackgroundResource(R.drawable.shape_white_bottom_8)
                            bottomDivider.setGone()
                        } else {
                            infoLayout.setBackgroundResource(R.drawable.shape_white)
                            bottomDivider.setVisible()
                        }
                    }
                    val moneyValueTv = helper.getView<TextView>(R.id.moneyValueTv)
                    val moneyTypeTv = helper.getView<TextView>(R.id.moneyTypeTv)
                    val titleTv = helper.getView<TextView>(R.id.titleTv)
                    val timeTv = helper.getView<TextView>(R.id.timeTv)
                    titleTv.text = item.text
                    moneyValueTv.text = item.moneyText
                    timeTv.text = dateFormat.format(item.firstTime * 1000)
                    moneyValueTv.setTextColor(this@WalletActivity.resources.getColor(item.moneyTextColorId))
                    if (item.category == 3) {
                        // The time above multiplies firstTime by 1000, treating it as seconds.
                        // Category 3 rows show the assets icon to the right of the amount and the
                        // 火星币 label, and category 4 rows show the blue icon and 星钻. Any other
                        // category clears both, because recycled rows would otherwise keep the
                        // previous row's drawable and text.
                        moneyValueTv.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0, R.drawable.ic_wallet_assets_icon, 0
                        )
                        moneyTypeTv.text = "火星币"
                    } else if (item.category == 4) {
                        moneyValueTv.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0, R.drawable.ic_wallet_assets_icon_blue_48, 0
                        )
                        moneyTypeTv.text = "星钻"
                    } else {
                        moneyValueTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                        moneyTypeTv.text = ""
                    }
                }
            }
        // Inflated without a parent. It holds the balances, the action buttons and the empty view,
        // so the empty message appears under the header instead of replacing it.
        val headerView = this.layoutInflater.inflate(
            R.layout.header_view_money_value_layout,
            null
        )
        this.bindHeaderView(headerView)
        moneyValueAdapter?.setHeaderView(headerView)
        // Hands the list, adapter and swipe layout to BaseListActivity, so its list loading and
        // refreshing use them.
        bindListView(
            this.findViewById<RecyclerView>(ViewIds.valueRecyclerView),
            moneyValueAdapter,
            this.findViewById<CustomSwipeRefreshLayout>(ViewIds.valueSwipeRefreshLayout)
        )
        // 刷新余额
        this.refreshBalances()
    }

    override fun initListeners() {
        super.initListeners()
        // 监听账户金额变更事件
        val type: Class<AccountAssetsChangeEvent> = AccountAssetsChangeEvent::class.java
        // Observed with this activity as lifecycle owner. Each event re-reads the cached balances
        // and reloads the transaction list with refresh set to true.
        LiveEventBus.get("account_assets_change", type)
            .observe(this, { event: AccountAssetsChangeEvent? ->
                this.refreshBalances()
                this.getListViewDelegate()?.refreshList(true, null)
            })
    }

    /**
     * The empty view follows the adapter's data after super.setList, not just the items passed in,
     * so it shows only when the adapter holds no records.
     */
    override fun setList(items: List<TransDetailsBo>) {
        super.setList(items)
        showContentState()
        if (moneyValueAdapter?.data.isNullOrEmpty()) {
            emptyView?.setVisible()
        } else {
            emptyView?.setGone()
        }
    }

    /**
     * Balances on screen do not come from this call. refreshBalances copies them from
     * SelfAssetsHelper, in initView and on each asset change event.
     */
    override fun initData(savedInstanceState: Bundle?) {
        this.refreshList(true, null)
        // 刷新余额
        SelfAssetsHelper.refreshAssets()
    }

    /**
     * Runs each time the screen returns to the foreground, for example after WithdrawActivity
     * closes. A failure is ignored and leaves the total text as it was.
     */
    override fun onResume() {
        super.onResume()
        // 获取提现金额
        WithdrawInfoManager.fetchWithdrawMoneyInfo(object :
            WithdrawInfoManager.WithdrawMoneyListener {
            override fun onWithdrawMoneySuccess(withdrawMoneyBo: WithdrawMoneyBo) {
                totalWithdrawText?.text = "￥" + withdrawMoneyBo.getWithdrawMoneyAllText()
            }

            override fun onWithdrawMoneyFailure(code: Int, msg: String) {
            }
        })
    }

    /**
     * Only copies the cached gem, voucherAll and voucher values from SelfAssetsHelper into the
     * header; nothing is fetched here.
     */
    private fun refreshBalances() {
        // 刷新余额
        val huoxingbiStr = SelfAssetsHelper.gem.toString()
        huoxingbiText?.text = huoxingbiStr
        val totalXinglizhiStr = SelfAssetsHelper.voucherAll.toString()
        totalXinglizhiText?.text = totalXinglizhiStr
        val curXinglizhiStr = SelfAssetsHelper.voucher.toString()
        curXinglizhiText?.text = curXinglizhiStr
    }

    private fun bindHeaderView(headerView: View) {
        // 充值
        headerView.findViewById<View>(R.id.btnRecharge).setOnQuickClickListener {
            Analytics.trackEvent("6_t_wallet_recharge_tap")
            val dialog = RechargeDialog(this)
            dialog.show()
        }
        // 兑换
        headerView.findViewById<View>(R.id.btnExchange).setOnQuickClickListener {
            Analytics.trackEvent("6_t_wallet_exchange_tap")
            showExchangeDialog()
        }
        // 提现
        headerView.findViewById<View>(R.id.btnWithdraw).setOnQuickClickListener {
            Analytics.trackEvent("6_t_wallet_withdraw_tap")
            // 判断是否能提现
            val isCashWithdraw = WithdrawInfoManager.isCashWithdraw()
            if (!isCashWithdraw) {
                this.showAlertDialog(
                    "无法提现", "抱歉，你的账号不能操作提现，如有任何疑问请联系恩恩客服"
                )
                return@setOnQuickClickListener
            }
            WithdrawActivity.launch(this)
        }
        // These lookups fill the fields that refreshBalances, setList and onResume write to.
        this.huoxingbiText = headerView.findViewById(R.id.tvHuoxingbi)
        this.totalXinglizhiText = headerView.findViewById(R.id.tvTotalXinglizhi)
        this.curXinglizhiText = headerView.findViewById(R.id.tvCurXinglizhi)
        this.emptyView = headerView.findViewById(R.id.emptyItemLayout)
        this.withdrawButton = headerView.findViewById(R.id.btnWithdraw)
        this.totalWithdrawText = headerView.findViewById(R.id.tvTotalWithdraw)
    }

    private fun showExchangeDialog() {
        // Loads the exchange items and opens VoucherExchangeDialog with them. An empty list shows
        // a toast, a null list shows nothing, and a failed request shows the returned message as a
        // toast.
        requestWithOwner({
            loader {
                // 返回接口请求
                AssetsApiService.getVoucherExchangeItems()
            }
            onSuccess {
                val itemBos = it.data.list
                if (itemBos != null) {
                    if (itemBos.isNotEmpty()) {
                        VoucherExchangeDialog(this@WalletActivity, itemBos).show()
                    } else {
                        this@WalletActivity.showToast("兑换列表为空")
                    }
                }
            }
            onError { code, msg ->
                this@WalletActivity.showToast(msg)
            }
        }, true)
    }

}
