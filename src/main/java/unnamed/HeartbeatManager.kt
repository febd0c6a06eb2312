/*
 * Keeps an online-time report repeating while the app is in the foreground and a user is logged
 * in. A Handler message re-enters reportHeartbeat once per interval, and each call either
 * reschedules or sends the seconds since the last successful report. The request's finish callback
 * then reschedules. The flags reporting and foreground, together with lastActiveTime, decide
 * whether a tick sends anything.
 */
package unnamed

import android.os.Handler
import com.cyvaza.aichat.data.sp.AppSettingSp
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.common.bo.HttpResult

object HeartbeatManager {
    private var reporting = false
    private var lastActiveTime = System.currentTimeMillis()
    private var foreground = false
    private val handler = Handler { it ->
        if (it.what == 1) {
            reportHeartbeat()
            true
        } else {
            false
        }
    }

    fun checkHeartbeat() {
        val heartbeatInterval = getHeartbeatInterval()
        val curInterval = System.currentTimeMillis() - lastActiveTime

        Logger.info("checkHeartbeat: heartbeatInterval=${heartbeatInterval} --> curInterval=${curInterval} --> isForeground=${foreground}")

        // With the default 30 s interval, a gap of 31000 ms forces an immediate first-time report.
        if (curInterval > heartbeatInterval) {
            foreground = true
            reportHeartbeat(true)
        }
    }

    fun reportHeartbeat(isFirstTime: Boolean = false) {
        val reporting = this.reporting
        val isForeground = this.foreground

        Logger.info("${reporting} ${isForeground} ${SessionManager.isLoggedInWithUser()}")

        val marsId = SessionManager.getMarsId()

        // If a report is in flight, the app is in the background or no user is logged in, the call
        // only pushes the next tick back by one interval.
        if (reporting || !isForeground || !SessionManager.isLoggedInWithUser()) {
            scheduleHeartbeat()
        } else {
            if (SessionManager.isUserMarsMismatched()) {
                scheduleHeartbeat()
                MarsInfoSp.updateSelfMarsInfo()
                return
            }

            val onlineTime: Int

            if (!isFirstTime) {
                // Counts seconds since the last successful report. lastActiveTime moves only on
                // success, so after a failed report the next one covers the whole gap, for example
                // 60 s instead of 30.
                onlineTime = ((System.currentTimeMillis() - lastActiveTime) / 1000).toInt()

                if (onlineTime < 5) {
                    scheduleHeartbeat()
                    return
                }
            } else {
                onlineTime = 1
            }

            TopicSubscriber.scheduleSubscribeRetry()
            TopicSubscriber.scheduleUnsubscribeRetry()
            Logger.info("onlineTime: ${onlineTime}")
            // Set before the request so that ticks arriving meanwhile only reschedule; setOnFinish
            // clears it.
            this.reporting = true
            Logger.info("报告心跳 doReport: " + onlineTime)
            requestWithoutOwner<HttpResult<Any>> {
                setLoader { MarsRepository.reportOnlineTime(marsId, onlineTime) }
                setOnSuccess {
                    Logger.info("心跳成功")
                    lastActiveTime = System.currentTimeMillis()
                }
                setOnError { code, msg -> Logger.info("心跳失败：" + code + " " + msg) }
                setOnFinish {
                    this@HeartbeatManager.reporting = false
                    scheduleHeartbeat()
                }
            }
        }
    }

    fun getHeartbeatInterval(): Long {
        // Uses the configured seconds, or 30 when no config is stored; 30 gives 30000 ms.
        val heartbeatTime = AppSettingSp.getSystemConf()?.heartbeatTime ?: 30
        Logger.info("心跳间隔：${heartbeatTime}")
        return heartbeatTime * 1000L
    }

    fun onEnterApp() {
        Logger.info("onEnterApp")
        foreground = true
        // Resetting the start time keeps time spent away from the app from being counted as
        // online.
        this.lastActiveTime = System.currentTimeMillis()
        reportHeartbeat(true)
        if (SessionManager.isLoggedInWithUser()) {
            WebsocketsManager.startWebsockets()
        }
    }

    fun onLeaveApp() {
        Logger.info("onLeaveApp")
        foreground = false
    }

    private fun scheduleHeartbeat() {
        // Removing the pending tick first keeps at most one heartbeat message queued.
        handler.removeMessages(1)
        handler.sendEmptyMessageDelayed(1, getHeartbeatInterval())
    }
}
