/*
 * Lets the user edit a group's announcement and submit it. The companion's start puts the group id
 * and current text into the Intent. initView reads them back, closes the screen when the id is not
 * positive, wires the text watcher and buttons, then fills the field. Submitting shows a loading
 * dialog and hands off to the view model, which reads the text back through getNoticeText.
 * initListeners observes the view model's success and error LiveData; on success it posts the new
 * text on the event bus and closes the screen.
 */
package com.cyvaza.aichat.ui.activity.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.common.base.BaseVMActivity
import com.wetoo.aichat.R
import unnamed.AppContext
import unnamed.NoticeEditedEvent
import unnamed.NoticeView
import unnamed.LoadingDialog
import unnamed.ViewIds
import unnamed.setOnQuickClickListener

class EditGroupNoticeActivity : BaseVMActivity<NoticeView, EditGroupNoticeViewModel>(), NoticeView {

    companion object NoticeLauncher {
        private val GID_EXTRA = "param_gid"
        private val NOTICE_TEXT_EXTRA = "param_notice_text"

        /**
         * gid and text may be null; they go into the Intent as given and are read back in
         * initView.
         */
        fun start(context: Context, gid: Long?, text: String?) {
            context.startActivity(Intent(context, EditGroupNoticeActivity::class.java).apply {
                putExtra(GID_EXTRA, gid)
                putExtra(NOTICE_TEXT_EXTRA, text)
            })
        }
    }

    private var mNoticeText: String? = null

    private var mGid: Long? = null

    override fun getGroupId(): Long? = mGid

    override fun hasToolbar(): Boolean = false

    override fun getContentLayoutId(): Int = R.layout.activity_edit_group_notice_layout

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initListeners() {
        super.initListeners()
        // Runs after the server accepts the change; the event carries the group id and the
        // submitted text, and the loading dialog opened in submitNotice is closed before
        // finishing.
        observe(viewModel.mMchangeNoticeLiveData) {
            LiveEventBus.get("edit_notice_success", NoticeEditedEvent::class.java)
                .post(NoticeEditedEvent(mGid, it))
            LoadingDialog.dismiss()
            finish()
        }
        // Always dismisses the loading dialog, but shows a toast only when the error message is
        // non-null.
        observe(viewModel.mErrorLiveData) {
            LoadingDialog.dismiss()
            if (it != null) {
                showToast(it)
            }
        }
    }

    override fun initView() {
        // A missing id extra reads as 0, which the check below treats as invalid and closes the
        // screen.
        mGid = intent.getLongExtra(GID_EXTRA, 0L)
        mNoticeText = intent.getStringExtra(NOTICE_TEXT_EXTRA)
        if (mGid == null || mGid!! <= 0) {
            finish()
            return
        }
        // Registered before setText below, so filling in the existing text also runs the watcher
        // and sets the counter and button state.
        findViewById<EditText>(ViewIds.noticeContentTv).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateTextCount(s?.length)
                // Text made only of whitespace still enables the button; submitNotice rejects it.
                findViewById<TextView>(ViewIds.submitBtn).isEnabled = !TextUtils.isEmpty(s)
            }
        })
        findViewById<ImageView>(ViewIds.cancelBtnIv).setOnQuickClickListener { finish() }
        findViewById<TextView>(ViewIds.submitBtn).setOnQuickClickListener {
            submitNotice()
        }
        // Shows "0/120" until setText below triggers the watcher with the real length.
        updateTextCount(0)
        findViewById<EditText>(ViewIds.noticeContentTv).setText(mNoticeText)
        // Puts the cursor after the existing text.
        findViewById<EditText>(ViewIds.noticeContentTv).setSelection(findViewById<EditText>(ViewIds.noticeContentTv).text.length)
        // Open the soft keyboard shortly after the screen is shown
        AppContext.postDelayed({
            AppContext.showKeyboard(this, findViewById<EditText>(ViewIds.noticeContentTv))
        }, 200)
    }

    private fun submitNotice() {
        val text = findViewById<EditText>(ViewIds.noticeContentTv).text
        // Checks the trimmed text, but the view model sends the untrimmed text from getNoticeText.
        if (TextUtils.isEmpty(text.trim())) {
            showToast("请输入公告内容")
            return
        }
        LoadingDialog.show("")
        viewModel.submitNotice()
    }

    private fun updateTextCount(count: Int?) {
        // Counts UTF-16 characters, so 35 typed characters show "35/120"; a null length shows 0.
        findViewById<TextView>(ViewIds.textNumberTv).text = "${(count ?: 0)}/120"
    }

    override fun getViewModelClass(): Class<EditGroupNoticeViewModel> =
        EditGroupNoticeViewModel::class.java

    override fun getNoticeText(): String {
        return findViewById<EditText>(ViewIds.noticeContentTv).text.toString()
    }
}
