/*
 * Shows the about page with a fixed version string, a contact email and a logo area sized from the
 * screen width. Tapping either the email text or the company-name text copies the email to the
 * clipboard. Launching through start records an about-page tracking event before the activity
 * opens.
 */
package com.cyvaza.aichat.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvaza.common.base.BaseLayoutActivity
import com.wetoo.aichat.R
import unnamed.ClipboardHelper
import unnamed.ScreenUtils
import unnamed.TrackApi
import unnamed.ViewIds
import unnamed.setOnQuickClickListener

class AboutActivity : BaseLayoutActivity() {

    companion object {
        fun start(context: Context) {
            TrackApi.trackAboutPage()
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }

    override fun getContentLayoutId(): Int = R.layout.activity_about_layout

    override fun initData(bundle: Bundle?) {
        findViewById<TextView>(ViewIds.versionTv).text = "version 1.9.2"
    }

    override fun initView() {
        findViewById<TextView>(ViewIds.companyEmailTv).text = "联系邮箱 $email"
        findViewById<TextView>(ViewIds.companyEmailTv).setOnQuickClickListener {
            copyEmail()
        }
        findViewById<TextView>(ViewIds.companyNameTv).setOnQuickClickListener {
            copyEmail()
        }

        findViewById<FrameLayout>(ViewIds.logoLayout).apply {
            // The cast requires the logo layout's parent to be a RelativeLayout; any other parent
            // type throws a ClassCastException here.
            val layoutParams = this.layoutParams as RelativeLayout.LayoutParams
            layoutParams.width = ScreenUtils.getScreenWidth()
            // 设置logo的长宽比
            layoutParams.height = (ScreenUtils.getScreenWidth() * 522 / 375f).toInt()
            // Reassigning the params applies the new size to the view.
            this.layoutParams = layoutParams
        }
    }

    private fun copyEmail() {
        ClipboardHelper.copyText(email, "已复制")
    }

    /**
     * Property initialisers run at construction, so this is already set when initView and
     * copyEmail read it, even though it is declared last.
     */
    private val email = "kefu@mail.example"

}
