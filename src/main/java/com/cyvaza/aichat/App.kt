/*
 * The application class stores itself and its application context in static fields. It then
 * registers session, URL, web-bridge, lifecycle and global-state callbacks with GlobalState, and
 * starts analytics, the proxy, push and per-process WebView storage. The global-state listener
 * pairs the two app transitions: going to background records a stop timestamp, and coming back to
 * foreground compares the elapsed time with a configured interval to decide whether to show the
 * splash ad again. The activity hook removes the floating view in onStart and rebuilds it in
 * onResume through updateFloatingView, which follows the group voice live state.
 */
package com.cyvaza.aichat

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import android.webkit.WebView
import com.cyvaza.aichat.data.db.IMMessageManager
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.data.sp.NotificationGuideSp
import com.cyvaza.aichat.data.sp.SplashAdSp
import com.cyvaza.aichat.ui.activity.ad.SplashAdActivity
import com.cyvaza.aichat.ui.activity.ad.widget.SplashAdView
import com.cyvaza.aichat.widget.floatview.FloatingView
import com.cyvaza.common.CommonApp
import com.cyvaza.common.base.BaseActivity
import unnamed.ActivityLifecycleHook
import unnamed.ActivityTracker
import unnamed.AdDialogHelper
import unnamed.Analytics2
import unnamed.AppContext
import unnamed.AppInitializer
import unnamed.CircleSeeReadReporter
import unnamed.ConfigHolder
import unnamed.GlobalState
import unnamed.GlobalStateListener
import unnamed.GroupVoiceLiveManager
import unnamed.HeartbeatManager
import unnamed.JPushHelper
import unnamed.Logger
import unnamed.NotificationHelper
import unnamed.ProxyServerHolder
import unnamed.SearchTokenResultHelpler
import unnamed.SessionManager
import unnamed.SessionTimer
import unnamed.UserDisableSendHelper

class App  : CommonApp() {

