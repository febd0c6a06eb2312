/*
 * A frame layout that searches topics by keyword and shows the results in a list, with loading,
 * empty and error states. search stores the keyword and calls loadData, which runs one request at
 * a time and shows its outcome. A tapped row hands its topic to onChangeTopicDataCallback. The
 * keyword and loading fields are shared across calls, so a result for an outdated keyword is
 * dropped and the search reruns.
 */
package com.cyvaza.aichat.ui.activity.zone.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.zone.TopicNameDataBo
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.common.widget.MultiStateView
import com.wetoo.aichat.R
import unnamed.CircleRepository
import unnamed.EventTracker
import unnamed.ViewIds
import unnamed.httpRequest
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setupSimpleAdapter

class SearchTopicListLayout(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Receives the topic of the tapped row; while null, taps do nothing.
     */
    var onChangeTopicDataCallback: ((TopicNameDataBo) -> Unit)? = null

    /**
     * Latest keyword passed to search; it can change while a request is still pending.
     */
    private var keyword: String? = null
    /**
     * Set when a request starts and cleared in its onFinish, so requests never overlap.
     */
    private var loading: Boolean = false

    private val mAdapter: SimpleAdapter<TopicNameDataBo>

    init {
        LayoutInflater.from(context).inflate(R.layout.view_recyclerview_layout, this)

        mAdapter =
            findViewById<RecyclerView>(ViewIds.recyclerView).setupSimpleAdapter<TopicNameDataBo>(
                R.layout.adapter_item_search_topic_content_layout,
                arrayListOf()
            ) {
                itemBindListener = { helper, item ->
                    helper.getView<TextView>(R.id.topicNameTv).text = item.topicNameText
                }
            }
        // The position indexes mAdapter.data, which each accepted successful result replaces.
        mAdapter.setOnItemClickListener { _, _, position ->
            onChangeTopicDataCallback?.invoke(mAdapter.data[position])
        }

        // Tapping the error or empty state retries the search
        findViewById<MultiStateView>(ViewIds.multiStateView).errorView?.setOnQuickClickListener {
            loadData()
        }
        findViewById<MultiStateView>(ViewIds.multiStateView).emptyView?.setOnQuickClickListener {
            loadData()
        }
    }

    fun search(keyword: String?) {
        this.keyword = keyword
        loadData()
    }

    fun loadData() {
        // A call made while a request is pending returns here, but search() has already stored the
        // new keyword, so the pending request reloads with it when it finishes.
        if (loading) return
        loading = true
        // The keyword this request is for, compared with the current one in each callback.
        // Example: a request for "ca" is pending and search("cat") runs; when it finishes, "ca" !=
        // "cat", so its result is ignored and loadData runs again for "cat".
        val requestedKeyword = keyword
        showLoading()
        httpRequest {
            loader { CircleRepository.searchTopics(keyword) }
            onFinish {
                loading = false
                if (requestedKeyword != keyword) loadData()
            }
            onSuccess {
                // A stale result is skipped so it cannot overwrite the list or state for a newer
                // keyword.
                if (requestedKeyword != keyword) return@onSuccess
                mAdapter.setNewData(it.data.list)
                // An empty result shows the empty state and reports an empty topic-search event.
                if (mAdapter.data.isNullOrEmpty()) {
                    showEmpty()
                    EventTracker.reportStatusPostTopicSearchEmpty()
                } else {
                    showContent()
                }
            }
            onError { _, _ ->
                if (requestedKeyword != keyword) return@onError
                showError()
            }
        }
    }

    private fun showContent() {
        findViewById<MultiStateView>(ViewIds.multiStateView).showContent()
    }

    private fun showEmpty() {
        findViewById<MultiStateView>(ViewIds.multiStateView).showEmpty(
            R.drawable.ic_empty_zone_icon_140,
            "暂时没有数据"
        )
        // Hides the share button inside the empty view.
        findViewById<MultiStateView>(ViewIds.multiStateView).emptyView
            ?.findViewById<TextView>(R.id.shareBtnTv)?.setGone()
    }

    private fun showError() {
        findViewById<MultiStateView>(ViewIds.multiStateView).showError()
    }

    private fun showLoading() {
        findViewById<MultiStateView>(ViewIds.multiStateView).showLoading()
    }
}
