/*
 * Runs a feed screen: a scrolling list of posts, a header with a topic banner, a floating-comment
 * strip, a topic comment box, a new-message badge, and a status bar for a post being uploaded.
 * initData asks the view model for the topic top list, and initListeners feeds that list into the
 * floating-comment strip. initView builds the adapter and header and subscribes to helper events
 * that change the adapter's data in place. It also wires upload and video-processing progress into
 * the status bar. A main-thread Handler fakes progress through the shared uploadProgress field,
 * and adapter playback restarts after a 500 ms delay only while the screen is resumed.
 */
package com.cyvaza.aichat.ui.activity.zone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.cyvaza.aichat.data.bo.zone.CircleTopicTopBo
import com.cyvaza.aichat.data.sp.MarsStatNumSp
import com.cyvaza.aichat.data.sp.TopicConfigSp
import com.cyvaza.aichat.ui.activity.zone.adapter.EnenZoneAdapter
import com.cyvaza.aichat.ui.activity.zone.widget.DanmuLayout
import com.cyvaza.xuecheng.common.base.list.BaseListActivity
import com.wetoo.aichat.R

import unnamed.StatusBarUtils
import com.cyvaza.aichat.ui.activity.zone.fragment.EnenZoneViewModel
import unnamed.AppContext
import unnamed.ImageLoaderUtils
import unnamed.ReleaseCircleEvent
import unnamed.PostCircleManager
import unnamed.ScreenUtils
import unnamed.CircleTopicHelper
import unnamed.FFmpegHelper
import unnamed.EnenZoneHelper
import unnamed.setOnQuickClickListener
import unnamed.gone
import unnamed.setCompoundDrawablesRes
import unnamed.visible

/**
 * List screen whose rows are CircleDataBo items loaded through EnenZoneViewModel; paging and
 * refresh come from BaseListActivity once bindListView has run.
 */
class EnenZoneActivity: BaseListActivity<CircleDataBo, EnenZoneViewModel>() {


    /**
     * Created in initView; it stays null before then, so every use goes through a safe call.
     */
    private var zoneAdapter: EnenZoneAdapter? = null

    /**
     * Filled from the header in initHeaderViews; setEmptyVisible shows either this layout or
     * danmuLayout, never both.
     */
    private var emptyLayout: LinearLayout? = null

    private var danmuLayout: DanmuLayout? = null

    companion object {
        /**
         * Starts the screen with a plain intent that carries no extras.
         */
        fun start (context: Context) {
            context.startActivity(Intent(context, EnenZoneActivity::class.java))
        }
    }

    /**
     * Header badge row; updateNewMessageCount shows it only when the count is above zero.
     */
    private var newMessageLayout: RelativeLayout? = null

    private var newMessageNumberTv: TextView? = null

    override fun getViewModelClass(): Class<EnenZoneViewModel> {
        return EnenZoneViewModel::class.java
    }

    /**
     * Topic comment input from the header; publishTopicComment reads it and clears it after a
     * successful release.
     */
    private var contentEditText: EditText? = null

