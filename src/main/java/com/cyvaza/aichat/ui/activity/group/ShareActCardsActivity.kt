/*
 * Shows a non-looping pager of activity cards and shares the card on screen as an image to one of
 * four platforms. A platform button stores its key and share config in platformKey and shareInfo,
 * then shareBefore reports the share to the server. Only when that report succeeds is the current
 * card captured to a JPEG and passed to ShareHelper together with shareListener. The listener's
 * outcome is then reported through shareAfter. The card data comes from a companion field, so
 * start must set it before initView runs.
 */
package com.cyvaza.aichat.ui.activity.group

import com.cyvaza.common.bo.HttpResult
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.sharesdk.framework.Platform
import com.cyvaza.aichat.data.bo.h5.H5ActCardsData
import com.cyvaza.aichat.data.bo.h5.H5ActCardsShareData
import com.cyvaza.aichat.data.bo.share.ShareInfoBo
import com.cyvaza.common.base.BaseLayoutActivity
import com.wetoo.aichat.R
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.indicator.IndicatorView
import unnamed.BitmapSaver
import unnamed.ListUtils
import unnamed.Logger
import unnamed.ScreenUtils
import unnamed.ShareActCardAdapter
import unnamed.ShareHelper
import unnamed.SharePlatformListener
import unnamed.ShareReporter
import unnamed.ShareService
import unnamed.ViewCaptureHelper
import unnamed.httpRequest
import unnamed.setOnQuickClickListener

class ShareActCardsActivity : BaseLayoutActivity() {
    private var platformKey: String? = null
    private var shareInfo: ShareInfoBo? = null
    private var cardAdapter: ShareActCardAdapter? = null
    private var bannerPager: BannerViewPager<H5ActCardsData>? = null
    private var cardsData: H5ActCardsShareData? = null

    /**
     * Each outcome maps to a result code for shareAfter: completion sends 1, error sends 2 and
     * cancel sends 3. Each also shows a toast.
     */
    val shareListener = object : SharePlatformListener() {
        override fun handleCancel(platform: Platform?, action: Int) {
            ShareHelper.log("onUICancel()")
            showToast("分享取消")
            shareAfter(3)
        }

        override fun handleComplete(platform: Platform?, action: Int, res: HashMap<String, Any>?) {
            ShareHelper.log("onUIComplete()")
            showToast("分享成功")
            shareAfter(1)
        }

        override fun handleError(platform: Platform?, action: Int, t: Throwable?) {
            ShareHelper.log("onUIError()")
            showToast("分享异常")
            shareAfter(2)
        }
    }

    override fun getContentLayoutId() = R.layout.activity_share_act_cards_layout

    override fun hasToolbar(): Boolean = false

    override fun initData(bundle: Bundle?) {
    }

    override fun initView() {
        // This is null unless the screen was opened through start. In that case every shareConfig
        // lookup is null, so shareBefore's success branch shares nothing.
        cardsData = sSharedData
        // The container ends up 66dp taller than the screen. For example, a 2000px screen at
        // density 3 gives 2000 - 120 + 318 = 2198px.
        val lpSize = ScreenUtils.getScreenHeight() - ListUtils.dpToPx(40) + ListUtils.dpToPx(106)
        val bgContainer: FrameLayout = findViewById(R.id.banner_view_container)
        (bgContainer.layoutParams as LinearLayout.LayoutParams).also { it.height = lpSize }
        // The layout params were changed in place, so they are assigned back to make the view lay
        // out again with the new height.
        bgContainer.layoutParams = bgContainer.layoutParams

        val adapter = ShareActCardAdapter()
        cardAdapter = adapter

        bannerPager = findViewById(R.id.banner_view)
        bannerPager?.run {
            setIndicatorSliderGap(ListUtils.dpToPx(6))
            // 8 is the value of View.GONE, so the indicator is configured but hidden.
            setIndicatorVisibility(8)
            setIndicatorView(this@ShareActCardsActivity.findViewById<IndicatorView>(R.id.indicator_view))
            setLifecycleRegistry(lifecycle)
            setAdapter(adapter)
            setCanLoop(false)
            setIndicatorSliderColor(resources.getColor(R.color.white_50), resources.getColor(R.color.white))
            create()

            // 设置初次数据
            refreshData(cardsData?.params?.cards)
        }

        findViewById<ImageView>(R.id.shareBgLayout)?.setOnQuickClickListener {
            onBackPressed()
        }
        // An empty click listener makes the view clickable, so taps on the panel are consumed and
        // do not reach the views beneath it.
        findViewById<LinearLayout>(R.id.shareContainerLayout)?.setOnQuickClickListener {
            // nothing to do...
        }
        findViewById<RelativeLayout>(R.id.sharePlatformLayout)?.setOnQuickClickListener {
            // nothing to do...
        }
        // These keys must match the cases in buildShareParams. The reporter call runs as soon as
        // the request starts, whatever its result.
        findViewById<TextView>(R.id.wechatMomentsShareTv)?.setOnQuickClickListener {
            platformKey = "weChatCircle"
            shareInfo = cardsData?.params?.shareConfig?.weChatCircle
            shareBefore()
            ShareReporter.reportMomentsShare()
        }
        findViewById<TextView>(R.id.wechatShareTv)?.setOnQuickClickListener {
            platformKey = "weChat"
            shareInfo = cardsData?.params?.shareConfig?.weChat
            shareBefore()
            ShareReporter.reportWechatShare()
        }
        findViewById<TextView>(R.id.qqShareTv)?.setOnQuickClickListener {
            platformKey = "qq"
            shareInfo = cardsData?.params?.shareConfig?.qq
            shareBefore()
            ShareReporter.reportQqShare()
        }
        // buildShareParams has no "weiBo" case, so the server reports fall to the more config's
        // shareData, while the image share uses the weiBo config.
        findViewById<TextView>(R.id.weiboShareTv)?.setOnQuickClickListener {
            platformKey = "weiBo"
            shareInfo = cardsData?.params?.shareConfig?.weiBo
            shareBefore()
            ShareReporter.reportWeiboShare()
        }
    }

