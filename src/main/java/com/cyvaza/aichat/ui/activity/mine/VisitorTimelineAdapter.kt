/*
 * Binds each visitor event to a timeline row showing a date, avatar, exact time and text whose
 * highlighted spans are tappable. Tapping a highlight or the content block opens a URL through the
 * current top activity. bindTimelineLayout runs first and compares each item's year-month-day text
 * with the previous item in the adapter data. When the days match, the date and circle are hidden
 * and the margins are tightened, so events from one day group under one date header. The margins
 * come from dimension resources and are read once, when the adapter is built.
 */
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

import unnamed.ActivityTracker
import unnamed.AppContext
import unnamed.UrlRouter
import unnamed.setHighText
import unnamed.setOnQuickClickListener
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
    private val dateTopMargin = AppContext.getDimenPx(R.dimen.spacing_64)
    /**
     * Top margin of the content block when the date header is hidden, which is smaller than
     * dateTopMargin so rows from the same day sit closer together.
     */
    private val sameDateTopMargin = AppContext.getDimenPx(R.dimen.spacing_26)
    private val lineLayoutTopMargin = AppContext.getDimenPx(R.dimen.spacing_28)
    private val lineIvTopMargin = AppContext.getDimenPx(R.dimen.spacing_4)

    /**
     * The layout is set before the texts are bound. Every view is re-bound on each call because
     * the adapter reuses rows.
     */
    override fun convert(helper: BaseViewHolder, item: MarsEventBo) {
        // 时间轴线布局
        bindTimelineLayout(helper, item)

        // 日期
        helper.getView<TextView>(R.id.dateTv).text = item.getDayDateText()

        val contentTipsTv = helper.getView<TextView>(R.id.contentTipsTv)
        // 通知/动态内容
        contentTipsTv.setHighText(
            item.text,
            item.getHighListFormat(),
            0,
            { hightText: HighText ->
                val activity = ActivityTracker.getTopActivity()
                // The tap uses whichever activity is on top at that moment. If there is none, the
                // tap does nothing.
                if (activity != null) {
                    UrlRouter.navigateToUrl(activity, hightText.toUrl)
                }
            },
            false,
            true
        )

        // 内容
        helper.getView<LinearLayout>(R.id.contentTv).apply {
            setOnQuickClickListener {
                // Items that do not allow opening a page take the tap without any action.
                if (item.isCanOpenPage()) {
                    val activity = ActivityTracker.getTopActivity()
                    if (activity != null) {
                        UrlRouter.navigateToUrl(activity, item.toUrl)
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
        helper.getView<TextView>(R.id.specificTimeTv).text = item.getSpecificTimeText()
    }

    /**
     * Each margin is set in both branches, so a reused row never keeps spacing from the item it
     * showed before.
     */
    private fun bindTimelineLayout(holder: BaseViewHolder, bo: MarsEventBo) {
        val dateTv = holder.getView<TextView>(R.id.dateTv)
        val circleIv = holder.getView<ImageView>(R.id.circleIv)
        val contentTv = holder.getView<LinearLayout>(R.id.contentTv)
        val contentTvParams = contentTv.layoutParams as FrameLayout.LayoutParams
        val lineLayout = holder.getView<FrameLayout>(R.id.lineLayout)
        val lineLayoutParams = lineLayout.layoutParams as FrameLayout.LayoutParams
        val lineIv = holder.getView<ImageView>(R.id.lineIv)
        val lineIvParams = lineIv.layoutParams as FrameLayout.LayoutParams
        // The position comes from searching the adapter data rather than the holder. The first
        // item, at index 0, always shows its date.
        val index = data.indexOf(bo)
        // 与上一条同一天时隐藏日期和圆点
        if (index != 0 && TextUtils.equals(data[index - 1].getYMDDateText(), bo.getYMDDateText())) {
            dateTv.gone()
            circleIv.gone()
            // Example: two events on the same day, so the second one uses the 26-spacing margin
            // instead of 64 and no line offsets.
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
        // The edited params are assigned back so the views lay out again with the new margins.
        contentTv.layoutParams = contentTvParams
        lineLayout.layoutParams = lineLayoutParams
        lineIv.layoutParams = lineIvParams
    }
}
