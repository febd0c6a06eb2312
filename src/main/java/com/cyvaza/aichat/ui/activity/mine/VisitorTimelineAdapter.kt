package com.cyvaza.aichat.ui.activity.mine

import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.mars.MarsEventBo
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.cyvaza.common.bo.HighText
import com.wetoo.aichat.R

import unnamed.AppManager
import unnamed.RouterUtils
import unnamed.applyHtml
import unnamed.dimenPx
import unnamed.doClickThrottle
import unnamed.gone
import unnamed.loadAvatar
import unnamed.visible

/**
 * description: 访客
 */
class VisitorTimelineAdapter(list: List<MarsEventBo>?) :
    BaseSimpleAdapter<MarsEventBo>(
        R.layout.adapter_item_visitor_timeline_layout,
        list
    ) {
    // 缓存资源
    private val dateTopMargin = R.dimen.spacing_64.dimenPx
    /**
     * Pixel sizes are read once per adapter instead of on each bind.
     */
    private val sameDateTopMargin = R.dimen.spacing_26.dimenPx
    private val lineLayoutTopMargin = R.dimen.spacing_28.dimenPx
    private val lineIvTopMargin = R.dimen.spacing_4.dimenPx

    override fun convert(helper: BaseViewHolder, item: MarsEventBo) {
        // 时间轴线布局
        bindTimelineLayout(helper, item)

        // 日期
        helper.getView<TextView>(R.id.dateTv).text = item.dayDateText

        val contentTipsTv = helper.getView<TextView>(R.id.contentTipsTv)
        // 通知/动态内容
        contentTipsTv.applyHtml(
            item.text,
            item.highListFormat,
            0,
            { hightText: HighText ->
                val activity = AppManager.currentActivity()
                // The link opens from the current foreground activity; if there is none, the tap
                // does nothing.
                if (activity != null) {
                    RouterUtils.open(activity, hightText.toUrl)
                }
            },
            false,
            true
        )

        // 内容
        helper.getView<LinearLayout>(R.id.contentTv).apply {
            // The listener is set on every bind and captures this item, replacing the one from the
            // recycled row.
            doClickThrottle {
                if (item.isCanOpenPage) {
                    val activity = AppManager.currentActivity()
                    if (activity != null) {
                        RouterUtils.open(activity, item.toUrl)
                    }
                }
            }
        }

        // 头像
        helper.getView<ImageView>(R.id.avatarIv).loadAvatar(
            item.avatar,
            R.drawable.shape_border_6d76ff_radius_100_fill_313179_size48
        )
        // 具体时间
        helper.getView<TextView>(R.id.specificTimeTv).text = item.specificTimeText
    }

    private fun bindTimelineLayout(holder: BaseViewHolder, bo: MarsEventBo) {
        val dateTv = holder.getView<TextView>(R.id.dateTv)
        val circleIv = holder.getView<ImageView>(R.id.circleIv)
        val contentTv = holder.getView<LinearLayout>(R.id.contentTv)
        val contentTvParams = contentTv.layoutParams as FrameLayout.LayoutParams
        val lineLayout = holder.getView<FrameLayout>(R.id.lineLayout)
        val lineLayoutParams = lineLayout.layoutParams as FrameLayout.LayoutParams
        val lineIv = holder.getView<ImageView>(R.id.lineIv)
        val lineIvParams = lineIv.layoutParams as FrameLayout.LayoutParams
        // indexOf finds the first equal element, so a duplicate item takes the position of its
        // earlier copy; -1 (not in data) would make data[index - 1] throw.
        val index = data.indexOf(bo)
        // 与上一条同一天时隐藏日期和圆点
        if (index != 0 && TextUtils.equals(data[index - 1].yMDDateText, bo.yMDDateText)) {
            dateTv.gone()
            circleIv.gone()
            // Views are recycled, so every margin and visibility must be set in both branches or a
            // reused row keeps the previous row's layout.
            contentTvParams.topMargin = sameDateTopMargin
            lineLayoutParams.topMargin = 0
            lineIvParams.topMargin = 0
        } else {
            dateTv.visible()
            circleIv.visible()
            contentTvParams.topMargin = dateTopMargin
            lineLayoutParams.topMargin = lineLayoutTopMargin
            lineIvParams.topMargin = lineIvTopMargin
        }
        // The params are re-assigned so the new margins take effect; changing the fields alone
        // does not request a layout.
        contentTv.layoutParams = contentTvParams
        lineLayout.layoutParams = lineLayoutParams
        lineIv.layoutParams = lineIvParams
    }
}
