/*
 * Shows a fixed result screen after a withdrawal request, with two buttons. One opens the
 * withdrawal record list; the other behaves like the back button.
 */
package com.cyvaza.aichat.ui.activity.goods

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.TextView
import com.cyvaza.common.base.BaseLayoutActivity
import com.wetoo.aichat.R
import unnamed.ViewIds
import unnamed.setOnQuickClickListener

/**
 * 提款申请结果页面
 */
internal class WithdrawResultViewActivity : BaseLayoutActivity() {

    override fun getContentLayoutId(): Int {
        return R.layout.activity_withdraw_result_view
    }

    override fun getBackgroundDrawable(): Drawable {
        return ColorDrawable(Color.WHITE)
    }

    /**
     * The screen takes no input, so there is nothing to load.
     */
    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        findViewById<TextView>(ViewIds.btnResultToRecordList).setOnQuickClickListener {
            // The list is started on top of this screen, and this screen is not finished.
            WithdrawListActivity.start(this)
        }
        findViewById<TextView>(ViewIds.btnResultCancel).setOnQuickClickListener {
            onBackPressed()
        }
    }

    companion object Launcher {

        fun start(context: Context) {
            val intent = Intent(context, WithdrawResultViewActivity::class.java)
            context.startActivity(intent)
        }

    }
}
