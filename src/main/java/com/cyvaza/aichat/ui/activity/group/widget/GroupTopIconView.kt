package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.TopIconBo
import com.wetoo.aichat.R
import java.text.DecimalFormat
import unnamed.Analytics
import unnamed.dpToPx
import unnamed.gone
import unnamed.isVisible
import unnamed.loadImageSimple
import unnamed.setOnQuickClickListener
import unnamed.visible

class GroupTopIconView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null
) : FrameLayout(context, attr) {

    companion object {
        private const val LOOP_MSG = 0x01
        private const val HIDE_DELAY_MSG = 0x02
        /**
         * Slide-out distance in dp, converted with dpToPx before use.
         */
        private const val SLIDE_OUT_DPW = 30
    }

    private val loopHandler = Handler(Looper.getMainLooper()) {
        when (it.what) {
            LOOP_MSG -> {
                // With no data the tick is not rescheduled, so the loop stops.
                topIconBo?.let { bo ->
                    updateTimeText(bo)
                    // 开启定时器
                    startLoop()
                }
            }
            HIDE_DELAY_MSG -> {
                animate().translationX(SLIDE_OUT_DPW.dpToPx().toFloat())
                    .setDuration(500).start()
            }
        }
        return@Handler true
    }

    private var topIconBo: TopIconBo? = null
    private val timeFormat = DecimalFormat("00")

    init {
        inflate(context, R.layout.group_top_icon_view, this)
        // 默认隐藏
        gone()
        // 点击事件
        setOnQuickClickListener {
            if (topIconBo != null) {
                // An offset over 10dp means the icon is slid out. A tap then brings it back
                // instead of posting the click event.
                if (translationX > 10.dpToPx()) {
                    // 回滑
                    animate().translationX(0f)
                        .setDuration(500)
                        .start()

                    // 回一下滑动事件
                    onSlideBack()
                } else {
                    Analytics.trackEvent("6_t_group_dachongguan_btn_tap")
                    LiveEventBus.get("top_icon_click", TopIconBo::class.java)
                        .post(topIconBo!!)
                }
            }
        }
    }

    private fun updateTimeText(bo: TopIconBo) {
        val currentTime = System.currentTimeMillis()
        // The server times are in seconds and are converted to milliseconds. The running window
        // includes both ends.
        val startTime = bo.startTime * 1000L
        val stopTime = bo.stopTime * 1000L
        if (startTime <= currentTime && currentTime <= stopTime) {
            // 冲关中
            findViewById<TextView>(R.id.topTextTv).setText("冲关中")
            findViewById<TextView>(R.id.topTextTv).setBackgroundResource(R.drawable.shape_ff78b6_16)
        } else {
            if (currentTime < startTime) {
                // 倒计时
                val time = formatCountdown(startTime - currentTime)
                findViewById<TextView>(R.id.topTextTv).setText(time)
                findViewById<TextView>(R.id.topTextTv).setBackgroundResource(R.drawable.shape_0b111c_corner_100_p50)
            } else {
                // 结束
                findViewById<TextView>(R.id.topTextTv).setText("榜单公布")
                findViewById<TextView>(R.id.topTextTv).setBackgroundResource(R.drawable.shape_0b111c_corner_100_p50)
            }
        }
    }


    private fun startLoop() {
        stopLoop()
        // Refreshes every 500 ms. Calling stopLoop first keeps only one tick queued.
        loopHandler.sendEmptyMessageDelayed(LOOP_MSG, 500)
    }

    private fun stopLoop() {
        loopHandler.removeMessages(LOOP_MSG)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startLoop()
    }

    override fun onDetachedFromWindow() {
        stopLoop()
        super.onDetachedFromWindow()
    }

    fun setTopIconBo(bo: TopIconBo?) {
        topIconBo = bo
        stopLoop()

        if (bo == null) {
            gone()
        } else {
            // Read before visible(), so the show event and onSlideBack fire only when the icon
            // goes from hidden to shown.
            val changeState = isVisible()
            visible()
            val w = 62.dpToPx()
            // Keeps the image's aspect ratio at a width of 62dp. For example, a bo of 100x150
            // gives h = 1.5 * w, using integer division.
            val h = bo.height * w / bo.width
            findViewById<ImageView>(R.id.topIconIv).apply {
                layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                    width = w
                    height = h
                }
            }
            findViewById<ImageView>(R.id.topIconIv).loadImageSimple(
                bo.icon,
                R.drawable.ic_default_group_top_icon,
                R.drawable.ic_default_group_top_icon
            )
            updateTimeText(bo)
            startLoop()
            if (!changeState) {
                Analytics.trackEvent("6_t_group_dachongguan_btn_show")
                onSlideBack()
            }
        }
    }

    fun onSlideBack() {
        // 回滑事件回调
    }

    /**
     * For example, 3,725,000 ms is 3725 s, which shows as 01:02:05. Under an hour, 125,000 ms
     * shows as 02:05. Hours are not capped, so 100 hours shows as 100:00:00.
     */
    private fun formatCountdown(millis: Long): String {
        val totalSeconds = millis / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60

        return if (hours > 0) {
            "${timeFormat.format(hours)}:${timeFormat.format(minutes)}:${timeFormat.format(seconds)}"
        } else {
            "${timeFormat.format(minutes)}:${timeFormat.format(seconds)}"
        }
    }
}
