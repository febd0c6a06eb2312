/*
 * Bottom dialog offering three shortcuts: post a status, go to group chat or complete the profile.
 * Each button closes the dialog first, then navigates and logs its own analytics event. The
 * profile row is shown or hidden once, at construction, from the stored user info.
 */
package com.cyvaza.aichat.ui.activity.group.dialogs

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvaza.aichat.MainActivity
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.aichat.ui.activity.mine.PreferencesEditPageActivity
import com.cyvaza.common.base.BaseBottomDialog
import com.wetoo.aichat.R

import unnamed.AnalyticsEventTracker
import unnamed.ViewIds
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class UserMatchExposureDialog(context: Context) : BaseBottomDialog(context) {
    override fun getLayoutId(): Int = R.layout.dialog_user_match_exposure_layout

    init {
        findViewById<TextView>(ViewIds.btnPostCircle).setOnQuickClickListener {
            dismiss()
            // Tab indices 2 and 0 are passed straight to MainActivity.startTab.
            MainActivity.startTab(it.context, 2)
            AnalyticsEventTracker.trackMatchExposurePubStatusTap()
        }

        findViewById<TextView>(ViewIds.btnGroupChat).setOnQuickClickListener {
            dismiss()
            MainActivity.startTab(it.context, 0)
            AnalyticsEventTracker.trackMatchExposureGroupChatTap()
        }
        findViewById<TextView>(ViewIds.btnCompleteUserInfo).setOnQuickClickListener {
            dismiss()
            PreferencesEditPageActivity.start(it.context)
            AnalyticsEventTracker.trackMatchExposureImproveInfoTap()
        }
        refreshCompleteInfoView()
    }

    private fun refreshCompleteInfoView() {
        // The row is hidden only when stored info exists and reports complete; null info keeps it
        // visible.
        if (MarsInfoSp.getMarsInfo()?.isInfoComplete() == true) {
            findViewById<LinearLayout>(ViewIds.completeUserInfoLayout)?.run { this.setGone() }
        } else findViewById<LinearLayout>(ViewIds.completeUserInfoLayout)?.run { this.setVisible() }
    }
}
