/*
 * Controls what a launch goes through, in order. An app-scheme link is saved first; the page then
 * waits for the system config callback and either moves on or shows the agreement dialog. next()
 * is reached from that callback or from the dialog's OK button. It finishes this page, so back
 * never returns here.
 */
package com.cyvaza.aichat

import android.os.Bundle
import com.cyvaza.aichat.data.bo.SystemConf
import com.cyvaza.aichat.data.sp.AppSettingSp
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.ui.activity.ad.SplashAdActivity
import com.cyvaza.common.base.BaseLayoutActivity
import com.cyvaza.common.base.CommonConfirmDialog
import com.wetoo.aichat.R
import unnamed.Analytics2
import unnamed.LoginJumpManager
import unnamed.SplashAdCache
import unnamed.showConfirmDialog

/**
 * Launcher and app-scheme entry: refreshes the system config, asks for the user agreement when it was never agreed or
 * its version went up, refreshes the splash ads, then hands over to the splash ad page.
 */
class SplashActivity : BaseLayoutActivity() {

    override fun hasToolbar(): Boolean = false
    override fun isSwipeBackEnabled(): Boolean = false
    override fun getContentLayoutId(): Int = R.layout.activity_splash

    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        // An app-scheme link that opened the app is routed once the main page opens.
        intent.data?.let { LoginJumpManager.save(it.toString()) }
        AppSettingSp.updateSystemConf(object : AppSettingSp.Callback {
            override fun onSystemConf(conf: SystemConf?) {
                // A missing config or version counts as 0, so once the agreement has been
                // accepted, a null config never brings the dialog back.
                val privacyVersion = conf?.appPrivacyVersion ?: 0
                // For example, with stored version 2, a server version of 3 shows the dialog
                // again, and a server version of 2 moves on.
                if (InstallSp.isUserAgreementDialogShow() && privacyVersion <= InstallSp.getAppPrivacyVersion()) {
                    next()
                } else {
                    showAgreementDialog(privacyVersion)
                }
            }
        })
    }

    private fun showAgreementDialog(privacyVersion: Int) {
        showConfirmDialog(
            title = getString(R.string.a04_agreement_title),
            content = getString(R.string.a04_agreement_content),
            okText = getString(R.string.a04_agreement_ok),
            cancelText = getString(R.string.a04_agreement_cancel),
            positiveListener = object : CommonConfirmDialog.ConfirmListener {
                override fun onClick(dialog: CommonConfirmDialog) {
                    InstallSp.putUserAgreementDialogShow(true)
                    InstallSp.setAppPrivacyVersion(privacyVersion)
                    Analytics2.init(application, false)
                    next()
                }
            },
            negativeListener = object : CommonConfirmDialog.ConfirmListener {
                override fun onClick(dialog: CommonConfirmDialog) {
                    // Declining stores nothing, so the dialog shows again on the next launch.
                    finish()
                }
            },
        ).setCancelableFlag(false)
    }

    private fun next() {
        // The splash ad cache is refreshed before the splash ad page opens.
        SplashAdCache.instance.update()
        SplashAdActivity.start(this)
        finish()
    }
}
