/*
 * Shows one post by id, with a header view holding the post, author, counts and follow button
 * above the paged comment list. initData takes the id from the intent and asks the view model for
 * the post and the first comment page, plus the follow relation when a post was passed in; the
 * observers in initListeners bind each answer into the header or the adapter. Sending comments on
 * the post, or replies to a tapped comment; success clears the input, raises the local count and
 * reloads the comments. Bus events for this id close the screen on deletion and keep the counts in
 * step.
 */
package com.cyvaza.aichat.ui.activity.zone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.mars.MarsRelationBo
import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.cyvaza.aichat.data.bo.zone.CircleInfoBo
import com.cyvaza.aichat.data.bo.zone.CircleMsgDataBo
import com.cyvaza.aichat.data.bo.zone.CommentDataBo
import com.cyvaza.aichat.ui.activity.zone.adapter.CircleDetailsCommentAdapter
import com.cyvaza.aichat.ui.activity.zone.widget.CircleCommentNumberLayout
import com.cyvaza.aichat.ui.activity.zone.widget.CircleDetailsTextContentLayout
import com.cyvaza.aichat.ui.activity.zone.widget.CircleLikeNumberLayout
import com.cyvaza.aichat.ui.activity.zone.widget.CircleMediaLayout
import com.cyvaza.aichat.ui.activity.zone.widget.MarsNicknameLayout
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.bo.HttpResult
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wetoo.aichat.R
import unnamed.BaseView
import unnamed.CircleInfoDialogHolder
import unnamed.EnenZoneHelper
import unnamed.SessionManager
import unnamed.setOnQuickClickListener

/**
 * 动态详情页的视图：当前动态 id 和要设置的关注状态
 */
interface CircleDetailsMvpView : BaseView {
    /**
     * The activity sets both before calling the view model; likeStatus flips between 1 and 0 on
     * each follow tap.
     */
    val circleId: Long?
    val likeStatus: Int?
}

/**
 * 动态详情：动态内容、点赞、关注发布人、评论列表，发表评论和回复评论
 */
