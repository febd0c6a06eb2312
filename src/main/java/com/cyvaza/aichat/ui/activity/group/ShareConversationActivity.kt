/*
 * Lets the user pick conversation targets and send one share payload (group activity, group,
 * circle or H5 message) to each. Callers launch it through a companion start method, which stores
 * the payload as a Parcelable extra. initData reads the extras and asks the view model for
 * targets, which come back through showForwardUsers into the adapter. Tapping a row toggles that
 * item's isSelected flag, redraws the list and re-checks the toolbar send button. Pressing send
 * builds a message for each selected target, forwards it and closes the screen.
 */
package com.cyvaza.aichat.ui.activity.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.h5.H5ShareMsgBo
import com.cyvaza.aichat.data.bo.im.ForwardUserBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.share.ShareCircleDataBo
import com.cyvaza.aichat.data.bo.share.ShareGroupActDataBo
import com.cyvaza.aichat.data.bo.share.ShareGroupDataBo
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.common.widget.CustomRecyclerView
import com.wetoo.aichat.R
import unnamed.ListUtils
import unnamed.ForwardUserListView
import unnamed.ShareMessageBuilder
import unnamed.ViewIds
import unnamed.setOnQuickClickListener
import unnamed.setupSimpleAdapter

class ShareConversationActivity : BaseVMActivity<ForwardUserListView, ShareConversationViewModel>(), ForwardUserListView {

    companion object {
        /**
         * Each start method writes one of these four keys, and initData checks all four.
         */
        private const val EXTRA_GROUP_DATA = "share_data_group"

        private const val EXTRA_CIRCLE_DATA = "share_data_circle"

        private const val EXTRA_GROUP_ACT_DATA = "share_data_group_act"

        private const val EXTRA_H5_MSG_DATA = "share_data_h5_msg"

        /**
         * Builds an explicit intent with the payload under its own key, so buildMessage later
         * finds exactly that payload.
         */
        fun startWithGroupAct(context: Context, data: ShareGroupActDataBo) {
            val intent = Intent(context, ShareConversationActivity::class.java)
            intent.putExtra(EXTRA_GROUP_ACT_DATA, data)
            context.startActivity(intent)
        }

        fun startWithGroup(context: Context, data: ShareGroupDataBo) {
            val intent = Intent(context, ShareConversationActivity::class.java)
            intent.putExtra(EXTRA_GROUP_DATA, data)
            context.startActivity(intent)
        }

        fun startWithCircle(context: Context, data: ShareCircleDataBo) {
            val intent = Intent(context, ShareConversationActivity::class.java)
            intent.putExtra(EXTRA_CIRCLE_DATA, data)
            context.startActivity(intent)
        }

        fun startWithH5Msg(context: Context, data: H5ShareMsgBo) {
            val intent = Intent(context, ShareConversationActivity::class.java)
            intent.putExtra(EXTRA_H5_MSG_DATA, data)
            context.startActivity(intent)
        }

    }

    /**
     * Launched through a start method, only one of these four fields is set; all stay null if the
     * intent has none of the keys.
     */
    private var groupData: ShareGroupDataBo? = null

    private var circleData: ShareCircleDataBo? = null

    private var groupActData: ShareGroupActDataBo? = null

    private var h5MsgData: H5ShareMsgBo? = null

    /**
     * The adapter's items are the only record of which targets are selected; the send handler and
     * updateSendButton both read them.
     */
    private var adapter: SimpleAdapter<ForwardUserBo>? = null

    private var sendButton: TextView? = null

