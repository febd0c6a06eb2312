/*
 * Decides when an ad dialog may appear and keeps at most one on screen. A delayed main-thread
 * message runs the gate check. That check needs a logged-in user for whom SessionManager.hasMars()
 * holds, ad settings, no dialog already showing, a foreground MainActivity on top, and canShowAd.
 * Each day's shows are capped and spaced out. Showing or dismissing clears canShowAd, so it must
 * be set again before the next ad.
 */
package unnamed

import android.app.Activity
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import com.cyvaza.aichat.MainActivity
import com.cyvaza.aichat.data.bo.DialogAdBo
import com.cyvaza.aichat.data.sp.AppSettingSp
import com.cyvaza.aichat.data.sp.DialogAdSp

object AdDialogHelper {
    private var currentDialog: AdDialog? = null
    var canShowAd = false
    /**
     * Only message 1 runs the check; returning true marks the message as handled.
     */
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == 1) {
            showAdIfAllowed()
        }
        true
    }

    private fun onDialogDismissed(di: DialogInterface) {
        canShowAd = false
        currentDialog = null;
    }

    fun scheduleShow() {
        // Removing the pending message first merges repeated calls into one check 2000 ms after
        // the last call.
        handler.removeMessages(1)
        handler.sendEmptyMessageDelayed(1, 2000L)
    }

    fun showAdIfAllowed() {
        if (!SessionManager.isLoggedInWithUser() || !SessionManager.hasMars()) {
            Logger.log("未登录或者没有火星人信息")
            return
        }

        val adInfo = AppSettingSp.getSystemConf()?.adTips
        if (adInfo == null) {
            Logger.log("广告信息为空")
            return
        }

        currentDialog?.takeIf { it.isShowing }?.let {
            Logger.log("正在显示广告对话框")
            return
        }

        val activity = ActivityTracker.getTopActivity()
        if (activity == null || !ActivityTracker.isInForeground()) {
            Logger.log("app 在后台")
            return
        }

        when (activity) {
            is MainActivity -> {
                if (!canShowAd) {
                    Logger.log("不可以弹出广告")
                    return
                }

                Logger.log("广告设置数据：${ListUtils.toJson(adInfo)}")
                val currentTimeMillis = System.currentTimeMillis()
                val lastShowTime = DialogAdSp.lastShowTime

                // Example: the last show was 90 s ago today and gapTime is 120, so it only logs;
                // at 130 s, with showNum below showMaxNum, the dialog shows. This branch never
                // reschedules.
                if (TimeFormatter3.isSameDay(currentTimeMillis, lastShowTime)) {
                    if (DialogAdSp.showNum < (adInfo.showMaxNum)) {
                        val diffSeconds = (System.currentTimeMillis() - lastShowTime) / 1000
                        if (diffSeconds >= adInfo.gapTime) {
                            showAdDialog(activity, adInfo)
                        } else {
                            Logger.log("间隔时间不够: $diffSeconds")
                        }
                    } else {
                        Logger.log("当天已显示完成所有对话框")
                    }
                } else {
                    // A show on an earlier day starts a fresh count. The first show today waits
                    // until afterTime seconds have passed since enterAppTime, and it rechecks
                    // every 2 s through scheduleShow.
                    DialogAdSp.showNum = 0
                    val enterAppTime = DialogAdSp.enterAppTime
                    val diffSeconds = (System.currentTimeMillis() - enterAppTime) / 1000
                    if (diffSeconds >= adInfo.afterTime) {
                        showAdDialog(activity, adInfo)
                    } else {
                        Logger.log("启动后间隔时间不够: $diffSeconds")
                        scheduleShow()
                    }
                }
            }
        }
    }

    fun showAdDialog(activity: Activity, bo: DialogAdBo) {
        if (SessionManager.isLoggedOut()) {
            return
        }
        Logger.log("显示广告对话框")
        // The count and time are recorded at show time, so the gap is measured from when the
        // dialog opened.
        canShowAd = false
        DialogAdSp.apply {
            showNum += 1
            lastShowTime = System.currentTimeMillis()
        }

        currentDialog = AdDialog(activity, bo).apply {
            setOnDismissListener(::onDialogDismissed)
            show()
        }
    }
}
