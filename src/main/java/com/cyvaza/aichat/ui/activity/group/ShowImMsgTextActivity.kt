/*
 * Shows the text of an IM message on its own full-screen page with no toolbar, and any tap closes
 * it. start refuses null or empty text and passes the rest under KEY_TEXT. initData reads the text
 * back and puts it in the text view, and initView makes taps on both the container and the text
 * call finish.
 */
package com.cyvaza.aichat.ui.activity.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvaza.common.base.BaseLayoutActivity
import com.wetoo.aichat.R
import unnamed.ViewIds
import unnamed.setOnQuickClickListener

class ShowImMsgTextActivity : BaseLayoutActivity() {

    override fun initData(savedInstanceState: Bundle?) {
        text = intent.getStringExtra(KEY_TEXT)
        findViewById<TextView>(ViewIds.textContentTv).text = text
    }

    private var text:String? = null

    override fun initView() {
        // Tapping anywhere closes the screen
        findViewById<FrameLayout>(ViewIds.contentLayout).setOnQuickClickListener {
            finish()
        }
        // The text view gets its own listener too, so taps that land on the text also close the
        // screen.
        findViewById<TextView>(ViewIds.textContentTv).setOnQuickClickListener {
            finish()
        }
    }

    companion object {
        private const val KEY_TEXT = "param_data_text"

        /**
         * Lets other code read the extra key without access to the private constant.
         */
        fun getExtraDataTextKey() = KEY_TEXT

        fun start(context: Context, text: String?) {
            // Null or empty text opens nothing, so the screen is never shown blank.
            if (text.isNullOrEmpty()) {
                return
            }
            val intent = Intent(context, ShowImMsgTextActivity::class.java)
            intent.putExtra(getExtraDataTextKey(), text)

            context.startActivity(intent)
        }
    }

    override fun getContentLayoutId(): Int = R.layout.activity_show_im_msg_text_layout

    override fun hasToolbar(): Boolean = false
}
