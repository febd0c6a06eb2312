/*
 * A login screen that slides up from the bottom on entry and slides down on exit. It shows the
 * other-login fragment after the base view setup. start uses CLEAR_TOP with SINGLE_TOP, so an
 * existing instance is brought forward.
 */
package com.cyvaza.aichat.ui.activity.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.wetoo.aichat.R

class LoginActivity : BaseAccountActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
        }
    }

    override fun applyEnterAnimation() {
        // 入场动画
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.nothing)
    }

    override fun applyExitAnimation() {
        // 出场动画
        overridePendingTransition(R.anim.nothing, R.anim.slide_down)
    }

    override fun initView() {
        // Base setup runs first, before the fragment is shown.
        super.initView()
        showOtherLoginFragment()
    }

    override fun getLoginLayoutId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
