/*
 * A FrameLayout that shows a paged list of join applications for a room and lets each one be
 * agreed or refused. setRoomInfo and refresh reset the cursor and rows, then call loadData(true).
 * That call shows the loading state, marks applications read and requests a page using gmrrId and
 * nextCursor. appendData stores the returned cursor and tells the adapter whether more pages
 * remain. The loading flag stops overlapping list requests. handleApplyUpRoom sends a decision,
 * drops the row, then either refills from the next page or shows the empty view.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.room.ApplyJoinRoomBo
import com.cyvaza.aichat.ui.activity.group.adapter.ApplyJoinVoiceLiveAdapter
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.view_recyclerview_layout.view.*

class ApplyJoinRoomLayout constructor(
    context: Context, attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet) {

    // Holds the only copy of the rows; clicks, load-more and removal all index into adapter.data.
    private val adapter = ApplyJoinVoiceLiveAdapter()

    // Sent with every list, read and decision request; changed only by setRoomInfo.
    private var gmrrId: Long? = null

    // Cursor of the next page; null or empty when there is nothing more to load.
    private var nextCursor: String? = null

    // Receives totalSize and unReadSize only from the first page of a refreshing load.
    var onApplyUpRoomCallback: ((totalSize: Int, unReadSize: Int) -> Unit)? = null

    // Fired after a decision succeeds, with the same agree value and row that were sent.
    var onHandleApplyJoinClick: ((agree: Int, joinApply: ApplyJoinRoomBo) -> Unit)? = null

    private var roomId: Long? = null

    // Set while a list request is running, so that requests do not overlap.
    private var loading: Boolean = false

    // Clearing the cursor and rows first keeps an earlier room's rows out of the new list.
    fun setRoomInfo(roomId: Long?, gmrrId: Long?) {
        this.roomId = roomId
        this.gmrrId = gmrrId
        nextCursor = null
        adapter.data.clear()
        adapter.notifyDataSetChanged()
        loadData(true)
    }

    // Fire-and-forget: its success and error callbacks both do nothing.
    private fun setRoomApplyRead() {
        requestWithoutOwner {
            setLoader { GameRoomRepository.setApplyRead(gmrrId) }
            setOnSuccess { }
            setOnError { _, _ -> }
        }
    }

    // Called by the adapter's load-more listener; with no cursor left, the footer ends paging
    // instead of requesting.
    private fun onLoadMore() {
        if (!nextCursor.isNullOrEmpty()) {
            loadData()
        } else {
            adapter.loadMoreEnd()
        }
    }


    fun refresh() {
        nextCursor = null
        // Resets the load-more footer, which may be in its ended or failed state, before the list
        // reloads.
        adapter.loadMoreComplete()
        adapter.data.clear()
        adapter.notifyDataSetChanged()
        loadData(true)
    }

    // agree is 1 to accept the application and 2 to refuse it.
    fun handleApplyUpRoom(bo: ApplyJoinRoomBo?, agree: Int?) {
        if (null == bo || null == agree) {
            return
        }
        LoadingDialog.showLoading("正在处理")
        requestWithoutOwner {
            setLoader {
                GameRoomRepository.handleApplyUp(
                    gmrrId,
                    bo.marsInfo.uId,
                    agree
                )
            }
            setOnSuccess {
                LoadingDialog.dismissLoading()
                // If this was the last row and a cursor remains, the next page is fetched instead
                // of the empty view; e.g. one row plus cursor "x" calls loadData().
                adapter.data.remove(bo)
                adapter.notifyDataSetChanged()
                if (adapter.data.isEmpty()) {
                    if (nextCursor.isNullOrEmpty()) {
                        showEmptyView()
                    } else {
                        loadData()
                    }
                }
                onHandleApplyJoinClick?.invoke(agree, bo)
            }
            // On failure the row stays in place and the loading dialog is closed.
            setOnError { _, msg -> ToastUtils.showToast(context, msg.toString()); LoadingDialog.dismissLoading() }
        }
    }

    private fun loadData(refresh: Boolean = false) {
        // A call made while a request is running is dropped, even a refreshing one.
        if (loading) {
            return
        }
        loading = true
        if (refresh) {
            showLoadingView()
            setRoomApplyRead()
        }
        requestWithoutOwner {
            setLoader {
                GameRoomRepository.getApplyJoinRoomList(PageParams().apply {
                    put("gmrrId", gmrrId)
                    put("next", nextCursor)
                })
            }
            // Clears the flag so later loads can run.
            setOnFinish {
                loading = false
            }
            setOnSuccess {
                if (refresh) {
                    onApplyUpRoomCallback?.invoke(it.data.totalSize, it.data.unReadSize)
                }
                appendData(it.data.list, it.data.next)
                if (adapter.data.isEmpty()) {
                    showEmptyView()
                } else {
                    showContent()
                }
            }
            // With no rows, the error view offers a retry; otherwise only the footer shows the
            // failure.
            setOnError { _, _ ->
                if (adapter.data.isEmpty()) {
                    showErrorView()
                } else {
                    adapter.loadMoreFail()
                }
            }
        }
    }

    private fun appendData(list: List<ApplyJoinRoomBo>?, next: String?) {
        // The cursor is replaced even when the page has no rows, so an empty page with no next
        // stops paging.
        nextCursor = next
        if (ListUtils.isNotEmpty(list)) {
            adapter.addData(list!!)
        }
        if (next.isNullOrEmpty()) {
            adapter.loadMoreEnd()
        } else {
            adapter.loadMoreComplete()
        }
    }


    private fun showContent() {
        multiStateView.showContent()
    }

    private fun showEmptyView() {
        multiStateView.showEmpty(R.drawable.ic_empty_user_icon_120, "暂时没有上麦申请哦")
        // Hides the share button inside the shared empty layout.
        multiStateView.emptyView?.findViewById<TextView>(R.id.shareBtnTv)?.gone()
    }

    private fun showErrorView() {
        multiStateView.showError()
    }

    private fun showLoadingView() {
        multiStateView.showLoading()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_recyclerview_layout, this)
        recyclerView.adapter = adapter
        // A row click opens that applicant's home page.
        adapter.setOnItemClickListener { _, _, position ->
            val bo = adapter.data[position]
            UserHomePageActivity.start(context, bo.marsInfo)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val bo = adapter.data[position]
            when (view.id) {
                // 1 agrees and 2 refuses.
                R.id.agreeJoinTv -> handleApplyUpRoom(bo, 1)
                R.id.refuseJoinTv -> handleApplyUpRoom(bo, 2)
            }
        }
        adapter.setOnLoadMoreListener({ onLoadMore() }, recyclerView)
        // Both the error view and the empty view retry with a full refreshing load.
        multiStateView.errorView?.clickWithTrigger {
            loadData(true)
        }
        multiStateView.emptyView?.clickWithTrigger {
            loadData(true)
        }
    }
}
