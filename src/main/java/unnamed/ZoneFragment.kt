/*
 * Drives a paged feed of circle posts whose list header shows either a topic danmu board with an
 * input box or an auto-looping activity banner. A refresh sends the first page through the view
 * model's recent-activity request. onRefreshed then resets the activity queue, shows the list and
 * splices an activity into every ninth item; load-more either splices from the remaining queue or,
 * when a cursor exists, hands the page back to the view model. A publish-status strip follows
 * post-release events and upload and video-processing listeners, while a main-thread handler steps
 * the bar for text-only posts and runs a roughly ten-second loop that uploads read reports.
 * Adapter playback starts only while the fragment is resumed and not hidden, and stops on pause,
 * hide and refresh.
 */
package unnamed

import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.cyvaza.aichat.data.bo.group.GroupActRecentBo
import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.cyvaza.aichat.data.bo.zone.CircleTopicActBo
import com.cyvaza.aichat.data.bo.zone.CircleTopicTopBo
import com.cyvaza.aichat.data.sp.MarsStatNumSp
import com.cyvaza.aichat.data.sp.TopicConfigSp
import com.cyvaza.aichat.ui.activity.zone.CircleDetailsActivity
import com.cyvaza.aichat.ui.activity.zone.CircleMsgListActivity
import com.cyvaza.aichat.ui.activity.zone.CircleTopicListActivity
import com.cyvaza.aichat.ui.activity.zone.PublishZoneContentActivity
import com.cyvaza.aichat.ui.activity.zone.adapter.EnenZoneAdapter
import com.cyvaza.aichat.ui.activity.zone.fragment.EnenZoneViewModel
import com.cyvaza.aichat.ui.activity.zone.widget.DanmuLayout
import com.wetoo.aichat.R
import com.zhpan.bannerview.BannerViewPager

class ZoneFragment : BaseListFragment<CircleDataBo, EnenZoneViewModel>(), ZoneListView {
    /// 最近的活动
    private val recentActs = mutableListOf<GroupActRecentBo>()

    /// 显示列表的 Adapter
    private var zoneAdapter: EnenZoneAdapter? = null

    /// 活动数据索引
    private var recentActIndex: Int = 0

    /// 列表分页游标
    private var cursor: String? = null

    /// 空布局
    private var topicEmptyLayout: LinearLayout? = null

    /// 弹幕视图
    private var danmuLayout: DanmuLayout? = null

    /// 话题输入框
    private var topicEditText: EditText? = null

    /// 话题背景图
    private var topicBgImg: ImageView? = null

    /// 话题容器
    private var topicContainer: View? = null

    /// 活动容器
    private var actContainer: View? = null

    /**
     * Banner of top activities, built in initHeaderViews and fed by the topData observer; its loop
     * is stopped in onPause and restarted in onResume.
     */
    private var actBannerPager: BannerViewPager<CircleTopicActBo>? = null

    /// 新消息提示布局
    private var newMessageLayout: RelativeLayout? = null

    /// 新消息数量
    private var newMessageNumberTv: TextView? = null

    /**
     * Main-thread handler used only for the delayed second step of scrollToTopOrJump.
     */
    private var uiHandler = Handler(Looper.getMainLooper())

    // 上传进度
    private var uploadProgress = 10

    /**
     * Runs on the main looper, so its view updates need no thread switch. PROGRESS_UPDATE steps
     * the bar and re-queues itself: from 10 it shows 20, 30 … 90, then 100, where
     * queueProgressUpdate stops because 100 is not below 95. PROGRESS_REFRESH drives the
     * read-report loop in requestRefresh. Other codes return false and stay unhandled.
     */
    private val progressHandler = Handler(Looper.getMainLooper()) {
        when (it.what) {
            PROGRESS_UPDATE -> {
                uploadProgress += 10
                view?.findViewById<ProgressBar>(ViewIds.postProgressBar)?.progress = uploadProgress
                queueProgressUpdate()
                true
            }
            PROGRESS_REFRESH -> {
                requestRefresh()
                true
            }
            else -> false
        }
    }

    /**
     * Message codes for progressHandler; they are only compared with each other, so their values
     * only need to differ.
     */
    companion object {
        private const val PROGRESS_UPDATE = 1
        private const val PROGRESS_REFRESH = 2
    }

    override fun getLayoutId(): Int = R.layout.activity_enen_zone_layout

    override fun getViewModelClass(): Class<EnenZoneViewModel> = EnenZoneViewModel::class.java

    fun enableSwipeRefresh(): Boolean = true

    override fun hasToolbar(): Boolean = true

    override fun initData() {
        refreshList(true)
    }

