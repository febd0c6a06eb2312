/*
 * Lets the user write a description for a circle topic passed in through the intent, shows a live
 * character counter, and submits the text through CircleTopicHelper. initView reads the parcelable
 * topic, fills the title and the input hint, and attaches a text watcher. After each edit the
 * watcher refreshes both the counter and the submit button's enabled state. Both the cancel button
 * and system back go through onBackPressed, which asks for confirmation while the input holds any
 * text.
 */
package com.cyvaza.aichat.ui.activity.zone

import unnamed.BaseView
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.cyvaza.aichat.data.bo.zone.CircleTopicInfoBo
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.CommonConfirmDialog
import com.wetoo.aichat.R
import unnamed.AppContext
import unnamed.CircleTopicHelper
import unnamed.UserDisableSendHelper
import unnamed.ViewIds
import unnamed.chooseIfNotNull
import unnamed.setOnQuickClickListener

class PublishTopicContentActivity : BaseVMActivity<BaseView, PublishTopicContentViewModel>() {

    companion object Launcher {

        /**
         * Key under which start stores the topic and initView reads it back, so both sides must
         * use this same constant.
         */
        val EXTRA_DATA = "param_data"

        /**
         * bo may be null; the screen then opens with no title, no hint and a null circle id.
         */
        fun start(context: Context, bo: CircleTopicInfoBo?) {
            val intent = Intent(context, PublishTopicContentActivity::class.java)
            intent.putExtra(EXTRA_DATA, bo)
            context.startActivity(intent)
        }
    }

    private var topicInfo: CircleTopicInfoBo? = null
    /**
     * Taken from the topic's tprsId and sent unchanged to releaseCircleTopic as the circle to
     * publish into.
     */
    private var circleId: Long? = null
    /**
     * Used here only to build the counter label, for example "3/15".
     */
    private val maxLength = 15

    override fun initView() {
        // A missing extra leaves topicInfo and circleId null instead of failing.
        topicInfo = intent?.getParcelableExtra(EXTRA_DATA)
        circleId = topicInfo?.tprsId

        findViewById<TextView>(ViewIds.titleTv).text = topicInfo?.topicNameText
        findViewById<EditText>(ViewIds.descContentTv).hint = topicInfo?.placeholderText
        findViewById<EditText>(ViewIds.descContentTv).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateTextCount(s?.length)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Cancel routes through onBackPressed so it gets the same discard check as system back.
        findViewById<TextView>(ViewIds.cancelTv).setOnQuickClickListener {
            onBackPressed()
        }
        findViewById<TextView>(ViewIds.submitBtn).setOnQuickClickListener {
            submit()
        }
    }

    /**
     * Nothing is sent when sending is disabled for the user; otherwise the screen closes only when
     * the helper invokes its callback.
     */
    private fun submit() {
        if (UserDisableSendHelper.isSendDisabled()) {
            showToast(AppContext.getString(R.string.disable_send_tips_txt))
            return
        }
        val descText = findViewById<EditText>(ViewIds.descContentTv).text.toString()
        CircleTopicHelper.releaseCircleTopic(this, circleId, descText) {
            finish()
        }
    }

    /**
     * Starts the counter at "0/15", and hasContent is false here, so submit begins disabled.
     */
    override fun initData(savedInstanceState: Bundle?) {
        updateTextCount(0)
    }

    private fun hasContent(): Boolean {
        return !TextUtils.isEmpty(findViewById<EditText>(ViewIds.descContentTv).text)
    }

    private fun updateSubmitEnabled() {
        findViewById<TextView>(ViewIds.submitBtn).isEnabled = hasContent()
    }

    /**
     * A size of 3 shows "3/15" and a null size shows "0/15"; either way the submit button is
     * re-enabled or disabled from the current text.
     */
    private fun updateTextCount(size: Int?) {
        chooseIfNotNull(size, {
            findViewById<TextView>(ViewIds.textNumberTv).text = "$size/$maxLength"
        }, {
            findViewById<TextView>(ViewIds.textNumberTv).text = "0/$maxLength"
        })
        updateSubmitEnabled()
    }

    override fun onBackPressed() {
        if (hasContent()) {
            showDiscardDialog()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Only the positive button gets a listener here; it finishes the activity, and the typed text
     * is dropped without being submitted.
     */
    private fun showDiscardDialog() {
        val dialog = CommonConfirmDialog(this)
        dialog.setContent("确定要取消发吗？")
        dialog.setContentTypeface(Typeface.DEFAULT_BOLD)
        dialog.setCancelText("取消")
        dialog.setOkText("确定")
        dialog.positiveListener = (object : CommonConfirmDialog.ConfirmListener {
            override fun onClick(dialog: CommonConfirmDialog) {
                finish()
            }
        })
        dialog.show()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_publish_topic_content_layout
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun getViewModelClass(): Class<PublishTopicContentViewModel> {
        return PublishTopicContentViewModel::class.java
    }

}
