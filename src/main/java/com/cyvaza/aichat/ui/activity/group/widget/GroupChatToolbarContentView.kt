/*
 * Shows a group chat's toolbar: the group's avatar and name, a member count, an apply-join badge,
 * a join/watch banner and who is typing or talking. loadData() fetches the first member page, then
 * loadMoreData() chains further pages through reloadPage() while a next cursor exists, the gid is
 * set and the role is positive, guarded by the loadingMore flag. Each change to memberList is
 * followed by refreshMemberViews(), which pushes counts and lists to the shared
 * GroupMemberManageDialog and to onAdapterDataObserverCallback. setGId() and setRole() must run
 * before paging can start, and a timer started on attach re-checks the speaking status, by default
 * each second.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.group.GroupChatInfoBo
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoDataBo
import com.cyvaza.aichat.data.bo.group.GroupMemberInputStateChangeMsgBo
import com.cyvaza.aichat.data.bo.group.GroupStatNumBo
import com.cyvaza.aichat.data.bo.group.InputStatusBo
import com.cyvaza.aichat.data.bo.group.JoinGroupBo
import com.cyvaza.aichat.data.bo.group.OnekeyExpUserDataBo
import com.cyvaza.aichat.dialog.GroupMemberManageDialog
import com.cyvaza.aichat.ui.activity.group.GroupChatInfoActivity
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.wetoo.aichat.R
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.GroupAutoExpPopup
import unnamed.GroupInviteFriendsDialog
import unnamed.GroupMemberManager
import unnamed.GroupChatApiRequest
import unnamed.loadGroupAvatar
import unnamed.Logger
import unnamed.DisplayFormatUtil
import unnamed.httpRequest
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class GroupChatToolbarContentView constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * Receives true when the first member page loads and false when it fails; later pages do not
     * call it.
     */
    var onLoadTopDataCallback: ((Boolean) -> Unit)? = null
    var onItemLongClickL: ((GroupMemberInfoBo) -> Unit)? = null
    /**
     * Gets a fresh copy of memberList after every refreshMemberViews() call, so receivers can
     * reorder it without touching this view's list.
     */
    var onAdapterDataObserverCallback: ((List<GroupMemberInfoDataBo>) -> Unit)? = null

    init {
        inflate(context, R.layout.group_chat_toolbar_content_view_layout, this)
        val groupAvatarIv: CircleImageView = findViewById(R.id.groupAvatarIv)
        // Both the avatar and the name open the group info screen with whatever gid and role
        // setGId() and setRole() last stored.
        groupAvatarIv.setOnQuickClickListener { openGroupInfo() }
        val groupNameTv: ScrollTextView = findViewById(R.id.groupNameTv)
        groupNameTv.setOnQuickClickListener { openGroupInfo() }
    }

    private var groupChatInfo: GroupChatInfoBo? = null
    /**
     * Read by every request and by isNeedLoadMoreData(), which treats null and 0 as no group.
     */
    private var mGId: Long? = null
    private var mRole: Int? = null
    private var groupStatNum: GroupStatNumBo? = null
    /**
     * Cursor for the next member page; null or empty ends paging.
     */
    private var nextPage: String? = null
    @Volatile
    private var loadingMore = false
    /**
     * The member named by the last input-state message, or null when that message matched no
     * stored member.
     */
    private var speakingMember: GroupMemberInfoDataBo? = null
    private var countDownTimer: MemberCountDownTimer? = null

    private val memberList = ArrayList<GroupMemberInfoDataBo>()
    private val mManagerDialog by lazy { GroupMemberManageDialog(context) }

    // Number of members whose role is 1 or 2
    private val memberCount: Int
        get() {
            // The temporary list serves only for its size; for roles 3, 1, 2, 0 the count is 2.
            val guestList = ArrayList<GroupMemberInfoDataBo>()
            for (bean in memberList) {
                val role = bean.getRole()
                if (role == 2 || role == 1) {
                    guestList.add(bean)
                }
            }
            return guestList.size
        }

    /**
     * Set from the server count in setData() only for members who are not admins.
     */
    private var memberUserNum = 1
    /**
     * Set from the first page's totalSize in loadData().
     */
    private var totalSize: Int = 1

    private fun setGroupTopMemberData(list: List<GroupMemberInfoDataBo>?) {
        // Replaces rather than appends, so loadData() starts a fresh member list; a null or empty
        // page leaves it empty.
        memberList.clear()
        if (!list.isNullOrEmpty()) {
            memberList.addAll(list)
        }
        refreshMemberViews()
    }

    /**
     * Requests the first page with no cursor, so mGId must already be set by setGId().
     */
    fun loadData() {
        httpRequest<HttpResult<HttpListBo<GroupMemberInfoDataBo>>> {
            loader = {
                GroupChatApiRequest.getGroupMemberList(mGId)
            }
            // Member infos are cached in GroupMemberManager before the list is replaced, and the
            // returned cursor at once starts the chain of later pages.
            onSuccess = {
                onLoadTopDataCallback?.invoke(true)
                totalSize = it.data.totalSize
                GroupMemberManager.saveMemberInfoList(it.data.list?.map { member -> member.memberInfo })
                setGroupTopMemberData(it.data.list)
                nextPage = it.data.next
                loadMoreData(nextPage)
            }
            onError = { _, _ ->
                onLoadTopDataCallback?.invoke(false)
            }
        }
    }

    @Synchronized
    fun loadMoreData(page: String?) {
        // A second call while a page is loading returns at once instead of queuing.
        if (loadingMore) {
            Logger.d("正在加载下一页数据，返回")
            return
        }
        if (!isNeedLoadMoreData(page)) {
            Logger.d("没有必要加载下一页数据")
            return
        }
        // Set before the request so that a call arriving while it runs is turned away.
        loadingMore = true
        httpRequest<HttpResult<HttpListBo<GroupMemberInfoDataBo>>> {
            loader = {
                GroupChatApiRequest.getGroupMemberList(mGId, page)
            }
            // A dropped page leaves the stored cursor as it is, and paging goes on from that
            // cursor unless the page is empty.
            onSuccess = {
                if (isSameGroupMember(it.data.list?.firstOrNull())) {
                    // The page is kept only when its first item has the same gId as the first
                    // stored member; both being null also counts as a match.
                    nextPage = it.data.next
                    val list = it.data.list
                    if (!list.isNullOrEmpty()) {
                        memberList.addAll(list)
                        refreshMemberViews()
                    }
                    // Each accepted page asks for the next one straight away, so pages load one
                    // after another until the cursor runs out or a check in isNeedLoadMoreData()
                    // fails.
                    reloadPage(nextPage)
                } else if (!it.data.list.isNullOrEmpty()) {
                    // Retries with the stored cursor, not the one this page returned.
                    reloadPage(nextPage)
                } else {
                    // Reached only for an empty page that did not match, which ends the chain.
                    loadingMore = false
                }
            }
            // A failed page ends paging. The cursor stays stored, so reloadFirstPage() can resume
            // from it.
            onError = { code, error ->
                loadingMore = false
            }
        }
    }

    @Synchronized
    fun reloadPage(page: String?) {
        // Clears the flag first, because loadMoreData() would otherwise treat the chain it runs in
        // as a request already in flight.
        loadingMore = false
        loadMoreData(page)
    }

    fun refreshMemberViews() {
        // Admins see the local count of role 1 and 2 members, while others keep the server count
        // set in setData().
        if (isAdminOrAbove()) {
            setMemberNumberTitle(memberCount)
        }
        mManagerDialog.setGuestCount(memberCount)
        // The dialog lists everyone except group masters, while observers get the full list.
        val groupMemberInfoDatanNoMasterList = getGroupMemberInfoDatanNoMasterList()
        mManagerDialog.updateMemberList(groupMemberInfoDatanNoMasterList)
        val observerList = getGroupMemberInfoDataList()
        onAdapterDataObserverCallback?.invoke(observerList)
    }

    /**
     * Sends input type 0 with expiry 0 for the member; since updateSpeakingMember() sets text only
     * for types 1 and 2, the status row is shown with its previous text.
     */
    fun sendInputStateChanged(gid: Long?, uid: Long?) {
        if (gid != null && uid != null) {
            updateSpeakingMember(GroupMemberInputStateChangeMsgBo(gid, uid, 0, 0, 0L))
        }
    }

    /**
     * Resumes paging from the stored cursor rather than requesting the first page, and does
     * nothing when that cursor is empty.
     */
    fun reloadFirstPage() {
        loadMoreData(nextPage)
    }

    /**
     * Messages for another group are ignored. The copy shares member objects with memberList, so
     * role changes land in the stored list. If masterUid equals adminUid the member gets role 3,
     * since the first matching branch wins.
     */
    fun updateMemberRole(gId: Long, masterUid: Long, adminUid: Long) {
        if (mGId != gId) {
            return
        }
        val memberList = getGroupMemberInfoDataList()
        for (bean in memberList) {
            when (bean.memberInfo.uId) {
                masterUid -> bean.memberInfo.role = 3
                adminUid -> bean.memberInfo.role = 1
            }
        }
        refreshMemberViews()
    }

    fun showMemberDetail(data: GroupMemberInfoBo) {
        mManagerDialog?.onMemberInfoUpdated(data)
    }

    /**
     * Matches on both uid and gid, so a null for either removes nothing and skips the refresh.
     */
    fun removeMember(gid: Long?, uid: Long?) {
        val preRemove = memberList.filter { memberData ->
            uid != null && uid == memberData.memberInfo.uId && gid != null && gid == memberData.memberInfo.gId
        }
        if (preRemove.isNotEmpty()) {
            memberList.removeAll(preRemove)
            refreshMemberViews()
        }
    }

    /**
     * Fetches the one-key expand user list and shows it as a popup over the member area; errors
     * are only logged.
     */
    fun sendAutoExpUserData() {
        httpRequest<HttpResult<OnekeyExpUserDataBo>> {
            loader = {
                GroupChatApiRequest.getOneKeyExpandUserList(mGId)
            }
            onSuccess = {
                showOnekeyExpDialog(it.data)
            }
            onError = { code, error ->
                Logger.e("code = $code, error = $error")
            }
        }
    }

    /**
     * The dialog is updated first, then the list views are refreshed.
     */
    fun updateMemberNick(md: Long, nickName: String?) {
        mManagerDialog?.updateMemberTitle(md, nickName)
        refreshMemberViews()
    }

    fun updateMemberState(memberId: Long, memberStatus: Int) {
        mManagerDialog?.updateMemberLevel(memberId, memberStatus)
    }

    /**
     * Runs on each timer tick, so the status row hides within one interval once the member stops
     * speaking or no member matched.
     */
    fun refreshSpeakingStatus() {
        if (speakingMember == null) {
            findViewById<View>(R.id.speakMemberStatusLayout).setGone()
            return
        }
        if (speakingMember!!.isSpeaking()) {
            findViewById<View>(R.id.speakMemberStatusLayout).setVisible()
        } else {
            findViewById<View>(R.id.speakMemberStatusLayout).setGone()
        }
    }

    fun setApplyJoinNum(applyJoinNum: Int?) {
        Log.d("DellDell", "1 - applyJoinNum = $applyJoinNum")
        // The badge shows for any non-null count other than 0, negatives included.
        if (applyJoinNum != null && applyJoinNum != 0) {
            findViewById<View>(R.id.applyJoinNumIv).setVisible()
        } else {
            findViewById<View>(R.id.applyJoinNumIv).setGone()
        }
        // A null count leaves the stored count as it is, yet null is still passed on to the
        // dialog.
        if (applyJoinNum != null) {
            groupStatNum?.applyJoinNum = applyJoinNum
        } else {
            groupStatNum?.applyJoinNum
        }
        mManagerDialog.setApplyJoinCount(applyJoinNum)
    }

    /**
     * A null data hides the badge and leaves the member title as it is.
     */
    fun setData(data: GroupStatNumBo?) {
        groupStatNum = data
        Log.d("DellDell", "1 - data = $data")

        setApplyJoinNum(data?.applyJoinNum)
        val userNum = data?.memberUserNum
        // Admins keep the locally counted title from refreshMemberViews(), so the server count is
        // applied only for other roles.
        if (!isAdminOrAbove() && userNum != null) {
            memberUserNum = userNum
            setMemberNumberTitle(userNum)
        }
    }

    fun setGId(gId: Long?) {
        mGId = gId
    }

    fun setGroupChatInfoData(data: GroupChatInfoBo?) {
        groupChatInfo = data
        val groupAvatarIv: CircleImageView = findViewById(R.id.groupAvatarIv)
        groupAvatarIv.loadGroupAvatar(groupChatInfo?.avatar)
        val groupNameTv: ScrollTextView = findViewById(R.id.groupNameTv)
        groupNameTv.text = groupChatInfo?.name
    }

    fun setJoinGroupData(joinGroupBo: JoinGroupBo?) {
        findViewById<JoinWatchGroupView>(R.id.joinWatchGroupView).setData(joinGroupBo)
    }

    fun setMemberNumberTitle(memberNumber: Int?) {
        // A null count shows as 1.
        val numCount = memberNumber ?: 1
        findViewById<TextView>(R.id.memberNumberDataTv).text = "${DisplayFormatUtil.formatIntCount(numCount)}"
    }

    /**
     * Inner so that each tick can reach this view's speaking status. With the defaults from
     * startCountDown() it ticks every 1000 ms for 6,000,000 ms, about 6,000 refreshes.
     */
    inner class MemberCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            Logger.d("onTick()")
            refreshSpeakingStatus()
        }

        /**
         * Finishing only logs; the status is not refreshed again until startCountDown() runs, for
         * example on the next attach.
         */
        override fun onFinish() {
            Logger.d("onFinish()")
        }
    }

    fun setRole(role: Int?) {
        // Only a change from no role (null or 0) to a positive role resumes paging. Any other
        // change leaves a stalled chain as it is.
        val needLoadMore = (mRole == null || mRole == 0) && role != null && role > 0
        // Stored before paging starts, because isNeedLoadMoreData() rejects a null or non-positive
        // role. For example null to 2 resumes paging, while 1 to 2 does not.
        mRole = role
        if (needLoadMore) {
            loadMoreData(nextPage)
        }
        // Roles 2 and 3 open the manager dialog from the member area; every other role, null
        // included, opens the invite dialog.
        when (role) {
            2, 3 -> {
                findViewById<LinearLayout>(R.id.memberContentLayout).setOnQuickClickListener {
                    setupManagerDialog()
                }
            }
            else -> {
                findViewById<LinearLayout>(R.id.memberContentLayout).setOnQuickClickListener {
                    showInviteDialog()
                }
            }
        }
    }

    fun refreshJoinWatch() {
        findViewById<JoinWatchGroupView>(R.id.joinWatchGroupView).show()
    }

    /**
     * A message that matches no stored member clears speakingMember and leaves the status row as
     * it is until the next tick hides it.
     */
    fun updateSpeakingMember(speakingBo: GroupMemberInputStateChangeMsgBo?) {
        if (speakingBo == null) {
            return
        }
        val operatingData = memberList.filter {
            speakingBo.uId == it.memberInfo.uId && speakingBo.gId == it.memberInfo.gId
        }
        this.speakingMember = operatingData.firstOrNull()
        val speakingData =
            InputStatusBo(speakingBo.inputType, speakingBo.inputExpire)
        speakingMember?.let { speaking ->
            speaking.memberInfo?.setInputStatusData(speakingData)
            // Members with the latest input expiry come first
            if (memberList.size > 1) {
                // For example expiries 5, 9, 7 become 9, 7, 5. The sort does not call
                // refreshMemberViews(), so the dialog and observers see the new order only on the
                // next refresh.
                memberList.sortWith { p0, p1 ->
                    compareValues(p1.getInputExpireP(), p0.getInputExpireP())
                }
            }
            findViewById<View>(R.id.speakMemberStatusLayout).setVisible()
            findViewById<TextView>(R.id.speakMembeNameTv)
                .text = speakingMember?.memberInfo?.marsInfo?.nickName
            // Other input types leave the status text from the previous message.
            when (speakingBo.inputType) {
                1 -> findViewById<TextView>(R.id.speakMemberStatusTv).text = "正在输入"
                2 -> findViewById<TextView>(R.id.speakMemberStatusTv).text = "正在说话"
            }
        }
    }

    fun updateMemberRoleById(gid: Long?, uid: Long?, role: Int?) {
        // A null role is ignored; otherwise every member matching both uid and gid takes the new
        // role.
        if (role == null) {
            return
        }
        val preRemove = memberList.filter { memberData ->
            uid != null && uid == memberData.memberInfo.uId && gid != null && gid == memberData.memberInfo.gId
        }
        if (preRemove.isNotEmpty()) {
            preRemove.forEach { memberData ->
                memberData.memberInfo.role = role
            }
            refreshMemberViews()
        }
    }

    /**
     * Only forwards to the manager dialog; memberList and the counts are not changed here.
     */
    fun kickMember(gid: Long, memberId: Long) {
        mManagerDialog?.updateMemberStatus(gid, memberId)
    }

    /**
     * Both ids must be non-null and match, and the refresh runs only when some member changed.
     */
    fun updateMemberStatus(gid: Long?, uid: Long?, status: Int) {
        val preUpdate = memberList.filter { memberData ->
            uid != null && uid == memberData.memberInfo.uId && gid != null && gid == memberData.memberInfo.gId
        }
        if (preUpdate.isNotEmpty()) {
            preUpdate.forEach { memberData ->
                memberData.memberInfo?.setMemberStatusData(status)
            }
            refreshMemberViews()
        }
    }

    fun hideJoinWatchView() {
        findViewById<JoinWatchGroupView>(R.id.joinWatchGroupView).setGone()
    }

    /**
     * A new list holding the same member objects, so edits to elements are shared with memberList
     * but reordering is not.
     */
    fun getGroupMemberInfoDataList(): MutableList<GroupMemberInfoDataBo> {
        val list = ArrayList<GroupMemberInfoDataBo>()
        list.addAll(memberList)
        return list
    }

    /**
     * Drops every member for which isGroupMaster() is true.
     */
    fun getGroupMemberInfoDatanNoMasterList(): MutableList<GroupMemberInfoDataBo> {
        val list = ArrayList<GroupMemberInfoDataBo>(memberList)
        val master = list.filter {
            it.isGroupMaster()
        }
        list.removeAll(master)
        return list
    }

    /**
     * The default position is -1, while showOnekeyExpDialog() passes 2. The handlers below are set
     * again each time the dialog is opened.
     */
    fun setupManagerDialog(position: Int = -1) {
        mManagerDialog.updateMemberInfo(mGId, mRole)
        // The badge count is pushed only when it is above 0.
        if (groupStatNum != null && (groupStatNum!!.applyJoinNum ?: 0) > 0) {
            mManagerDialog.setApplyJoinCount(groupStatNum?.applyJoinNum)
        }
        mManagerDialog.setOnHandleApplyJoinClick { applyJoinType, applySendGroupBo ->
            if (applyJoinType == 1) {
                // Apply type 1 adds the applicant as a role 1 member; mGId!! throws if setGId()
                // has not stored a gid.
                val data = GroupMemberInfoBo.createGroupMemberData(
                    applySendGroupBo.marsInfo.uId,
                    mGId!!,
                    1,
                    applySendGroupBo.marsInfo
                )
                addMember(data)
            }

        }
        mManagerDialog.setOnApplyJoinCountListener {
            setApplyJoinNum(it)
        }
        mManagerDialog.setOnKickGroupClick {
            // The stat count is lowered by one and setData() re-run so the badge and non-admin
            // title follow, then the member leaves the local list.
            groupStatNum?.onReduceMemberUserNumOne()
            setData(groupStatNum)
            removeMember(it.memberInfo.gId, it.memberInfo.uId)
        }
        mManagerDialog.showWithTab(position)
    }

    private fun showOnekeyExpDialog(data: OnekeyExpUserDataBo) {
        // Clicking the popup opens the manager dialog at position 2.
        val popup = GroupAutoExpPopup(context, data).apply {
            clickCallback = {
                setupManagerDialog(2)
            }
        }
        popup.showAtAnchor(findViewById<LinearLayout>(R.id.memberContentLayout))
    }

    fun showInviteDialog() {
        GroupInviteFriendsDialog(context, mGId).show()
    }

    /**
     * Any stored entry with the same uid and gid is replaced, and the new one goes to the end of
     * the list before the dialog shows its detail.
     */
    fun addMember(data: GroupMemberInfoBo) {
        val preRemove = memberList.filter { memberData ->
            data.uId == memberData.memberInfo.uId && data.gId == memberData.memberInfo.gId
        }
        if (preRemove.isNotEmpty()) {
            memberList.removeAll(preRemove)
        }
        memberList.add(GroupMemberInfoDataBo(data))
        refreshMemberViews()
        showMemberDetail(data)
    }

    // Restarts the timer that periodically refreshes the speaking status
    fun startCountDown(totalTime: Long = 6000 * 1000L, interval: Long = 1000) {
        // The old timer is cancelled first so that only one ticks; a totalTime of 0 or less then
        // leaves none running.
        countDownTimer?.cancel()
        if (totalTime > 0) {
            countDownTimer = MemberCountDownTimer(totalTime, interval)
            countDownTimer?.start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.d("onAttachedToWindow()")
        // Attaching restarts the timer and detaching cancels it, so a detached view stops
        // refreshing.
        startCountDown()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.d("onDetachedFromWindow()")
        cancelCountDown()
    }

    fun cancelCountDown() {
        countDownTimer?.cancel()
    }

    fun clearMembers() {
        // Observers and the dialog get an empty list, and for admins the title shows 0.
        memberList.clear()
        refreshMemberViews()
    }

    fun dismissManagerDialog() {
        if (mManagerDialog.isShowing) {
            mManagerDialog.dismiss()
        }
    }

    fun openGroupInfo() {
        GroupChatInfoActivity.startGroupChatInfo(context, mGId, mRole)
    }

    /**
     * Only asks the dialog to refresh its apply-join page.
     */
    fun releaseManagerDialog() {
        mManagerDialog.refreshApplyJoinPage()
    }

    /**
     * Two nulls match, so a null data with an empty memberList returns true.
     */
    fun isSameGroupMember(data: GroupMemberInfoDataBo?) =
        data?.memberInfo?.gId == memberList.firstOrNull()?.memberInfo?.gId

    fun isAdminOrAbove(): Boolean {
        // True for any role above 1, such as 2 or 3.
        return mRole != null && mRole!! > 1
    }

    /**
     * All three checks must pass: a non-empty cursor, a gid other than null or 0, and a role above
     * 0.
     */
    fun isNeedLoadMoreData(nextPage: String?): Boolean {
        if (TextUtils.isEmpty(nextPage)) {
            Logger.d("isNeedLoadMoreData() - next = $nextPage")
            return false
        }

        if (mGId == null || mGId == 0L) {
            Logger.d("isNeedLoadMoreData() - mGId = $mGId")
            return false
        }
        if (mRole == null || mRole!! <= 0) {
            Logger.d("isNeedLoadMoreData() - mRole = $mRole")
            return false
        }

        return true
    }

}
