/*
 * Shows a paged, pull-to-refresh list of circle posts for one group, whose data comes from
 * GroupMemberCircleViewModel; the view model reads the group id back from this activity through
 * getGroupId. initView reads the id from the intent, binds the adapter to the base list and
 * subscribes to like, comment and delete events, so that shown items are patched in place.
 * Scrolling and list updates add visible post ids to ReportCircleReadManager. Its uploads start a
 * throttled refresh loop that a main-thread handler message repeats about every ten seconds until
 * onDestroy. Adapter playback stops on pause and restarts 500 ms after resume, a list refresh or a
 * delete.
 */
package com.cyvaza.aichat.ui.activity.zone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.cyvaza.aichat.ui.activity.zone.adapter.EnenZoneAdapter
import com.cyvaza.xuecheng.common.base.list.BaseListActivity
import com.wetoo.aichat.R
import unnamed.CommentCircleEvent
import unnamed.ZoneRemoveEvent
import unnamed.DeleteCircleCommentEvent
import unnamed.EnenZoneHelper
import unnamed.GroupMemberCircleMvpView
import unnamed.ZoneRefreshEvent
import unnamed.AppContext
import unnamed.ReportCircleReadManager
import unnamed.ViewIds
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class GroupMemberCircleActivity : BaseListActivity<CircleDataBo, GroupMemberCircleViewModel>(),
    GroupMemberCircleMvpView {

    fun isBaseFeatureEnabled(): Boolean {
        return false
    }

    /**
     * True only while the activity is neither finishing nor destroyed; delayed callbacks check it
     * because they can run after the user has left.
     */
    private fun isActivityActive() = !isFinishing && !isDestroyed

    override fun getContentLayoutId(): Int {
        return R.layout.activity_group_member_circle_layout
    }

    override fun getViewModelClass(): Class<GroupMemberCircleViewModel> {
        return GroupMemberCircleViewModel::class.java
    }

    /**
     * Stays zero until initView reads the intent extra; the view model sends this value as gId.
     */
    private var groupId: Long = 0
    override fun getGroupId(): Long? {
        return groupId
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The first load is a refresh, so the view model clears its paging params and sends only
        // gId.
        refreshList(true)
    }

    private var adapter: EnenZoneAdapter? = null

    override fun initView() {
        // Tapping the title scrolls back to the top when the list is scrolled, and otherwise
        // starts a pull-to-refresh.
        getToolbar()?.titleText?.setOnQuickClickListener {
            refreshOrScrollToTop()
        }
        groupId = intent.getLongExtra(KEY_GID, 0)
        // With no usable group id there is nothing to show, so the screen closes; the return skips
        // creating the adapter and the event observers.
        if (groupId == 0L) {
            finish()
            return
        }

        setEmptyLayout(R.layout.msv_empty_view_timeline)
        // The empty state's button opens the publish screen and closes this one.
        val emptyBtn: TextView? = multiStateView?.emptyView?.findViewById(R.id.emptyPublishCircleBtn)
        emptyBtn?.setVisible()
        emptyBtn?.setOnQuickClickListener {
            PublishZoneContentActivity.launch(this@GroupMemberCircleActivity)
            finish()
        }

        val recyclerView = findViewById<RecyclerView>(ViewIds.circleRecyclerView)

        // 初始化带Activity上下文的适配器
        adapter = EnenZoneAdapter(this@GroupMemberCircleActivity, recyclerView)
        recyclerView.adapter = adapter

        bindListView(recyclerView, adapter, findViewById<SwipeRefreshLayout>(ViewIds.circleSwipeRefreshLayout))

        // Position i is used directly as an index into the adapter data.
        adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { baseQuickAdapter, view, i ->
            val data = adapter?.data?.get(i)
            CircleDetailsActivity.start(this@GroupMemberCircleActivity, data, false, 1)
        }

        // Every scroll step records the posts now on screen as candidates for read reporting.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                logVisibleCircleIds()
            }
        })

        EnenZoneHelper.observeLikeEvent(this, { rk: ZoneRefreshEvent ->
            EnenZoneHelper.onLikeEvent(adapter?.data, rk, recyclerView)
        })

        // Deleting a comment redraws the whole list, while like and comment events let the helper
        // update rows through the RecyclerView.
        EnenZoneHelper.observeDeleteCircleCommentEvent(this, { xj: DeleteCircleCommentEvent ->
            EnenZoneHelper.onDeleteCircleCommentEvent(adapter?.data, xj)
            adapter?.notifyDataSetChanged()
        })

        EnenZoneHelper.observeDeleteCircleEvent(this, { yj: ZoneRemoveEvent ->
            val position = EnenZoneHelper.onDeleteCircleEvent(adapter?.data, yj)
            // The helper returns the data index of the removed post, and the header count shifts
            // it to an adapter position; for example, index 3 with one header gives
            // notifyItemRemoved(4). If either value is null, the whole list is redrawn.
            val headerLayoutCount = adapter?.headerLayoutCount
            if (position != null && headerLayoutCount != null) {
                adapter?.notifyItemRemoved(position + headerLayoutCount)
            } else {
                adapter?.notifyDataSetChanged()
            }
            scheduleDelayedRefresh()
        })

        EnenZoneHelper.observeCommentEvent(this, { tj: CommentCircleEvent ->
            EnenZoneHelper.onCommentEvent(adapter?.data, tj, recyclerView)
        })
    }

    override fun setList(data: List<CircleDataBo>) {
        // After the base class replaces the data, visible ids are recorded and playback stops. 500
        // ms later playback resumes and pending ids are uploaded, and the upload callback starts
        // the throttled refresh loop.
        super.setList(data)
        logVisibleCircleIds()
        adapter?.stopPlayback()
        AppContext.postDelayed({
            adapter?.startPlayback()

            ReportCircleReadManager.log("onListRefreshed()")
            ReportCircleReadManager.uploadData {
                refreshCirclesThrottled()
            }
        }, 500)
    }

    override fun appendList(data: List<CircleDataBo>) {
        // Loading more pages uploads pending read ids but does not start the refresh loop.
        super.appendList(data)

        ReportCircleReadManager.log("onListLoadMore()")
        ReportCircleReadManager.uploadData()
    }

    /**
     * Consumes only REFRESH_TIMEOUT_FLAG. Each delivery runs the throttled refresh, which
     * schedules the next message, so the loop continues until onDestroy clears the handler.
     */
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            REFRESH_TIMEOUT_FLAG -> {
                refreshCirclesThrottled()
                return@Handler true
            }
        }
        return@Handler false
    }

    /**
     * Adds the ctrId of each visible post to the pending ids. The range runs from the first
     * visible position to the last visible position minus the header count, and indices past the
     * data size are skipped; for example, first 2, last 6 and one header give indices 2 to 5.
     * Exceptions are swallowed so this step never breaks scrolling or list updates.
     */
    private fun logVisibleCircleIds() {
        try {
            val recyclerView = findViewById<RecyclerView>(ViewIds.circleRecyclerView)
            if (recyclerView.layoutManager is LinearLayoutManager) {
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
                // A position of -1 means no item is laid out yet.
                if (-1 == firstVisibleItemPosition || -1 == lastVisibleItemPosition) {
                    return
                }

                adapter ?: return
                if (adapter?.data.isNullOrEmpty()) {
                    return
                }
                val maxIndex = lastVisibleItemPosition - (adapter?.headerLayoutCount ?: 0)
                if (maxIndex < firstVisibleItemPosition) {
                    return
                }
                for (index in firstVisibleItemPosition..maxIndex) {
                    if (index < adapter?.data?.size ?: 0) {
                        val data = adapter?.data?.get(index)
                        val ctrId = data?.circleInfo?.ctrId
                        ReportCircleReadManager.addPendingId(ctrId)
                        ReportCircleReadManager.log("i = $index, ctrId = $ctrId")
                    }
                }
            }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Set when the activity is created, so a throttled call in the first ten seconds only
     * schedules a retry.
     */
    private var lastRefreshTime = System.currentTimeMillis()
    /**
     * Division truncates to whole seconds, so 9,999 ms counts as 9 and is skipped, while 10,000 ms
     * passes. A skipped call still schedules the next attempt; a call that passes uploads first
     * and schedules the next attempt from the upload callback.
     */
    private fun refreshCirclesThrottled() {
        // 10秒之内，不再重复刷新
        if ((System.currentTimeMillis() - lastRefreshTime) / 1000 < 10) {
            scheduleRefreshTimeout()
            return
        }
        lastRefreshTime = System.currentTimeMillis()
        ReportCircleReadManager.uploadData {
            scheduleRefreshTimeout()
        }
    }

    private fun refreshOrScrollToTop() {
        if (findViewById<RecyclerView>(ViewIds.circleRecyclerView) != null
            && findViewById<SwipeRefreshLayout>(ViewIds.circleSwipeRefreshLayout) != null
        ) {
            // canScrollVertically(-1) is true when content lies above the current top.
            if (findViewById<RecyclerView>(ViewIds.circleRecyclerView).canScrollVertically(-1)) {
                // 可以滑动返回顶部
                scrollToTopOrJump()
            } else {
                // The spinner is turned on by hand because this refresh was not started by a
                // swipe.
                findViewById<SwipeRefreshLayout>(ViewIds.circleSwipeRefreshLayout).isRefreshing = true
                refreshList(true)
            }
        }
    }

    private fun pauseAdapter() {
        adapter?.stopPlayback()
    }

    private fun scrollToTopOrJump() {
        val recyclerView = findViewById<RecyclerView>(ViewIds.circleRecyclerView)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        // Within ten items the list animates straight to the top. Farther away it jumps to
        // position 10 and animates the rest after 300 ms; for example, first visible 50 jumps to
        // 10, then scrolls to 0.
        if (firstVisibleItemPosition <= 10) {
            recyclerView.smoothScrollToPosition(0)
        } else {
            recyclerView.scrollToPosition(10)
            AppContext.postDelayed({
                recyclerView.smoothScrollToPosition(0)
            }, 300)
        }
    }

    private fun scheduleRefreshTimeout() {
        // Removing the pending message first keeps at most one timeout queued, and nothing is
        // queued once the activity is destroyed.
        handler.removeMessages(REFRESH_TIMEOUT_FLAG)
        if (isDestroyed) {
            return
        }
        handler.sendEmptyMessageDelayed(REFRESH_TIMEOUT_FLAG, 10 * 1000)
    }

    private fun refreshAdapterIfAttached() {
        if (!isActivityActive()) {
            return
        }
        adapter?.startPlayback()
    }

    private fun scheduleDelayedRefresh() {
        // The check runs both here and inside the delayed callback, because the activity may
        // finish during the 500 ms wait.
        if (!isActivityActive()) {
            return
        }
        AppContext.postDelayed({
            refreshAdapterIfAttached()
        }, 500)
    }


    override fun onPause() {
        super.onPause()
        pauseAdapter()
    }

    override fun onResume() {
        super.onResume()
        scheduleDelayedRefresh()
    }

    override fun onDestroy() {
        // Drops pending timeout messages so the refresh loop ends with the activity.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object Launcher {
        private const val KEY_GID = "param_gid"
        private const val REFRESH_TIMEOUT_FLAG = 0x002

        /**
         * Null or zero ids open nothing, since initView would close such a screen at once.
         */
        fun start(context: Context, gId: Long?) {
            if (null != gId && 0L != gId) {
                val intent = Intent(context, GroupMemberCircleActivity::class.java)
                intent.putExtra(KEY_GID, gId)
                context.startActivity(intent)
            }
        }
    }

}
