/*
 * Tracks whether the current user is muted and runs a main-thread timer while the mute lasts.
 * State comes from the fetch in startPolling or from IM pushes and goes through
 * updateDisableSendInfo. That call stores the state, broadcasts it on LiveEventBus and calls
 * startCountdown. startCountdown records lastPollTime and schedules a 10-second tick that
 * re-checks expireTime, given in seconds. Clearing cancels pending ticks and posts a zeroed
 * record.
 */
package unnamed

import com.cyvaza.common.bo.HttpResult
import android.os.Handler
import android.os.Looper
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.UserDisableSendInfoBo
import com.cyvaza.aichat.data.bo.socket.ImMsgDisableSendChangeBo

object UserDisableSendHelper {

    val instance get() = this

    private var disableSendInfo: UserDisableSendInfoBo? = null
    /**
     * Guards startPolling against overlapping requests; the finish callback resets it so later
     * calls fetch again.
     */
    private var pollingStarted = false
    private var lastPollTime: Long = System.currentTimeMillis()
    private val pollHandler: Handler
    private const val MSG_POLLING = 1
    private const val POLLING_DELAY = 10 * 1000

    init {
        pollHandler = Handler(Looper.getMainLooper()) { msg ->
            if (msg.what == MSG_POLLING) {
                onPollTick()
                true
            } else {
                false
            }
        }
    }

    fun reset() {
        clearDisableSendInfo()
        // When state existed, clearDisableSendInfo has already posted a zeroed record to
        // subscribers. Setting the field to null afterwards means getDisableSendInfo returns null
        // while listeners last saw status 0.
        disableSendInfo = null
    }

    fun getDisableSendInfo(): UserDisableSendInfoBo? {
        return disableSendInfo
    }

    fun isSendDisabled(): Boolean {
        return getDisableSendInfo()?.isDisableSend() ?: false
    }

    fun startPolling() {
        if (pollingStarted) {
            return
        }
        pollingStarted = true
        requestWithoutOwner<HttpResult<UserDisableSendInfoBo>> {
            setLoader {
                SelfApiRequest.getUserDisableSendInfo()
            }
            setOnFinish {
                pollingStarted = false
            }
            setOnSuccess {
                updateDisableSendInfo(it.data)
            }
            setOnError { code, error ->
                Logger.info("getSelfDisableSendInfo() - code = $code, error = $error")
                // A failed fetch is treated as not muted: status 0 and expire time 0.
                updateDisableSendInfo(UserDisableSendInfoBo(0, 0L))
            }
        }
    }

    fun schedulePoll() {
        Logger.info("多久轮询一次未读消息：${POLLING_DELAY / 1000}")
        pollHandler.removeMessages(MSG_POLLING)
        pollHandler.sendEmptyMessageDelayed(MSG_POLLING, POLLING_DELAY.toLong())
    }

    fun onPollTick() {
        // Elapsed time is compared in whole seconds. A tick at 9,999 ms gives 9 < 10 and only
        // reschedules, while one at 10,000 ms or later re-checks the record.
        if (((System.currentTimeMillis() - lastPollTime) / 1000).toInt() < POLLING_DELAY / 1000) {
            schedulePoll()
        } else {
            getDisableSendInfo()?.let {
                if (it.isDisableSend()) {
                    // A mute whose expireTime is still ahead of now restarts the countdown, which
                    // resets lastPollTime. A lapsed or inactive record is cleared, and a null
                    // record stops the ticks without posting anything.
                    if (it.expireTime > (System.currentTimeMillis()) / 1000) {
                        Logger.info("禁言时间到：${CalendarUtils.formatTimestamp(it.expireTime, CalendarUtils.dateTimePattern)}")
                        startCountdown()
                    } else {
                        clearDisableSendInfo()
                    }
                } else {
                    clearDisableSendInfo()
                }
            }
        }
    }


    fun postDisableSendInfo(
        data: UserDisableSendInfoBo?
    ) {
        disableSendInfo = data
        LiveEventBus
            .get("user_disable_send_change_key", DisableSendChangeEvent::class.java)
            .post(DisableSendChangeEvent(data))
    }

    fun clearDisableSendInfo() {
        pollHandler.removeMessages(MSG_POLLING)
        if (disableSendInfo != null) {
            postDisableSendInfo(UserDisableSendInfoBo(0, 0L))
        }
    }

    /**
     * IM消息推送处理【用户禁言状态变化】
     */
    fun onImMsgDisableSendChange(
        data: ImMsgDisableSendChangeBo
    ) {
        if (data.uId == SessionManager.getUserId()) {
            val info = UserDisableSendInfoBo(data.status, data.expireTime)
            updateDisableSendInfo(info)
        }
    }

    private fun updateDisableSendInfo(
        info: UserDisableSendInfoBo?
    ) {
        postDisableSendInfo(info)
        startCountdown()
    }

    fun startCountdown() {
        Logger.info("准备开启定时器...")
        val info = disableSendInfo
        if (info == null) {
            Logger.warn("数据内容为空，不开启定时器")
            clearDisableSendInfo()
            return
        }
        if (!isExpired(info.expireTime)) {
            Logger.warn("时间已过，不开启定时器")
            clearDisableSendInfo()
            return
        }
        Logger.info("开启定时器")
        lastPollTime = System.currentTimeMillis()
        schedulePoll()
    }

    // true while the expire time (in seconds) still lies in the future
    fun isExpired(expireTimestamp: Long): Boolean {
        return expireTimestamp > System.currentTimeMillis() / 1000
    }
}
