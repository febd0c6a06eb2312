/*
 * Shows a slide-in member picker for mentioning people in a group chat, including an at-all row
 * that displays how many uses remain. Callers supply members through updateMembers and group data
 * through setGroupInfo, then call filterMembers as the user types; an empty result hides the panel
 * and restores the full list. Showing and hiding animate translationY and report the new state
 * through onAitStatusCallback, and row taps go out through onItemClick. The remaining count starts
 * at 3 and is replaced by a server value fetched on setGroupInfo and on each show, with only one
 * request in flight at a time.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoDataBo
import com.cyvaza.aichat.data.bo.group.GroupMsgAtAllNumDataBo
import com.cyvaza.aichat.data.bo.group.getAitAllGroupMemberInfo
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.common.bo.HttpResult
import com.wetoo.aichat.R
import unnamed.EventTracker
import unnamed.GroupChatApiRequest
import unnamed.ListUtils
import unnamed.Logger
import unnamed.SessionManager
import unnamed.SpanTextBuilder
import unnamed.ViewIds
import unnamed.gone
import unnamed.isGone
import unnamed.isVisible
import unnamed.requestWithoutOwner
import unnamed.setOnQuickClickListener
import unnamed.setupSimpleAdapter
import unnamed.ToastUtils
import unnamed.visible

class AitGroupMemberListLayout constructor(
        context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val adapter: SimpleAdapter<GroupMemberInfoDataBo>
    private var memberCount = 0
    /**
     * Local default shown until the server count arrives; taps on the at-all row are refused once
     * this reaches 0.
     */
    private var remainingAtAllCount = 3
    private var groupId: String? = null
    /**
     * Set while a count request is in flight so repeated shows do not start a second one; cleared
     * by the request's onFinish callback.
     */
    private var atAllRequesting = false

    /**
     * Full unfiltered list; filterMembers derives its subsets from it, and showWithAnimation
     * refuses to open while it is empty.
     */
    private val allMembers = arrayListOf<GroupMemberInfoDataBo>()

    var onItemClick: ((GroupMemberInfoBo) -> Unit)? = null

    var onAitStatusCallback: ((Boolean) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(
                R.layout.view_ait_group_membar_list_layout, this
        )

        adapter = findViewById<RecyclerView>(ViewIds.memberRecyclerView).setupSimpleAdapter(
                R.layout.adapter_item_ait_group_member_layout, arrayListOf()
        ) {

            itemBindListener = { helper, item ->
                helper.setText(R.id.memberNameTv, item.memberInfo.showNameText)
                val memberAvatarIv = helper.getView<MarsAvatarView>(R.id.memberAvatarIv)
                memberAvatarIv.bindMarsInfo(item.memberInfo?.marsInfo)
                helper.getView<UserRoleTextView>(R.id.atUserRoleTextView).setRole2(item.getRole())

                val aitUserInfoLayout = helper.getView<LinearLayout>(R.id.aitUserInfoLayout)
                val aitALlLayout = helper.getView<LinearLayout>(R.id.aitALlLayout)
                val aitAllNumberTv = helper.getView<TextView>(R.id.aitAllNumberTv)
                if (item.memberInfo.uId > 0L) {
                    aitUserInfoLayout.visible()
                    aitALlLayout.gone()
                    aitAllNumberTv.text = ""
                } else {
                    aitUserInfoLayout.gone()
                    aitALlLayout.visible()
                    aitAllNumberTv.text = SpanTextBuilder("剩余 $remainingAtAllCount 次").apply {
                        addColorSpan(R.color.color_brand_blue_1, remainingAtAllCount.toString())
                    }.build()
                }
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            if (item.memberInfo.uId > 0L) {
                onItemClick?.invoke(item.memberInfo)
            } else if (remainingAtAllCount <= 0) {
                ToastUtils.showToast(context, "当日使用次数已达上限")
            } else {
                // The row's memberInfo is not passed on; an at-all member is built from its group
                // id instead.
                onItemClick?.invoke(getAitAllGroupMemberInfo(item.memberInfo.gId))
                EventTracker.reportGroupAtAllMembersTap()
            }
        }
        // Tapping the outer content area closes the panel.
        findViewById<FrameLayout>(ViewIds.aitGroupMemberContentLayout).setOnQuickClickListener {
            hideWithAnimation()
        }
    }

    fun updateMembers(memberList: List<GroupMemberInfoDataBo>?, adminInfo: GroupMemberInfoDataBo?) {
        // the current user's own entries are left out of the list
        val selfMembers = memberList?.filter { it.memberInfo.uId == SessionManager.getUserId() }
        allMembers.clear()
        // The admin goes first, then the members; with a null or empty memberList nothing is
        // added, not even adminInfo. Example: admin A with members [B, self] ends as [A, B].
        if (ListUtils.isNotEmpty(memberList)) {
            adminInfo?.let { allMembers.add(it) }
            allMembers.addAll(memberList!!)
            if (ListUtils.isNotEmpty(selfMembers)) {
                allMembers.removeAll(selfMembers!!)
            }
        }
        adapter.notifyDataSetChanged()
    }

    fun setGroupInfo(memberCount: Int, groupId: String?) {
        this.memberCount = memberCount
        this.groupId = groupId
        // Fetches the at-all count right away; the fetch is skipped while groupId is empty or
        // memberCount is below 2.
        getGroupMsgAtAllNum()
    }

    fun filterMembers(input: String?) {
        if (input.isNullOrEmpty()) {
            showAllMembers()
        } else {
            adapter.setNewData(allMembers.filter { matchesShowName(it, input) })
        }
        // An empty result, whether from filtering or from an empty allMembers, closes the panel
        // and puts the full list back so the next show does not start from a stale filter.
        if (adapter.data.isNullOrEmpty()) {
            hideWithAnimation()
            showAllMembers()
        } else {
            showWithAnimation()
        }
    }

    fun matchesShowName(memberInfo: GroupMemberInfoDataBo, keyword: String): Boolean {
        val showNameText = memberInfo.memberInfo.showNameText
        if (!TextUtils.isEmpty(showNameText)) {
            // Plain case-sensitive substring match; a member with a null or empty show name never
            // matches.
            return showNameText!!.contains(keyword)
        }
        return false
    }

    fun showAllMembers() {
        adapter.setNewData(allMembers)
    }

    fun showWithAnimation() {
        if (allMembers.isEmpty()) {
            return
        }
        // An already visible panel counts as open, so a second call neither replays the slide nor
        // fires the callback again.
        if (isVisible()) {
            return
        }
        // Made visible before animating so the slide-in can be seen; the true callback fires at
        // once, not when the animation ends.
        visible()
        onAitStatusCallback?.invoke(true)
        animateTranslationY(getValueY(), 0f) {

        }
        // Refreshes the at-all count each time the panel opens.
        getGroupMsgAtAllNum()
    }

    fun hideWithAnimation() {
        if (isGone()) {
            return
        }
        // The view stays visible during the 200 ms slide-out and only goes gone, with the false
        // callback, in onAnimationEnd.
        animateTranslationY(0f, getValueY()) {
            gone()
            onAitStatusCallback?.invoke(false)
        }
    }

    val isAitShowing: Boolean
        get() = isVisible()

    fun animateTranslationY(
            startValue: Float,
            endValue: Float,
            onEnd: ((Animator) -> Unit)?
    ) {
        Logger.info("startValue = $startValue, endValue = $endValue")
        val animator = ObjectAnimator.ofFloat(this, "translationY", startValue, endValue).apply {
            duration = 200
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // onEnd is invoked only from here; the other listener methods do nothing.
                override fun onAnimationEnd(animation: Animator) {
                    onEnd?.invoke(animation)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
        animator.start()
    }

    private fun getValueY():Float{
        // The slide distance equals the view width, so a 1080 px wide view slides between 1080 and
        // 0; before layout, when width is 0, 240 dp is used instead.
        return if (width > 0)width.toFloat() else ListUtils.dpToPx(240).toFloat()
    }

    fun setBottomPadding(padding: Int) {
        findViewById<RecyclerView>(ViewIds.memberRecyclerView).setPadding(0, 0, 0, padding)
    }

    private fun getGroupMsgAtAllNum() {
        if (TextUtils.isEmpty(groupId)) {
            return
        }
        // With fewer than 2 members no request is made and the count keeps its last value.
        if (memberCount < 2) {
            return
        }
        if (atAllRequesting) {
            return
        }
        atAllRequesting = true
        requestWithoutOwner<HttpResult<GroupMsgAtAllNumDataBo>> {
            loader = {
                GroupChatApiRequest.getGroupMsgAtAllNum(groupId)
            }

            onFinish = {
                atAllRequesting = false
            }

            onSuccess = { result ->
                remainingAtAllCount = result.data.atNum
                adapter.notifyDataSetChanged()
            }

            onError = { code, error ->
                Logger.error("code = $code, error = $error")
            }
        }
    }
}
