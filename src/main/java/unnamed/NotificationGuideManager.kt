/*
 * Shows a prompt asking the user to turn on push notifications, from three entry points that share
 * stored show times. Each entry point returns if its own time is set, then returns if the later of
 * the other two times is less than SHOW_INTERVAL_MS ago. showGuide then returns if a prompt is
 * open or notifications are enabled; otherwise it records the time for its type and opens the
 * dialog. isShowing is set when the dialog opens and cleared on dismiss.
 */
package unnamed

import android.content.Context

import com.cyvaza.aichat.data.sp.NotificationGuideSp
import com.cyvaza.common.base.CommonConfirmDialog
import kotlin.math.max

/**
1、每种引导只弹一次。
2、48小时内已经展示过其他引导，则不再弹框，跳过
3、已开启通知则不弹框
 * */
object NotificationGuideManager {

    //48小时控制
    private val SHOW_INTERVAL_MS = 2 * 24 * 60 * 60 * 1000

    /**
     * Held only in memory, so it blocks overlapping dialogs within one process but not across
     * restarts.
     */
    private var isShowing: Boolean = false

    //Enen空间引导
    fun showEnenZoneGuide(context: Context) {
        // A set time means this guide was already shown, so it never shows twice.
        if (NotificationGuideSp.enenZoneShowTime > 0) {
            Logger.log("Enen空间已经展示了弹框")
            return
        }
        // SHOW_INTERVAL_MS is 172,800,000 ms. If the later other guide was shown 30 hours
        // (108,000,000 ms) ago, the difference is smaller, so this guide is skipped.
        val showTime = max(NotificationGuideSp.joinGroupActShowTime, NotificationGuideSp.applyJoinGroupShowTime)
        val now = System.currentTimeMillis()
        if (now - showTime < SHOW_INTERVAL_MS) {
            Logger.log("1 - 48小时内已经展示了类似的弹框")
            return
        }
        showGuide(context, 1)
    }

    //报名参加基地活动
    fun showJoinGroupActGuide(context: Context) {
        if (NotificationGuideSp.joinGroupActShowTime > 0) {
            Logger.log("报名参加基地活动已经展示了弹框")
            return
        }
        val showTime = max(NotificationGuideSp.enenZoneShowTime, NotificationGuideSp.applyJoinGroupShowTime)
        val now = System.currentTimeMillis()
        if (now - showTime < SHOW_INTERVAL_MS) {
            Logger.log("2 - 48小时内已经展示了类似的弹框")
            return
        }
        showGuide(context, 2)
    }

    //申请加入基地
    fun showApplyJoinGuide(context: Context) {
        if (NotificationGuideSp.applyJoinGroupShowTime > 0) {
            Logger.log("申请加入基地已经展示了弹框")
            return
        }
        val showTime = max(NotificationGuideSp.enenZoneShowTime, NotificationGuideSp.joinGroupActShowTime)
        val now = System.currentTimeMillis()
        if (now - showTime < SHOW_INTERVAL_MS) {
            Logger.log("3 - 48小时内已经展示了类似的弹框")
            return
        }
        showGuide(context, 3)
    }

    private fun showGuide(context: Context, type: Int) {
        if (isShowing) {
            Logger.log("正在显示")
            return
        }
        //通知已开启则不再提示
        if (NotificationHelper.isEnabled(context)) {
            Logger.log("已开启通知设置")
            return
        }
        // The time is recorded only after the enabled check, so a user who has notifications on
        // can still get this guide later. A type outside 1 to 3 records nothing but still shows
        // the dialog.
        when (type) {
            1 -> NotificationGuideSp.setEnenZoneShowTime()
            2 -> NotificationGuideSp.setJoinGroupActShowTime()
            3 -> NotificationGuideSp.setApplyJoinGroupShowTime()
        }
        showPushDialog(context)
    }


    private fun showPushDialog(context: Context) {
        isShowing = true
        // Both buttons report the choice; only the positive one also opens the notification
        // settings.
        DialogUtils.showDangerDialog(context,
            "开启推送提醒",
            "及时获取每一条好友消息\n快人一步收到基地活动推送\n秒收点赞，评论通知",
            "去开启",
            positiveListener = object : CommonConfirmDialog.ConfirmListener {
                override fun onClick(dialog: CommonConfirmDialog) {
                    EventTracker.reportPushSettingTipGo()
                    NotificationHelper.openSettings(context)
                }
            },
            negativeListener = object : CommonConfirmDialog.ConfirmListener {
                override fun onClick(dialog: CommonConfirmDialog) {
                    EventTracker.reportPushSettingTipCancel()
                }
            }
            )
            .setOnDismissListener {
                isShowing = false
            }
    }

}
