/*
 * Centered dialog that fetches a daily match list and shows it as non-looping swipeable cards. The
 * init block caps the card area height, sets up the banner pager, wires the close and change
 * buttons and starts the first request. getMatchDayCpList shows a loading view and stretches the
 * request to at least 1.5 seconds. A non-empty result plays a finish animation whose listener
 * reveals the cards and the change button. An empty list or an error closes the dialog, and an
 * error then shows an alert or a toast.
 */
package com.cyvaza.aichat.ui.activity.group.dialogs

import android.content.Context
import android.os.SystemClock
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvaza.aichat.data.bo.group.CpMatchResultBo
import com.cyvaza.aichat.ui.activity.group.widget.UserMatchLoadingView
import com.cyvaza.common.base.BaseBottomDialog
import com.wetoo.aichat.R
import com.zhpan.bannerview.BannerViewPager

import java.util.ArrayList

import unnamed.CpMatchResultAdapter
import unnamed.DialogUtils
import unnamed.GroupChatApiRequest
import unnamed.ListUtils
import unnamed.ScreenUtils
import unnamed.ToastUtils
import unnamed.ViewIds
import unnamed.httpRequest
import unnamed.setGone
import unnamed.setInvisible
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class UserMatchResultDialog(context: Context) : BaseBottomDialog(context) {

    private val matchBannerPager: BannerViewPager<CpMatchResultBo>

    init {
        // The height is the screen minus 137dp, capped at 550dp: on a 2400px screen at 3x density,
        // 2400 - 411 = 1989 exceeds 1650, so 1650 is used.
        val maxHeight = ScreenUtils.getScreenHeight() - ListUtils.dpToPx(137)
        val pageMaxHeight = ListUtils.dpToPx(550)
        val pageHeight = if (maxHeight > pageMaxHeight) pageMaxHeight else maxHeight
        findViewById<FrameLayout>(ViewIds.userMatchResultContainer).run {
            // The cast needs the container's parent to be a LinearLayout, otherwise it throws.
            val lp = layoutParams as LinearLayout.LayoutParams
            lp.height = pageHeight
            layoutParams = lp
        }
        matchBannerPager = findViewById<BannerViewPager<CpMatchResultBo>>(R.id.bannerViewPager).apply {
            setPageStyle(8)
            setPageMargin(ListUtils.dpToPx(16))
            setCanLoop(false)
            setInterval(5000)
            setIndicatorVisibility(8)
            setAdapter(CpMatchResultAdapter())
            // create() runs last, after every option and the adapter are set.
            create()
        }

        findViewById<ImageView>(ViewIds.btnClose).setOnQuickClickListener {
            dismiss()
        }
        findViewById<TextView>(ViewIds.btnChangeMatch).setOnQuickClickListener {
            // Old cards are cleared before the new request, so no previous matches stay behind the
            // loader.
            matchBannerPager.refreshData(ArrayList<CpMatchResultBo>())
            getMatchDayCpList()
        }

        getMatchDayCpList()
    }

    override fun getGravity(): Int = Gravity.CENTER

    override fun getLayoutId(): Int = R.layout.dialog_user_match_result_layout

    fun getMatchDayCpList() {
        // The change button stays hidden until onComplete shows it again.
        findViewById<TextView>(ViewIds.btnChangeMatch).setInvisible()
        findViewById<UserMatchLoadingView>(ViewIds.userMatchLoadingView).resetToLoading()
        findViewById<FrameLayout>(ViewIds.loadingLayout).setVisible()

        httpRequest({
            // 请求至少持续 1.5 秒，保证加载动画完整展示
            setLoader {
                // A 400ms request sleeps another 1100ms; a request of 1500ms or more does not
                // sleep.
                val startTime = System.currentTimeMillis()
                val result = GroupChatApiRequest.getDayCpMatchList()
                val duration = System.currentTimeMillis() - startTime
                if (duration < 1500) {
                    SystemClock.sleep(1500 - duration)
                }
                result
            }
            setOnSuccess {
                val list = it.data.list
                if (ListUtils.isNotEmpty(list)) {
                    // Cards are not shown yet; the listener set next fires when the finish
                    // animation ends, removes itself so it runs once, then hides the loader and
                    // fills the pager.
                    findViewById<UserMatchLoadingView>(ViewIds.userMatchLoadingView).isLoadingComplete = true
                    findViewById<UserMatchLoadingView>(ViewIds.userMatchLoadingView)
                        .loadingCompleteListener = object : UserMatchLoadingView.LoadingCompleteListener {
                            override fun onComplete() {
                                findViewById<UserMatchLoadingView>(ViewIds.userMatchLoadingView)
                                    .loadingCompleteListener = null
                                findViewById<FrameLayout>(ViewIds.loadingLayout).setGone()
                                findViewById<TextView>(ViewIds.btnChangeMatch).setVisible()

                                matchBannerPager.refreshData(list)
                            }
                        }
                    findViewById<UserMatchLoadingView>(ViewIds.userMatchLoadingView).playCompleteAnimation()
                } else {
                    // An empty list closes the dialog with no message.
                    dismiss()
                }
            }
            setOnError { code, message ->
                dismiss()
                handleMatchError(code, message)
            }
        }, showLoading = false)
    }

    /**
     * 处理 CP 匹配错误：根据错误码决定展示alert弹层，或者toast
     */
    private fun handleMatchError(code: Int, message: String?) {
        // Only this one code gets an alert; every other code gets a toast.
        if (code == 200711) {
            // 弹层提示
            showMatchErrorDialog(message.toString())
        } else {
            // 其他错误：使用 toast
            ToastUtils.showToast(context, message)
        }
    }

    /**
     * The message becomes the alert title, with a single acknowledge button.
     */
    private fun showMatchErrorDialog(message: String) {
        DialogUtils.showAlertDialog(
            context = context,
            title = message,
            okText = "我知道了"
        )
    }


}
