/*
 * Screen for creating a group: it collects an avatar image, a name of at most 26 counted
 * characters, a description capped at 120 characters and a tag list, then passes them to
 * CreateGroupViewModel.createGroup. The avatar path arrives through onImageSelected after
 * chooseImageMaybeCrop. Tags come back from SelectGroupTagsActivity through onActivityResult under
 * request code 1000. avatarPath is the only state the class keeps itself, and the input checks run
 * again on each tap. When onGroupChatInfo is called, the screen shows a toast, opens the new group
 * chat and finishes; errors are shown as toasts.
 */
package com.cyvaza.aichat.ui.activity.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.SystemConf
import com.cyvaza.aichat.data.bo.UserTagBo
import com.cyvaza.aichat.data.bo.group.GroupChatInfoDataBo
import com.cyvaza.aichat.data.sp.AppSettingSp
import com.cyvaza.aichat.widget.AddGroupTagsLayout
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.widget.CustomKeyboardLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.wetoo.aichat.R
import unnamed.AnalyticsEventTracker
import unnamed.EmojiOffsetUtil
import unnamed.FileUtils
import unnamed.GroupChatInfoView
import unnamed.Logger
import unnamed.TagLayout
import unnamed.UrlRouter
import unnamed.ImageLoaderUtils
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible
import unnamed.Analytics

class CreateGroupActivity : BaseVMActivity<GroupChatInfoView, CreateGroupViewModel>(), GroupChatInfoView {

    /**
     * Set only by onImageSelected, and only for paths that FileUtils.isValidPath accepts; it stays
     * null until then.
     */
    private var avatarPath: String? = null

    companion object {

        /**
         * Records the tap event before launching, so every entry through this helper is tracked.
         */
        fun start(context: Context) {
            AnalyticsEventTracker.trackGroupListCreateTap()
            val starter = Intent(context, CreateGroupActivity::class.java)
            context.startActivity(starter)
        }
    }

    /**
     * Reports a limit of one selection to the base activity, matching the single avatar this
     * screen takes.
     */
    override fun getMaxSelectCount(): Int {
        return 1
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_create_group
    }

    override fun getViewModelClass(): Class<CreateGroupViewModel> {
        return CreateGroupViewModel::class.java
    }

    override fun onError(code: Int, msg: String?) {
        showToast(msg)
    }

