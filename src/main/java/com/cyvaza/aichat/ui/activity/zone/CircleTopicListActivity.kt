/*
 * Shows one topic: a header with its name, description, background image and publish button, above
 * a pull-to-refresh, paged list of the topic's posts. The topic id comes from the intent and is
 * read by CircleTopicListViewModel through getTopicId. Startup runs in a fixed order: topic info
 * loads first, and only its success triggers the first list refresh and binds the header. A
 * failure shows the error state, and tapping the error view retries. App-wide like, comment,
 * delete and publish events change the adapter's data in place rather than reloading the list.
 */
package com.cyvaza.aichat.ui.activity.zone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.cyvaza.aichat.data.bo.zone.CircleTopicInfoBo
import com.cyvaza.aichat.ui.activity.zone.adapter.EnenZoneAdapter
import com.cyvaza.xuecheng.common.base.list.BaseListActivity
import com.wetoo.aichat.R
import unnamed.CircleTopicHelper
import unnamed.EnenZoneHelper
import unnamed.GroupIdProvider
import unnamed.ViewIds
import unnamed.dpToPx
import unnamed.loadImageWithScale
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

/**
 * 话题列表
 */
class CircleTopicListActivity : BaseListActivity<CircleDataBo, CircleTopicListViewModel>(),
    GroupIdProvider {
    companion object {
        val paramKey = "param_tprsId";
        /**
         * A null tprsId is still put into the intent, and initView then reads it back as 0.
         */
        fun start(context: Context, tprsId: Long?) {
            val intent = Intent(context, CircleTopicListActivity::class.java)
            intent.putExtra(paramKey, tprsId)
            context.startActivity(intent)
        }
    }

    private var topicAdapter: EnenZoneAdapter? = null

    private var topicId: Long? = null;
    override fun getTopicId(): Long? {
        return topicId;
    }

    /**
     * Sum of every vertical scroll delta, used as the list's offset from the top; scrollThreshold
     * is the distance over which the title fades in.
     */
    private var scrollY = 0;
    private var scrollThreshold = 54.dpToPx()

    /**
     * The empty layout sits inside the list header rather than in the base class's empty view, so
     * the header stays visible when there are no posts.
     */
    private fun updateEmptyView() {
        val list = topicAdapter?.data;
        if (list.isNullOrEmpty()) {
            emptyLayout?.setVisible()
        } else {
            emptyLayout?.setGone()
        }
    }

    /**
     * 话题信息
     */
    private var topicInfo: CircleTopicInfoBo? = null;
    private var topicNameTv: TextView? = null //话题名称
    private var topicBtnTv: TextView? = null // 发布话题
    private var publishManNumberTv: TextView? = null
    private var emptyLayout: LinearLayout? = null //空视图
    private var topicBgImgIv: ImageView? = null
    override fun getContentLayoutId(): Int {
        return R.layout.activity_circle_topic_list_layout;
    }

    override fun hasToolbar(): Boolean {
        return false;
    }

    override fun getViewModelClass(): Class<CircleTopicListViewModel> {
        return CircleTopicListViewModel::class.java
    }

    /**
     * Turned off because updateEmptyView shows the header's own empty layout instead.
     */
    override fun isEmptyViewEnabled(): Boolean {
        return false;
    }

    override fun initListeners() {
        super.initListeners()

        // This success path is the only place the list is first refreshed, so posts never load
        // before the topic info does.
        viewModel.topicInfoLiveData.observe2({
            refreshList(true)
            showContentState();
            bindTopicInfo(it);
        })

        // This carries the request's error message, which is ignored here; any value switches the
        // screen to its error state.
        viewModel.topicNameLiveData.observe2({
            showErrorState();
        })
    }

    override fun initView() {
        // Set before anything else because the view model reads it whenever it loads the topic or
        // a page.
        topicId = intent.getLongExtra(paramKey, 0)
        findViewById<ImageView>(ViewIds.closeBtnIv).setOnQuickClickListener {
            finish();
        }
        topicAdapter = EnenZoneAdapter(this, findViewById<RecyclerView>(ViewIds.topicRecyclerView))
        findViewById<RecyclerView>(ViewIds.topicRecyclerView).adapter =
            topicAdapter;
        findViewById<RecyclerView>(ViewIds.topicRecyclerView).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            // Example: after 27dp of scrolling the alpha is 0.5, so the title is half visible and
            // the icon stays white. The black icon appears only once alpha goes above 0.5, and at
            // 54dp or more alpha is clamped to 1.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollY += dy
                //滑动54dp时标题完全显示
                var alpha = scrollY * 1f / scrollThreshold

                if (alpha > 1.0) {
                    alpha = 1f
                }
                if (alpha < 0f) {
                    alpha = 0f
                }

                findViewById<TextView>(ViewIds.titleTv).alpha = alpha

                if (alpha > 0.5) {
                    findViewById<ImageView>(ViewIds.closeBtnIv).setImageResource(R.drawable.back_black_ic_uh)
                } else {
                    findViewById<ImageView>(ViewIds.closeBtnIv).setImageResource(R.drawable.back_white_ic_uh)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }
        })

        // Must follow the adapter's creation, because with a null adapter the header would
        // silently not be attached.
        addHeaderView()

        bindListView(
            findViewById<RecyclerView>(ViewIds.topicRecyclerView),
            topicAdapter,
            findViewById<SwipeRefreshLayout>(ViewIds.topicSwipeRefreshLayout)
        )
        topicAdapter?.setOnItemClickListener { _, _, position ->
            val realData = topicAdapter?.data?.get(position)
            CircleDetailsActivity.start(this@CircleTopicListActivity, realData)
        }

        //加载失败
        multiStateView?.errorView?.setOnQuickClickListener {
            loadTopicInfo()
        }

        EnenZoneHelper.observeLikeEvent(this) {
            EnenZoneHelper.onLikeEvent(
                topicAdapter?.data,
                it,
                findViewById<RecyclerView>(ViewIds.topicRecyclerView),
                1
            );
        }

        //删除评论
        EnenZoneHelper.observeDeleteCircleCommentEvent(this) {
            EnenZoneHelper.onDeleteCircleCommentEvent(
                topicAdapter?.data,
                it
            )
            topicAdapter?.notifyDataSetChanged()
        }

        //删除动态
        EnenZoneHelper.observeDeleteCircleEvent(this) {
            // Only a non-null result re-checks the empty layout, since deleting a post may empty
            // the list.
            var circleId = EnenZoneHelper.onDeleteCircleEvent(topicAdapter?.data, it)
            topicAdapter?.notifyDataSetChanged()
            //重置空视图
            if (circleId != null) {
                updateEmptyView();
            }
        }

        //评论
        EnenZoneHelper.observeCommentEvent(this) {
            EnenZoneHelper.onCommentEvent(topicAdapter?.data, it)
            topicAdapter?.notifyDataSetChanged()
        }

        //发布了话题，刷新列表
        CircleTopicHelper.observeReleaseTopic(this) {
            val circleInfo = it.data
            if (circleInfo != null) {
                //列表为空先刷新
                if (topicAdapter?.data.isNullOrEmpty()) {
                    refreshList(true)
                } else {
                    //插入
                    topicAdapter?.addData(0, circleInfo)
                }
            }
            updateEmptyView()
        }

    }

    /**
     * Runs after each page is applied, so the empty layout follows refreshes and loads.
     */
    override fun setList(data: List<CircleDataBo>) {
        super.setList(data)
        updateEmptyView()
    }

    private fun bindTopicInfo(topicInfo: CircleTopicInfoBo) {
        // Kept so the header's publish button can pass the current topic along.
        this.topicInfo = topicInfo;
        val topicName = topicInfo.topicNameText;
        findViewById<TextView>(ViewIds.titleTv).text = topicName;
        topicNameTv?.text = topicName
        topicBtnTv?.text = "${topicInfo?.btnGoToText}"
        publishManNumberTv?.text = "${topicInfo?.descText}"
        topicBgImgIv?.loadImageWithScale(
            topicInfo?.topicBgImgUrl,
            R.color.white, R.color.white, ImageView.ScaleType.CENTER_CROP
        )
    }

    private fun loadTopicInfo() {
        showLoadingState();
        viewModel.getCircleTopicInfo()
    }

    /**
     * 添加顶部view
     */
    private fun addHeaderView() {
        val mHeaderView =
            LayoutInflater.from(this@CircleTopicListActivity)
                .inflate(R.layout.header_view_circle_topic_list_layout, null)
        bindHeaderViews(mHeaderView)
        topicAdapter?.setHeaderView(mHeaderView)
    }

    /******
     * 绑定顶部view
     */
    private fun bindHeaderViews(headerView: View) {
        topicNameTv = headerView.findViewById(R.id.topicNameTv);
        topicBtnTv = headerView.findViewById(R.id.topicBtnTv);
        publishManNumberTv = headerView.findViewById(R.id.publishManNumberTv)
        emptyLayout = headerView.findViewById(R.id.emptyLayout)
        topicBgImgIv = headerView.findViewById(R.id.topicBgImgIv)
        topicBtnTv?.setOnQuickClickListener {
            // topicInfo is still null if this is tapped before the topic info has loaded.
            PublishTopicContentActivity.start(
                this@CircleTopicListActivity,
                topicInfo
            );
        }
    }

    override fun initData(mSavedState: Bundle?) {
        loadTopicInfo();
    }


}