    override fun initView() {
        toolbar?.title = ""
        // The default title is blanked and a bold 20 dp text view is added to the toolbar's left
        // container instead, vertically centered with a 20 dp left margin.
        toolbar?.leftMenuContainer?.let { container ->
            val textView = TextView(container.context).apply {
                text = "恩恩空间"
                setTextColor(AppContext.getColor(R.color.color0C111B))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                typeface = Typeface.DEFAULT_BOLD
            }
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
                leftMargin = ListUtils.dpToPx(20)
            }
            container.addView(textView, layoutParams)
        }
        toolbar?.addMenuIcon(R.drawable.ic_menu_add_icon) {
            PublishZoneContentActivity.launch(requireActivity())
        }

        CommonParams.trackZoneVisit()

        view?.findViewById<ImageView>(ViewIds.publishCircleBtn)?.setOnQuickClickListener {
            PublishZoneContentActivity.launch(requireActivity())
        }

        val recyclerView = view?.findViewById<RecyclerView>(ViewIds.zoneRecyclerView)!!
        zoneAdapter = EnenZoneAdapter(requireActivity(), recyclerView)

        view?.findViewById<RecyclerView>(ViewIds.zoneRecyclerView)!!.adapter = zoneAdapter

        // Must follow the adapter's creation, because addHeaderView attaches the header through
        // zoneAdapter and a null adapter would silently drop it.
        addHeaderView()

        bindListView(
            view?.findViewById<RecyclerView>(ViewIds.zoneRecyclerView),
            zoneAdapter,
            view?.findViewById<SwipeRefreshLayout>(ViewIds.zoneSwipeRefreshLayout)
        )

        zoneAdapter?.setOnItemClickListener { _, _, position ->
            CircleDetailsActivity.start(requireActivity(), zoneAdapter?.data?.get(position))
        }

