/*
 * Shows a one-key expansion panel. setExpandInfo stores the user id and type, and loads candidates
 * only for type 3. A successful load or send goes through bindExpandData, which picks either the
 * member list or the cooling view from the remaining seconds. It also writes the summary text and
 * starts a countdown that ticks once a second on the main looper. When the countdown reaches zero
 * with no list loaded, the panel reloads. Adapter selection drives the select-all label and icon,
 * and the send button posts the selected member ids.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.group.OnekeyExpUserBo
import com.cyvaza.aichat.data.bo.group.OnekeyExpUserDataBo
import com.cyvaza.aichat.ui.activity.group.adapter.OnekeyExpMemberAdpater
import com.cyvaza.common.widget.MultiStateView
import com.cyvaza.common.bo.HttpResult
import com.wetoo.aichat.R

class OneKeyExpansionMemberLayout(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val mAdapter = OnekeyExpMemberAdpater()
    /**
     * Passed to both API requests and to the history dialog; it may be null.
     */
    private var userId: Long? = null

    // 冷却剩余时间，每秒递减
    private var remainingTimes: Int = 0
    // 已发布扩列次数
    private var expandCount: Int = 0
    /**
     * Only the value 3 lets loadData and sendGroupExpand proceed; any other value, or null, makes
     * both return early.
     */
    private var expandType: Int? = null
    private val refreshWhat = 1
    /**
     * A message with refreshWhat runs one countdown tick and is handled; any other message returns
     * false and is left to default handling.
     */
    private val handler = Handler(Looper.getMainLooper()) {
        if (it.what == refreshWhat) {
            updateCountdown()
            return@Handler true
        }
        return@Handler false
    }

    init {

        LayoutInflater.from(context).inflate(R.layout.view_onekey_expansion_member_layout, this)
        val recyclerView = findViewById<RecyclerView>(ViewIds.userRecyclerView)
        recyclerView.adapter = mAdapter

        // Picks one of three icons: full when everything is selected, partial when some are, and
        // empty when none are. For example, 3 of 5 selected gives the partial icon and the label
        // 全选(3).
        mAdapter.setSelectionListener { selectedItems, isAllSelected ->
            val selectedCount = selectedItems.size

            // The button is marked selected when nothing is chosen, the same state showMembers
            // sets after new data arrives.
            findViewById<TextView>(ViewIds.oneKeyBtn)!!.isSelected = selectedCount <= 0

            if (isAllSelected) {
                findViewById<TextView>(ViewIds.allSelectedTv)!!.setCompoundDrawablesRes(R.drawable.group_icon_gou_z)
                findViewById<TextView>(ViewIds.allSelectedTv)!!.text =
                    formatSelectAllLabel(selectedCount)
            } else if (selectedCount > 0) {
                findViewById<TextView>(ViewIds.allSelectedTv)!!.setCompoundDrawablesRes(R.drawable.group_icon_gou_part)
                findViewById<TextView>(ViewIds.allSelectedTv)!!.text =
                    formatSelectAllLabel(selectedCount)
            } else {
                findViewById<TextView>(ViewIds.allSelectedTv)!!.setCompoundDrawablesRes(R.drawable.group_icon_gou)
                findViewById<TextView>(ViewIds.allSelectedTv)!!.text = formatSelectAllLabel(0)
            }
        }

        findViewById<TextView>(ViewIds.allSelectedTv)!!.setOnQuickClickListener {
            mAdapter.toggleSelectAll()
        }

        findViewById<TextView>(ViewIds.oneKeyBtn)!!.setOnQuickClickListener {
            sendGroupExpand()
        }

        findViewById<ImageView>(ViewIds.expUserRecordIv)!!.setOnQuickClickListener {
            GroupExpUserHistoryDialog(context, userId).show()
        }

        // The error and empty states both retry the load.
        findViewById<MultiStateView>(ViewIds.multiStateView)!!.getErrorView()
            ?.setOnQuickClickListener { loadData() }
        findViewById<MultiStateView>(ViewIds.multiStateView)!!.getEmptyView()
            ?.setOnQuickClickListener { loadData() }
    }

    /**
     * Zero or a negative count gives the plain label; 4 gives 全选(4).
     */
    private fun formatSelectAllLabel(selectedCount: Int): String {
        return if (selectedCount <= 0) {
            "全选"
        } else {
            "全选($selectedCount)"
        }
    }

    private fun loadData() {
        if (expandType != 3) return

        showLoading()
        requestWithoutOwner<HttpResult<OnekeyExpUserDataBo>> {
            loader = { GroupChatApiRequest.getOneKeyExpandInfoList(userId) }

            onSuccess = { data ->
                bindExpandData(data.data)
            }

            // Returns to content so the loading state does not stay on screen after a failure.
            onError = { code, msg ->
                ToastUtils.show(context, "$msg")
                showContentState()
            }
        }
    }


    private fun showCoolingState() {
        findViewById<LinearLayout>(ViewIds.onekeyExpCoolingLayout).setVisible()
        findViewById<RecyclerView>(ViewIds.userRecyclerView).setGone()
        findViewById<TextView>(ViewIds.oneKeyBtn)!!.isEnabled = false
        findViewById<TextView>(ViewIds.allSelectedTv)!!.setCompoundDrawablesRes(R.drawable.group_icon_gou_no_click)
        findViewById<TextView>(ViewIds.allSelectedTv)!!.isEnabled = false
        findViewById<TextView>(ViewIds.allSelectedTv)!!.text = formatSelectAllLabel(0)
        // Clearing the data matters: updateCountdown reloads at zero only when the adapter data is
        // empty.
        mAdapter.setNewData(null)
    }

    private fun showMembers(list: List<OnekeyExpUserBo>) {
        findViewById<LinearLayout>(ViewIds.onekeyExpCoolingLayout).setGone()
        // Resets the button to its nothing-selected state, because the new list arrives without
        // selection feedback.
        findViewById<TextView>(ViewIds.oneKeyBtn)!!.isSelected = true
        findViewById<TextView>(ViewIds.allSelectedTv)!!.setCompoundDrawablesRes(R.drawable.group_icon_gou)
        mAdapter.setNewData(list)
        // Both the select-all control and the send button are enabled only when the list has
        // members.
        if(ListUtils.isNotEmpty(list)) {
            findViewById<RecyclerView>(ViewIds.userRecyclerView).setVisible()
            findViewById<TextView>(ViewIds.allSelectedTv)!!.isEnabled = true
            findViewById<TextView>(ViewIds.oneKeyBtn)!!.isEnabled = true
        }else {
            findViewById<RecyclerView>(ViewIds.userRecyclerView).setGone()
            findViewById<TextView>(ViewIds.allSelectedTv)!!.isEnabled = false
            findViewById<TextView>(ViewIds.oneKeyBtn)!!.isEnabled = false
        }
    }

    /*************************************** 倒计时开始 ************************************************/
    private fun startCountdown() {
        Logger.debug("倒计时：1s")
        // Removing any pending tick first keeps at most one queued, so repeated calls do not speed
        // up the countdown.
        handler.removeMessages(refreshWhat)
        handler.sendEmptyMessageDelayed(refreshWhat, 1000L)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Resets the counters and drops the pending tick, so no countdown fires after the view is
        // detached.
        remainingTimes = 0
        expandCount = 0
        handler.removeMessages(refreshWhat)
    }

    /*************************************** 倒计时结束 ************************************************/


    private fun sendGroupExpand() {
        if (expandType != 3) return
        val list = mutableListOf<Long>()
        // Collects the uId of every selected row; an empty selection stops with a prompt and sends
        // no request.
        mAdapter.data.forEach {
            if (it.isSelected) {
                list.add(it.marsInfo.uId)
            }
        }
        if (list.isEmpty()) {
            ToastUtils.show(context, "请选择扩列对象")
            return
        }

        EventTracker.reportGroupMemberExpandTap()
        LoadingDialog.show("")

        requestWithoutOwner<HttpResult<OnekeyExpUserDataBo>> {
            loader = { GroupChatApiRequest.getOneKeyInvitationList(userId, list) }

            onFinish = {
                LoadingDialog.dismiss()
            }

            // Switches to cooling first, then bindExpandData chooses the view again from the
            // returned remaining time.
            onSuccess = { data ->
                showCoolingState()
                bindExpandData(data.data)
                ToastUtils.show(context, "已邀请${list.size}位用户,请等待Ta们通过邀请")
            }

            onError = { code, msg ->
                ToastUtils.show(context, "$msg")
            }
        }
    }

    /**
     * Renders the current value, then decrements it and schedules the next tick. Starting from 3,
     * it shows 3, 2, 1 and 0 about a second apart. At 0 it stops ticking and reloads if the list
     * is empty.
     */
    private fun updateCountdown() {
        val time = TimeFormatter2.formatDuration(remainingTimes).toString()
        val message =
            "基地活跃人数越多，在线时间越长，下一次扩列就可以更快使用。技能冷却中 $time"
        val builder = SpanTextBuilder(message)
        builder.addColorSpan(R.color.color_brand_blue_1, time)
        val timeTv = findViewById<TextView>(ViewIds.expCoolingTimeTv)
        timeTv.text = builder.build()

        if (remainingTimes > 0) {
            remainingTimes--
            startCountdown()
        } else {
            // The adapter is empty after showCoolingState, so a cooldown that runs out reloads the
            // candidates.
            if (mAdapter.data.isNullOrEmpty()) {
                handler.removeMessages(refreshWhat)
                loadData()
            }
        }
    }

    /**
     * Setting new info always triggers a load, which is then gated by the type.
     */
    fun setExpandInfo(id: Long?, type: Int?) {
        userId = id
        expandType = type
        loadData()
    }

    fun resetStateView() {
        findViewById<MultiStateView>(ViewIds.multiStateView).showContent()
    }

    private fun bindExpandData(data: OnekeyExpUserDataBo) {
        // Remaining cooldown in seconds; a positive value selects the cooling view, and zero or
        // less selects the member list.
        remainingTimes = data.getTimesNotNull()
        expandCount = data.num

        val num = data.numUser
        val userList = data.getDatas()

        if (remainingTimes <= 0) {
            showMembers(userList)
        } else {
            showCoolingState()
        }

        val content = "${num}位好友"
        val message = "你已经发布 ${expandCount} 次扩列，共扩列 $content"
        val builder = SpanTextBuilder(message)
        builder.addColorSpan(R.color.color_brand_blue_1, content)
        // Tapping the highlighted friend count opens the same history dialog as the record icon.
        builder.addClickSpan(content, object : ClickableSpanBase() {
            override fun onClick(widget: View) {
                GroupExpUserHistoryDialog(context, userId).show()
            }

        })
        val timeTv = findViewById<TextView>(ViewIds.expUserNumberTv)
        timeTv.text = builder.build()
        timeTv.movementMethod = LinkMovementHelper.getInstance()

        // While a cooldown remains, refreshes the cooldown text from the new value and starts the
        // per-second ticks.
        if (remainingTimes > 0) {
            updateCountdown()
        }

        // No members and no cooldown means the expansion count is used up, so the empty state is
        // shown.
        if (!ListUtils.isNotEmpty(userList) && remainingTimes <= 0) {
            showTimesExhausted()
        } else {
            resetStateView()
        }

    }

    private fun showTimesExhausted() {
        findViewById<MultiStateView>(ViewIds.multiStateView)!!.showEmpty(R.drawable.ic_empty_user_icon_120, "当前扩列次数已用尽")

    }

    private fun showContentState() {
        findViewById<MultiStateView>(ViewIds.multiStateView)!!.showContent()
    }

    private fun showLoading() {
        findViewById<MultiStateView>(ViewIds.multiStateView)!!.showLoading()
    }
}
