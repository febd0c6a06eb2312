/*
 * A FrameLayout that shows a cursor-paged list of a group's activity tips. It loads each page
 * through requestWithoutOwner, feeds the items into GroupActAdapter, and switches a MultiStateView
 * between loading, content, empty and error. The init block wires the adapter's load-more and the
 * retry taps, then starts the first load. nextCursor carries the page position between loads,
 * isLoading allows one request in flight, and loadGeneration lets refresh() discard responses from
 * earlier requests. The host learns through onGroupActListClick whether the list is shown as
 * empty, and changes items through removeGroupAct and setEvent.
 */
package unnamed

import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.group.GroupActTipsBo
import com.cyvaza.aichat.data.bo.group.GroupChatInfoBo
import com.cyvaza.aichat.ui.activity.group.CreateGroupActActivity
import com.cyvaza.aichat.ui.activity.group.adapter.GroupActAdapter
import com.cyvaza.common.widget.MultiStateView
import com.wetoo.aichat.R

/**
 * 基地活动列表
 */
class GroupActListLayout(
    context: Context,
    attrs: AttributeSet? = null,
    val gId: Long,
    val role: Int,
    val data: GroupChatInfoBo?,
) : FrameLayout(context, attrs) {

    /**
     * One adapter holds every loaded page; its data list is what the empty checks, removals and
     * follow updates read and change.
     */
    private val adapter =
        GroupActAdapter(context, gId, sourceType = 2)

    /**
     * Computed once at construction; a null data counts as not a school group, which keeps the
     * create action hidden in the empty state.
     */
    private val isSchoolGroup = data?.isSchoolGroup() ?: false
    /**
     * A null cursor requests the first page; a null or empty value stored after a response means
     * there are no more pages.
     */
    private var nextCursor: String? = null
    /**
     * While true, further loadData calls return at once, so load-more and retry taps cannot start
     * a second request.
     */
    private var isLoading = false
    /**
     * Bumped by refresh(); each request captures the value it started with and drops its result if
     * the value has changed since.
     */
    private var loadGeneration = 0

    /**
     * Receives true when the empty or error state is shown and false when content is shown.
     */
    var onGroupActListClick: ((isEmpty: Boolean) -> Unit)? = null
    var onGroupActCreateClick: ((View) -> Unit)? = null

    /**
     * The load-more listener is bound to the RecyclerView that gets the adapter; retry taps on the
     * error and empty views reload with the loading indicator, while this first load runs without
     * it.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_recyclerview_layout, this)
        adapter.role = role
        adapter.groupChatInfo = data
        val rv = findViewById<RecyclerView>(ViewIds.recyclerView)
        rv.adapter = adapter
        adapter.setOnLoadMoreListener({ onLoadMoreRequested() }, rv)
        val stateView = findViewById<MultiStateView>(ViewIds.multiStateView)
        val errorView = stateView.errorView
        errorView?.setOnQuickClickListener { loadData(withLoading = true) }
        val emptyView = stateView.emptyView
        emptyView?.setOnQuickClickListener { loadData(withLoading = true) }
        loadData()
    }

    /**
     * A null or empty cursor sends no request and tells the adapter the list has ended.
     */
    private fun onLoadMoreRequested() {
        if (!TextUtils.isEmpty(nextCursor)) {
            loadData()
        } else {
            adapter.loadMoreEnd()
        }
    }

    /**
     * Visible only for a school group when role is 3; hidden in every other case, including when
     * data was null.
     */
    private fun setCanCreateAct(view: View?) {
        // 当前仅学校基地才可以
        if (isSchoolGroup && role == 3) {
            view?.setVisible()
        } else {
            view?.setGone()
        }
    }

    /**
     * With nextCursor null the first request sends next=null; onSuccess stores the returned next,
     * so the following call asks for the page after it. The generation is read before the request,
     * so the callbacks can tell whether refresh() ran in between.
     */
    private fun loadData(withLoading: Boolean = false) {
        if (isLoading) {
            return
        }
        isLoading = true
        val generation = loadGeneration
        if (withLoading) {
            showLoading()
        }
        requestWithoutOwner<HttpResult<HttpListBo<GroupActTipsBo>>> {
            loader = {
                val params = PageParams()
                params["gId"] = gId
                params["next"] = nextCursor
                GroupChatApiRequest.getGroupActTipsList(params)
            }
            // A stale request must not clear isLoading, because refresh() has already reset it and
            // a newer request may be running.
            onFinish = { if (generation == loadGeneration) isLoading = false }
            onSuccess = success@{
                // Pages from a request started before refresh() are dropped, so they are not
                // appended to the cleared list.
                if (generation != loadGeneration) return@success
                appendData(it.data.list, it.data.next)
                if (adapter.data.isNullOrEmpty()) {
                    showEmptyState()
                } else {
                    showContent()
                }
            }
            // With no items shown, a failure switches to the error view; with items already shown,
            // only the load-more footer reports the failure and the list stays visible.
            onError = error@{ _, _ ->
                if (generation != loadGeneration) return@error
                if (adapter.data.isNullOrEmpty()) {
                    showErrorState()
                } else {
                    adapter.loadMoreFail()
                }
            }
        }
    }

    val datas: List<GroupActTipsBo>
        get() = adapter.data

    /**
     * Removes every item whose garId matches the event, shows the empty state if nothing is left,
     * and reports emptiness to the callback; an exception is logged and the callback is then not
     * called.
     */
    fun removeGroupAct(event: GroupActDeleteEvent, onDeleteResultCallback: ((isEmpty: Boolean) -> Unit)) {
        try {
            // Matches are collected first so the list is not changed while it is being filtered.
            val datas = adapter.data.filter { it.groupChatActInfo.garId == event.garId }
            if (datas.isNotEmpty()) {
                adapter.data.removeAll(datas)
                adapter.notifyDataSetChanged()
            }
            val isEmpty = adapter.data.isNullOrEmpty()
            if (isEmpty) {
                showEmptyState()
            }
            onDeleteResultCallback.invoke(isEmpty)
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    /**
     * The cursor and data are cleared and the generation bumped before loadData, so the new
     * request fetches the first page. Resetting isLoading lets it start even if an older request
     * is still pending, and that older result is then ignored.
     */
    fun refresh() {
        nextCursor = null
        adapter.loadMoreComplete()
        findViewById<RecyclerView>(ViewIds.recyclerView).scrollToPosition(0)
        adapter.data.clear()
        adapter.notifyDataSetChanged()
        loadGeneration++
        isLoading = false
        loadData(withLoading = true)
    }

    /**
     * A null or empty next ends load-more; otherwise the footer is reset so scrolling can request
     * the next page.
     */
    private fun appendData(list: List<GroupActTipsBo>?, next: String?) {
        nextCursor = next
        if (!list.isNullOrEmpty()) {
            adapter.addData(list)
        }
        if (TextUtils.isEmpty(next)) {
            adapter.loadMoreEnd()
        } else {
            adapter.loadMoreComplete()
        }
    }

    private fun showContent() {
        findViewById<MultiStateView>(ViewIds.multiStateView).showContent()
        onGroupActListClick?.invoke(false)
    }

    private fun showEmptyState() {
        val stateView: MultiStateView? = findViewById(ViewIds.multiStateView)

        val tvAction: TextView? = stateView?.emptyView?.findViewById(R.id.shareBtnTv)
        tvAction?.text = "创建新活动"

        val msg: String
        // A non-school group with role 3 gets the certification prompt; every other case gets the
        // plain no-activities message.
        if (!isSchoolGroup && role == 3) {
            msg = "申请基地学校认证即可发起活动，\n吸引更多用户哦~"
        } else {
            msg = "当前基地未举办任何活动"
        }

        // The button opens CreateGroupActActivity and then notifies the host, but setCanCreateAct
        // hides it unless the group is a school group and role is 3.
        tvAction?.setOnQuickClickListener {
            CreateGroupActActivity.start(context, gId)
            onGroupActCreateClick?.invoke(it)
        }
        setCanCreateAct(tvAction)
        stateView?.showEmpty(R.drawable.ic_empty_user_icon_120, msg)
        onGroupActListClick?.invoke(true)
    }

    /**
     * The host is told true here, the same as for the empty state.
     */
    private fun showErrorState() {
        val stateView = findViewById<MultiStateView>(ViewIds.multiStateView)
        stateView.showError()
        onGroupActListClick?.invoke(true)
    }

    private fun showLoading() {
        val stateView = findViewById<MultiStateView>(ViewIds.multiStateView)
        stateView.showLoading()
    }

    fun refreshItemAt(index: Int) {
        adapter?.notifyListenerState(index)
    }

    /**
     * Every item with the event's garId gets the new follow value; follow 1 adds the user's own
     * follow, and any other value removes it. The whole list is redrawn even when nothing matched.
     */
    fun setEvent(event: GroupActEvent) {
        adapter.data?.forEach {
            if (event.garId == it.groupChatActInfo.garId) {
                it.groupChatActInfo.relation.isFollow = event.follow
                if (event.follow == 1) {
                    it.addSelfFollow()
                } else {
                    it.removeSelfFollow()
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

}
