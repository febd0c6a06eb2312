/*
 * Shows one topic's posts as a paged list under a header with the topic's name, background image
 * and post count. start puts the topic name into the intent, initView reads it back and wires the
 * list, and initData asks the view model for the first page. The view model answers through the
 * CircleTopicNameListMvpView callbacks, which replace or extend dataList, keep the next-page
 * cursor and switch between loading, error and content states. Like, comment and delete events
 * from EnenZoneHelper patch the loaded posts in place.
 */
package com.cyvaza.aichat.ui.activity.zone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.cyvaza.aichat.data.bo.zone.CircleTopicNameInfoBo
import com.cyvaza.aichat.ui.activity.zone.adapter.EnenZoneAdapter
import com.cyvaza.common.base.BaseVMActivity
import com.wetoo.aichat.R
import unnamed.EnenZoneHelper
import unnamed.ImageLoader2
import unnamed.JsonUtils
import unnamed.ViewIds
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class CircleTopicNameListActivity : BaseVMActivity<CircleTopicNameListMvpView, CircleTopicNameListViewModel>(),
    CircleTopicNameListMvpView {
    /**
     * Filled from the intent in initView; the view model reads it through the view interface each
     * time it builds a request, so it must be set before the first refresh.
     */
    override var topicName: String? = null

    companion object {
        private const val PARAM_TOPIC_NAME = "param_topicName"

        /**
         * A null or empty topic name opens nothing; otherwise every '#' is removed, so "#cats#" is
         * sent as "cats".
         */
        fun start(context: Context, topicName: String?) {
            if (TextUtils.isEmpty(topicName)) {
                return
            }
            val intent = Intent(context, CircleTopicNameListActivity::class.java).apply {
                // The topic name is passed on without its '#' marks
                putExtra(paramKey, topicName?.run {
                    if (contains("#")) {
                        replace("#", "")
                    } else {
                        this
                    }
                })
            }
            context.startActivity(intent)
        }

        /**
         * The same key writes the extra in start and reads it in initView.
         */
        val paramKey: String
            get() = PARAM_TOPIC_NAME
    }

    override fun getContentLayoutId(): Int = R.layout.activity_circle_topic_name_list_layout

    override fun getViewModelClass(): Class<CircleTopicNameListViewModel> = CircleTopicNameListViewModel::class.java

    private var adapter: EnenZoneAdapter? = null
    private var emptyLayout: LinearLayout? = null
    private var topicNameView: TextView? = null
    private var publishManNumberView: TextView? = null
    private var bgImageView: ImageView? = null

    /**
     * Cursor from the last page received; null or empty means no further pages exist.
     */
    private var nextCursor: String? = null
    private val dataList: MutableList<CircleDataBo> = mutableListOf()
    private var topicInfo: CircleTopicNameInfoBo? = null

    override fun initData(savedInstanceState: Bundle?) {
        refreshData()
    }

    override fun initView() {
        topicName = intent.getStringExtra(paramKey)

        val circleRecyclerView = findViewById<RecyclerView>(ViewIds.topicRecyclerView)
        val circleAdapter = EnenZoneAdapter(this, circleRecyclerView)
        adapter = circleAdapter
        circleAdapter.setNewData(dataList)
        circleRecyclerView.adapter = circleAdapter
        addHeaderView()
        // Load more asks for another page only while a cursor is present; otherwise the adapter is
        // told the list has ended.
        circleAdapter.setOnLoadMoreListener(
            {
                if (!TextUtils.isEmpty(nextCursor)) {
                    viewModel.loadMore()
                } else {
                    circleAdapter.loadMoreEnd()
                }
            }, circleRecyclerView
        )
        // Pull to refresh calls the view model directly and leaves the current content on screen,
        // while the retry taps below go through refreshData, which first shows the loading state.
        findViewById<SwipeRefreshLayout>(ViewIds.topicSwipeRefreshLayout).setOnRefreshListener {
            viewModel.refresh()
        }
        circleAdapter.setOnItemClickListener { _, _, position ->
            CircleDetailsActivity.start(this, circleAdapter.data[position])
        }
        multiStateView?.errorView?.setOnQuickClickListener {
            refreshData()
        }
        multiStateView?.emptyView?.setOnQuickClickListener {
            refreshData()
        }
        // Each handler edits the adapter's loaded posts; the comment and delete handlers then
        // redraw the whole list.
        EnenZoneHelper.observeLikeEvent(this) {
            EnenZoneHelper.onLikeEvent(circleAdapter.data, it, circleRecyclerView, 1)
        }
        EnenZoneHelper.observeDeleteCircleCommentEvent(this) {
            EnenZoneHelper.onDeleteCircleCommentEvent(circleAdapter.data, it)
            circleAdapter.notifyDataSetChanged()
        }
        EnenZoneHelper.observeDeleteCircleEvent(this) { event ->
            // A removed post lowers the topic's post count shown in the header
            EnenZoneHelper.onDeleteCircleEvent(circleAdapter.data, event)?.let {
                topicInfo?.let { info ->
                    info.joinContentNum = info.joinContentNum - 1
                    refreshDescText()
                }
            }
            circleAdapter.notifyDataSetChanged()
            // Deleting the last loaded post shows the empty note.
            updateEmptyState()
        }
        EnenZoneHelper.observeCommentEvent(this) {
            EnenZoneHelper.onCommentEvent(circleAdapter.data, it)
            circleAdapter.notifyDataSetChanged()
        }
    }

    private fun addHeaderView() {
        // The header holds the empty note as well, so a topic with no posts still shows its name
        // and count.
        val headerView = LayoutInflater.from(this).inflate(R.layout.header_view_circle_topic_name_list_layout, null)
        bindHeaderViews(headerView)
        adapter?.setHeaderView(
            headerView
        )
    }

    private fun bindHeaderViews(headerView: View) {
        emptyLayout = headerView.findViewById(R.id.emptyLayout)
        topicNameView = headerView.findViewById(R.id.topicNameTv)
        publishManNumberView = headerView.findViewById(R.id.publishManNumberTv)
        bgImageView = headerView.findViewById(R.id.bgImageIv)
    }

    private fun refreshDescText() {
        publishManNumberView?.text = topicInfo?.getDescText()
    }

    private fun refreshData() {
        showLoadingState()
        viewModel.refresh()
    }

    private fun updateLoadMoreState() {
        if (TextUtils.isEmpty(nextCursor)) {
            adapter?.loadMoreEnd()
        } else {
            adapter?.loadMoreComplete()
        }
    }

    /**
     * The content state stays on even with no posts; emptiness is shown by the note inside the
     * header, so the header remains visible.
     */
    private fun updateEmptyState() {
        showContentState()
        if (dataList.isEmpty()) {
            emptyLayout?.let {
                it.setVisible()
            }
        } else {
            emptyLayout?.let {
                it.setGone()
            }
        }
    }

    /**
     * A refresh replaces the whole list, stops the pull spinner and decides from the new cursor
     * whether more pages can load.
     */
    override fun onRefreshSuccess(nextCursor: String?, list: List<CircleDataBo>?) {
        this.nextCursor = nextCursor
        dataList.clear()
        if (JsonUtils.isNotEmpty(list)) {
            dataList.addAll(list!!)
        }
        adapter?.notifyDataSetChanged()
        findViewById<SwipeRefreshLayout>(ViewIds.topicSwipeRefreshLayout).isRefreshing = false
        updateLoadMoreState()
        updateEmptyState()
    }

    /**
     * With nothing loaded the full error view appears; with posts already shown they stay and only
     * the spinner stops.
     */
    override fun onRefreshError() {
        if (dataList.isEmpty()) {
            showErrorState()
        } else {
            findViewById<SwipeRefreshLayout>(ViewIds.topicSwipeRefreshLayout).isRefreshing = false
        }
    }

    /**
     * A further page is appended after the posts already loaded.
     */
    override fun onLoadMoreSuccess(nextCursor: String?, list: List<CircleDataBo>?) {
        this.nextCursor = nextCursor
        if (JsonUtils.isNotEmpty(list)) {
            dataList.addAll(list!!)
        }
        adapter?.notifyDataSetChanged()
        updateLoadMoreState()
        updateEmptyState()
    }

    /**
     * Reached for failed load-more requests; with posts on screen the adapter shows its load
     * failure so loading can be tried again.
     */
    override fun onError() {
        if (dataList.isEmpty()) {
            showErrorState()
        } else {
            adapter?.loadMoreFail()
        }
    }

    /**
     * Topic info arrives only with refresh responses and is kept so a deleted post can lower its
     * count later; the name gets back the '#' that start removed.
     */
    override fun showTopicInfo(data: CircleTopicNameInfoBo?) {
        topicInfo = data
        bgImageView?.let {
            ImageLoader2.loadImageSimpleDefault(it, data?.bgImage)
        }
        topicNameView?.text = "#" + data?.name
        refreshDescText()
    }
}