    /**
     * 调用发表话题评论
     */
    private fun publishTopicComment() {
        // Sends the current text under the configured tprsId; the callback empties the box so the
        // same text is not sent twice.
        CircleTopicHelper.releaseCircleTopic(this, TopicConfigSp.getTprsId(), contentEditText?.text?.toString()) {
            contentEditText?.setText("")
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Only requests the topic list here; the result arrives through the topData observer set
        // up in initListeners.
        loadTopicList()
        StatusBarUtils.setStatusBar(this, true)
    }

    /**
     * 加载话题列表
     */
    private fun loadTopicList() {
        viewModel.getCircleTopicTopList()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_enen_zone_layout
    }

    override fun initView() {
        findViewById<ImageView>(R.id.publishCircleBtn).setOnQuickClickListener {
            PublishZoneContentActivity.launch(this)
        }
        // The adapter is set here and then passed again to bindListView with the same RecyclerView
        // and a refresh layout.
        val zoneRecyclerView = findViewById<RecyclerView>(R.id.zoneRecyclerView)
        zoneAdapter = EnenZoneAdapter(this, zoneRecyclerView)
        zoneRecyclerView.adapter = zoneAdapter
        // 添加头部
        addHeaderView()
        // The header has to be added before binding, so header offsets are already in place when
        // the list is first filled.
        bindListView(
            recyclerView = findViewById<RecyclerView>(R.id.zoneRecyclerView),
            adapter = zoneAdapter,
            layout = findViewById<SwipeRefreshLayout>(R.id.zoneSwipeRefreshLayout)
        )

        // The position is passed straight to data.get, so it is taken as an index into data
        // without subtracting the header count.
        zoneAdapter?.setOnItemClickListener { _, _, position ->
            CircleDetailsActivity.start(this,
                zoneAdapter?.data?.get(position))
        }

        /**
         * 订阅动态更新事件
         */
        EnenZoneHelper.observeLikeEvent(this, Observer {
            // Updates the matching item in adapter data and refreshes it through the RecyclerView.
            EnenZoneHelper.onLikeEvent(zoneAdapter?.data, it,
                findViewById<RecyclerView>(R.id.zoneRecyclerView), 1)
        })

        /**
         * 当删除动态的时候，应该立刻从列表中删除
         */
        EnenZoneHelper.observeDeleteCircleEvent(this, Observer {
            // A returned index is a data position; a null index or a missing adapter makes the
            // code fall back to a full notifyDataSetChanged.
            val index = EnenZoneHelper.onDeleteCircleEvent(zoneAdapter?.data, it)
            // Rows are shifted by the header count, e.g. data index 3 with one header becomes
            // adapter position 4.
            val indexOffset = zoneAdapter?.headerLayoutCount
            if (index == null || indexOffset == null) {
                zoneAdapter?.notifyDataSetChanged()
            } else {
                zoneAdapter?.notifyItemRemoved(index + indexOffset)
            }
            // Restarts playback after the row change, but only while the screen is resumed.
            scheduleRefresh()
        })

        // Same handling as likes, for a new comment on a listed post.
        EnenZoneHelper.observeCommentEvent(this, Observer {
            EnenZoneHelper.onCommentEvent(zoneAdapter?.data, it,
                findViewById<RecyclerView>(R.id.zoneRecyclerView), 1)
        })

        /**
         * 订阅：提交评论
         */
        CircleTopicHelper.observeReleaseTopic(this, Observer { topicPostEvent ->
            val circleDetailsBo = topicPostEvent.data ?: return@Observer
            // A floating comment is added only when the event's tprsId matches the configured
            // topic; the post itself always goes to the top of the list.
            if (TopicConfigSp.getTprsId() == topicPostEvent.tprsId) {
                // 更新弹幕列表
                showDanmuTopic(circleDetailsBo)
            }
            // 更新动态列表
            zoneAdapter?.addData(0, circleDetailsBo)
            scheduleRefresh()
        })

        // Reacts to every change of the stored counters by reading the current value again.
        MarsStatNumSp.getMarsStatLiveData().observe(this) {
            refreshNewMessageCount()
        }

        /**
         * 恢复上传状态
         */
        val isUploading = PostCircleManager.instance.isPostingFlag()
        val isUploadError = PostCircleManager.instance.isPostErrorFlag()
        // Restores the status bar state for a post that was already uploading or had failed before
        // this screen opened.
        if (isUploading || isUploadError) {
            findViewById<FrameLayout>(R.id.postStatusLayout).visible()
            if (isUploadError) {
                showUploadError()
            }
            // Runs after showUploadError, so when both flags are set the uploading text replaces
            // the error text, while the retry and clear listeners stay attached.
            if (isUploading) {
                // 更新视图 动态上传中…
                findViewById<TextView>(R.id.postStatusTv).text = "动态上传中…"
            }
        } else {
            findViewById<FrameLayout>(R.id.postStatusLayout).gone()
        }
        // Progress callbacks switch to the UI thread before touching views, whatever thread they
        // arrive on.
        PostCircleManager.instance.setProgressListener(object : PostCircleManager.ProgressListener {
            override fun onProgress(current: Long, total: Long) {
                Log.d("DellDell", "onUploadProgress - current = $current, total = $total")
                runOnUiThread {
                    // 更新视图文案 动态上传中…
                    findViewById<TextView>(R.id.postStatusTv).text = "动态上传中…"
                    // Example: current 990 and total 1000 give 99, which the clamp below lowers to
                    // 98, so the bar reaches 100 only through a success event.
                    var progress = (current * 100f / total).toInt()
                    if (progress > 98) {
                        progress = 98
                    }
                    findViewById<ProgressBar>(R.id.postProgressBar).progress = progress
                }
            }
        })
        // Video processing progress is written to the same bar, with its own message, before the
        // upload starts reporting.
        FFmpegHelper.instance.setProgressListener(object : FFmpegHelper.ProgressCallback {

            override fun onProgress(progress: Int) {
                runOnUiThread {
                    findViewById<TextView>(R.id.postStatusTv).text = "正在处理视频…"
                    findViewById<ProgressBar>(R.id.postProgressBar).progress = progress
                }
            }
        })
        // Starts the fake animation right away if a text-only post is still in progress.
        restoreUploadProgress()
        /**
         * 订阅：发布动态事件
         */
        EnenZoneHelper.observeReleaseCircleEvent(this, Observer { postEvent ->
            Log.d("DellDell", "发布动态事件 - status = ${postEvent.status}")

            when (postEvent.status) {
                // Status 0 restarts the fake animation and shows the uploading state.
                0 -> {
                    restoreUploadProgress()
                    showUploadingStatus()
                }
                // Status 1 stops the fake animation first, so a pending tick cannot overwrite the
                // finished bar.
                1 -> {
                    removeProgressMessages()
                    onUploadSuccess(postEvent)
                }
                // Status 2 shows success but leaves the list and the animation untouched.
                2 -> {
                   onPostSuccess(postEvent)
                }
                -1 -> {
                    // Status -1 stops the animation and switches the bar into its retry and
                    // discard state.
                    removeProgressMessages()
                    findViewById<FrameLayout>(R.id.postStatusLayout).visible()
                    showUploadError()
                }
                else -> {
                    // Any other status hides the status bar.
                    findViewById<FrameLayout>(R.id.postStatusLayout).gone()
                }
            }
        })
    }

    /**
     * 发布动态成功
     */
    private fun onPostSuccess(postEvent: ReleaseCircleEvent){
        // 更新进度
        uploadProgress = 0
        // Sets uploadProgress to 0 so the next fake animation starts at the bottom, then shows
        // success and clears the retry action with an empty listener.
        findViewById<ProgressBar>(R.id.postProgressBar).progress = 100
        findViewById<TextView>(R.id.postStatusTv).text = "上传成功"
        findViewById<TextView>(R.id.postStatusTv).setCompoundDrawablesRes(R.drawable.upload_c_icon_success)

        findViewById<FrameLayout>(R.id.postStatusLayout).visible()
        findViewById<FrameLayout>(R.id.postStatusLayout).setOnQuickClickListener {}
    }

    /**
     * 上传成功
     */
    private fun onUploadSuccess(postEvent: ReleaseCircleEvent) {
        // Same reset as onPostSuccess, but the bar is then set back to 0 and hidden, so the
        // success text is never left on screen.
        uploadProgress = 0
        findViewById<ProgressBar>(R.id.postProgressBar).progress = 100
        findViewById<TextView>(R.id.postStatusTv).text = "上传成功"
        findViewById<TextView>(R.id.postStatusTv).setCompoundDrawablesRes(R.drawable.upload_c_icon_success)

        // 重置
        findViewById<ProgressBar>(R.id.postProgressBar).progress = 0

        // The empty click listener replaces any retry handler left over from an earlier failure.
        findViewById<FrameLayout>(R.id.postStatusLayout).gone()
        findViewById<FrameLayout>(R.id.postStatusLayout).setOnQuickClickListener {}

        // 刷新视图：列表中还没有这条动态时插入到顶部
        EnenZoneHelper.onCheckCircleDataRepeat(zoneAdapter?.data, postEvent.data?.circleInfo?.ctrId) { isExist ->
            if (!isExist) {
                postEvent.data?.let {
                    zoneAdapter?.addData(0, it)
                    findViewById<RecyclerView>(R.id.zoneRecyclerView).smoothScrollToPosition(0)
                }
            }
            scheduleRefresh()
        }
    }

    /**
     * 恢复上传进度
     */
    private fun restoreUploadProgress(){
        // Compared with == true, so a null result counts as false and no animation starts.
        val uploadingCircleId = PostCircleManager.instance.isOnlyText()
        if (uploadingCircleId == true) {
            findViewById<ProgressBar>(R.id.postProgressBar).progress = uploadProgress
            startProgressAnimation()
        }
    }

    /**
     * Removes the compound drawable and any retry listener, leaving only the uploading text.
     */
    private fun showUploadingStatus(){
        findViewById<FrameLayout>(R.id.postStatusLayout).visible()
        findViewById<TextView>(R.id.postStatusTv).text = "动态上传中…"
        findViewById<TextView>(R.id.postStatusTv).setCompoundDrawablesRes()
        findViewById<FrameLayout>(R.id.postStatusLayout).setOnQuickClickListener {}
    }

    /**
     * Puts two actions on the status bar: tapping it retries the post, and the clear button
     * discards it.
     */
    private fun showUploadError() {
        findViewById<TextView>(R.id.postStatusTv).text = "上传异常，请重新发布"
        findViewById<ImageView>(R.id.clearSendBtn).visible()
        findViewById<TextView>(R.id.postStatusTv).setCompoundDrawablesRes(R.drawable.upload_c_icon_error)
        // The uploading state is shown before the retry starts, so the error text does not stay up
        // while the new attempt runs.
        findViewById<FrameLayout>(R.id.postStatusLayout).setOnQuickClickListener {
            showUploadingStatus()
            PostCircleManager.instance.retryPost()
        }
        // Hides the bar and resets the progress before the failed post is discarded.
        findViewById<ImageView>(R.id.clearSendBtn).setOnQuickClickListener {
            findViewById<FrameLayout>(R.id.postStatusLayout).gone()
            findViewById<ImageView>(R.id.clearSendBtn).gone()
            findViewById<ProgressBar>(R.id.postProgressBar).progress = 0
            PostCircleManager.instance.discardFailedPost()
        }
    }

    // 进度条起始值
    private var uploadProgress = 10

    /**
     * 更新进度条动画
     */
    private val progressHandler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == 1) {
            // 模拟进度增长（每100ms增长10）
            uploadProgress += 10
            // Each tick adds 10; from the starting 10 the bar goes 20, 30 … 100, one step every
            // 100 ms.
            findViewById<ProgressBar>(R.id.postProgressBar).progress = uploadProgress
            startProgressAnimation()
        }
        // Returning false lets the Handler go on to its own handleMessage, which does nothing
        // here.
        false
    }

    // 开始进度条动画
    private fun startProgressAnimation() {
        // Clears any queued tick first, so repeated calls never run two chains at once.
        removeProgressMessages()
        // 在 95 之前一直循环
        if (uploadProgress < 95) {
            // At 90 one more tick is still sent, which lifts the value to 100; after that the
            // chain stops.
            progressHandler.sendEmptyMessageDelayed(1, 100)
        }
    }

    // 移除进度条消息
    private fun removeProgressMessages(){
        // Only what == 1 messages are queued, so this removes every pending tick.
        progressHandler.removeMessages(1)
    }


    override fun initListeners() {
        super.initListeners()
        // Every new top list replaces the floating comments and updates the empty state.
        observe(viewModel.topData) {
            updateDanmu(it.topicList)
        }
        observe(viewModel.errorMessage) {
            it?.run { showToast(this) }
        }
    }

    /**
     * A null list leaves the current floating comments running and only shows the empty layout.
     */
    private fun updateDanmu(list: List<CircleTopicTopBo>?,) {
        if (list != null) {
            danmuLayout?.replaceDanmu(list)

            /**
             * 开始发射弹幕
             */
            danmuLayout?.start()
        }
        // The expression reduces to list.isNullOrEmpty(): the else branch is always false.
        setEmptyVisible(if (list.isNullOrEmpty()) true else false.not().not() && false || false)
    }

    private fun showDanmuTopic(circleData: CircleDataBo) {
        val circleInfo = circleData.circleInfo
        if (circleInfo != null) {
            val marsInfo = circleInfo.marsInfo
            if (marsInfo != null) {
                // Built only when both circleInfo and marsInfo exist; otherwise nothing is added
                // and the empty state stays as it is.
                val topicTop = CircleTopicTopBo(circleInfo.ctrId, circleInfo.text, marsInfo)
                danmuLayout?.addDanmu(topicTop)
                setEmptyVisible(false)
            }
        }
    }

    /**
     * The two layouts swap visibility, so the floating-comment strip is hidden whenever the empty
     * layout shows.
     */
    private fun setEmptyVisible(isVisible: Boolean) {
        if (isVisible) {
            emptyLayout?.visible()
            danmuLayout?.gone()
        } else {
            emptyLayout?.gone()
            danmuLayout?.visible()
        }
    }

    /**
     * Playback stops while the new data is laid out and starts again 500 ms later.
     */
    override fun setList(data: List<CircleDataBo>) {
        super.setList(data)
        zoneAdapter?.stopPlayback()
        AppContext.postDelayed({
            zoneAdapter?.startPlayback()
        }, 500)
    }

    /**
     * 添加头部信息
     */
    private fun addHeaderView() {
        // Inflated with a null parent, so the layout params come from the header slot the adapter
        // gives it.
        val headerView = LayoutInflater.from(this).inflate(R.layout.header_view_zone_topic_layout,
            null)
        initHeaderViews(headerView)
        zoneAdapter?.setHeaderView(headerView)
    }

    private fun initHeaderViews(headerView: View){

        // 动态设置 topicImgTitleTv 布局参数
        val topicImgTitleTv = headerView.findViewById<ImageView>(R.id.topicImgTitleTv)
        // The cast requires the banner's parent in the header layout to be a FrameLayout, or it
        // throws.
        val topicImgTitleTvLayoutParams = topicImgTitleTv.layoutParams as FrameLayout.LayoutParams
        // 宽度
        topicImgTitleTvLayoutParams.width = ScreenUtils.getScreenWidth(this)
        // 高度
        topicImgTitleTvLayoutParams.height =
            (topicImgTitleTvLayoutParams.width * (98f/750f)).toInt()
        // The height keeps a 98:750 ratio to the screen width, e.g. a width of 1080 gives 141
        // pixels.
        topicImgTitleTv.layoutParams = topicImgTitleTvLayoutParams

        val emptyTv = headerView.findViewById<TextView>(R.id.topicEmptyTv)
        emptyLayout = headerView.findViewById(R.id.topicEmptyLayout)
        danmuLayout = headerView.findViewById(R.id.danmuLayout)
        contentEditText = headerView.findViewById(R.id.contentTopicEt)

        // Banner image, empty text and hint all come from the stored topic config; if the config
        // is null they get null values.
        ImageLoaderUtils.loadImageSimple(topicImgTitleTv, TopicConfigSp.getCircleTopicConf()?.topicImgUrl,
            R.drawable.topic_img_title_loading_ic)
        emptyTv.text = TopicConfigSp.getCircleTopicConf()?.emptyDesc
        contentEditText?.hint = TopicConfigSp.getCircleTopicConf()?.placeholder
        // Only the send action publishes, but the listener returns true for every action, so each
        // one is consumed.
        contentEditText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                publishTopicComment()
            }
            true
        }
        topicImgTitleTv.setOnQuickClickListener {
            CircleTopicListActivity.start(this, TopicConfigSp.getTprsId())
        }

        // head new message
        newMessageLayout = headerView.findViewById(R.id.newMessageNumberLayout)
        newMessageNumberTv = headerView.findViewById(R.id.newMessageNumberTv)

        // Called last, after both badge views are assigned, so the first count can be shown.
        refreshNewMessageCount()
    }

    private fun refreshNewMessageCount() {
        // Does nothing when the LiveData has no value yet.
        MarsStatNumSp.getMarsStatLiveData().value?.apply {
            updateNewMessageCount(this.circleEventNewNum)
        }
    }

    private fun updateNewMessageCount(count: Int) {
        val newMessageLayout = this.newMessageLayout
        // A count of zero or less hides the badge.
        if (count > 0) {
            newMessageLayout?.visible()
        } else {
            newMessageLayout?.gone()
        }

        newMessageNumberTv?.text = "有${count}条新消息"
        // The click listener is set again on every update, so it always passes whether the latest
        // count was above zero.
        newMessageNumberTv?.setOnQuickClickListener {
            CircleMsgListActivity.launch(this, count > 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        /**
         * 清空上传进度监听
         */
        PostCircleManager.instance.setProgressListener(null)
        FFmpegHelper.instance.setProgressListener(null)
        danmuLayout?.stop()
    }

    /**
     * Playback stops whenever the screen leaves the foreground; onResume restarts it through
     * scheduleRefresh.
     */
    override fun onPause() {
        super.onPause()
        zoneAdapter?.stopPlayback()
    }

    override fun onResume() {
        super.onResume()
        scheduleRefresh()
    }

    /**
     * Checks again when the delayed task runs, since the screen may have been paused during the
     * 500 ms wait.
     */
    private fun refreshAdapter() {
        if (!isPageVisible()) { return  }
        zoneAdapter?.startPlayback()
    }

    /**
     * True only in the RESUMED state; STARTED is not enough.
     */
    private fun isPageVisible() = lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)

    /**
     * Skips scheduling while the screen is not resumed; refreshAdapter checks again after the
     * delay.
     */
    private fun scheduleRefresh() {
        if (!isPageVisible()) { return  }
        AppContext.postDelayed({
                         refreshAdapter()
                     }, 500)
    }

}
