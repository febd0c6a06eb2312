/*
 * Holds session state and runs the login-lifecycle steps on top of the shared-preference stores
 * and many singleton managers. Being logged in takes three things at once: the login flag, stored
 * user info and a mars id above zero, and most entry points do nothing unless all three hold.
 * onEnterMainPage starts syncs and connections, onLoginSuccess runs post-login updates, and
 * clearAllLocalData and onLogoutCleanup tear state down.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.cyvaza.aichat.MainActivity
import com.cyvaza.aichat.data.db.IMManager
import com.cyvaza.aichat.data.db.IMMessageManager
import com.cyvaza.aichat.data.db.IMSessionManager
import com.cyvaza.aichat.data.sp.CreateMarsTempDataSp
import com.cyvaza.aichat.data.sp.GroupApplyStatSp
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.aichat.data.sp.MarsStatNumSp
import com.cyvaza.aichat.data.sp.SelfAuthSp
import com.cyvaza.aichat.data.sp.SelfConfSp
import com.cyvaza.aichat.data.sp.UserGuideSp
import com.cyvaza.aichat.data.sp.UserInfoSp
import com.cyvaza.common.sp.CommonLoginSp

object SessionManager {

    /**
     * Posts to the main thread; used for the delayed device report.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Skipped when not logged in or when CommonLoginSp.isReportDev is already set.
     */
    fun reportDevIfLoggedIn() {
        if (isLoggedInWithUser() && !CommonLoginSp.isReportDev) {
            Logger.log("checkLoginReportDev reportDev")
            DevReportManager.startOaidReport()
        }
    }

    /**
     * Clears login, user and mars data from the preference stores, empties caches, disconnects the
     * websocket and leaves the group voice room; restartMainPage calls it before relaunching
     * MainActivity.
     */
    fun clearAllLocalData() {
        CommonLoginSp.logout()
        MarsInfoSp.clearData()
        UserInfoSp.logout()
        CreateMarsTempDataSp.clearData()
        GroupChatSetCache.clear()
        UserGuideSp.setAutoShowPerfectUserLike(false)
        MarsStatNumSp.setMarsStatNum(null)
        MarsStatNumSp.setSessionSpaceTip(null)
        SelfAuthSp.setSelfAuth(null)
        WithdrawInfoManager.clearCachedWithdrawMoney()
        ReportCircleReadManager.clearIds()
        CircleSeeReadReporter.clearPending()
        WebsocketsManager.disconnect()
        CurrentDayCalendarRemindHelper.resetHasAct()
        RoomLastStatusManager.clearLoading()
        GroupVoiceLiveManager.exitGroup()
        GroupVoiceLiveManager.updateGamesInfo(null)
        GroupUnreadStatManager.reset()
        RelationCache.clear()
        MarsRelationListManager.clearCache()
        OldUserTagsDialogManager.setOldUserTagsChecked(false)
        UserDisableSendHelper.reset()
    }

    /**
     * 0 when no mars info is stored, which hasMars treats as having no mars.
     */
    fun getMarsId(): Long {
        return MarsInfoSp.getMarsInfo()?.mruId ?: 0L
    }

    fun getUserId(): Long {
        return UserInfoSp.getUserInfo()?.uId ?: 0L
    }

    /**
     * getUserId() and getMarsId() as properties, for callers that read them so.
     */
    @get:JvmName("userIdValue")
    val userId: Long
        get() = getUserId()

    fun currentUid(): Long = getUserId()

    /**
     * JvmName keeps this generated getter from clashing with getMarsId() on the JVM; the same
     * holds for userId and getUserId().
     */
    @get:JvmName("marsIdValue")
    val marsId: Long
        get() = getMarsId()

    fun hasMars(): Boolean {
        return getMarsId() > 0L
    }

    /**
     * True when the stored mars belongs to another user, and also when no mars info exists, since
     * a Long never equals null.
     */
    fun isUserMarsMismatched(): Boolean {
        return getUserId() != MarsInfoSp.getMarsInfo()?.uId
    }

    fun isLoggedInWithUser(): Boolean {
        return CommonLoginSp.isLogin() &&
                UserInfoSp.getUserInfo() != null &&
                hasMars()
    }

    fun isLoggedOut(): Boolean {
        return !isLoggedInWithUser()
    }

    /**
     * The default argument is evaluated at each call. Does nothing when not logged in; otherwise
     * it resets managers, clears all local data and starts MainActivity with the given context.
     */
    fun restartMainPage(context: Context, isLoggedIn: Boolean = isLoggedInWithUser()) {
        if (isLoggedIn) {
            PostCircleManager.instance.reset()
            ShowObtainSkillManager.instance.reset()
            clearAllLocalData()
            MainActivity.start(context)
        }
    }

    fun onEnterMainPage() {
        Logger.log("onEnterMainPage: ${isLoggedInWithUser()} --> ${getUserId()}")
        // Everything below needs a logged-in session; messages still marked as sending are set to
        // error before sessions sync and messages are received.
        if (isLoggedInWithUser()) {
            IMManager.updateAllSendingMessageToError()
            IMSessionManager.syncSession()
            IMMessageManager.recv()
            WebsocketsManager.startWebsockets()
            SelfConfSp.updateSelfConf()
            IMManager.updateTotalUnreadCount()
            HomeEntryHelper.refresh()
            CloseAccountTipManager.checkShowCloseAccountTip()
            MarsStatNumSp.updateMarsStatNum()
            GroupApplyStatSp.updateGroupApplyStat()
            ProvinceCityListHelper.loadData()
            CommonApiRequest.fetchSensitiveWords()
            PostCircleManager.instance.checkLocalPosts()
            // Started here without checking isReportDev; the delayed reportDevIfLoggedIn below
            // does check that flag.
            DevReportManager.startOaidReport()
            CurrentDayCalendarRemindHelper.updateCurrentDayActCalendar()
            GiftManager.updateGiftListIfNeed()
            GroupStatSyncHelper.sync()
            JPushHelper.setAliasAndTagsIfLogin()
            RelationCache.updateUserRelationList()
            MarsRelationListManager.updateUserRelationList()
            // Re-checks after 3 seconds, so the report is skipped if the session ended in the
            // meantime or reporting is already flagged.
            mainHandler.postDelayed({
                reportDevIfLoggedIn()
            }, 3000L)
        }
    }

    /**
     * Acts only if the login left a complete session: it marks the close-account tip as shown and
     * refreshes self-auth.
     */
    fun onLoginSuccess() {
        Logger.log("onLoginSuccess: ${isLoggedInWithUser()}")
        if (isLoggedInWithUser()) {
            CloseAccountTipManager.setCloseAccountTipShown(true)
            SelfAuthSp.updateSelfAuth()
        }
    }

    /**
     * Lighter teardown than clearAllLocalData: it resets managers and disconnects, but leaves the
     * login, user and mars preference data in place.
     */
    fun onLogoutCleanup() {
        PostCircleManager.instance.reset()
        ShowObtainSkillManager.instance.reset()
        WebsocketsManager.disconnect()
        UserGuideSp.setAutoShowPerfectUserLike(false)
        ReportCircleReadManager.clearIds()
        CircleSeeReadReporter.clearPending()
        GroupVoiceLiveManager.exitGroup()
        GroupVoiceLiveManager.updateGamesInfo(null)
        RoomLastStatusManager.clearLoading()
        UserDisableSendHelper.reset()
    }
}
