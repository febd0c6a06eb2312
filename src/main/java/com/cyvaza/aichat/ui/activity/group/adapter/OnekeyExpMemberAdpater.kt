/*
 * Shows a selectable list of users, each row showing nickname with a V badge, gender, avatar,
 * label chips, online colour and up to four tag views. Selection state lives on each item's
 * isSelected, not in the adapter. Both toggleItem and toggleSelectAll flip that flag, redraw the
 * whole list, and then call notifySelectionChanged. That call reports the selected users and an
 * all-selected flag to the optional listener set through setSelectionListener.
 */
package com.cyvaza.aichat.ui.activity.group.adapter

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.group.OnekeyExpUserBo
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.setCompoundDrawablesRes
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class OnekeyExpMemberAdpater : BaseSimpleAdapter<OnekeyExpUserBo>(R.layout.adpater_item_onekey_exp_user_layout) {

    /**
     * Receives the currently selected items and whether every item is selected; when null,
     * selection changes are not reported.
     */
    private var selectionListener: ((List<OnekeyExpUserBo>, Boolean) -> Unit)? = null

    init {
        setOnItemClickListener { adapter, view, position ->
            toggleItem(position)
        }
    }

    override fun convert(helper: BaseViewHolder, item: OnekeyExpUserBo) {
        helper.getView<TextView>(R.id.userNameTv).let {
            it.text = item.marsInfo.nickName
            val isV = item.marsInfo.isV()
            it.setCompoundDrawablesRes(right = if (isV) R.drawable.icon_v else 0)
        }
        helper.getView<ImageView>(R.id.genderIv).setImageResource(item.marsInfo.getGenderIconResId())
        helper.getView<MarsAvatarView>(R.id.userMarsAvatarView).bindMarsInfo(item.marsInfo, false)
        helper.getView<RecyclerView>(R.id.userTagRecyclerView).let {
            val marsInfoLabel = item.marsInfo.getMarsInfoLabel()
            // A fresh tag adapter is attached on every bind, so the chip list never carries items
            // from a previously bound user.
            val adpater = OnekeyExpMemberTagAdapter()
            it.adapter = adpater
            adpater.setNewData(marsInfoLabel)
            adpater.setOnItemClickListener { adapter, view, position ->
                toggleItem(data.indexOf(item))
            }
        }
        helper.getView<ImageView>(R.id.selectedIconIv).setSelected(item.isSelected)
        helper.getView<FrameLayout>(R.id.userMarsAvatarLayout).setOnQuickClickListener {
            UserHomePageActivity.start(it.context, item.marsInfo)
        }
        // Chooses between a green and a grey colour resource for the status view depending on
        // isOnline().
        helper.getView<CircleImageView>(R.id.onlineStatusIv).setImageResource(if (item.isOnline()) R.color.color4BD863 else R.color.colorCDCDCD)
        bindTags(helper, item)
    }

    /**
     * 标签显隐
     */
    fun bindTags(holder: BaseViewHolder, bo: OnekeyExpUserBo) {
        val tagLayout = holder.getView<LinearLayout>(R.id.tagLayout)
        val tagNewReg = holder.getView<TextView>(R.id.tagNewReg)
        val tagSimilarTv = holder.getView<TextView>(R.id.tagSimilarTv)
        val tagActiveTv = holder.getView<TextView>(R.id.tagActiveTv)
        val tagOftenActiveTv = holder.getView<TextView>(R.id.tagOftenActiveTv)

        // The container's visibility follows isShowTag() alone, independently of the four
        // individual tag flags below.
        if (bo.isShowTag()) {
            tagLayout.setVisible()
        } else {
            tagLayout.setGone()
        }
        if (bo.isActive()) {
            tagActiveTv.setVisible()
        } else {
            tagActiveTv.setGone()
        }
        if (bo.isNewReg()) {
            tagNewReg.setVisible()
        } else {
            tagNewReg.setGone()
        }
        if (bo.isSimilar()) {
            tagSimilarTv.setVisible()
        } else {
            tagSimilarTv.setGone()
        }
        if (bo.isOftenActive()) {
            tagOftenActiveTv.setVisible()
        } else {
            tagOftenActiveTv.setGone()
        }
    }

    /**
     * 通知选择更改
     */
    fun notifySelectionChanged() {
        val selectedUsers = data.filter { it.isSelected }
        // All-selected means the sizes match; for example 3 of 5 gives false, and an empty list
        // gives true because 0 equals 0.
        val isAllSelected = selectedUsers.size == data.size
        selectionListener?.invoke(selectedUsers, isAllSelected)
    }

    /**
     * 全选/取消全选
     */
    fun toggleSelectAll() {
        val selectedUsers = data.filter { it.isSelected }
        // If every item is already selected, all are cleared; otherwise all are selected. For
        // example, 2 of 4 selected makes all 4 selected.
        val isAllSelected = selectedUsers.size == data.size
        data.forEach {
            it.isSelected = !isAllSelected
        }
        // The views are refreshed before the listener runs, so the callback sees the list already
        // redrawn.
        notifyDataSetChanged()
        notifySelectionChanged()
    }

    /**
     * 切换item选中状态
     */
    fun toggleItem(position: Int) {
        // position must be a valid index into data.
        val item = data[position]
        item.isSelected = !item.isSelected
        notifyDataSetChanged()
        notifySelectionChanged()
    }

    /**
     * Setting the listener does not trigger a callback; pass null to stop reports.
     */
    fun setSelectionListener(listener: ((List<OnekeyExpUserBo>, Boolean) -> Unit)?) {
        selectionListener = listener
    }
}