    /**
     * Each key is checked on its own, so an intent with several payloads fills several fields and
     * buildMessage chooses by priority.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (intent.hasExtra(EXTRA_GROUP_ACT_DATA)) {
            groupActData = intent.getParcelableExtra(EXTRA_GROUP_ACT_DATA)
        }
        if (intent.hasExtra(EXTRA_GROUP_DATA)) {
            groupData = intent.getParcelableExtra(EXTRA_GROUP_DATA)
        }
        if (intent.hasExtra(EXTRA_CIRCLE_DATA)) {
            circleData = intent.getParcelableExtra(EXTRA_CIRCLE_DATA)
        }

        if (intent.hasExtra(EXTRA_H5_MSG_DATA)) {
            h5MsgData = intent.getParcelableExtra(EXTRA_H5_MSG_DATA)
        }

        // The targets arrive through showForwardUsers.
        viewModel.getForwardUserList()
    }

    override fun showForwardUsers(list: MutableList<ForwardUserBo>) {
        // Replaces the whole list; if the adapter is still null the list is dropped.
        adapter?.setNewData(list)
    }

    override fun initView() {
        val sendMenu = toolbar?.rightMenuContainer
        // Inflated with the menu container as layout parent but not attached, so the addView below
        // attaches it once.
        val inflate = layoutInflater.inflate(R.layout.forward_send_btn_menu, sendMenu, false)
        sendButton = inflate.findViewById<TextView>(R.id.btnSend)
        // Disabled until a row is selected; updateSendButton enables it.
        sendButton?.isEnabled = false
        sendMenu?.addView(inflate)
        sendButton?.setOnQuickClickListener {
            val forwardList = adapter?.data?.filter { it.isSelected }
            // buildMessage runs once per selected target; when it returns null, return@forEach
            // skips that target and the screen still closes.
            forwardList?.forEach { forwardTo(it, buildMessage() ?: return@forEach) }
            finish()
            // The toast depends only on whether any target was selected, not on whether a message
            // was built.
            if (ListUtils.isNotEmpty(forwardList)) {
                showToast("已分享")
            }

        }
        val recyclerView = findViewById<CustomRecyclerView>(ViewIds.recyclerView)
        // Starts empty; rows appear once showForwardUsers supplies data.
        adapter = recyclerView.setupSimpleAdapter<ForwardUserBo>(R.layout.list_item_forward_user_item, ArrayList()) {
            itemBindListener = { helper, item ->
                val shareContentLayout = helper.getView<LinearLayout>(R.id.shareContentLayout)
                val selectIcon = helper.getView<ImageView>(R.id.selectIcon)
                val avatarIv = helper.getView<MarsAvatarView>(R.id.avatarIv)
                val nicknameTv = helper.getView<TextView>(R.id.nicknameTv)

                selectIcon.isSelected = item.isSelected
                shareContentLayout.isSelected = item.isSelected
                avatarIv.bindForwardUser(item)
                if (item.type == 1) {
                    // Type 1 entries show the group chat name, others the nickname; toString turns
                    // a null name into the text "null".
                    nicknameTv.text = item.groupChatInfo?.name.toString()
                } else {
                    nicknameTv.text = item.nickname.toString()
                }

                helper.itemView.setOnQuickClickListener {
                    // Flips the flag on the item itself, redraws every row so the icon and
                    // background match, then re-checks the send button.
                    item.isSelected = !item.isSelected
                    this@ShareConversationActivity.adapter?.notifyDataSetChanged()
                    updateSendButton()
                }
            }
        }
    }

    private fun buildCircleMessage(): IMMessageBo? {
        return ShareMessageBuilder.buildCircleShareMessage(circleData)
    }

    private fun buildGroupMessage(): IMMessageBo? {
        return ShareMessageBuilder.buildGroupShareMessage(groupData)
    }

    private fun buildGroupActMessage(): IMMessageBo? {
        return ShareMessageBuilder.buildGroupActShareMessage(groupActData)
    }

    private fun buildH5Message(): IMMessageBo? {
        // Only reached from buildMessage after h5MsgData was checked for null.
        val u = h5MsgData!!

        return ShareMessageBuilder.buildH5ShareMessage(u)
    }

    private fun forwardTo(forwardMsgUser: ForwardUserBo, message: IMMessageBo) {
        ShareMessageBuilder.forwardMessageToUser(forwardMsgUser, message)
    }

    // Only the first available share payload is turned into a message
    private fun buildMessage(): IMMessageBo? {
        // Priority is group activity, group, circle, then H5; for example, an intent with both
        // group and circle extras shares the group.
        if (groupActData != null) {
            return buildGroupActMessage()
        }

        if (groupData != null) {
            return buildGroupMessage()
        }
        if (circleData != null) {
            return buildCircleMessage()
        }
        if (h5MsgData != null) {
            return buildH5Message()
        }
        // Null when no payload was supplied, so the send handler forwards nothing.
        return null
    }

    private fun updateSendButton() {
        val forwardList = ArrayList<ForwardUserBo>()
        adapter?.data?.filterTo(forwardList) { it.isSelected }
        // Enabled exactly when at least one item is selected; deselecting the last selected row
        // disables it again.
        sendButton?.isEnabled = ListUtils.isNotEmpty(forwardList)
    }

    override fun getContentLayoutId(): Int = R.layout.activity_select_forward_user

    override fun getViewModelClass(): Class<ShareConversationViewModel> =
        ShareConversationViewModel::class.java

    override fun isSwipeBackEnabled(): Boolean = false

}
