package com.cyvaza.aichat.dialog

import android.content.Context
import android.util.Log
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.cyvaza.aichat.data.bo.group.ApplySendGroupBo
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoDataBo
import com.cyvaza.common.base.BaseBottomDialog
import com.cyvaza.xuecheng.ui.widget.smarttab.BoxSmartTabLayout
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.aichat.data.bo.group.GroupMemberOnlineBo
import com.wetoo.aichat.R
import unnamed.AppContext
import unnamed.ApplyGroupSendLayout
import unnamed.GroupChatApiRequest
import unnamed.GroupMemberLayout
import unnamed.GroupMemberPagerAdapter
import unnamed.ListUtils
import unnamed.Logger
import unnamed.OneKeyExpansionMemberLayout
import unnamed.ViewIds
import unnamed.requestWithoutOwner

/**
 * 群成员管理弹窗
 */
class GroupMemberManageDialog(context: Context) : BaseBottomDialog(context) {

    private var groupId: Long? = null
    private var memberType: Int? = null

    private var lastSyncTime = 0L
    private var guestCount: Int? = null
    private var applyJoinCount: Int? = null
    var kickListener: ((data: GroupMemberInfoDataBo) -> Unit)? = null
        private set
    var applyJoinListener: ((used: Int, data: ApplySendGroupBo) -> Unit)? = null
        private set
    var applyJoinCountListener: ((count: Int) -> Unit)? = null
        private set

    private var tabTitles: Array<String> = arrayOf("嘉宾", "发言申请", "一键扩列")
    private val pages: MutableList<View> = mutableListOf()

    private val memberListPage = GroupMemberLayout(context)
    private val applyJoinPage = ApplyGroupSendLayout(context)
    private val onlinePage = OneKeyExpansionMemberLayout(context)
    private val pagerAdapter = GroupMemberPagerAdapter(pages, tabTitles)

    companion object {
        // 60 × 1000 = 60000 ms, one minute.
        const val refreshIntervalMillis = 60 * 1000 // 刷新间隔时间
    }

    @Volatile
    private var syncing = false // 是否正在更新数据

