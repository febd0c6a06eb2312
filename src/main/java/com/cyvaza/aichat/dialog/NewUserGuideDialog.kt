/*
 * A centred, non-cancelable guide dialog that shows a fixed four-page swipe carousel. Each page
 * selection is recorded in visitedPages. The confirm button becomes visible only once every page
 * has been selected at least once. Tapping it logs an event, stores the guide flag in InstallSp
 * and dismisses the dialog. show also logs an event each time it is called.
 */
package com.cyvaza.aichat.dialog

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.cyvaza.aichat.data.bo.NewUserGuidePageBo
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.common.base.BaseBottomDialog
import com.wetoo.aichat.R
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.indicator.IndicatorView
import unnamed.Analytics
import unnamed.Logger
import unnamed.NewUserGuidePageAdapter
import unnamed.ViewIds
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class NewUserGuideDialog(context: Context) : BaseBottomDialog(context) {
    /**
     * Holds distinct page positions, with no duplicates because of the contains check below;
     * reaching size 4 reveals the button.
     */
    private val visitedPages = mutableListOf<Int>()

    private val banner: BannerViewPager<NewUserGuidePageBo>

    init {
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        val list = mutableListOf<NewUserGuidePageBo>()
        list.add(
            NewUserGuidePageBo( R.drawable.ic_guide_image_1, "兴趣群聊", "兴趣话题，连接有趣灵魂",
                "连麦互动，体验另类群聊")
        )
        list.add(
            NewUserGuidePageBo(R.drawable.ic_guide_image_2, "基地陪玩", "海龟汤卧底pia戏，斗智斗戏乐翻天",
                "废朋友默契挑战，关关困难关关闯")
        )
        list.add(
            NewUserGuidePageBo(R.drawable.ic_guide_image_3, "缤纷活动", "玩转节日活动，奖励丰富仪式感拉满",
                "优质基地活动，节目精彩日日有话题")
        )
        list.add(
            NewUserGuidePageBo(R.drawable.ic_guide_image_4, "心动邂逅", "精准匹配，100%邂逅同道中人",
            "记录生活，随心驰骋达人圈子")
        )

        banner = findViewById<BannerViewPager<NewUserGuidePageBo>>(R.id.banner_view)
        // Position 0 is counted up front because the first page is on screen without a swipe. The
        // contains check keeps a later selection of 0 from adding it twice.
        visitedPages.add(0)
        banner.setIndicatorVisibility(8)
        banner.setIndicatorView(findViewById<IndicatorView>(ViewIds.indicator_view))
        banner.setAdapter(NewUserGuidePageAdapter())
        // With looping off, reported positions match list indexes 0 to 3.
        banner.setCanLoop(false)
        banner.setIndicatorSliderColor(
            context.resources.getColor(R.color.colorE7E9ED),
            context.resources.getColor(R.color.color00D8C5)
        )

        banner.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                Logger.log("onPageSelected: $position")
                if (!visitedPages.contains(position)) {
                    visitedPages.add(position)
                }
                // 四页都看过后才显示按钮
                if (visitedPages.size == 4) {
                    findViewById<TextView>(ViewIds.btnKnow)!!.setVisible()
                }
            }
        })
        banner.create()
        banner.refreshData(list)

        findViewById<TextView>(ViewIds.btnKnow)!!.setOnQuickClickListener {
            Analytics.trackEvent("5_t_home_features_guide_ok_tap")
            // Cancel and outside touches are turned off, so within this dialog this tap is the
            // only path that dismisses it and sets the flag.
            InstallSp.setShowNewUserGuide(true)
            dismiss()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_new_user_guide_layout

    override fun getGravity(): Int = Gravity.CENTER

    override fun show() {
        super.show()
        // The event is logged after super.show, once per call.
        Analytics.trackEvent("5_t_home_features_guide_show")
    }
}
