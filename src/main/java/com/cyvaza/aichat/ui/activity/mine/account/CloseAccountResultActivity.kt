/*
 * Shows the screen that appears after a closure request succeeds. CloseAccountActivity opens it
 * and then finishes, so this screen replaces that one. All of its content comes from its layout on
 * a white background, and it loads no data.
 */
package com.cyvaza.aichat.ui.activity.mine.account

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import com.cyvaza.common.base.BaseLayoutActivity
import com.wetoo.aichat.R

class CloseAccountResultActivity : BaseLayoutActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, CloseAccountResultActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getBackgroundDrawable(): Drawable {
        return ColorDrawable(resources.getColor(R.color.white))
    }

    override fun getContentLayoutId(): Int = R.layout.activity_close_account_result_layout

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView() {

    }
}