class CircleDetailsActivity : BaseVMActivity<CircleDetailsMvpView, CircleDetailsViewModel>(), CircleDetailsMvpView,
    CircleDetailsCommentAdapter.OnGetDataCallback {

    companion object {
        private const val PARAM_CTR_ID = "param_ctrId"
        private const val PARAM_INFO = "param_info"
        private const val PARAM_SHOW_INPUT = "param_show_input"

        /**
         * showInput 打开后直接弹出评论输入框
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context?, data: CircleDataBo?, showInput: Boolean = false, from: Int = 0) {
            // Only data's circleInfo is used; a null data or info opens nothing.
            startWithInfo(context, data?.circleInfo, showInput)
        }

        @JvmStatic
        fun start(context: Context?, ctrId: Long?) {
            // Opens by id alone, so initData has no passed post and skips the relation request.
            context ?: return
            ctrId ?: return
            context.startActivity(intentOf(context).putExtra(PARAM_CTR_ID, ctrId))
        }

        @JvmStatic
        fun launch(context: Context?, ctrId: Long?) {
            start(context, ctrId)
        }

        /**
         * 动态消息：评论消息打开后弹出输入框回复
         */
        @JvmStatic
        fun launch(context: Context?, msg: CircleMsgDataBo, showInput: Boolean) {
            // Opens the post inside the message, raising the input when showInput is true.
            startWithInfo(context, msg.circleInfo, showInput)
        }

        @JvmStatic
        @JvmOverloads
        fun startWithInfo(context: Context?, info: CircleInfoBo?, showInput: Boolean = false) {
            context ?: return
            info ?: return
            // The id also goes in its own extra, so initView reads it the same way for every entry
            // point.
            context.startActivity(
                intentOf(context).putExtra(PARAM_CTR_ID, info.ctrId).putExtra(PARAM_INFO, info)
                    .putExtra(PARAM_SHOW_INPUT, showInput)
            )
        }

        private fun intentOf(context: Context): Intent = Intent(context, CircleDetailsActivity::class.java).apply {
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    /**
     * Taken from the intent in initView; null when the extra is missing or not positive.
     */
    override var circleId: Long? = null
    /**
     * Set just before setLikeMars to the opposite of the current relation.
     */
    override var likeStatus: Int? = null

    /**
     * The post last bound in bindCircle; the comment and like handlers change its counts in place.
     */
    private var info: CircleInfoBo? = null
    /**
     * Null until a relation arrives, and while it is null a follow tap asks to follow (1).
     */
    private var relation: MarsRelationBo? = null

    /**
     * 回复的评论；null 时发表的是对动态的评论
     */
    private var replyComment: CommentDataBo? = null

    /**
     * Set in initView only after the id check passes; with no id they stay unset, and initData
     * returns before touching them.
     */
    private lateinit var commentAdapter: CircleDetailsCommentAdapter
    private lateinit var headerView: View
    private lateinit var commentEt: EditText

    override fun getContentLayoutId(): Int = R.layout.activity_circle_details_layout

    override fun getViewModelClass(): Class<CircleDetailsViewModel> = CircleDetailsViewModel::class.java

    /**
     * Returns the post bound so far; null until it loads.
     */
    override fun getCircleInfo(): CircleInfoBo? = info

    override fun initView() {
        title = "动态详情"
        // A missing extra reads as 0 and, like any value of 0 or below, becomes null.
        circleId = intent.getLongExtra(PARAM_CTR_ID, 0L).takeIf { it > 0L }
        if (circleId == null) {
            showToast("该内容已删除")
            finish()
            return
        }
        // Inflated without a parent because the adapter places it as the list header.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_circle_details_layout, null)
        commentAdapter = CircleDetailsCommentAdapter(this, this, mutableListOf())
        commentAdapter.addHeaderView(headerView)
        val recyclerView = findViewById<RecyclerView>(R.id.commentRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = commentAdapter
        commentAdapter.setOnLoadMoreListener({ viewModel.loadMoreComments() }, recyclerView)
        // Tapping another person's comment makes it the reply target and changes the hint to name
        // its author.
        commentAdapter.setOnItemClickListener { _, _, position ->
            val comment = commentAdapter.data[position]
            // 自己的评论不回复
            if (comment.isSelfComment()) return@setOnItemClickListener
            replyComment = comment
            commentEt.hint = "回复${comment.marsInfo.nickName}"
            showInput()
        }

        // Assigned after the click lambda above that uses it; this works because the lambda only
        // runs on a later tap.
        commentEt = findViewById(R.id.commentEt)
        findViewById<TextView>(R.id.sendTv).setOnQuickClickListener { sendComment() }
        headerView.findViewById<TextView>(R.id.followTv).setOnQuickClickListener {
            // If already following (isLike 1) this sends 0; anything else, including no relation
            // yet, sends 1.
            likeStatus = if (relation?.isLike == 1) 0 else 1
            viewModel.setLikeMars()
        }
        headerView.findViewById<ImageView>(R.id.moreMenuIv).setOnQuickClickListener {
            // The menu opens only once a post has been bound.
            info?.let { CircleInfoDialogHolder(this, it.ctrId, it).showDialog() }
        }
    }

    override fun initListeners() {
        super.initListeners()
        viewModel.run {
            observe(circleInfo) {
                // A null post is treated as deleted and closes the screen.
                if (it == null) {
                    showToast("该内容已删除")
                    finish()
                } else {
                    bindCircle(it)
                }
            }
            observe(circleInfoError) { msg -> msg?.let { showToast(it) } }
            observe(marsRelation) { bindRelation(it) }
            observe(likeMarsResult) {
                // The result is cast; any other shape yields null, which bindRelation ignores.
                @Suppress("UNCHECKED_CAST")
                bindRelation((it as? HttpResult<MarsRelationBo>)?.data)
            }
            observe(likeMarsError) { msg -> msg?.let { showToast(it) } }
            observe(refreshCommentsResult) {
                // A refresh replaces the whole list, and its next cursor decides whether more can
                // load.
                commentAdapter.setNewData(it.data.list?.toMutableList())
                loadMoreState(it.data.next)
            }
            observe(moreCommentsResult) {
                it.data.list?.let { list -> commentAdapter.addData(list) }
                loadMoreState(it.data.next)
            }
            observe(refreshCommentsError) { msg -> msg?.let { showToast(it) } }
            // A failed page puts the load-more footer in its failed state.
            observe(moreCommentsError) { commentAdapter.loadMoreFail() }
            observe(releaseCommentResult) {
                showToast("评论成功")
                commentEt.setText("")
                // Clearing the reply target and hint makes the next send a comment on the post
                // again.
                replyComment = null
                commentEt.hint = "说点什么..."
                hideInput()
                // The count rises by one locally, e.g. from 5 to 6, and is passed with the post id
                // to EnenZoneHelper.postCommentEvent; the list then reloads from its first page.
                info?.let { bo ->
                    bo.commentNum += 1
                    headerView.findViewById<CircleCommentNumberLayout>(R.id.commentNumberLayout).setCircleInfoData(bo)
                    EnenZoneHelper.postCommentEvent(bo.ctrId, bo.commentNum, null)
                }
                viewModel.refreshComments()
            }
            observe(releaseCommentError) { msg -> msg?.let { showToast(it) } }
        }
        EnenZoneHelper.observeDeleteCircleEvent(this, Observer {
            // A deletion event for this post closes the screen.
            if (it.ctrId == circleId) finish()
        })
        EnenZoneHelper.observeDeleteCircleCommentEvent(this, Observer { event ->
            if (event.ctrId != circleId) return@Observer
            // Removes the comment only if it is loaded, and takes the count from the event instead
            // of subtracting, so the header shows the event's number either way.
            val index = commentAdapter.data.indexOfFirst { it.commentInfo.cmtId == event.cmtId }
            if (index >= 0) commentAdapter.remove(index)
            info?.let { bo ->
                bo.commentNum = event.number
                headerView.findViewById<CircleCommentNumberLayout>(R.id.commentNumberLayout).setCircleInfoData(bo)
            }
        })
        // Events for other posts are ignored; for this post, updateLikeNum applies the event to
        // the bound post before the like count is redrawn.
        EnenZoneHelper.observeLikeEvent(this, Observer { event ->
            if (event.ctrId != circleId) return@Observer
            info?.let { bo ->
                EnenZoneHelper.updateLikeNum(bo, event)
                headerView.findViewById<CircleLikeNumberLayout>(R.id.likeNumberLayout).setCircleInfoData(bo)
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // initView is already finishing in this case.
        if (circleId == null) return
        val passed: CircleInfoBo? = intent.getParcelableExtra(PARAM_INFO)
        // 传入的动态先显示，再取最新的
        if (passed != null) {
            // Only the follow relation is requested from the passed post; the header is filled
            // when getCircleInfo answers.
            viewModel.getMarsRelation(passed)
        }
        viewModel.getCircleInfo(circleId)
        viewModel.refreshComments()
        // The input is raised at once when the opener asked for it.
        if (intent.getBooleanExtra(PARAM_SHOW_INPUT, false)) {
            showInput()
        }
    }

    private fun bindCircle(bo: CircleInfoBo) {
        info = bo
        headerView.findViewById<MarsAvatarView>(R.id.marsAvatarLayout).apply {
            bindMarsInfo(bo.marsInfo)
            setOnQuickClickListener { UserHomePageActivity.start(this@CircleDetailsActivity, bo.marsInfo) }
        }
        headerView.findViewById<MarsNicknameLayout>(R.id.marsNicknameLayout).bind(bo.marsInfo)
        headerView.findViewById<TextView>(R.id.circleDateTv).text = bo.getShowDateText()
        headerView.findViewById<CircleDetailsTextContentLayout>(R.id.textContentLayout)
            .bindTextContent(bo, Int.MAX_VALUE, true)
        headerView.findViewById<CircleMediaLayout>(R.id.mediaLayout).bindMedia(bo)
        headerView.findViewById<CircleLikeNumberLayout>(R.id.likeNumberLayout).setCircleInfoData(bo)
        headerView.findViewById<CircleCommentNumberLayout>(R.id.commentNumberLayout).setCircleInfoData(bo)
        // Hidden on one's own post, that is, when bo.uId equals the session's user id.
        headerView.findViewById<TextView>(R.id.followTv).visibility =
            if (bo.uId == SessionManager.getUserId()) View.GONE else View.VISIBLE
    }

    private fun bindRelation(bo: MarsRelationBo?) {
        // A null relation keeps the previous one and its label.
        bo ?: return
        relation = bo
        headerView.findViewById<TextView>(R.id.followTv).text = if (bo.isLike == 1) "已关注" else "关注"
    }

    private fun loadMoreState(next: String?) {
        // A null or empty next ends paging; any other cursor lets the adapter ask for another
        // page.
        if (TextUtils.isEmpty(next)) {
            commentAdapter.loadMoreEnd()
        } else {
            commentAdapter.loadMoreComplete()
        }
    }

    private fun sendComment() {
        val content = commentEt.text.toString().trim()
        // Whitespace-only input trims to empty and only shows a toast.
        if (content.isEmpty()) {
            showToast("请输入评论内容")
            return
        }
        val reply = replyComment
        // replyComment picks the call: when null the text comments on the post, otherwise it
        // replies using the target's comment id.
        if (reply == null) {
            viewModel.releaseCircleComment(circleId, content)
        } else {
            viewModel.replyCircleComment(circleId, reply.commentInfo.cmtId, content)
        }
    }

    private fun showInput() {
        // The field takes focus first, since showSoftInput works on the focused view.
        commentEt.requestFocus()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(commentEt, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Hides the keyboard through the input field's window token.
     */
    private fun hideInput() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(commentEt.windowToken, 0)
    }
}
