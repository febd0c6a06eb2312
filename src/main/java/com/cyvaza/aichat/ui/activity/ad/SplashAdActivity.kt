/*
 * Full-screen splash ad flow: startWithAd launches this activity only when SplashAdCache holds an
 * ad, passing it and a protected flag as extras. initData reads those extras and hands the ad to
 * splashAdView, whose close callback and the back key decide where to go. For a non-protected ad
 * the user is sent to MainActivity or LoginActivity, depending on the session, and then to the
 * ad's URL; a protected ad only tries the URL. Each URL jump first needs a non-empty URL, a
 * logged-in user and SessionManager.hasMars(), otherwise a toast explains why it stopped.
 */
package com.cyvaza.aichat.ui.activity.ad

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.cyvaza.aichat.MainActivity
import com.cyvaza.aichat.data.bo.ad.SplashAdContentBo
import com.cyvaza.aichat.ui.activity.account.LoginActivity
import com.cyvaza.aichat.ui.activity.ad.widget.SplashAdView
import com.cyvaza.common.base.BaseLayoutActivity
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.activity_splash_ad_layout.*
import unnamed.ActivityTracker
import unnamed.Logger
import unnamed.SessionManager
import unnamed.SplashAdCache
import unnamed.UrlRouter

/**
 * 全屏广告页面
 **/
class SplashAdActivity : BaseLayoutActivity() {

    private var isProtectedAd = false
    private var adContent: SplashAdContentBo? = null

    companion object {

        private var EXTRA_PROTECTED_AD = "is_protected_ad"
        private var EXTRA_AD_DATA = "ad_data"

        fun start(context: Context) {
            startWithAd(context, false)
        }

        fun startWithAd(context: Context, isProtectedAd: Boolean) {
            val bo = SplashAdCache.instance.getCachedAd()
            if (bo != null) {
                val intent = Intent(context, SplashAdActivity::class.java)
                intent.putExtra(getProtectedAdKey(), isProtectedAd)
                intent.putExtra(getAdDataKey(), bo)
                context.startActivity(intent)
                return
            }
            // With no cached ad a protected request does nothing, while a normal one goes straight
            // home; e.g. navigateHome(context, null) starts the home or login screen, and the null
            // URL then only produces the empty-address toast.
            if (!isProtectedAd) {
                navigateHome(context, null)
            }
        }

        fun getProtectedAdKey(): String = EXTRA_PROTECTED_AD

        fun getAdDataKey(): String = EXTRA_AD_DATA

        fun getTopActivity(): Activity? {
            return ActivityTracker.getTopActivityRef()
        }

        private fun navigateHome(context: Context, url: String?) {
            if (SessionManager.isLoggedInWithUser()) {
                MainActivity.start(context)
            } else {
                LoginActivity.start(context)
            }
            jumpToUrl(url)
        }

        private fun jumpToUrl(url: String?) {
            if (TextUtils.isEmpty(url)) {
                SplashAdView.showToast("地址为空，不进行跳转")
                return
            }
            if (!SessionManager.isLoggedInWithUser()) {
                SplashAdView.showToast("未登录，不进行跳转")
                return
            }
            if (!SessionManager.hasMars()) {
                SplashAdView.showToast("没有火星人信息，不进行跳转")
                return
            }
            // The route runs from the activity that ActivityTracker reports on top, not from the
            // passed context, and is skipped when there is none.
            val topActivity = getTopActivity()
            if (topActivity != null) {
                UrlRouter.instance.navigateToUrl(topActivity, url)
            }
        }

    }

    override fun hasToolbar(): Boolean = false
    override fun isSwipeBackEnabled(): Boolean = false
    override fun getContentLayoutId(): Int = R.layout.activity_splash_ad_layout

    override fun initView() {
        // nothing to do here
    }

    override fun initData(savedInstanceState: Bundle?) {
        parseIntent(1, intent)
        setupAdView()
    }

    private fun parseIntent(where : Int, intent: Intent?) {
        if (intent != null) {
            // A null intent keeps the previous isProtectedAd but clears adContent; the where
            // value, 1 from initData and 2 from onNewIntent, only tags the log line.
            isProtectedAd = intent.getBooleanExtra(EXTRA_PROTECTED_AD, false)
        }
        adContent = intent?.getParcelableExtra(EXTRA_AD_DATA)
        Logger.log("where = $where，isProtectedAd = $isProtectedAd, mSplashAdContentBo = $adContent")
    }

    private fun setupAdView() {
        if (adContent == null) {
            // Without ad data the screen closes with no navigation.
            finish()
            return
        }
        splashAdView.setData(adContent)
        splashAdView.onCloseAdCallback = object : SplashAdView.OnCloseAdCallback {
            override fun onAdClosed(code: Int, url: String?) {
                if (!isProtectedAd) {
                    navigateHome(this@SplashAdActivity, url)
                } else {
                    jumpToUrl(url)
                }
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // Back is ignored while the skip button is hidden; once it shows, a non-protected ad also
        // navigates home with the view's URL before closing.
        if (splashAdView.isSkipButtonVisible()) {
            // 非强制广告，启动主页
            if (!isProtectedAd) {
                navigateHome(this@SplashAdActivity, splashAdView.url)
            }
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        splashAdView.stopCountdown()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Logger.log("onNewIntent()")
        parseIntent(2, intent)
    }

    fun getCurrentAdContent() : SplashAdContentBo? {
        return splashAdView.currentAdData
    }
}