    fun shareBefore() {
        // The loading dialog cannot be cancelled, which blocks further taps until the report
        // finishes.
        httpRequest<HttpResult<Any>>({
            loader = {
                ShareService.reportShareData(getPlatform(), buildShareParams())
            }
            // The card index is read when the report returns, not when the button was tapped.
            onSuccess = {
                Logger.log("分享前回调")
                shareInfo?.let { info ->
                    platformKey?.let { key ->
                        shareCardImage(bannerPager!!.currentItem, key, info)
                    }
                }
            }
            // When the pre-share report fails, the error is only logged and no image is shared.
            onError = { error, msg ->
                Logger.log("分享前回调：$error $msg")
            }
        }, showLoading = true, loadingResId = R.string.empty_text, cancelable = false)
    }

    /**
     * resultCode is 1, 2 or 3, as sent by shareListener.
     */
    fun shareAfter(resultCode: Int?) {
        httpRequest<HttpResult<Any>>({
            loader = {
                ShareService.reportShareResult(getPlatform(), buildShareParams(), resultCode)
            }
            onSuccess = {
                Logger.log("分享后回调")
            }
            onError = { error, msg ->
                Logger.log("分享后回调：$error $msg")
            }
        }, showLoading = true, loadingResId = R.string.empty_text, cancelable = false)
    }

    private fun shareCardImage(index: Int, platform: String, shareInfo: ShareInfoBo) {
        cardAdapter?.getShareView(index)?.let { view ->
            ViewCaptureHelper.captureBitmap(view, window) { bitmap ->
                val savePath = "${BitmapSaver.getImageDir()}/${System.currentTimeMillis()}.jpg"
                BitmapSaver.saveBitmap(bitmap, savePath, 100)
                // Only Weibo receives the config's text as a description; the other platforms get
                // null.
                val description = if (TextUtils.equals("weiBo", platform)) {
                    shareInfo.text
                } else {
                    null
                }
                ShareHelper.shareImageByKey(platform, savePath, description, shareListener)
            }
        }
    }

    /**
     * The shareData map of the config chosen by platformKey is sent with both reports. It is null
     * when no data or config is present.
     */
    private fun buildShareParams(): Map<String, Any?>? {
        val shareInfo = cardsData?.params?.shareConfig?.let {
            when (platformKey) {
                "weChat" -> it.weChat
                "weChatCircle" -> it.weChatCircle
                "qq" -> it.qq
                else -> it.more
            }
        }
        return shareInfo?.shareData
    }

    private fun getPlatform(): String? = platformKey

    companion object {
        /**
         * This static field keeps the last data passed to start, even after the activity finishes.
         */
        private var sSharedData: H5ActCardsShareData? = null

        fun start(context: Context, shareData: H5ActCardsShareData) {
            val intent = Intent(context, ShareActCardsActivity::class.java)
            // The field is assigned before startActivity so that initView can read it.
            sSharedData = shareData
            context.startActivity(intent)
        }
    }
}
