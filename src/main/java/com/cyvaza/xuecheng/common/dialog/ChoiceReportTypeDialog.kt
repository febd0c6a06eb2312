/*
 * Shows a centered dialog that fetches report categories from ShareService, lets the user pick
 * one, and submits a user report for it. The caller sets firstId and secondId before the user taps
 * OK, and both go unchanged into SelfApiRequest.submitUserReport along with the chosen type's
 * rtId. A MultiStateView switches between loading, content, empty and error states, and tapping
 * the empty or error view runs loadReportTypes again. The choice lives in selectedType, which the
 * adapter writes and the OK handler reads.
 */
package com.cyvaza.xuecheng.common.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.share.ReportTypeBo
import com.cyvaza.common.base.BaseBottomDialog
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.widget.MultiStateView
import com.wetoo.aichat.R
import unnamed.AppContext
import unnamed.LoadingDialog
import unnamed.ListUtils
import unnamed.ScreenUtils
import unnamed.SelfApiRequest
import unnamed.ShareService
import unnamed.ViewIds.cancelTv
import unnamed.ViewIds.contentRecyclerView
import unnamed.ViewIds.multiStateView
import unnamed.ViewIds.okTv
import unnamed.addSpaceDecoration
import unnamed.httpRequest
import unnamed.setOnQuickClickListener
import unnamed.showToast
import com.cyvaza.common.bo.HttpResult

class ChoiceReportTypeDialog(context: Context) : BaseBottomDialog(context) {

    /**
     * Renders each report type as a bordered label and keeps a single selection through the
     * isSelected flag on each item.
     */
    private inner class RreportTypeAdapter(list: MutableList<ReportTypeBo>) :
        BaseSimpleAdapter<ReportTypeBo>(R.layout.adapter_item_choice_report_type_layout, list) {

        /**
         * Clears every item's flag before marking the tapped one, so at most one item is selected.
         * The full refresh redraws both the old and the new choice, and selectedType is what the
         * OK button later checks and sends.
         */
        fun selectItem(position: Int) {
            getData()?.forEach { it.isSelected = false }
            val report = getData()[position]
            report.isSelected = true
            notifyDataSetChanged()
            selectedType = report
        }

        override fun convert(helper: BaseViewHolder, item: ReportTypeBo) {
            helper.getView<TextView>(R.id.contentTextTv).let {
                it.text = item.name
                // The selected row gets the accent-bordered background with white text, and every
                // other row gets the faint border with white_40 text.
                if (item.isSelected) {
                    it.setBackgroundResource(R.drawable.shape_border_6d76ff_radius_6)
                    it.setTextColor(AppContext.getColor(R.color.white))
                } else {
                    it.setBackgroundResource(R.drawable.shape_border_white_40_radius_6)
                    it.setTextColor(AppContext.getColor(R.color.white_40))
                }
                setOnItemClickListener { _, _, position ->
                    selectItem(position)
                }
            }
        }

    }

    /**
     * Passed unchanged to the report request, together with secondId, and stays null unless the
     * caller sets it before the user confirms.
     */
    var firstId: Long? = null
    var secondId: Long? = null

    private var selectedType: ReportTypeBo? = null
    private val adapter: RreportTypeAdapter

    init {

        window!!.run {
            setGravity(Gravity.CENTER)
            attributes = attributes.apply {
                // The width is four fifths of the shorter screen side, so it stays the same in
                // either orientation. For a 1080×2340 screen, 1080 * 4 / 5 = 864 px, and
                // multiplying before dividing avoids losing precision to integer division.
                width = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()) * 4 / 5
            }
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        findViewById<RecyclerView>(contentRecyclerView).addSpaceDecoration(
            R.dimen.spacing_16,
            R.dimen.spacing_14
        )
        // Starts empty, and loadReportTypes fills it once the request succeeds.
        adapter = RreportTypeAdapter(mutableListOf())
        findViewById<RecyclerView>(contentRecyclerView).adapter = adapter


        findViewById<MultiStateView>(multiStateView)?.errorView?.setOnQuickClickListener {
            loadReportTypes()
        }
        findViewById<MultiStateView>(multiStateView)?.emptyView?.setOnQuickClickListener {
            loadReportTypes()
        }

        findViewById<TextView>(okTv).setOnQuickClickListener {
            // Nothing happens until a type is chosen. The dialog closes before the request, so
            // progress and the result appear through LoadingDialog and a toast instead.
            if (selectedType != null) {
                dismiss()
                sendReport()
            }
        }
        findViewById<TextView>(cancelTv).setOnQuickClickListener {
            dismiss()
        }
        // Loads the categories as soon as the dialog is built, so the loading state is what shows
        // first.
        loadReportTypes()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_choice_report_type_layout
    }

    private fun loadReportTypes() {
        showLoading()
        httpRequest<HttpResult<HttpListBo<ReportTypeBo>>> {
            setLoader {
                ShareService.fetchReportTypes()
            }
            setOnSuccess {
                // A missing or empty list shows the empty view rather than a blank list, and a
                // non-empty one replaces the adapter's data.
                if (ListUtils.isNotEmpty(it.data.list)) {
                    showContent()
                    adapter.setNewData(it.data.list)
                } else {
                    showEmpty()
                }
            }
            setOnError { _, errorMessage ->
                showError()
                // The error view appears on any failure, and a toast is added only when a message
                // came back.
                errorMessage?.let { it1 -> context.showToast(it1) }
            }
        }
    }

    private fun showLoading() {
        findViewById<MultiStateView>(multiStateView)?.showLoading()
    }

    private fun showEmpty() {
        findViewById<MultiStateView>(multiStateView)?.showEmpty()
    }

    private fun showError() {
        findViewById<MultiStateView>(multiStateView)?.showError()
    }

    private fun showContent() {
        findViewById<MultiStateView>(multiStateView)?.showContent()
    }

    private fun sendReport() {
        LoadingDialog.show("")
        httpRequest<Any> {
            setLoader {
                // selectedType was already checked non-null in the OK handler, so rtId comes from
                // the chosen item, while firstId and secondId may still be null.
                SelfApiRequest.submitUserReport(1, selectedType?.rtId, firstId, secondId)
            }
            setOnSuccess {
                // Success and error each close the LoadingDialog opened above, so it does not stay
                // on screen after the request ends.
                LoadingDialog.dismiss()
                context.showToast("举报成功")
            }
            setOnError { _, errorMessage ->
                LoadingDialog.dismiss()
                errorMessage?.let {
                    context.showToast(it)
                }
            }
        }
    }

}
