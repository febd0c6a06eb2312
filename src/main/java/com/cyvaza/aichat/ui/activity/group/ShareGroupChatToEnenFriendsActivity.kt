/*
 * Lists UserBeLoveBo entries in a refreshable RecyclerView, lets the user tap rows to mark them,
 * and sends the marked users' uIds to the view model as a group invite from a toolbar share icon.
 * The group id comes from the launching intent in initData and is exposed through
 * GroupIdHolder.getId, which is how the view model finds which group to invite into. Selection
 * lives only in each item's isSelected flag, so the row binding, the share icon's enabled state
 * and the invite list all read that flag. A successful invite toasts and closes the screen, and
 * error messages from the view model are toasted.
 */
package com.cyvaza.aichat.ui.activity.group

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyvaza.aichat.data.bo.UserBeLoveBo
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.xuecheng.common.base.list.BaseListActivity
import com.wetoo.aichat.R
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.GroupIdHolder
import unnamed.ViewIds
import unnamed.isNotNullOrEmpty
import unnamed.loadUserAvatar
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible
import unnamed.setupSimpleAdapter

/**
 * 分享群聊到ENEN的朋友
 */
class ShareGroupChatToEnenFriendsActivity : BaseListActivity<UserBeLoveBo, ShareGroupChatToEnenFriendsViewModel>(),
    GroupIdHolder {

    companion object {
        /**
         * Intent extra key for the group id; it must be put as a Long, otherwise getLongExtra
         * falls back to 0.
         */
        const val GROUP_ID_PARAM = "param_gid"
    }

    private var groupId: Long = 0

    private var userAdapter: SimpleAdapter<UserBeLoveBo>? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_share_group_chat_to_enen_friends_layout
    }

    override fun getViewModelClass(): Class<ShareGroupChatToEnenFriendsViewModel> {
        return ShareGroupChatToEnenFriendsViewModel::class.java
    }

    override fun initData(bundle: Bundle?) {
        // The id is set before the first refresh, so it is already stored when the list loads and
        // any invite is sent.
        groupId = intent.getLongExtra(GROUP_ID_PARAM, 0)
        refreshList(true)
    }

    override fun initListeners() {
        super.initListeners()

        observe(viewModel.getInviteResultLiveData()) {
            showToast("邀请成功")
            finish()
        }

        observe(viewModel.getToastLiveData2()) {
            showToast(it)
        }
    }

    /**
     * The view model calls this through GroupIdHolder when it sends the invite, so it returns
     * whatever initData stored.
     */
    override fun getId(): Long? = groupId

    override fun initView() {
        val inflateMenuItem = LayoutInflater.from(this)
        // 菜单ICON
        val menuItemView = inflateMenuItem.inflate(R.layout.group_chat_share_menu_item_icon, toolbar?.rightMenuContainer, false)
        val shredIconTv = menuItemView.findViewById<TextView>(R.id.shareIconTv)
        shredIconTv.setOnQuickClickListener {
            // The selection is read from the adapter's data at click time. For example, with 3
            // rows marked, 3 uIds are sent in one invite call.
            userAdapter?.data?.filter { it.isSelected }?.let {
                if (it.size in 1..100) {
                    viewModel.joinGroupInvite(it.map { it.marsInfo.uId })
                } else {
                    showToast("最多只能选择100个")
                }
            }
        }
        toolbar?.rightMenuContainer?.addView(menuItemView)

        val shareUserFriendList = mutableListOf<UserBeLoveBo>()
        val enenRecyclerView = findViewById<RecyclerView>(ViewIds.enenRecyclerView)
        userAdapter = enenRecyclerView.setupSimpleAdapter(R.layout.adapter_item_share_user_friend, shareUserFriendList) {
            itemBindListener = { helper, item ->
                helper.getView<CircleImageView>(R.id.userAvatarIv).loadUserAvatar(item.marsInfo)
                helper.getView<TextView>(R.id.userNameTv).text = item.marsInfo?.nickName
                val selectedIconIv = helper.getView<ImageView>(R.id.selectedIconIv)
                if (item.isSelected) {
                    selectedIconIv.setVisible()
                } else {
                    selectedIconIv.setGone()
                }
            }
            setOnItemClickListener { adapter, view, position ->
                toggleUserSelection(userAdapter?.data?.get(position))
                // The share icon is enabled only while at least one row is marked. Unmarking the
                // last row disables it again.
                shredIconTv.isEnabled = userAdapter?.data?.filter { it.isSelected }.isNotNullOrEmpty()
            }
        }

        bindListView(
            findViewById<RecyclerView>(ViewIds.enenRecyclerView),
            userAdapter,
            findViewById<SwipeRefreshLayout>(ViewIds.enenSwipeRefreshLayout)
        )
    }

    /**
     * Flips the flag in place and redraws the whole list so the check icon matches. A null item
     * only triggers the redraw.
     */
    private fun toggleUserSelection(bo: UserBeLoveBo?) {
        if (bo != null) {
            bo.isSelected = !bo.isSelected
        }
        userAdapter?.notifyDataSetChanged()
    }

}
