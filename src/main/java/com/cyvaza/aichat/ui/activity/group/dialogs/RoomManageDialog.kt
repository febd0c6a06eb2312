package com.cyvaza.aichat.ui.activity.group.dialogs

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.cyvaza.aichat.data.bo.room.RoomInfoBo
import com.cyvaza.common.base.BaseBottomDialog
import com.cyvaza.xuecheng.ui.widget.smarttab.BoxSmartTabLayout
import com.wetoo.aichat.R

import java.util.ArrayList

import unnamed.AppContext
import unnamed.ApplyJoinRoomLayout
import unnamed.DialogManager
import unnamed.ListUtils
import unnamed.RoomManagePagerAdapter
import unnamed.ViewIds
import unnamed.VoiceSeatListView

/**
 * Bottom sheet with two pages: page 0 lists seat-up applications and page 1 manages seats. The tab
 * titles array must keep this same order, because setTabTitle addresses tabs by index.
 */
class RoomManageDialog(context: Context) : BaseBottomDialog(context) {

    private val applyUpRoomView: ApplyJoinRoomLayout
    private val transferRoomView: VoiceSeatListView

    init {
        val titles = arrayOf("上麦申请", "麦位管理")
        val viewList = ArrayList<View>()
        applyUpRoomView = ApplyJoinRoomLayout(context).apply {
            onApplyUpRoomCallback = { roomId, actionType ->
                applyJoinListener?.invoke(roomId, actionType)
                updateApplyCount(roomId)
            }
            onHandleApplyJoinClick = { roomId, _ ->
                applyCount?.let { updateApplyCount(it - 1) }
            }
        }
        transferRoomView = VoiceSeatListView(context).apply {
            onTransferRoomEvent = {
                dismiss()
            }
        }

        viewList.add(applyUpRoomView)
        viewList.add(transferRoomView)

        findViewById<BoxSmartTabLayout>(ViewIds.smartTabLayout).apply {
            showDefaultBg = false
            showSelectedBg = false
            showCornerMark = false
            selectedColor = AppContext.getColor(R.color.color_gray_100)
            defaultColor = AppContext.getColor(R.color.color_gray_70)
            defaultBold = false
            selectedBold = true
            defaultTextSize = 16f
            selectedTextSize = 16f
            applyProviderStyles()
        }

        val adapter = RoomManagePagerAdapter(viewList, titles)
        findViewById<ViewPager>(ViewIds.pagerView).run {
            setAdapter(adapter)
        }

        // Tabs are bound only after the adapter is attached, so the pager already holds both pages
        // when the tabs are linked.
        findViewById<BoxSmartTabLayout>(ViewIds.smartTabLayout)
            .setViewPager(findViewById<ViewPager>(ViewIds.pagerView))
    }

    override fun getLayoutId(): Int = R.layout.dialog_room_manage_layout

    private var groupId: Long? = null
    private var gmrrId: Long? = null

    private var applyCount: Int? = null

    var applyJoinListener: ((roomId: Int, joinResult: Int) -> Unit)? = null

    fun refreshApplyUpView() {
        // Refreshes only while the dialog is visible. Calls made while it is hidden are dropped.
        if (isShowing) applyUpRoomView.refresh()
    }

    fun updateApplyCount(applyCount: Int) {
        this.applyCount = applyCount
        setTabTitle(if (applyCount > 0) "上麦申请 ($applyCount)" else "上麦申请", 0)
    }

    fun transferRoom(memberId: Long, nameMark: String) {
        if (isShowing) {
            transferRoomView.updateMemberNameMark(memberId, nameMark)
        }
    }

    /**
     * A null roomInfo sets both ids to null and passes those nulls on to both pages.
     */
    fun setRoomInfo(roomInfo: RoomInfoBo?) {
        groupId = roomInfo?.gId
        gmrrId = roomInfo?.gmrrId
        applyUpRoomView.setRoomInfo(groupId, gmrrId)
        transferRoomView.bindRoomIds(groupId, gmrrId)
    }

    fun showRoomData(roomInfoBo: RoomInfoBo?) {
        transferRoomView.setRoomData(roomInfoBo)
        // With null data the seat page still receives null, but the tab keeps its previous title.
        roomInfoBo?.run {
            setTabTitle("麦位管理 ($totalNum)", 1)
        }
    }

    private fun setTabTitle(title: String, position: Int) {
        // Does nothing if no tab exists at this position.
        findViewById<BoxSmartTabLayout>(ViewIds.smartTabLayout).getTextTabAt(position)?.run {
            setText(title)
        }
    }

    fun showDialog(selectorPosition: Int?, showMode: Int) {
        super.show()
        DialogManager.addDialog(this)

        // Size, gravity and background are applied again on every call, so the display mode can
        // change between showings.
        selectPage(selectorPosition)
        // Only mode 2 docks to the right at a fixed 375 dp and full height. Any other value gives
        // a full-width bottom sheet with rounded top corners.
        if (showMode == 2) {
            // 靠右侧显示，固定宽度
            window?.setLayout(ListUtils.dpToPx(375), ViewGroup.LayoutParams.MATCH_PARENT)
            findViewById<LinearLayout>(ViewIds.roomManageLayout)
                .setBackgroundColor(AppContext.getColor(R.color.white))
            window?.setGravity(Gravity.RIGHT)
        } else {
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            findViewById<LinearLayout>(ViewIds.roomManageLayout)
                .setBackgroundResource(R.drawable.shape_border_white_top_radius_12)
            window?.setGravity(Gravity.BOTTOM)
        }
    }

    fun selectPage(selectorPosition: Int?) {
        val index = if (selectorPosition != null && selectorPosition > 0) 0 else 1
        findViewById<ViewPager>(ViewIds.pagerView).setCurrentItem(index)
        findViewById<BoxSmartTabLayout>(ViewIds.smartTabLayout).run {
            defaultPosition = index
            updateTabStyles(index)
        }
    }
}
