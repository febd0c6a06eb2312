/*
 * Shows a popup below an anchor with a progress bar that fills one step per second over the
 * cooldown taken from expUserData. A main-looper handler drives it: startCountdown schedules one
 * tick, and updateProgress advances the bar and schedules the next until the total is reached.
 * Tapping the time row dismisses and calls clickCallback; tapping the content only dismisses.
 * Dismissing stops the ticks and zeroes both counters.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import com.cyvaza.aichat.data.bo.group.OnekeyExpUserDataBo
import com.wetoo.aichat.R

class GroupAutoExpPopup(private val context: Context, private val expUserData: OnekeyExpUserDataBo) :
    PopupWindow(context) {
    var clickCallback: ((View) -> Unit)? = null

    private val whatTick = 1
    private val handler = Handler(Looper.getMainLooper()) {
        if (it.what == whatTick) {
            updateProgress()
            return@Handler true
        }
        return@Handler false
    }

    private lateinit var progressBar: ProgressBar

    private var totalTimes = 0
    private var progress = 1

    init {
        val itemLayout = View.inflate(context, R.layout.pop_group_auto_exp_time_layout, null)
        contentView = itemLayout
        width = LinearLayout.LayoutParams.MATCH_PARENT
        height = LinearLayout.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        animationStyle = R.style.popupAnimationTop
        update()
        itemLayout.findViewById<LinearLayout>(R.id.contentLayout).setOnQuickClickListener {
            this.dismiss()
        }
        val autoExpTimeLayout = itemLayout.findViewById<LinearLayout>(R.id.groupAutoExpTimeLayout)
        val coolingTimeTipsTv = itemLayout.findViewById<TextView>(R.id.coolingTimeTipsTv)
        progressBar = itemLayout.findViewById<View>(R.id.coolingProgressBar) as ProgressBar
        autoExpTimeLayout.setOnQuickClickListener {
            dismiss()
            clickCallback?.invoke(it)
        }
        totalTimes = expUserData.getTimesNotNull()
        // A zero or negative total gets max 1 and no countdown, so the bar stays empty.
        progressBar.max = if (totalTimes > 0) totalTimes else 1
        coolingTimeTipsTv.text =
            "基地内活跃${totalTimes / 60}min可开启下一轮扩列"
        if (totalTimes > 0) {
            startCountdown()
        }
    }

    fun startCountdown() {
        Logger.log("倒计时：1s")
        // Removing pending ticks first keeps at most one scheduled, so repeated calls do not speed
        // up the bar.
        handler.removeMessages(whatTick)
        handler.sendEmptyMessageDelayed(whatTick, 1000)
    }

    override fun dismiss() {
        super.dismiss()
        progress = 0
        totalTimes = 0
        handler.removeMessages(whatTick)
    }

    fun updateProgress() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(progress, true)
        } else {
            progressBar.progress = progress
        }
        // With totalTimes 3, the ticks at 1 s and 2 s show 1 and 2 and schedule again, and the
        // tick at 3 s shows 3 and stops.
        if (totalTimes - progress > 0) {
            progress += 1
            startCountdown()
        } else {
            progressBar.progress = totalTimes
            handler.removeMessages(whatTick)
        }
    }

    fun showAtAnchor(anchor: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val rect = Rect()
            anchor.getGlobalVisibleRect(rect)
            // On N and later the height spans from the anchor's visible bottom to the screen's
            // bottom; below N the wrap-content height stays.
            height = anchor.resources.displayMetrics.heightPixels - rect.bottom
        }
        showAsDropDown(anchor)
    }
}
