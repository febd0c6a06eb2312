/*
 * Screen for renaming a group. It reads the group id, current name and avatar URL from the
 * launching intent and closes at once if the id is not positive. While the user types, it keeps a
 * character counter and the submit button's highlight up to date. On submit it checks the text,
 * shows a loading dialog and asks EditGroupNameViewModel to send the request; that view model
 * reads the id and name back through this activity's ChatIdentity methods. The activity then
 * either posts a "change_group_name" event and finishes, or shows the error.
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
import unnamed.ChatIdentity
import unnamed.EmojiOffsetUtil
import unnamed.LoadingDialog
import unnamed.GroupNameChangeEvent
import unnamed.ImageLoaderUtils
import unnamed.setOnQuickClickListener

class EditGroupNameActivity : BaseVMActivity<ChatIdentity, EditGroupNameViewModel>(), ChatIdentity {

    private var groupId: Long? = null
    private var initialName: String? = null
    private var avatarUrl: String? = null

    /**
     * The view model calls this to get the id of the group being renamed.
     */
    override fun getId(): Long? {
        return groupId
    }

    /**
     * The view model reads the name to send from here, as the raw field text without trimming.
     */
    override fun getDisplayName(): String {
        return findViewById<EditText>(R.id.nameContentTv).text.toString()
    }

    override fun getContentLayoutId() = R.layout.activity_edit_group_name_layout

    override fun isImmersive() = false

    override fun initData(bundle: Bundle?) {

    }

    override fun initView() {
        // getLongExtra falls back to 0 when the extra is missing, so a missing id fails the check
        // below and the screen finishes.
        groupId = intent.getLongExtra(GID_KEY, 0)
        initialName = intent.getStringExtra(NAME_TEXT_KEY);
        avatarUrl = intent.getStringExtra(AVATAR_KEY)
        if (groupId == null || groupId!! <= 0) {
            finish()
            return
        }
        setTitle("")
        findViewById<ImageView>(R.id.clearBtnTv).setOnQuickClickListener {
            findViewById<EditText>(R.id.nameContentTv).setText("")
        }
        findViewById<TextView>(R.id.submitBtn).setOnQuickClickListener {
            doSubmit()
        }
        findViewById<EditText>(R.id.nameContentTv).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateTextCount(s)
                refreshSubmitButton();
            }

        })
        // Shows "0/26" before the first setText, in case setting the initial name does not reach
        // the watcher.
        updateTextCount(null)
        // Setting the initial name fires afterTextChanged, which updates the counter and the
        // button.
        findViewById<EditText>(R.id.nameContentTv).setText(initialName)
        findViewById<EditText>(R.id.nameContentTv).requestFocus()
        // Puts the cursor after the last character of the pre-filled name.
        findViewById<EditText>(R.id.nameContentTv).setSelection(findViewById<EditText>(R.id.nameContentTv).text.length)
        ImageLoaderUtils.loadGroupAvatar(findViewById<CircleImageView>(R.id.groupAvatarIv), avatarUrl)
        refreshSubmitButton()
    }

    // Submit is only highlighted when the name is non-empty and differs from the original
    private fun refreshSubmitButton() {
        val text = findViewById<EditText>(R.id.nameContentTv).text
        findViewById<TextView>(R.id.submitBtn).isSelected = !TextUtils.isEmpty(text) && !TextUtils.equals(text, initialName)
    }

    /**
     * Empty or null text shows "0/26". Otherwise the numerator is EmojiOffsetUtil.countEmojis of
     * the text, against a limit of 26.
     */
    private fun updateTextCount(s: Editable?) {
        findViewById<TextView>(R.id.textNumberTv).text = if (TextUtils.isEmpty(s)) {
            "0/26"
        } else {
            "${EmojiOffsetUtil.countEmojis(s.toString())}/26"
        }
    }

    private fun doSubmit() {
        val s = findViewById<EditText>(R.id.nameContentTv).text.toString()
        // Validation runs on the trimmed text, but the request sends whatever getDisplayName
        // returns.
        val text = s.trim();

        if (TextUtils.isEmpty(text)) {
            showToast("请输入基地名称")
            return
        }
        // Uses the same count and limit of 26 as the on-screen counter. Text counted as 27 is
        // rejected here and no request is made.
        if (EmojiOffsetUtil.countEmojis(text) > 26) {
            showToast("基地名称不能大于26个字")
            return
        }

        LoadingDialog.show("")
        // The loading dialog shown above is closed by either the nameLiveData or the
        // errorLiveData2 observer.
        viewModel.submitGroupName()
    }

    override fun initListeners() {
        super.initListeners()
        viewModel.nameLiveData.observe2 {
            // Tells other screens the new name for this groupId, then closes the dialog and this
            // screen.
            LiveEventBus.get("change_group_name", GroupNameChangeEvent::class.java).post(GroupNameChangeEvent(groupId, it))
            LoadingDialog.dismiss()
            finish()
        }
        viewModel.errorLiveData2.observe2 {
            LoadingDialog.dismiss()
            // With no message, the dialog closes and no toast is shown.
            if (it != null) {
                showToast(it)
            }
        }
    }

    override fun getViewModelClass(): Class<EditGroupNameViewModel> = EditGroupNameViewModel::class.java
    companion object {

        private const val GID_KEY = "param_gid"
        private const val NAME_TEXT_KEY = "param_name_text"
        private const val AVATAR_KEY = "param_avatar"

        fun start(context: Context, groupId: Long?, text: String?, avatar: String?) {
            context.startActivity(Intent(context, EditGroupNameActivity::class.java).apply {
                putExtra(GID_KEY, groupId)
                putExtra(NAME_TEXT_KEY, text)
                putExtra(AVATAR_KEY, avatar)
            })
        }
    }
}
