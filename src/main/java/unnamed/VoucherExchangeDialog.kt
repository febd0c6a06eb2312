/*
 * Bottom dialog that shows exchange options in a three-column grid, lets the user pick one, and
 * submits the pick for exchange. The pick lives in selectedItem, which the grid's bind and click
 * handlers and the exchange button share. The first item starts selected. A successful request
 * updates SelfAssetsHelper and refreshes the balance label from it. A failed request shows the
 * returned message as a toast.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.goods.VoucherExchangeItemBo
import com.cyvaza.aichat.data.bo.goods.VoucherExchangeResultBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.common.base.BaseBottomDialog
import com.cyvaza.common.widget.CustomRecyclerView
import com.wetoo.aichat.R

class VoucherExchangeDialog(context: Context, list: List<VoucherExchangeItemBo>) : BaseBottomDialog(context) {
    /**
     * Null only when the list is empty, and then the exchange button does nothing.
     */
    private var selectedItem: VoucherExchangeItemBo? = null

    init {
        findViewById<TextView>(ViewIds.curVoucherCountTv).setText("当前星钻：${SelfAssetsHelper.voucher}")

        val recyclerView = findViewById<CustomRecyclerView>(ViewIds.recyclerView)
        recyclerView.setLayoutManager(GridLayoutManager(context, 3))

        selectedItem = list.firstOrNull()
        recyclerView.setupSimpleAdapter<VoucherExchangeItemBo>(
            R.layout.list_item_voucher_exchange_item,
            list.toMutableList()
        ) {
            itemBindListener = { helper: BaseViewHolder, item: VoucherExchangeItemBo ->
                val layout = helper.getView<View>(R.id.voucherExchangeLayout)
                val gemNumTv = helper.getView<TextView>(R.id.gemNumTv)
                val voucherNumTv = helper.getView<TextView>(R.id.voucherNumTv)

                gemNumTv.setText(item.gem.toString())
                voucherNumTv.setText(item.voucher + "星钻")
                layout.setSelected(selectedItem == item)
                layout.setOnQuickClickListener {
                    // After the reassignment every row is rebound, and each compares its item with
                    // selectedItem by equals, so the old highlight clears.
                    selectedItem = item
                    notifyDataSetChanged()
                }
            }
        }
        findViewById<TextView>(ViewIds.btnExchange).setOnQuickClickListener {
            val item = selectedItem ?: return@setOnQuickClickListener
            doVoucherExchange(item)
        }
    }

    override fun getLayoutId() = R.layout.dialog_voucher_exchange_layout

    fun doVoucherExchange(item: VoucherExchangeItemBo) {
        request<HttpResult<VoucherExchangeResultBo>>({
            loader = {
                AssetsApiService.applyVoucherExchange(item.verId)
            }
            // The balance label is rebuilt only after updateAssets, so it shows the returned
            // account info.
            onSuccess = { resp ->
                SelfAssetsHelper.updateAssets(resp.data.accountInfo)
                findViewById<TextView>(ViewIds.curVoucherCountTv).setText("当前星钻：${SelfAssetsHelper.voucher}")

                ToastUtils.showToast(context, "兑换成功")
            }
            // errorId is ignored, and only the message reaches the user.
            onError = { errorId, errorMsg ->
                ToastUtils.showToast(context, errorMsg)
            }
        }, true)
    }
}
