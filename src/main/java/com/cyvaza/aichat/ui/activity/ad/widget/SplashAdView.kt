/*
 * Shows one splash ad full screen and closes it by timeout, skip or click. setData hides the view
 * for null input; otherwise it stores the click URL, loads the cached ad image on an IO coroutine,
 * applies the background color and starts a per-second AdCountDownTimer. Each tick rewrites the
 * countdown text and reveals the skip button once the remaining time fits in the skip window.
 * Countdown end, skip taps and ad taps all go through dismiss, which stops the timer before
 * reporting close code 0, 1 or 2 to onCloseAdCallback.
 */
package com.cyvaza.aichat.ui.activity.ad.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.cyvaza.aichat.data.bo.ad.SplashAdContentBo
import com.wetoo.aichat.R
import java.io.File
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.AppContext
import unnamed.ConfigHolder
import unnamed.FileDownloadHelper
import unnamed.LoginJumpManager
import unnamed.ScreenUtils
import unnamed.SessionManager
import unnamed.ToastUtils
import unnamed.isVisible
import unnamed.setOnQuickClickListener

class SplashAdView constructor(context: Context, attr: AttributeSet) :
    FrameLayout(context, attr) {

    companion object {
        /**
         * Held in the companion, so one Logger serves every SplashAdView instance.
         */
        val logger = Logger()

        fun log(msg: Any) {
            logger.log(msg)
        }

        /**
         * Tells a debug build why the ad went nowhere; other builds only log it.
         */
        fun showToast(msg: String) {
            logger.log(msg)
            if (ConfigHolder.isEnabled) {
                ToastUtils.show(AppContext.getContext(), msg)
            }
        }
    }

    /**
     * Must be assigned before the countdown ends or a tap happens; while it is null, dismiss stops
     * the timer but reports the close to nobody.
     */
    var onCloseAdCallback: OnCloseAdCallback? = null

    private var countDownTimer: AdCountDownTimer? = null

    /**
     * Holds skipTime plus one second; onTick compares it, in milliseconds, against the time left
     * to decide when to show the skip button.
     */
    private var skipSeconds = 0
    private val screenWidth: Int
    private val screenHeight: Int

    /**
     * Set by setData and read by both click listeners; a null or empty value turns taps on the
     * image or the view into no-ops.
     */
    var url: String? = null
        private set

    var currentAdData: SplashAdContentBo? = null
        private set

    interface OnCloseAdCallback {
        /**
         * 关闭广告时回调
         *
         * @param code 0:自动关闭,也即倒计时结束;1:用户点击了跳过按钮;2:用户点击的广告
         * @param adUrl 如果点击广告时,核实传递跳转URL
         */
        fun onAdClosed(code: Int, adUrl: String?)
    }

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.view_splash_ad_layout, this)
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getRealMetrics(dm)
        // Takes the larger of the two widths, so the real display size (which can include system
        // bars) wins when it exceeds ScreenUtils' value; the same applies to the height below.
        screenWidth = max(ScreenUtils.getScreenWidth(), dm.widthPixels)
        screenHeight = max(ScreenUtils.getScreenHeight(), dm.heightPixels)

        logger.log("mScreenWidth = $screenWidth, mScreenHeight = $screenHeight")
        // The countdown area also acts as the skip control, but taps only count after onTick has
        // made the skip button visible.
        findViewById<LinearLayout>(R.id.countDownTimeLayout)!!.setOnQuickClickListener {
            if (isSkipButtonVisible()) {
                onSkipRequested()
            }
        }
        findViewById<ImageView>(R.id.adImageView)!!.setOnQuickClickListener {
            if (!TextUtils.isEmpty(url)) {
                onAdClicked(url)
            }
        }
        setOnQuickClickListener {
            if (!TextUtils.isEmpty(url)) {
                onAdClicked(url)
            }
        }
    }

    fun setData(adContent: SplashAdContentBo?) {
        if (adContent == null) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        // Example: skipTime 3 gives skipSeconds 4, so the skip button appears once 4000 ms or less
        // remain.
        skipSeconds = adContent.skipTime + 1
        url = adContent.url
        loadAdMedia(adContent)

        // Color.parseColor throws IllegalArgumentException for an unknown format; it is logged and
        // the background stays unchanged.
        if (!TextUtils.isEmpty(adContent.completeBgColor)) {
            try {
                setBackgroundColor(Color.parseColor(adContent.completeBgColor))
            } catch (e: IllegalArgumentException) {
                logger.log(e)
            }
        }

        // The value is treated as whole seconds; startCountdown multiplies it by 1000, and values
        // of 0 or below start no timer.
        startCountdown(adContent.getShowTimeFake())
        showDebugTips(adContent)
    }

    private fun setNeedAfterLoginJumpUrl(adUrl: String?) {
        //如果未登录,保存一下URL,登录后,跳转指定的URL
        if (!SessionManager.isLoggedInWithUser()) {
            LoginJumpManager.save(adUrl)
        }
    }

    private fun onAdClicked(adUrl: String?) {
        setNeedAfterLoginJumpUrl(adUrl)
        dismiss(2, adUrl)
    }

    private fun onCountdownFinished() {
        dismiss(0, null)
    }

    private fun onSkipRequested() {
        dismiss(1, null)
    }

    /**
     * Returns the decoded bitmap as is; showMode and completeBgColor do not affect it.
     */
    private fun transformBitmap(bitmap: Bitmap, showMode: Int, completeBgColor: String?): Bitmap? {
        return bitmap
    }

    fun isSkipButtonVisible(): Boolean {
        val skipAdBtn = findViewById<TextView>(R.id.skipAdBtn)!!
        return skipAdBtn.isVisible()
    }

    private fun dismiss(closeType: Int, jumpUrl: String?) {
        // The timer is cancelled first so no later tick or finish can trigger a second close after
        // the callback runs.
        stopCountdown()
        onCloseAdCallback?.onAdClosed(closeType, jumpUrl)
    }

    private fun showAdImage(bitmap: Bitmap, showMode: Int) {
        logger.log("bitmap.getWidth() = " + bitmap.width + ", bitmap.getHeight() = " + bitmap.height)

        findViewById<ImageView>(R.id.adImageView)!!.setImageBitmap(bitmap)

        val params = findViewById<ImageView>(R.id.adImageView)!!.layoutParams as LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.CENTER

        // Modes 3 and 4 compare width/height ratios. Example: a 1080x1920 image (0.5625) on a
        // 1080x2400 screen (0.45) is wider than the screen, so mode 3 fits it and mode 4 crops it.
        when (showMode) {
            1 -> {
                findViewById<ImageView>(R.id.adImageView)!!.scaleType = ImageView.ScaleType.FIT_CENTER
            }
            2 -> {
                findViewById<ImageView>(R.id.adImageView)!!.scaleType = ImageView.ScaleType.CENTER_CROP
            }
            3 -> {
                if (bitmap.width * 1f / bitmap.height < screenWidth * 1f / screenHeight) {
                    findViewById<ImageView>(R.id.adImageView)!!.scaleType = ImageView.ScaleType.CENTER_CROP
                } else {
                    findViewById<ImageView>(R.id.adImageView)!!.scaleType = ImageView.ScaleType.FIT_CENTER
                }
            }
            4 -> {
                if (bitmap.width * 1f / bitmap.height > screenWidth * 1f / screenHeight) {
                    findViewById<ImageView>(R.id.adImageView)!!.scaleType = ImageView.ScaleType.CENTER_CROP
                } else {
                    findViewById<ImageView>(R.id.adImageView)!!.scaleType = ImageView.ScaleType.FIT_CENTER
                }
            }
            else -> {
                findViewById<ImageView>(R.id.adImageView)!!.scaleType = ImageView.ScaleType.FIT_XY
            }
        }
        // The params object was changed in place above; assigning it back makes the view apply the
        // new layout.
        findViewById<ImageView>(R.id.adImageView)!!.layoutParams = params
    }

    private fun loadAdMedia(adContent: SplashAdContentBo) {
        // Set before the image has loaded, so it reflects the last requested ad even if loading
        // later fails.
        currentAdData = adContent
        // Glide's submit().get() blocks, so it runs on IO; a missing or unreadable cache file is
        // only logged, no image is shown, and the countdown still runs.
        GlobalScope.launch(Dispatchers.IO) {
            var bitmap: Bitmap? = null
            val path = FileDownloadHelper.getAdFileCachePath(adContent.mediaUrl)
            try {
                val bitmap2 = Glide.with(AppContext.getContext())
                    .asBitmap()
                    .load(File(path))
                    .submit()
                    .get()
                bitmap = transformBitmap(bitmap2, adContent.showMode, adContent.completeBgColor)
            } catch (e: Exception) {
                logger.log(e)
            }
            if (bitmap != null) {
                // ImageView changes must happen on the main thread, so the decoded bitmap is
                // handed back there.
                GlobalScope.launch(Dispatchers.Main) {
                    showAdImage(bitmap, adContent.showMode)
                }
            }
        }
    }

    private fun showDebugTips(adContent: SplashAdContentBo?) {
        adContent ?: return
        // The tips view is hidden here, so the text built below is not visible unless something
        // else shows the view.
        findViewById<TextView>(R.id.showDebugTipsTv)!!.visibility = GONE
        var debugTips = "Debug环境显示\n"
        debugTips += "点击执行URL：" + adContent.url
        debugTips += "\n 显示模式: " + adContent.showModeText
        debugTips += "\n 显示播放时长：" + adContent.showTime + "s"
        debugTips += "\n 显示跳过按钮时长：" + adContent.skipTime + "s"
        findViewById<TextView>(R.id.showDebugTipsTv)!!.text = debugTips
    }

    private fun startCountdown(totalMs: Int) {
        logger.log("totalMs = $totalMs")
        if (totalMs > 0) {
            findViewById<TextView>(R.id.countDownTimeTv)!!.text = totalMs.toString()
            // Cancels any earlier timer so calling setData again does not leave two countdowns
            // running.
            cancelTimer()
            // Ticks every 1000 ms; the first text shown is the full seconds value set just above.
            countDownTimer = AdCountDownTimer(totalMs * 1000L, 1000)
            countDownTimer?.start()
        }
    }

    fun stopCountdown() {
        cancelTimer()
    }

    private fun cancelTimer() {
        countDownTimer?.cancel()
    }

    inner class AdCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            findViewById<TextView>(R.id.countDownTimeTv)!!.text = "1"
            onCountdownFinished()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division rounds down: 4999 ms left shows 4.
            val ms = millisUntilFinished / 1000
            val text = if (ms > 0) {
                "$ms"
            } else {
                "1"
            }
            // The skip button appears once the remaining time is within the skip window
            if (skipSeconds * 1000L >= millisUntilFinished) {
                findViewById<TextView>(R.id.skipAdBtn)!!.visibility = VISIBLE
            }
            findViewById<TextView>(R.id.countDownTimeTv)!!.text = text
            // Closes as soon as fewer than 2000 ms remain, before onFinish would run.
            if (ms <= 1) {
                onCountdownFinished()
            }
            logger.log("timer = $ms")
        }
    }

    class Logger {
        fun log(log: Any) {
            // Every message goes to logcat at debug level under one fixed tag.
            Log.d("SplashAdView", "$log")
        }
    }
}
