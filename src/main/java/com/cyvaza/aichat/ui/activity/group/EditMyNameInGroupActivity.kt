/*
 * Lets the current user change the name shown for them in one group. start passes the group id,
 * current name and group avatar through the Intent. initView reads them, closes the screen when
 * the id is not positive, wires the buttons and watcher, and fills the field. submitName trims the
 * input, skips unchanged names, checks the length rule and calls the view model. initListeners
 * handles the result: on success it updates the cached member entry for the signed-in user, posts
 * an event and closes the screen; on error it shows the message.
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
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.ChangeGroupMarkNameEvent
import unnamed.EmojiOffsetUtil
import unnamed.EventTracker
import unnamed.GroupMemberManager
import unnamed.ImageLoader2
import unnamed.Logger
import unnamed.LoadingDialog
import unnamed.UserInfoBo2
import unnamed.SessionManager
import unnamed.ViewIds
import unnamed.setOnQuickClickListener

class EditMyNameInGroupActivity : BaseVMActivity<UserInfoBo2, EditMyNameInGroupViewModel>(),
    UserInfoBo2 {

    companion object NameLauncher {
        /**
         * Compared with the value from EmojiOffsetUtil.countEmojis rather than the raw string
         * length, both in the counter label and in submitName.
         */
        private val MAX_NAME_LENGTH = 10
        private val GID_EXTRA = "param_gid"
        private val NAME_TEXT_EXTRA = "param_name_text"
        private val AVATAR_EXTRA = "param_avatar"

        fun start(context: Context, gid: Long?, text: String?, avatar: String?) {
            context.startActivity(Intent(context, EditMyNameInGroupActivity::class.java).apply {
                putExtra(GID_EXTRA, gid)
                putExtra(NAME_TEXT_EXTRA, text)
                putExtra(AVATAR_EXTRA, avatar)
            })
        }
    }

    private var mNameText: String? = null

    private var mGid: Long? = null
    private var mAvatar: String? = null

    override fun getGroupId(): Long? = mGid

    override fun getContentLayoutId(): Int = R.layout.activity_edit_my_name_in_group_layout

    override fun initData(savedInstanceState: Bundle?) {}

    override fun isSwipeBackEnabled(): Boolean = false

    override fun initListeners() {
        super.initListeners()
        // The cache update is skipped when getMemberInfoOrFetch returns null; the event is posted
        // in either case with the group id and the new name.
        observe(viewModel.nameLiveData) {
            GroupMemberManager.getMemberInfoOrFetch(
                mGid,
                SessionManager.getUserId()
            )?.nameMark = it
            LiveEventBus.get("change_group_mark_name", ChangeGroupMarkNameEvent::class.java)
                .post(ChangeGroupMarkNameEvent(mGid, it))
            LoadingDialog.dismiss()
            finish()
        }
        // Always closes the loading dialog; a null message shows no toast.
        observe(viewModel.errorLiveData3) {
            LoadingDialog.dismiss()
            if (it != null) {
                showToast(it)
            }
        }
    }

    override fun initView() {
        // A missing id extra reads as 0, and the check below then closes the screen.
        mGid = intent.getLongExtra(GID_EXTRA, 0L)
        mNameText = intent.getStringExtra(NAME_TEXT_EXTRA)
        mAvatar = intent.getStringExtra(AVATAR_EXTRA)
        if (mGid == null || mGid!! <= 0) {
            finish()
            return
        }
        title = ""
        findViewById<ImageView>(ViewIds.clearBtnTv).setOnQuickClickListener {
            findViewById<EditText>(ViewIds.nameContentTv).setText("")
        }
        // Only reports a tracking event; it does not change the text.
        findViewById<EditText>(ViewIds.nameContentTv).setOnQuickClickListener {
            EventTracker.reportGroupMyNicknameEditTextInput()
        }
        findViewById<TextView>(ViewIds.submitBtn).setOnQuickClickListener {
            submitName()
            // Reported after submitName returns, so it fires even when the submission was skipped
            // or rejected.
            EventTracker.reportGroupMyNicknameEditOkTap()
        }
        // Added before setText below, so filling in the current name also updates the counter and
        // the button.
        findViewById<EditText>(ViewIds.nameContentTv).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateCountLabel(s)
                updateSubmitButton()
            }
        })
        // Shows "0/10" until setText triggers the watcher with the real text.
        updateCountLabel(null)
        findViewById<EditText>(ViewIds.nameContentTv).setText(mNameText)
        findViewById<EditText>(ViewIds.nameContentTv).requestFocus()
        findViewById<EditText>(ViewIds.nameContentTv).setSelection(findViewById<EditText>(ViewIds.nameContentTv).text.length)
        ImageLoader2.loadGroupAvatar(findViewById<CircleImageView>(ViewIds.groupAvatarIv), mAvatar)

        // Runs again after the field is filled, so the button starts unselected while the text
        // still equals the original name.
        updateSubmitButton()
    }

    private fun submitName() {
        val filterName = findViewById<EditText>(ViewIds.nameContentTv).text.toString().trim()

        // An unchanged name is only logged, with no toast and no request; the comparison uses the
        // trimmed input, so "Tom " against an original "Tom" is also skipped.
        if (TextUtils.equals(filterName, mNameText)) {
            Logger.log("昵称相同不提交服务器")
            return
    }
        val chineseCharCount = EmojiOffsetUtil.countEmojis(filterName)
        // A count of 10 is allowed; a count of 11 shows a toast and sends no request.
        if (chineseCharCount > MAX_NAME_LENGTH) {
            showToast("昵称不能大于${MAX_NAME_LENGTH}个字")
            return
        }
        // The dialog is closed by either observer in initListeners.
        LoadingDialog.show("")
        viewModel.setGroupName(filterName)
    }

    private fun updateSubmitButton() {
        val text = findViewById<EditText>(ViewIds.nameContentTv).text
        // Sets the selected state, not the enabled state, so the button stays clickable. The check
        // uses untrimmed text, so "Tom " against an original "Tom" shows as selected even though
        // submitName will skip it.
        findViewById<TextView>(ViewIds.submitBtn).isSelected = !TextUtils.isEmpty(text) && !TextUtils.equals(text, mNameText)
    }

    private fun updateCountLabel(text: Editable?) {
        // The label counts the untrimmed text, while submitName counts the trimmed text.
        findViewById<TextView>(ViewIds.textNumberTv).text = if (TextUtils.isEmpty(text)) "0/$MAX_NAME_LENGTH"
        else {
            val chineseCharCount = EmojiOffsetUtil.countEmojis(text.toString())
            "$chineseCharCount/$MAX_NAME_LENGTH"
        }
    }

    override fun getViewModelClass(): Class<EditMyNameInGroupViewModel> =
        EditMyNameInGroupViewModel::class.java

}