    init {
        pages.add(memberListPage)
        pages.add(applyJoinPage)
        pages.add(onlinePage)
        findViewById<BoxSmartTabLayout>(ViewIds.smartTabLayout).apply {
            showDefaultBg = false
            showSelectedBg = false
            showCornerMark = false
            selectedColor = AppContext.getColor(R.color.color_gray_100)
            defaultColor = AppContext.getColor(R.color.color_gray_70)
            defaultBold = false
            selectedBold = true
            defaultTextSize = 16F
            selectedTextSize = 16F
            applyProviderStyles()

        }
        findViewById<ViewPager>(ViewIds.pagerView).apply {
            adapter = pagerAdapter
            // Bound only after the adapter is set, so the tab strip builds its tabs from the
            // adapter's pages.
            this@GroupMemberManageDialog.findViewById<BoxSmartTabLayout>(ViewIds.smartTabLayout).setViewPager(this)
            // Keeps every page alive while swiping, so each page keeps its loaded data.
            offscreenPageLimit = pages.size
        }

        // Adapter 1 : 成员列表
        memberListPage.onKickGroupClick = {
            kickListener?.invoke(it)
        }

        // Adapter 2 : 申请加入
        applyJoinPage.onHandleApplyJoinClick = { used, data ->
            if (used == 1) { // 同意
                // Approving (used == 1) increments the guest count locally, treating null as 0, so
                // the guest tab title updates before the outer listener runs.
                if (guestCount != null) {
                    setGuestCount(guestCount!! + 1)
                } else {
                    setGuestCount(1)
                }
            }
            applyJoinListener?.invoke(used, data)
        }
        applyJoinPage.onApplyJoinCallback = { count ->
            setApplyJoinCount(count)
            applyJoinCountListener?.invoke(count)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.dialog_apply_join_group_speak_layout
    }

    /**
     * 更新群成员信息
     *
     * @param groupId 群Id
     * @param memberType 成员级别
     */
    fun updateMemberInfo(groupId: Long?, memberType: Int?) {
        this.groupId = groupId
        this.memberType = memberType
        memberListPage.setGroupInfo(groupId, memberType)
        applyJoinPage.bindGroup(groupId, memberType)
        onlinePage.setExpandInfo(groupId, memberType)
        refreshTabs()
    }

    /**
     * 设置 tab 标题
     *
     * @param text 标题
     * @param position 位置
     */
    fun setTabTitle(text: String?, position: Int = 0) {
        // Position 0 is the guest tab and 1 the application tab. If no tab exists at the position,
        // nothing changes.
        findViewById<BoxSmartTabLayout>(ViewIds.smartTabLayout).getTextTabAt(position)?.text = text
    }

    /**
     * 设置 ViewPager 的选中 Page，并显示对话框
     *
     * @param position 位置
     */
    fun showWithTab(position: Int) {
        super.show()
        selectTab(position)
        // Runs on every show, but the throttle in syncMemberOnlineData limits actual requests to
        // one per interval.
        syncMemberOnlineData()
    }

    /**
     * 选择ViewPager的页面
     *
     * @param index 页角标
     */
    fun selectTab(index: Int) {
        var newIndex = index
        if (index == -1) {
            // -1 means choose automatically, in priority order: pending applications, then guests,
            // then the third page when memberType is 3, otherwise the guest tab. Page 2 is only
            // chosen when memberType is 3, matching refreshTabs, which keeps the third page only
            // in that case.
            newIndex = if (applyJoinCount != null && applyJoinCount!! > 0) { // 有申请，显示申请
                1
            } else if (guestCount != null && guestCount!! > 0) { // 有嘉宾，显示嘉宾
                0
            } else {
                // 都没有, 成员级别为 3 时显示第三页；否则显示嘉宾
                if (memberType != null && memberType!! == 3) {
                    2
                } else {
                    0
                }
            }
        }

        findViewById<ViewPager>(ViewIds.pagerView)!!.currentItem = newIndex
        findViewById<BoxSmartTabLayout>(ViewIds.smartTabLayout).apply {
            defaultPosition = newIndex
            updateTabStyles(newIndex)
        }
    }

    /**
     * 修改成员状态
     *
     * @param userId 用户Id
     * @param sessionTime 会话时间
     */
    fun updateMemberStatus(userId: Long, sessionTime: Long) {
        memberListPage.updateLastSendTime(userId, sessionTime)
    }

    /**
     * 刷新ViewPager
     */
    fun refreshTabs() {
        if (memberType == null || memberType != 3) {
            // 成员级别不为 3：移除第三页
            if (pages.size == 3) {
                pages.remove(onlinePage)
                pagerAdapter.notifyDataSetChanged()
                findViewById<BoxSmartTabLayout>(ViewIds.smartTabLayout).setViewPager(findViewById<ViewPager>(ViewIds.pagerView))
                // Re-applies the count suffixes to the tab titles after the tab strip has been
                // re-bound to the pager.
                setApplyJoinCount(applyJoinCount)
                setGuestCount(guestCount)
            }
        } else {
            // 成员级别为 3：加回第三页
            if (pages.size != 3) {
                pages.add(onlinePage)
                pagerAdapter.notifyDataSetChanged()
                findViewById<BoxSmartTabLayout>(ViewIds.smartTabLayout).setViewPager(findViewById<ViewPager>(ViewIds.pagerView))
                setApplyJoinCount(applyJoinCount)
                setGuestCount(guestCount)
            }
        }
    }

    /**
     * 重新绑定申请加入页面
     */
    fun refreshApplyJoinPage() {
        applyJoinPage.bindGroup(groupId, memberType)
    }

    /**
     * 处理成员列表 item 菜单点击
     *
     * @param kick 点击回调
     */
    fun setOnKickGroupClick(kick: ((data: GroupMemberInfoDataBo) -> Unit)?) {
        kickListener = kick
    }

    /**
     * 申请加入处理回调
     *
     * @param callback 回调
     */
    fun setOnHandleApplyJoinClick(callback: ((used: Int, data: ApplySendGroupBo) -> Unit)?) {
        applyJoinListener = callback
    }

    /**
     * 应用加入数量变更回调
     *
     * @param callback 回调
     */
    fun setOnApplyJoinCountListener(callback: ((count: Int) -> Unit)?) {
        applyJoinCountListener = callback
    }

    /**
     * 设置应用加入数量，并刷新界面
     *
     * @param count 数量
     */
    fun setApplyJoinCount(count: Int?) {
        Log.d("DellDell", "2 - applyJoinNum = $count")
        applyJoinCount = count
        if (count != null && count > 0) {
            // Null or a count of 0 or less shows the bare title. For example, 5 shows "发言申请 (5)".
            setTabTitle("发言申请 (${applyJoinCount})", 1)
        } else {
            setTabTitle("发言申请", 1)
        }
    }

    /**
     * 设置成员列表数据
     *
     * @param members 成员数据
     */
    public fun updateMemberList(members: List<GroupMemberInfoDataBo>?) {
        // A null or empty list is passed on as null. A non-empty list is handed over as a new
        // ArrayList, not the caller's list object.
        val memberList = if (ListUtils.isNotEmpty(members)) ArrayList(members!!) else null
        memberListPage.setGroupMemberData(memberList)
    }

    /**
     * 更新某个成员的title
     *
     * @param userId 用户Id
     * @param title 新的title
     */
    fun updateMemberTitle(userId: Long, title: String?) {
        memberListPage.updateNameMark(userId, title)
    }

    /**
     * 更新成员状态
     *
     * @param userId 用户Id
     * @param status 状态
     */
    fun updateMemberLevel(userId: Long, status: Int) {
        memberListPage.updateOnlineStatus(userId, status)
    }

    /**
     * 设置嘉宾成员数量，并刷新界面
     *
     * @param count 数量
     */
    public fun setGuestCount(count: Int?) {
        guestCount = count
        if (count != null && count > 0) {
            setTabTitle("嘉宾 (${guestCount})")
        } else {
            setTabTitle("嘉宾")
        }
    }

    /**
     * 更新群成员在线数据
     */
    fun syncMemberOnlineData() {
        if (syncing) {
            Logger.info( "正在更新数据")
            return
        }
        // Throttles to one fetch per refreshIntervalMillis. lastSyncTime starts at 0, so the first
        // call always passes; if the last request finished at 10:00:00, every call before 10:01:00
        // returns here.
        if (System.currentTimeMillis() - lastSyncTime < refreshIntervalMillis) {
            Logger.info("刚刚更新过数据")
            return
        }
        // Set before the request starts and cleared only in setOnFinish, so overlapping calls
        // return early instead of issuing parallel requests.
        syncing = true
        requestWithoutOwner<HttpResult<HttpListBo<GroupMemberOnlineBo>>> {
            setLoader {
                GroupChatApiRequest.getMemberOnLineList(groupId)
            }
            setOnFinish {
                // Stamped when the request finishes, whether it succeeded or failed, so a failed
                // fetch also blocks a retry for a full interval.
                lastSyncTime = System.currentTimeMillis()
                syncing = false
            }
            setOnSuccess {
                memberListPage.setGroupMemberOnlineData(it.data.list)
            }
            setOnError { code, error ->
                Logger.error( "onSynchMemberOnlineData() - error = $error")
            }
        }
    }

    /**
     * 更新某个成员信息
     *
     * @param data 信息数据
     */
    public fun onMemberInfoUpdated(data: GroupMemberInfoBo) {
        // Only member types 2 and 3 request a member's online status here. Other types change
        // nothing.
        if (memberType == 2 || memberType == 3) {
            requestOneMemberOnlineStatus(data.gId, data.uId)
        }
    }

    /**
     * 刷新单个成员在线状态
     *
     * @param groupId 群Id
     * @param userId 用户Id
     */
    fun requestOneMemberOnlineStatus(groupId: Long, userId: Long) {
        requestWithoutOwner<HttpResult<HttpListBo<GroupMemberOnlineBo>>> {
            setLoader {
                GroupChatApiRequest.getMemberOnlineStatus(groupId, userId)
            }
            setOnSuccess {
                memberListPage.setGroupMemberOnlineKeepData(it.data.list)
            }
            setOnError { code, error ->
                Logger.error("getOneMemberOnlineStatus() - error = $error")
            }
        }
    }
}