        // Each scroll step adds the visible posts to ReportCircleReadManager's pending ids; they
        // are uploaded in batches by appendListItems, handleListRefreshed and requestRefresh.
        view?.findViewById<RecyclerView>(ViewIds.zoneRecyclerView)!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                reportVisibleItems()
            }
        })

        // 点赞事件
        EnenZoneHelper.observeLikeEvent(this) {
            EnenZoneHelper.onLikeEvent(
                zoneAdapter?.data,
                it,
                view?.findViewById<RecyclerView>(ViewIds.zoneRecyclerView),
                1
            )
        }

        // 删除评论事件
        EnenZoneHelper.observeDeleteCircleCommentEvent(this) {
            EnenZoneHelper.onDeleteCircleCommentEvent(zoneAdapter?.data, it)
            zoneAdapter?.notifyDataSetChanged()
        }

        // 删除动态事件
        EnenZoneHelper.observeDeleteCircleEvent(this) {
            // The helper's data index plus the header count gives the adapter position: with one
            // header, removing data index 3 notifies position 4. If either value is null the whole
            // list is rebound instead, and playback resumes afterwards if the page is visible.
            val removedIndex = EnenZoneHelper.onDeleteCircleEvent(zoneAdapter?.data, it)
            val headerCount = zoneAdapter?.headerLayoutCount
            if (removedIndex != null && headerCount != null) {
                zoneAdapter?.notifyItemRemoved(removedIndex + headerCount)
            } else {
                zoneAdapter?.notifyDataSetChanged()
            }
            postDelayedRefresh()
        }

        // 评论事件
        EnenZoneHelper.observeCommentEvent(this) {
            EnenZoneHelper.onCommentEvent(
                zoneAdapter?.data,
                it,
                view?.findViewById<RecyclerView>(ViewIds.zoneRecyclerView),
                1
            )
        }

        // 监听话题发布，当前话题的内容加入弹幕
        CircleTopicHelper.observeReleaseTopic(this) {
            val bo = it.data
            // Only posts released under the topic id stored in TopicConfigSp are added, so
            // releases under another topic do not reach this header's danmu.
            if (bo != null && TopicConfigSp.tprsId == it.tprsId) {
                addTopicDanmu(bo)
            }
        }

        // Any change to the stat data re-reads circleEventNewNum and updates the new-message
        // banner.
        MarsStatNumSp.marsStatLiveData.observe(this) {
            refreshNewMessageCount()
        }

        val zoneManager = PostCircleManager.instance
        val isPosting = zoneManager.isPostingFlag()
        val isPostError = zoneManager.isPostErrorFlag()

        // Restores the status strip for an upload that was already running or had failed when this
        // view was created. When both flags are set, the error click handlers are installed but
        // the uploading text written last is what shows.
        if (isPosting || isPostError) {
            view?.findViewById<FrameLayout>(ViewIds.postStatusLayout)?.setVisible()
            if (isPostError) {
                showUploadError()
            }
            if (isPosting) {
                view?.findViewById<TextView>(ViewIds.postStatusTv)?.text = "动态上传中…"
            }
        } else {
            view?.findViewById<FrameLayout>(ViewIds.postStatusLayout)?.setGone()
        }

        // Progress is posted to the UI thread. Percent is current * 100 / total, capped at 98: 50
        // of 200 shows 25. A zero total makes the float division non-finite; with current above 0
        // it converts to Int.MAX_VALUE and is capped to 98, and with both at 0 it converts to 0.
        zoneManager.setProgressListener(object : PostCircleManager.ProgressListener {
            override fun onProgress(current: Long, total: Long) {
                Log.d("ZoneLog", "onUploadProgress - current = $current, total = $total")
                requireActivity().runOnUiThread {
                    view?.findViewById<TextView>(ViewIds.postStatusTv)?.text = "动态上传中…"
                    val curProgress = (current * 100f / total).toInt()
                    view?.findViewById<ProgressBar>(ViewIds.postProgressBar)?.progress =
                        if (curProgress > 98) 98 else curProgress
                }
            }
        })

        // The processing percentage is shown as is; activity?.runOnUiThread drops the update when
        // the fragment is no longer attached.
        FFmpegHelper.instance.setProgressListener(object : FFmpegHelper.ProgressCallback {
            override fun onProgress(progress: Int) {
                activity?.runOnUiThread {
                    view?.findViewById<TextView>(ViewIds.postStatusTv)?.text = "正在处理视频…"
                    view?.findViewById<ProgressBar>(ViewIds.postProgressBar)?.progress = progress
                }
            }
        })

        // For text-only posts, restarts the stepped progress animation from the current
        // uploadProgress.
        restoreUploadProgress()

        // 监听动态发布状态
        EnenZoneHelper.observeReleaseCircleEvent(this) {
            onPublishStatus(it)
        }
    }

    /**
     * 上传状态的回调
     */
    private fun onPublishStatus(event: ReleaseCircleEvent) {
        Log.d("ZoneLog", "发布动态事件 - status = ${event.status}")
        // Status -1 is failure, 0 in progress, 1 success with the post inserted into the list, and
        // 2 success without touching the list; any other value hides the strip. Failure and
        // success cancel pending progress steps so the handler cannot overwrite the final bar
        // state.
        when (event.status) {
            -1 -> {
                cancelProgressMessage()
                view?.findViewById<FrameLayout>(ViewIds.postStatusLayout)?.setVisible()
                showUploadError()
            }
            0 -> {
                restoreUploadProgress()
                showUploading()
            }
            1 -> {
                cancelProgressMessage()
                showUploadSuccess(event)
            }
            2 -> {
                showUploadSuccessNoRefresh(event)
            }
            else -> {
                view?.findViewById<FrameLayout>(ViewIds.postStatusLayout)?.setGone()
            }
        }
    }

    override fun initListeners() {
        super.initListeners()

        // Both containers are hidden first, so after each emission exactly one is visible, or
        // neither when showType is something other than 1 or 2.
        observe(viewModel.topData) {
            topicContainer?.setGone()
            actContainer?.setGone()
            if (it.showType == 1) {
                topicContainer?.setVisible()
                showTopicDanmu(it.topicList)
            } else if (it.showType == 2) {
                actContainer?.setVisible()
                val topActList = it.topActList
                Logger.d("顶部活动数据：${topActList?.size}")
                actBannerPager?.refreshData(it.topActList)
            }
        }

        observe(viewModel.errorMessage) {
            it?.let {
                showToast(it)
            }
        }
    }

    /**
     * 加载失败：列表无数据时展示空页面，否则提示错误信息
     */
    override fun onLoadError(success: Boolean, errCode: Int, errMsg: String?) {
        if (zoneAdapter?.data.isNullOrEmpty()) {
            showEmptyState()
        } else {
            showToast(errMsg)
        }
    }

    /**
     * 上报列表显示的项数据
     */
    private fun reportVisibleItems() {
        try {
            val recyclerView = view?.findViewById<RecyclerView>(ViewIds.zoneRecyclerView)
            val layoutManager = recyclerView?.layoutManager
            if (layoutManager is LinearLayoutManager) {
                // These are adapter positions, which count the header rows in front of the data.
                val firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                val lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

                if (-1 == firstCompletelyVisibleItemPosition ||
                    -1 == lastCompletelyVisibleItemPosition
                ) {
                    return
                }
                if (zoneAdapter?.data.isNullOrEmpty()) {
                    return
                }
                // Only the last position is shifted by headerLayoutCount before being used as a
                // data index: with one header and visible positions 2 to 6, the loop covers data
                // indices 2 to 5.
                val lastCompletelyVisibleItemPosition1 = zoneAdapter!!.headerLayoutCount.let {
                    lastCompletelyVisibleItemPosition - it
                }
                if (lastCompletelyVisibleItemPosition1 < firstCompletelyVisibleItemPosition) {
                    return
                }
                for (i in firstCompletelyVisibleItemPosition..lastCompletelyVisibleItemPosition1) {
                    // Skips positions past the end of the data list, such as trailing footer rows.
                    if (i < zoneAdapter!!.data.size) {
                        val bo = zoneAdapter!!.data[i]
                        val ctrId = bo?.circleInfo?.ctrId
                        ReportCircleReadManager.addPendingId(ctrId)
                        ReportCircleReadManager.log("i = $i, ctrId = $ctrId")
                    }
                }
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * 填充活动的广告数据
     */
    private fun fillActAdvertisements() {
        // Acts go only to items without actData, so a rerun after load-more leaves slots already
        // filled alone. Positions are 1-based: with 20 items and 3 queued acts, items 9 and 18 get
        // acts 0 and 1, and recentActIndex ends at 2. Once the queue is used up, nextRecentAct
        // returns null and the slot stays empty. The whole list is rebound even when nothing
        // changed.
        val list = zoneAdapter?.data
        if (recentActs.isNotEmpty() && !list.isNullOrEmpty()) {
            list.forEach {
                if (it.actData == null) {
                    val index = list.indexOf(it) + 1
                    // 9的整数倍添加广告数据
                    if (index % 9 == 0) {
                        it.actData = nextRecentAct()
                    }
                }
            }

            // 更新下界面
            zoneAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 设置列表的内容
     */
    override fun setList(data: List<CircleDataBo>) {
        // The first page is not shown here. It goes to the view model together with a request for
        // recent activities, and the list is displayed in onRefreshed.
        viewModel.getGroupActRecentList(true, data)
    }

    /**
     * 上报已读数据，距上次上报不足10秒时延后再上报
     */
    private fun requestRefresh() {
        // Elapsed whole seconds since the last upload, truncated, so 9.9 s counts as 9. Under 10
        // the call only queues another check 10 s later. Otherwise the time is recorded, and the
        // upload's callback queues the next check, which keeps a periodic loop going.
        val nowTime = ((System.currentTimeMillis() - lastRefreshTime) / 1000).toInt()

        if (nowTime < 10) {
            queueRefreshRequest()
            return
        }
        lastRefreshTime = System.currentTimeMillis()

        ReportCircleReadManager.uploadData { response ->
            queueRefreshRequest()
        }
    }

    /**
     * 列表不在顶部时滑动到顶部，否则刷新列表
     */
    override fun onRefreshTriggered() {
        if (view?.findViewById<RecyclerView>(ViewIds.zoneRecyclerView) == null ||
            view?.findViewById<SwipeRefreshLayout>(ViewIds.zoneSwipeRefreshLayout) == null) {
            return
        }
        // canScrollVertically(-1) is true when the list is not at its top. A trigger there only
        // scrolls up, and a later trigger at the top shows the spinner and refreshes.
        if (view?.findViewById<RecyclerView>(ViewIds.zoneRecyclerView)!!.canScrollVertically(-1)) {
            scrollToTopOrJump()
        } else {
            view?.findViewById<SwipeRefreshLayout>(ViewIds.zoneSwipeRefreshLayout)!!.isRefreshing = true
            refreshList(true)
        }
    }

    /**
     * Pending PROGRESS_REFRESH messages are dropped so the read-report loop ends with the
     * fragment, and the danmu animation is stopped.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Clearing the listeners keeps PostCircleManager and FFmpegHelper from calling back into a
        // destroyed fragment.
        PostCircleManager.instance.setProgressListener(null)
        FFmpegHelper.instance.setProgressListener(null)
        progressHandler.removeMessages(PROGRESS_REFRESH)
        danmuLayout?.stop()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // hidden starts as true, so postDelayedRefresh and refreshIfVisible do nothing until this
        // call reports the fragment as shown.
        this.hidden = hidden
        Logger.d("hidden = $hidden")
        if (hidden) {
            pauseAdapter()
        } else {
            postDelayedRefresh()
        }
    }

    override fun onPause() {
        super.onPause()
        pauseAdapter()
        actBannerPager?.stopLoop()
    }

    override fun onResume() {
        super.onResume()
        postDelayedRefresh()
        actBannerPager?.startLoop()
    }

    /**
     * 列表加载更多
     */
    override fun appendList(data: List<CircleDataBo>) {
        // While queued acts remain, the page is appended and acts are spliced in. With the queue
        // empty but a cursor present, the page goes to the view model with a request for more
        // activities instead of being appended here. With neither, the page is appended plainly.
        if (hasMoreRecentActs()) {
            appendListItems(data)
            fillActAdvertisements()
        } else if (hasCursor()) {
            viewModel.getGroupActRecentList(false, data)
        } else {
            appendListItems(data)
        }
    }

    /**
     * 追加列表数据并上报已读
     */
    private fun appendListItems(list: List<CircleDataBo>) {
        // After the base class appends the items, the pending read ids are logged and uploaded
        // right away.
        super.appendList(list)
        ReportCircleReadManager.log("onListLoadMore()")
        ReportCircleReadManager.uploadData()
    }

    /**
     * 是否有最近活动数据没有添加
     *
     * @see #nextRecentAct()
     */
    private fun hasMoreRecentActs(): Boolean {
        // True while recentActIndex has not reached the end of recentActs.
        return recentActIndex < recentActs.size
    }

    /**
     * 下一个活动数据
     *
     * @see #hasMoreRecentActs()
     */
    private fun nextRecentAct(): GroupActRecentBo? {
        // Returns the current act and then advances the index; past the end it returns null and
        // leaves the index where it is.
        if (hasMoreRecentActs()) {
            val bo = recentActs[recentActIndex]
            recentActIndex++
            return bo
        }
        return null
    }

    /**
     * 是否有游标信息
     */
    private fun hasCursor(): Boolean {
        return !TextUtils.isEmpty(cursor)
    }

    /**
     * 刷新动态列表
     */
    override fun onRefreshRequested() {
        refreshList(true)
    }

    /**
     * 刷新列表的数据返回
     */
    override fun onRefreshed(datas: List<CircleDataBo>, actDatas: List<GroupActRecentBo>?, cursor: String?) {
        // The queue is reset before the new list is set and filled, so the refreshed list's ninth
        // item receives the first entry of actDatas. Playback stops at once, and
        // handleListRefreshed restarts it 500 ms later and uploads read reports.
        recentActIndex = 0
        recentActs.clear()
        this.cursor = cursor

        actDatas?.let {
            recentActs.addAll(it)
        }

        loadTopicData()

        super.setList(datas)
        fillActAdvertisements()
        reportVisibleItems()

        zoneAdapter?.stopPlayback()

        AppContext.postDelayed({ handleListRefreshed() }, 500L)
    }

    /**
     * 加载更多的数据返回
     */
    override fun onTopicDataLoaded(datas: List<CircleDataBo>, actDatas: List<GroupActRecentBo>?, cursor: String?) {
        // Unlike onRefreshed, the queue and its index are kept: new acts are added to the end, and
        // splicing continues from recentActIndex.
        this.cursor = cursor

        actDatas?.let {
            recentActs.addAll(it)
        }

        appendListItems(datas)
        fillActAdvertisements()
    }

    /**
     * 取消进度更新消息
     */
    private fun cancelProgressMessage() {
        // Drops only pending progress steps; refresh messages stay queued.
        progressHandler.removeMessages(PROGRESS_UPDATE)
    }

    /**
     * 启动刷新消息
     *
     * @see #queueProgressUpdate()
     */
    private fun queueRefreshRequest() {
        // Removing first keeps at most one refresh message pending, and the lifecycle check stops
        // the loop from being re-armed once the fragment is destroyed. The 10 * 1000 ms delay
        // matches the 10-second threshold in requestRefresh.
        progressHandler.removeMessages(PROGRESS_REFRESH)
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            return
        }
        progressHandler.sendEmptyMessageDelayed(PROGRESS_REFRESH, 10 * 1000)
    }

    /**
     * 恢复上传进度的展示
     */
    private fun restoreUploadProgress() {
        val manager = PostCircleManager.instance
        // isOnlyText is compared with true, so a null result counts as false. Only text-only posts
        // get the stepped bar; other uploads are driven by the progress listeners set in initView.
        if (manager.isOnlyText() == true) {
            view?.findViewById<ProgressBar>(ViewIds.postProgressBar)?.progress = uploadProgress
            queueProgressUpdate()
        }
    }

    /**
     * 发布上传成功，列表不刷新
     */
    private fun showUploadSuccessNoRefresh(event: ReleaseCircleEvent) {
        // Leaves the strip visible with a full bar and the success icon. The empty click listener
        // replaces the retry action installed by showUploadError. Setting uploadProgress to 0
        // makes the next stepped animation begin from 0.
        uploadProgress = 0
        view?.findViewById<ProgressBar>(ViewIds.postProgressBar)?.progress = 100
        view?.findViewById<TextView>(ViewIds.postStatusTv)?.text = "上传成功"
        view?.findViewById<TextView>(ViewIds.postStatusTv)?.setCompoundDrawablesRes(R.drawable.upload_c_icon_success)

        view?.findViewById<FrameLayout>(ViewIds.postStatusLayout)?.setVisible()
        view?.findViewById<FrameLayout>(ViewIds.postStatusLayout)?.setOnQuickClickListener {
        }
    }

    /**
     * 发布上传成功
     */
    private fun showUploadSuccess(event: ReleaseCircleEvent) {
        // Same reset as showUploadSuccessNoRefresh, but the bar ends at 0 and the strip is hidden.
        // The new post is inserted at the top and scrolled to only when the helper reports it is
        // not already in the list. Playback resumes after that check either way.
        uploadProgress = 0
        view?.findViewById<ProgressBar>(ViewIds.postProgressBar)?.progress = 100
        view?.findViewById<TextView>(ViewIds.postStatusTv)?.text = "上传成功"
        view?.findViewById<TextView>(ViewIds.postStatusTv)?.setCompoundDrawablesRes(R.drawable.upload_c_icon_success)
        view?.findViewById<ProgressBar>(ViewIds.postProgressBar)?.progress = 0

        view?.findViewById<FrameLayout>(ViewIds.postStatusLayout)?.setGone()
        view?.findViewById<FrameLayout>(ViewIds.postStatusLayout)?.setOnQuickClickListener {
        }

        val list = zoneAdapter?.data
        EnenZoneHelper.onCheckCircleDataRepeat(list, event.data?.circleInfo?.ctrId) {
            if (!it) {
                event.data?.let { bo ->
                    zoneAdapter?.addData(0, bo)
                    view?.findViewById<RecyclerView>(ViewIds.zoneRecyclerView)!!.smoothScrollToPosition(0)
                }
            }
            postDelayedRefresh()
        }
    }

    /**
     * 正在上传中
     */
    private fun showUploading() {
        // Clears the status icon, and the empty listener keeps a tap from starting another retry
        // while the upload runs.
        view?.findViewById<FrameLayout>(ViewIds.postStatusLayout)?.setVisible()
        view?.findViewById<TextView>(ViewIds.postStatusTv)?.text = "动态上传中…"
        view?.findViewById<TextView>(ViewIds.postStatusTv)?.setCompoundDrawablesRes()

        view?.findViewById<FrameLayout>(ViewIds.postStatusLayout)?.setOnQuickClickListener {
        }
    }

    /**
     * 添加header视图
     */
    private fun addHeaderView() {
        val headerView = LayoutInflater.from(requireActivity()).inflate(R.layout.header_view_zone_topic_layout,
                null)
        initHeaderViews(headerView)
        zoneAdapter?.setHeaderView(headerView)
    }

    /**
     * 初始化头部的话题及活动视图
     */
    private fun initHeaderViews(header: View) {
        val imgTitleTv = header.findViewById<ImageView>(R.id.topicImgTitleTv)
        // The title image spans the screen width at a fixed ratio: a 1080 px wide screen gives
        // 1080 * 0.13066667 = 141 px height. The cast requires the image's parent in the header
        // layout to be a FrameLayout.
        val imgLayoutParams = imgTitleTv.layoutParams as FrameLayout.LayoutParams
        imgLayoutParams.width = requireActivity().getScreenWidth()
        imgLayoutParams.height = (imgLayoutParams.width * 0.13066667f).toInt()
        imgTitleTv.layoutParams = imgLayoutParams

        val emptyTv = header.findViewById<TextView>(R.id.topicEmptyTv)

        topicEmptyLayout = header.findViewById<LinearLayout>(R.id.topicEmptyLayout)
        danmuLayout = header.findViewById<DanmuLayout>(R.id.danmuLayout)

        topicEditText = header.findViewById<EditText>(R.id.contentTopicEt)
        topicBgImg = header.findViewById<ImageView>(R.id.topicBgImgIv)

        topicContainer = header.findViewById<View>(R.id.topicContainer)
        actContainer = header.findViewById<View>(R.id.actContainer)

        actBannerPager = header.findViewById<BannerViewPager<CircleTopicActBo>>(R.id.actBannerViewPager)
        actBannerPager?.setPageMargin(ListUtils.dpToPx(16))
        actBannerPager?.setInterval(5000)
        actBannerPager?.setIndicatorVisibility(8)
        actBannerPager?.setAdapter(ZoneBannerTransformer())
        // The banner is bound to the fragment lifecycle, and the page listener is registered
        // before create() builds it.
        actBannerPager?.setLifecycleRegistry(lifecycle)
        actBannerPager?.registerOnPageChangeCallback(ZoneBannerPageListener())
        actBannerPager?.create()

        val bo = TopicConfigSp.getCircleTopicConf()

        imgTitleTv.loadImageWithScale(bo?.topicImgUrl, R.drawable.topic_img_title_loading_ic, scaleType = null)

        val bo1 = TopicConfigSp.getCircleTopicConf()
        emptyTv.text = bo1?.emptyDesc
        topicEditText?.hint = TopicConfigSp.getCircleTopicConf()?.placeholder
        // Only the send action submits, but true is returned for every action, so the editor never
        // falls back to its own handling.
        topicEditText?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    submitTopic()
                }
                return true
            }
        })

        topicBgImg?.let { view ->
            view.loadImageWithScale(
                TopicConfigSp.getCircleTopicConf()?.topicBgImgUrl,
                R.color.colorF3F3F3,
                R.color.colorF3F3F3,
                ImageView.ScaleType.FIT_XY
            )
        }

        imgTitleTv.setOnQuickClickListener {
            CircleTopicListActivity.start(requireActivity(), TopicConfigSp.tprsId)
        }

        newMessageLayout = header.findViewById<RelativeLayout>(R.id.newMessageNumberLayout)
        newMessageNumberTv = header.findViewById<TextView>(R.id.newMessageNumberTv)

        // Fills the banner right away from the last cached stat value instead of waiting for the
        // next LiveData change.
        refreshNewMessageCount()
    }

    /**
     * 加载话题数据
     */
    private fun loadTopicData() {
        viewModel.getCircleTopicTopList()
    }

    /**
     * 提交话题
     */
    private fun submitTopic() {
        // The input is cleared only inside the helper's completion callback.
        CircleTopicHelper.releaseCircleTopic(
            requireActivity(), TopicConfigSp.tprsId,
            topicEditText?.text?.toString()
        ) {
            topicEditText?.setText("")
        }
    }

    /**
     * 刷新未读消息数量
     */
    private fun refreshNewMessageCount() {
        // Does nothing while the LiveData holds no value yet.
        MarsStatNumSp.marsStatLiveData.value?.let { updateNewMessageCount(it.circleEventNewNum) }
    }

    /**
     * 更新未查看消息的数量
     */
    private fun updateNewMessageCount(circleEventNewNum: Int) {
        // The banner shows only for a positive count. The click listener is set anew on every
        // update so it captures the latest count, and the message list is told whether there were
        // new messages.
        if (circleEventNewNum > 0) {
            EventTracker.reportZoneNoticesBtnShow()
            newMessageLayout?.setVisible()
        } else {
            newMessageLayout?.setGone()
        }

        newMessageNumberTv?.text = "你有${circleEventNewNum}条新消息"
        newMessageNumberTv?.setOnQuickClickListener {
            CircleMsgListActivity.launch(requireActivity(), circleEventNewNum > 0)
            EventTracker.reportZoneNoticesBtnTap()
        }
    }

    /**
     * 把动态作为一条话题弹幕加入
     */
    private fun addTopicDanmu(bo: CircleDataBo) {
        // Posts without marsInfo are skipped. Otherwise the post becomes a danmu item built from
        // its ctrId, text and marsInfo, and the empty placeholder is hidden.
        bo.circleInfo?.marsInfo?.let {
            val danmuLayoutBo =
                CircleTopicTopBo(bo.circleInfo.ctrId, bo.circleInfo.text, it)
            danmuLayout?.addDanmu(danmuLayoutBo)
            toggleEmptyLayout(false)
        }
    }

    /**
     * 页面可见时延迟恢复列表播放
     */
    private fun postDelayedRefresh() {
        // Visibility is checked here and again after the 500 ms delay, because the fragment may be
        // paused or hidden in between.
        if (isResumed && !hidden) {
            AppContext.postDelayed({ refreshIfVisible() }, 500L)
        }
    }

    /**
     * 如果页面可见就开始播放
     *
     * @see #postDelayedRefresh()
     */
    private fun refreshIfVisible() {
        if (isResumed && !hidden) {
            zoneAdapter?.startPlayback()
        }
    }

    /**
     * 刷新列表之后的回调
     *
     * @see #onRefreshed(List, List, String)
     */
    private fun handleListRefreshed() {
        // Runs 500 ms after onRefreshed. Once read reports are uploaded, requestRefresh starts the
        // periodic loop; within 10 s of the previous upload it only schedules the next check.
        zoneAdapter?.startPlayback()
        ReportCircleReadManager.log("onListRefreshed()")
        ReportCircleReadManager.uploadData {
            requestRefresh()
        }
    }

    /**
     * 延迟更新上传进度
     */
    private fun queueProgressUpdate() {
        // Cancelling first keeps at most one step pending. A new step is queued only while
        // progress is below 95, which ends the animation at 100.
        cancelProgressMessage()
        if (uploadProgress < 95) {
            progressHandler.sendEmptyMessageDelayed(PROGRESS_UPDATE, 100)
        }
    }

    /**
     * 展示上传错误
     */
    private fun showUploadError() {
        // A tap on the strip shows the uploading state and retries the post. The clear button
        // hides the strip and itself, resets the bar to 0 and discards the failed post.
        view?.findViewById<TextView>(ViewIds.postStatusTv)?.text = "上传异常，请重新发布"
        view?.findViewById<ImageView>(ViewIds.clearSendBtn)?.setVisible()
        view?.findViewById<TextView>(ViewIds.postStatusTv)?.setCompoundDrawablesRes(R.drawable.upload_c_icon_error)

        view?.findViewById<FrameLayout>(ViewIds.postStatusLayout)?.setOnQuickClickListener {
            showUploading()
            PostCircleManager.instance.retryPost()
        }

        view?.findViewById<ImageView>(ViewIds.clearSendBtn)?.setOnQuickClickListener {
            view?.findViewById<FrameLayout>(ViewIds.postStatusLayout)?.setGone()
            view?.findViewById<ImageView>(ViewIds.clearSendBtn)?.setGone()
            view?.findViewById<ProgressBar>(ViewIds.postProgressBar)?.progress = 0
            PostCircleManager.instance.discardFailedPost()
        }
    }

    /**
     * 活动横幅翻页监听，手指拖动切换时上报
     */
    class ZoneBannerPageListener : ViewPager2.OnPageChangeCallback() {
        /**
         * Set when a finger drag starts and cleared on the next selected page, so page changes
         * from the banner's own loop arrive without the flag and are not tracked.
         */
        var pageDragged: Boolean = false

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                // 表示正在拖动
                pageDragged = true
            }
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if (pageDragged) {
                // 表示手指滚动
                pageDragged = false
                Analytics.trackEvent("5_t_zone_top_ad_swipe_switch")
            }
        }
    }

    /**
     * Set at construction, so a requestRefresh within the first 10 s only schedules a later check.
     */
    private var lastRefreshTime: Long = System.currentTimeMillis()

    /**
     * 是否隐藏
     */
    private var hidden = true

    /**
     * 暂停列表播放
     *
     * @see #onHiddenChanged(boolean)
     */
    private fun pauseAdapter() {
        zoneAdapter?.stopPlayback()
    }

    /**
     * 滑动到顶部
     */
    private fun scrollToTopOrJump() {
        // The cast throws if the list does not use a LinearLayoutManager. Within the first six
        // rows it animates straight to the top. Further down it jumps to position 5 first and
        // animates the rest after 300 ms, so a long list is not scrolled through item by item.
        val layoutManager = view?.findViewById<RecyclerView>(ViewIds.zoneRecyclerView)!!.layoutManager
        val firstVisibleItemPosition = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        if (firstVisibleItemPosition <= 5) {
            view?.findViewById<RecyclerView>(ViewIds.zoneRecyclerView)!!.smoothScrollToPosition(0)
        } else {
            view?.findViewById<RecyclerView>(ViewIds.zoneRecyclerView)!!.scrollToPosition(5)
            uiHandler.postDelayed({
                view?.findViewById<RecyclerView>(ViewIds.zoneRecyclerView)!!.smoothScrollToPosition(0)
            }, 300)
        }
    }

    /**
     * 话题弹幕
     *
     * @see #toggleEmptyLayout
     */
    private fun showTopicDanmu(dataList: List<CircleTopicTopBo>?) {
        // A null list skips the replace and start and shows the empty layout. An empty non-null
        // list is still handed to the danmu view and started, and the empty layout is shown as
        // well.
        dataList?.run {
            danmuLayout?.replaceDanmu(dataList)
            danmuLayout?.start()
        }
        toggleEmptyLayout(dataList.isNullOrEmpty())
    }

    /**
     * 切换是否展示空布局
     */
    private fun toggleEmptyLayout(isEmpty: Boolean) {
        // Exactly one of the placeholder and the danmu view is visible after each call.
        if (isEmpty) {
            topicEmptyLayout?.setVisible()
            danmuLayout?.setGone()
        } else {
            topicEmptyLayout?.setGone()
            danmuLayout?.setVisible()
        }
    }
}