    override fun initView() {
        toolbar?.addMenuIcon(R.drawable.ic_group_guize_menu_icon) {
            openRuleWeb(it)
        }

        // Sets the initial button state; avatarPath is still null here, so isInputValid is false
        // and the button starts selected.
        updateCreateButton()

        findViewById<FrameLayout>(R.id.btnCreateGroup).setOnQuickClickListener {
            // Checks run in the order avatar, empty name, name length; the first failure shows its
            // toast and returns without calling the view model.
            if (!FileUtils.isValidPath(avatarPath)) {
                showToast("请选择基地头像")
                return@setOnQuickClickListener
            }

            val groupName = findViewById<EditText>(R.id.groupName).text.toString().trim()

            if (TextUtils.isEmpty(groupName)) {
                showToast("请输入基地名称")
                return@setOnQuickClickListener
            }

            // countEmojis gives the length used both for this limit and for the counter; a name
            // counted as 27 is rejected here.
            val offset = EmojiOffsetUtil.countEmojis(groupName)
            if (offset > 26) {
                showToast("基地名称不能大于26个字")
                return@setOnQuickClickListener
            }

            val groupDesc = findViewById<EditText>(R.id.groupDesc).text.toString().trim()

            // avatarPath!! holds because isValidPath passed above; the tag names are read from the
            // layout at tap time.
            viewModel.createGroup(
                avatarPath!!, groupName, groupDesc,
                findViewById<AddGroupTagsLayout>(R.id.groupTagsLayout).getTagNameList()
            )
        }

        // 基地头像，图片选择
        findViewById<FrameLayout>(R.id.selectGroupAvatar).setOnQuickClickListener {
            chooseImageMaybeCrop(true)
        }

        // Initial counter text; the watcher below replaces it on every change.
        findViewById<TextView>(R.id.groupNameTextCount).text = "0/26"

        // 群名称输入框
        findViewById<EditText>(R.id.groupName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Uses the same count as the tap check, so the counter and the 26 limit agree.
                val nickNameLen = EmojiOffsetUtil.countEmojis(s?.toString())
                findViewById<TextView>(R.id.groupNameTextCount).text = "$nickNameLen/26"
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // 群简介输入框
        findViewById<EditText>(R.id.groupDesc).filters = arrayOf(InputFilter.LengthFilter(120))
        // The LengthFilter set just above stops input beyond 120 characters, so this raw length
        // never shows more than 120.
        findViewById<EditText>(R.id.groupDesc).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val count = s?.length ?: 0
                findViewById<TextView>(R.id.groupDescTextCount).text = "$count/120"
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // 基地标签选择
        val tagList = ArrayList<UserTagBo>()
        // Starts with an empty tag list; tags are filled only from the selection screen's result.
        findViewById<AddGroupTagsLayout>(R.id.groupTagsLayout).setTagList(tagList)
        findViewById<AddGroupTagsLayout>(R.id.groupTagsLayout).setOnAddViewClickListener(object : TagLayout.OnAddViewClickListener {
            override fun onAddClick() {

                Analytics.trackEvent("6_t_group_create_tags_edit_tap")

                // Passes the current tag names so the selection screen starts from them; 1000 is
                // the request code that onActivityResult checks.
                SelectGroupTagsActivity.launch(
                    this@CreateGroupActivity,
                    findViewById<AddGroupTagsLayout>(R.id.groupTagsLayout).getTagNameList(),
                    1000
                )
            }
        })
        findViewById<AddGroupTagsLayout>(R.id.groupTagsLayout).setOnTagViewClickListener(object : TagLayout.OnTagViewClickListener {
            override fun onTagClick(tagBo: UserTagBo?) {

            }
        })
        // Hides the bottom create area while the keyboard is shown; the reported keyboard height
        // is not used.
        findViewById<CustomKeyboardLayout>(R.id.customKeyboardLayout).setKeyboardListener { isShown, keyboardHeight ->
            toggleCreateGroupLayout(isShown, keyboardHeight)
        }

        // Second watcher on the name field; it refreshes the button after every edit, alongside
        // the counter watcher above.
        findViewById<EditText>(R.id.groupName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateCreateButton()
            }

        })
    }

    // 更新创建按钮
    private fun updateCreateButton() {
        // isSelected is true while input is incomplete, for example with no avatar or a blank
        // name, and false once both are present; name length is not checked here.
        findViewById<FrameLayout>(R.id.btnCreateGroup).isSelected = !isInputValid()
    }

    override fun onImageSelected(imagePath: String?, hasCrop: Boolean) {

        Logger.log("onImageSelected: $imagePath")

        // Paths that fail the check are ignored, which keeps the previous avatar and preview.
        if (FileUtils.isValidPath(imagePath)) {
            avatarPath = imagePath

            val imageView = findViewById<RoundedImageView>(R.id.groupAvatar)

            ImageLoaderUtils.loadImageSimpleDefault(imageView, imagePath,
                R.color.transparent
            )

            // Refreshes the button, since a new avatar may complete the required input.
            updateCreateButton()
        }
    }

    private fun isInputValid(): Boolean {

        // Checks only that a path was stored, not isValidPath; the tap handler repeats the
        // stricter check.
        if (TextUtils.isEmpty(avatarPath)) {
            return false
        }

        val groupNameText = findViewById<EditText>(R.id.groupName).text.toString().trim()
        if (TextUtils.isEmpty(groupNameText)) {
            return false
        }

        return true
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    // 打开基地公约web页面
    private fun openRuleWeb(view: View) {
        val systemConf: SystemConf? = AppSettingSp.getSystemConf()
        // The URL comes from stored system config, which may be null when none is saved; the
        // router receives it as it is.
        UrlRouter.navigateToUrl(this, systemConf?.createGroupChatUrl)
    }

    /**
     * 键盘弹出时隐藏创建基地按钮区域，收起时显示
     */
    private fun toggleCreateGroupLayout(isShown: Boolean, keyboardHeight: Int) {
        val createGroupLayout = findViewById<FrameLayout>(R.id.createGroupLayout)

        if (isShown) {
            createGroupLayout.setGone()
        } else {
            createGroupLayout.setVisible()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the tag selection result with code 1000 and RESULT_OK is handled; a cancelled
        // selection leaves the current tags unchanged.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                val nameArray = data?.getStringArrayExtra("data")

                // A missing or empty "data" array clears the tags instead of keeping the old ones.
                if (nameArray.isNullOrEmpty()) {
                    findViewById<AddGroupTagsLayout>(R.id.groupTagsLayout).setTagNameList(ArrayList())
                } else {
                    findViewById<AddGroupTagsLayout>(R.id.groupTagsLayout).setTagNameList(nameArray.toList())
                }
            }
        }
    }

    override fun onGroupChatInfo(groupChatInfoDataBo: GroupChatInfoDataBo) {
        showToast("创建成功")
        // Opens the new chat with isFromCreate set; finish then removes this form from the back
        // stack, so going back does not return to it.
        GroupChatActivity.startGroupChatActivity(
            this,
            groupChatInfoDataBo.groupChatInfo,
            isFromCreate = true
        )
        finish()
    }
}
