/*
 * Shows a cursor-paged list of users who can be invited to a seat, inside a MultiStateView that
 * switches between loading, content, empty and error. The init block binds the rows and hooks
 * load-more and retry to loadData. loadData blocks overlapping requests and hands each page to
 * appendData, which stores the next cursor and decides whether paging continues. inviteUpRoom
 * sends one invitation and, on success, marks the row invited so the rebind disables its button.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.room.RoomInviteUserBo
import com.cyvaza.aichat.ui.activity.group.widget.UserRoleTextView
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.common.widget.MultiStateView
import com.wetoo.aichat.R

/**
 * 房间上麦邀请列表
 */
class RoomInviteListLayout(context: Context, val mGId: Long?, val mGmrrId: Long?, val mPos: Int?) : FrameLayout(context) {

    private val adapter: SimpleAdapter<RoomInviteUserBo>
    /**
     * Set before each request and cleared in the finish callback; while it is true, loadData
     * returns at once, so scrolling and retry taps cannot stack requests.
     */
    private var isLoading: Boolean = false
    /**
     * The paging cursor from the last response, sent with each list request; null or empty means
     * no further page.
     */
    private var next: String? = null

    init {
        val layoutView = LayoutInflater.from(context).inflate(R.layout.view_recyclerview_layout, this)
        val dataList = mutableListOf<RoomInviteUserBo>()
        val recyclerView = layoutView.findViewById<RecyclerView>(ViewIds.recyclerView)
        // The binder runs on every rebind, so the button state below is recomputed from the item
        // each time, including after notifyDataSetChanged.
        adapter = recyclerView.setupSimpleAdapter(R.layout.adapter_item_room_inivte_layout, dataList) {
            itemBindListener = { helper, item ->
                val marsAvatarView = helper.getView<MarsAvatarView>(R.id.marsAvatarView)
                marsAvatarView.bindMarsInfo(item.marsInfo)
                helper.getView<TextView>(R.id.userNameTv).text = item.getShowNameText()
                helper.getView<UserRoleTextView>(R.id.applyUserRoleTv).setRole3(item.role)
                val ageTv = helper.getView<TextView>(R.id.ageTv)
                ageTv.setCompoundDrawablesRes(item.marsInfo.getGenderIconResId())
                ageTv.text = item.marsInfo.getAgeText()

                val inviteJoinTv = helper.getView<TextView>(R.id.inviteJoinTv)
                val canNotSendTv = helper.getView<TextView>(R.id.canNotSendTv)
                inviteJoinTv.setOnQuickClickListener {
                    inviteUpRoom(item)
                }
                if (GroupVoiceLiveManager.isUserInChannel(item.marsInfo.uId)) {
                    inviteJoinTv.setEnabled(false)
                    inviteJoinTv.setText("已上麦")
                    inviteJoinTv.setTextColor(AppContext.getColor(R.color.color_gray_50))
                    inviteJoinTv.setBackgroundColor(AppContext.getColor(R.color.transparent))
                    inviteJoinTv.setVisible()
                    canNotSendTv.setGone()
                } else if (item.isInvited) {
                    inviteJoinTv.setEnabled(false)
                    inviteJoinTv.setText("已邀请")
                    inviteJoinTv.setTextColor(AppContext.getColor(R.color.color_gray_50))
                    inviteJoinTv.setBackgroundResource(R.drawable.shape_border_f4f5f8_radius_100)
                    inviteJoinTv.setVisible()
                    canNotSendTv.setGone()
                } else if (item.isCanSend()) {
                    inviteJoinTv.setEnabled(true)
                    inviteJoinTv.setText("邀请")
                    inviteJoinTv.setTextColor(AppContext.getColor(R.color.white))
                    inviteJoinTv.setBackgroundResource(R.drawable.shape_border_brand_blue_1_radius_100)
                    inviteJoinTv.setVisible()
                    canNotSendTv.setGone()
                } else {
                    inviteJoinTv.setEnabled(false)
                    inviteJoinTv.setText("该用户被禁言")
                    inviteJoinTv.setGone()
                    canNotSendTv.setVisible()
                }
            }
        }.apply {
            setOnItemClickListener { _, _, position ->
                adapter.data?.get(position)?.let {
                    it.marsInfo?.let { it1 -> UserHomePageActivity.start(context, it1) }
                }

            }
            setOnLoadMoreListener({
                // An empty cursor means the last page was reached, so the footer is closed instead
                // of requesting again.
                if (!TextUtils.isEmpty(next)) {
                    loadData()
                } else {
                    adapter.loadMoreEnd()
                }
            }, recyclerView)
        }

        // The first load and every retry from the error or empty view pass isFirst, so the loading
        // view covers the list; retries keep the current cursor.
        loadData(true)
        layoutView.findViewById<MultiStateView>(ViewIds.multiStateView).errorView?.setOnQuickClickListener {
            loadData(true)
        }
        layoutView.findViewById<MultiStateView>(ViewIds.multiStateView).emptyView?.setOnQuickClickListener {
            loadData(true)
        }
    }

