/*
 * Bottom dialog that lists group members so the user can pick several of them for a special emoji
 * animation. Each tap toggles the isSelected flag stored on the member object itself, and the list
 * is then redrawn. The confirm button is enabled only while at least one member is selected. On
 * confirm, the dialog collects the selection and clears every flag, then passes the stored animBo
 * and the chosen members to callback and dismisses itself. Callers fill the list through
 * updateMembers and should call setAnimBo first, or the callback receives null.
 */
package com.cyvaza.aichat.ui.activity.group.dialogs

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.SVGAAnimBo
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoDataBo
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.BaseBottomDialog
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.wetoo.aichat.R
import unnamed.SessionManager
import unnamed.ViewIds
import unnamed.addSpaceDecoration
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible
import unnamed.setupSimpleAdapter

/*
 * 选择群成员使用特效表情的弹窗
 */
class ChoosePeopleUseSpecialEmojiDialog(context: Context) : BaseBottomDialog(context) {

    /**
     * Backing list handed to the adapter. updateMembers clears and refills it in place.
     */
    private val memberList = arrayListOf<GroupMemberInfoDataBo>()
    val adapter: SimpleAdapter<GroupMemberInfoDataBo>

    private var animBo: SVGAAnimBo? = null
    /**
     * Receives the animation set by setAnimBo, or null if none was set, plus the members that were
     * selected at confirm time.
     */
    var callback: ((animBo: SVGAAnimBo?, selectedMembers: List<GroupMemberInfoDataBo>) -> Unit)? =
        null

    init {
        findViewById<RecyclerView>(ViewIds.memberRecyclerView).run {
            addSpaceDecoration(space = R.dimen.spacing_16)
        }

        adapter = findViewById<RecyclerView>(ViewIds.memberRecyclerView).setupSimpleAdapter(
            R.layout.adapter_item_choose_people_user_emoji_layout,
            memberList
        ) {
            itemBindListener = { helper, item ->
                helper.setText(R.id.memberNameTv, item.memberInfo.showNameText)
                val memberAvatarIv: MarsAvatarView = helper.getView(R.id.memberAvatarIv)
                memberAvatarIv.bindMarsInfo(item.memberInfo.marsInfo)

                val selectIconIv = helper.getView<ImageView>(R.id.selectIconIv)
                if (item.isSelected) {
                    selectIconIv.setVisible()
                } else {
                    selectIconIv.setGone()
                }
            }
            setOnItemClickListener { _, _, position ->
                val item = data[position]
                // Selection lives on the data object, not the view, so it survives row recycling
                // and is read back by getSelectedMembers.
                item.isSelected = !item.isSelected
                notifyDataSetChanged()
                // Recomputed after every toggle, e.g. selecting then deselecting the only selected
                // member disables confirm again.
                findViewById<TextView>(ViewIds.confirmTv).isEnabled =
                    !getSelectedMembers().isNullOrEmpty()
            }
        }
        findViewById<TextView>(ViewIds.confirmTv).setOnQuickClickListener {
            // Taken before the flags are reset below. Reversing the order would always pass an
            // empty list to callback.
            val selectedMembers = getSelectedMembers()
            adapter.data.forEach {
                it.isSelected = false
            }
            adapter.notifyDataSetChanged()
            callback?.invoke(animBo, selectedMembers)
            // Disabled again because all selections were just cleared, so a reopened dialog starts
            // with confirm off.
            findViewById<TextView>(ViewIds.confirmTv).isEnabled = false
            dismiss()
        }
    }

    fun getSelectedMembers(): List<GroupMemberInfoDataBo> {
        return adapter.data.filter { it.isSelected }
    }

    fun updateMembers(members: List<GroupMemberInfoDataBo>?) {
        // 当前用户自己不出现在可选列表里
        val showMembers = members?.filter { it.memberInfo.uId == SessionManager.getUserId() }
        memberList.clear()
        // A null or empty input leaves memberList empty, which shows emptyLayout and hides the
        // list.
        if (!members.isNullOrEmpty()) {
            memberList.addAll(members!!)
            if (!showMembers.isNullOrEmpty()) {
                memberList.removeAll(showMembers!!)
            }
        }
        adapter.setNewData(memberList)
        if (memberList.isEmpty()) {
            findViewById<TextView>(ViewIds.emptyLayout).setVisible()
            findViewById<RecyclerView>(ViewIds.memberRecyclerView).setGone()
        } else {
            findViewById<TextView>(ViewIds.emptyLayout).setGone()
            findViewById<RecyclerView>(ViewIds.memberRecyclerView).setVisible()
        }
    }

    fun setAnimBo(animBo: SVGAAnimBo) {
        this.animBo = animBo
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_choose_people_use_special_emoji_layout
    }
}