    companion object {
        /**
         * Both fields are set at the start of onCreate. Reading them before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: App
        lateinit var context: Context

    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Only a FloatingView is detached and cleared from the activity. A floatingView of any other
     * type stays attached and stays referenced.
     */
    fun removeFloatingView(activity: BaseActivity) {
        activity.floatingView?.let {
            if (it is FloatingView) {
                it.removeFromWindow()
                activity.floatingView = null
            }
        }
    }

    private fun initSdks() {
        JPushHelper.init(this)
    }

    /**
     * Since Android P, processes may not share one WebView data directory. The main process keeps
     * the default directory, and every other process gets a suffix of its own name, or "aichat"
     * when the name is empty. This only takes effect before the process creates its first WebView.
     */
    private fun setWebViewDataDirectory() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName: String = AppContext.getProcessName(
                this,
                Process.myPid()
            )
            if ("com.wetoo.aichat" != processName) {
                WebView.setDataDirectorySuffix(
                    if (TextUtils.isEmpty(processName)) "aichat" else processName
                )
            }
        }
    }

    private fun initAppLifecycle() {
        GlobalState.setPackageName("com.wetoo.aichat")
        GlobalState.setUserSession(AppUserCallback())
        GlobalState.setUrlHandler(AppUrlHandler())
        GlobalState.setSessionCallback(AppSessionListener())
        GlobalState.setGlobalStateListener(object : GlobalStateListener {

                override fun getVersionName(): String = "1.9.2"

                override fun isDebugEnv(): Boolean = InstallSp.isDebugEvn

                override fun onEnterForeground() {
                    Logger.log("App进入前台")
                    HeartbeatManager.onEnterApp()
                    SearchTokenResultHelpler.scheduleReadClipboard()
                    AdDialogHelper.canShowAd = true
                    //热启动展示闪屏广告
                    reopenSplashAd()
                    SessionTimer.updateSession()
                    reportDev()
                    syncNotifyStatus()
                    IMMessageManager.recv()
                }


                override fun onEnterBackground() {
                    Logger.log("App进入后台")
                    HeartbeatManager.onLeaveApp()
                    // reopenSplashAd compares this timestamp with the time of the next foreground
                    // entry.
                    SplashAdSp.setActivityStopedDate(System.currentTimeMillis())
                    CircleSeeReadReporter.upload()
                    SessionTimer.markPause()
                    reportDev()
                }

                // Runs on both transitions, so the device report is sent on entering and on
                // leaving the app.
                private fun reportDev(){
                    SessionManager.reportDevIfLoggedIn()
                }

                // Only error code 201301 is handled. Polling starts unless the stored disable info
                // already reports sending as disabled.
                override fun onErrorCode(code: Int) {
                    if (code == 201301){
                        val bo = UserDisableSendHelper.getDisableSendInfo()
                        if (bo != null && bo.isDisableSend()){
                           return
                        }
                        UserDisableSendHelper.startPolling()
                    }
                }
            })
        GlobalState.setWebBridge(AppWebBridge())
        GlobalState.setLifecycleHook(object : ActivityLifecycleHook {
                // Any floating view is dropped on start, and onResume decides whether to show it
                // again, so each visible page re-evaluates it.
                override fun onStart(activity: BaseActivity) {
                    super.onStart(activity)
                    //删除可能显示的悬浮框
                    removeFloatingView(activity)
                }

                override fun onResume(activity: BaseActivity) {
                    super.onResume(activity)
                    updateFloatingView(activity)
                }
            })
    }

    /**
     * Acts only on a change from enabled to disabled: the guide preferences are cleared and false
     * is stored. A change from disabled to enabled leaves the stored value as it was.
     */
    private fun syncNotifyStatus() {
        val notifyEnabled = NotificationGuideSp.isAppNotifyStatus()
        val currNotifyEnabled = NotificationHelper.areNotificationsEnabled(this);
        Logger.log("APP通知开启状态：$currNotifyEnabled")
        if (notifyEnabled && !currNotifyEnabled) {
            //重置通知状态
            NotificationGuideSp.clear()
            NotificationGuideSp.setAppNotifyStatus(currNotifyEnabled)
        }
    }

    //热启动展示闪屏广告
    private fun reopenSplashAd() {
        val activity = ActivityTracker.getTopActivityRef()
        if (activity == null) {
            SplashAdView.logger.log("当前页面为空，不能重新打开")
            return
        }
        if (activity is SplashAdActivity) {
            SplashAdView.logger.log("当前页面已是闪屏广告页面，不再重新打开")
            return
        }
        val splashAdSp = SplashAdSp
        val stopedDate = splashAdSp.getActivityStopedDate()
        val interval = System.currentTimeMillis() - stopedDate
        // The hot-start interval is taken as seconds. With a value of 30, a 45 s absence gives
        // 45000 > 30000, so the ad shows. An absence of exactly 30 s does not, because the
        // comparison is strict.
        val canShowSplashAd = interval > 1000 * splashAdSp.getHotSplitTime()
        SplashAdView.logger.log("是否展示闪屏广告：$canShowSplashAd")
        if (!canShowSplashAd) {
            return;
        }
        // Restamping before the launch means a second foreground callback without a background in
        // between sees a near-zero interval and does not open the ad again.
        splashAdSp.setActivityStopedDate(System.currentTimeMillis())
        SplashAdActivity.startWithAd(activity, true)
    }

    /**
     * With no join data, or when the user is not in a live channel, the view is removed. Otherwise
     * a view is shown only on pages with swipe-back enabled while GroupVoiceLiveManager has no
     * activity. In every other case nothing changes.
     */
    fun updateFloatingView(activity: BaseActivity) {
        val data = GroupVoiceLiveManager.joinGroupData;
        if (data == null || !GroupVoiceLiveManager.isInChannelAndLive) {
            //删除悬浮框
            removeFloatingView(activity)
        } else if (activity.isSwipeBackEnabled() && GroupVoiceLiveManager.getActivity() == null) {
            //添加悬浮框
            if (activity.floatingView != null) {
                (activity.floatingView as? FloatingView)?.let {
                    it.setData(data)
                    // An existing view gets the new data and is attached only if it is detached,
                    // so it is never added to the window twice.
                    if (!it.isAttached()) {
                        it.addToWindow()
                    }
                }
            } else {
                FloatingView(activity).also {
                    activity.floatingView = it
                    it.setData(data)
                    it.addToWindow()
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        context = getApplicationContext()
        initAppLifecycle()
        // Analytics starts at launch only once the user agreement dialog flag is set.
        if (InstallSp.isUserAgreementDialogShow()){
            Analytics2.init(this, false)
        }
        AppInitializer.install(this)
        // Debug configuration follows the stored debug-environment flag, the same flag the
        // listener's isDebugEnv returns.
        ConfigHolder.isEnabled = InstallSp.isDebugEvn
        ProxyServerHolder.init(this)
        initSdks()
        setWebViewDataDirectory()
    }
}