    private fun inviteUpRoom(bo: RoomInviteUserBo?) {
        if (bo == null) {
            return
        }

        LoadingDialog.show("正在处理")
        requestWithoutOwner({
            setLoader {
                GameRoomRepository.inviteUp(mGmrrId, bo.marsInfo.uId, mPos)
            }
            setOnSuccess {
                LoadingDialog.dismiss()
                ToastUtils.showToast(context, "已发送邀请")
                // Setting isInvited and redrawing moves this row into the invited branch of the
                // binder.
                bo.isInvited = true
                adapter.notifyDataSetChanged()
            }
            setOnError { code, msg ->
                LoadingDialog.dismiss()
                if (msg != null && context != null) {
                    ToastUtils.showToast(context, msg)
                }
            }
        })
        // This is reported as soon as the request is issued, before its outcome is known; a null
        // seat position is sent as 0.
        EventTracker.reportGroupLiveVoiceSeatInvite(mGId, mPos ?: 0)
    }

    private fun loadData(isFirst: Boolean = false) {
        if (isLoading) {
            return
        }
        isLoading = true

        if (isFirst) {
            showLoading()
        }

        requestWithoutOwner({
            setLoader {
                val params = PageParams().apply {
                    put("gmrrId", mGmrrId)
                    put("next", next)
                }

                GameRoomRepository.getInviteUserList(params)
            }
            setOnFinish {
                isLoading = false
            }
            setOnSuccess {
                // Empty versus content is judged on everything loaded so far, so an empty later
                // page keeps the list visible.
                appendData(it.data.list, it.data.next)
                if (adapter.data.isNullOrEmpty()) {
                    showEmpty()
                } else {
                    showContent()
                }
            }
            setOnError { code, msg ->
                if (adapter.data.isNullOrEmpty()) {
                    showError()
                } else {
                    adapter.loadMoreFail()
                }
            }
        })
    }

    /**
     * Example: a page of 20 users with a non-empty cursor adds 20 rows and completes the load-more
     * so it can fire again; a null or empty cursor ends paging, even if the page had rows.
     */
    private fun appendData(dataList: List<RoomInviteUserBo>?, next: String?) {
        this.next = next
        if (ListUtils.isNotEmpty(dataList)) {
            adapter.addData(dataList!!)
        }

        if (TextUtils.isEmpty(next)) {
            adapter.loadMoreEnd()
        } else {
            adapter.loadMoreComplete()
        }
    }

    private fun showContent() {
        findViewById<MultiStateView>(ViewIds.multiStateView).showContent()
    }

    private fun showEmpty() {
        val multiStateView = findViewById<MultiStateView>(ViewIds.multiStateView)
        multiStateView.showEmpty(R.drawable.ic_empty_user_icon_120, "暂时没有人在围观哦，去分享一下吧")
        // The share button lives inside the empty view, so its listener is attached each time the
        // empty state is shown.
        val tvShare: TextView? = multiStateView.emptyView?.findViewById(R.id.shareBtnTv)
        tvShare?.setOnQuickClickListener {
            showShareDialog()
        }
    }

    private fun showError() {
        findViewById<MultiStateView>(ViewIds.multiStateView).showError()
    }

    private fun showShareDialog() {
        GroupInviteFriendsDialog(context, mGId).show()
    }

    private fun showLoading() {
        findViewById<MultiStateView>(ViewIds.multiStateView).showLoading()
    }
}
