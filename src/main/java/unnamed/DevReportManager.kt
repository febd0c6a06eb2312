/*
 * Reports this device's push registration id to the server, waiting for an OAID first when one is
 * wanted but not yet stored. getOaidAndReport either reports at once or asks UMConfigure for the
 * OAID and posts a 5-second fallback task. The OAID callback and the timeout both end in
 * reportDevicePush, which removes any pending timeout before reporting. reportDevPush drops a call
 * while a request is in flight, tracked by isReporting. It also drops a call within two seconds of
 * the last successful report, tracked by lastReportTime.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import cn.jpush.android.api.JPushInterface
import com.cyvaza.common.GlobalContext
import com.cyvaza.common.sp.CommonInstallSp
import com.cyvaza.common.sp.CommonLoginSp
import com.umeng.commonsdk.UMConfigure

object DevReportManager {

    /**
     * Bound to the main looper, so the fallback task runs on the main thread.
     */
    private val MAIN_HANDLER = Handler(Looper.getMainLooper())

    // 上次上报的时间
    private var lastReportTime = 0L
    // 是否需要上报oaid
    private var isOaidReported = true
    // 是否正在上报中, 用于避免重复发送上报请求
    private var isReporting = false

    // OAID请求超时的任务
    private val reportTask: Runnable = Runnable {
        Logger.debug("reportTask running")
        reportDevicePush()
    }
    // OAID全局回调
    fun onOaidReceived(oaid: String?) {
        Logger.debug("UMConfigure oaid: $oaid")
        // A null or empty OAID marks OAID as unsupported, so later getOaidAndReport calls skip the
        // fetch and report directly.
        if (TextUtils.isEmpty(oaid)) {
            CommonInstallSp.isOaidSupport = false
        } else {
            CommonInstallSp.isOaidSupport = true
            // isEmpty was false, so oaid is non-null and the !! cannot throw here.
            CommonInstallSp.oaid = oaid!!
        }
        reportDevicePush()
    }


    fun reportDevicePush() {
        // Removes the pending timeout, so an OAID that arrives in time does not also trigger the
        // fallback report.
        MAIN_HANDLER.removeCallbacks(reportTask)
        try {
            // Any exception from starting the report is printed and swallowed; the caller never
            // sees it.
            reportDevPush(LoggingReportCallback())
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun getOaidAndReport() {
        Logger.debug("getOaidAndReportDevPush: "+ CommonInstallSp.oaid)
        // True unless the privacy state disables OAID; this decides whether the code waits for an
        // OAID at all.
        isOaidReported = PrivacyState.isOaidDisabled().not()
        Logger.debug("isReportOaid: $isOaidReported")
        // 需要上报oaid但本地还没有时, 先获取oaid, 超时后照常上报
        if (isOaidReported && CommonInstallSp.oaid.isNullOrEmpty() && CommonInstallSp.isOaidSupport) {
            UMConfigure.getOaid(GlobalContext.getContext()) { it ->
                onOaidReceived(it)
            }
            MAIN_HANDLER.removeCallbacks(reportTask)
            // Reports anyway after 5000 ms if the OAID callback has not arrived by then.
            MAIN_HANDLER.postDelayed(reportTask, 5000)
        } else {
            Logger.debug("getOaidAndReportDevPush 555555")

            reportDevicePush()
        }
    }


    fun startOaidReport() {
        getOaidAndReport()

    }
    /**
     * Serializes the check-and-set of isReporting when several threads call this method at once.
     */
    @Synchronized
    fun reportDevPush(callback: ReportCallback) {
        Logger.debug("$this start reportDevPush method: " + Thread.currentThread().name + " ${Process.myPid()} --- " + isReporting + " --- " + (lastReportTime / 1000))
        if (isReporting) {
            Logger.debug("报告设备中......")
            return
        }
        val now = System.currentTimeMillis()
        // 两次上报间隔超过两秒，则上报设备
        var delta = lastReportTime
        // Example: last success at 10,000 ms and now at 11,500 gives delta 1,500, below 2,000, so
        // the call is skipped. With the initial value 0, the first call always passes. Failures
        // leave lastReportTime unchanged, so they are never throttled.
        delta = now - delta
        Logger.debug("报告间隔时间: $delta")
        if (delta < REPORT_INTERVAL_MS) {
            Logger.debug("报告间隔时间太短")
            return
        }
        isReporting = true
        Logger.debug("报告设备")
        // Login state is captured before the request starts, so success handling uses the state as
        // it was at call time.
        val isLogged = SessionManager.isLoggedInWithUser()
        requestWithoutOwner({
            setLoader {
                // 设备上报
                val pushRegId = JPushInterface.getRegistrationID(GlobalContext.getContext())
                Logger.debug("pushRegId: $pushRegId")
                SelfApiRequest.registerPush(null, pushRegId)
            }
            setOnSuccess {
                Logger.info("设备上报：成功")
                // 记录上报时间
                setLastReportTime(System.currentTimeMillis())
                // 根据不同的场景更改状态字段
                if (isLogged) {
                    CommonLoginSp.isReportDev = true
                }
                callback.onReportSuccess()
            }
            setOnError { code, msg ->
                Logger.info("设备上报失败：$code $msg")
                callback.onReportFailure()
            }
            setOnFinish {
                // Clears the in-flight flag set above, so later calls to reportDevPush are
                // accepted again.
                setReporting(false)
            }
        }, false)
    }
    
    fun setReporting(reporting: Boolean) {
        isReporting = reporting
    }

    fun setLastReportTime(newTime: Long) {
        lastReportTime = newTime
    }

    /**
     * 为不同上报场景添加上报后的逻辑
     */
    interface ReportCallback {
        fun onReportSuccess()
        fun onReportFailure()
    }

    /**
     * Default callback that only logs the outcome of a report.
     */
    class LoggingReportCallback : ReportCallback {
        override fun onReportSuccess() {
            Logger.debug("onReportSuccess")
        }

        override fun onReportFailure() {
            Logger.debug("onReportFail")
        }
    }
    /**
     * Minimum gap in milliseconds between the last successful report and a new one.
     */
    private const val REPORT_INTERVAL_MS = 2000L
}
