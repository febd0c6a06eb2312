/*
 * Backs a circle details screen. It pages through the circle's comments with a cursor, posts
 * comments and replies, loads the circle's info along with the relation to its poster, and sets a
 * like status. Each network call goes through httpRequest with loader, onSuccess and onError
 * blocks, and results reach the view only through the LiveData fields. Comment paging shares
 * nextCursor, refreshing and loading. getCircleInfo passes its result to getMarsRelation, which
 * stores the circleUserId that setLikeMars later sends.
 */
package com.cyvaza.aichat.ui.activity.zone

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.mars.MarsRelationBo
import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.cyvaza.aichat.data.bo.zone.CircleInfoBo
import com.cyvaza.aichat.data.bo.zone.CommentDataBo
import com.cyvaza.aichat.data.bo.zone.ReleaseCircleCommentDataBo
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import unnamed.CircleRepository
import unnamed.Logger
import unnamed.PageParams
import unnamed.SelfApiRequest
import unnamed.SessionManager
import unnamed.httpRequest

class CircleDetailsViewModel : BaseViewModel<CircleDetailsMvpView>() {
    val releaseCommentResult = MutableLiveData<ReleaseCircleCommentDataBo>()
    val releaseCommentError = MutableLiveData<String>()

    val circleInfo = MutableLiveData<CircleInfoBo?>()
    val circleInfoError = MutableLiveData<String>()

    val moreCommentsResult = MutableLiveData<HttpResult<HttpListBo<CommentDataBo>>>()
    val refreshCommentsResult = MutableLiveData<HttpResult<HttpListBo<CommentDataBo>>>()
    val refreshCommentsError = MutableLiveData<String>()
    val moreCommentsError = MutableLiveData<String>()

    val marsRelation = MutableLiveData<MarsRelationBo?>()

    /**
     * 喜欢火星人的结果
     */
    val likeMarsResult = MutableLiveData<Any>()

    /**
     * 喜欢火星人的错误
     */
    val likeMarsError = MutableLiveData<String>()

    /**
     * Read from the view on every access, so it is null when no view is attached, and that null is
     * then put into the request params.
     */
    private val circleId: Long?
        get() = view?.circleId

    /**
     * Cursor returned with the last page. When it is null or empty, the next param is left out and
     * the first page is requested.
     */
    private var nextCursor: String? = null

    /**
     * Set only by getMarsRelation, so setLikeMars sends a null uid until circle info has been
     * loaded.
     */
    private var circleUserId: Long? = null
    private var marsUserId: Long? = null

    /**
     * refreshing picks which LiveData pair gets the outcome. loading makes refresh and load-more
     * calls return early while a page request is running.
     */
    private var refreshing = false
    private var loading = false

    /**
     * 加载更多评论
     */
    fun loadMoreComments() {
        // A call made during a running request is dropped, not queued.
        if (loading)
            return

        refreshing = false

        loadData()
    }

    /**
     * 刷新评论
     */
    fun refreshComments() {
        if (loading)
            return

        refreshing = true
        // Clearing the cursor before loadData makes a refresh start from the first page, even if
        // earlier pages were loaded.
        nextCursor = null

        loadData()
    }

    /**
     * Calling this directly skips the loading check and reuses whatever mode the last refresh or
     * load-more call set.
     */
    fun loadData() {
        loading = true

        httpRequest<HttpResult<HttpListBo<CommentDataBo>>> {
            loader = {
                val params = PageParams()
                params.put("ctrId", circleId)

                if (!TextUtils.isEmpty(nextCursor)) {
                    params.put("next", nextCursor)
                }

                CircleRepository.getCircleCommentList(params)
            }
            onSuccess = {
                nextCursor = it.data.next

                if (refreshing) {
                    refreshCommentsResult.value = it
                } else {
                    moreCommentsResult.value = it
                }
            }

            onError = { _, msg ->
                if (refreshing) {
                    refreshCommentsError.value = msg
                } else {
                    moreCommentsError.value = msg
                }
            }

            // Resetting the flag here is what lets the next refresh or load-more call go through.
            onFinish = {
                loading = false
            }
        }
    }

    /**
     * 发布评论
     */
    fun releaseCircleComment(circleId: Long?, content: String?) {
        httpRequest<HttpResult<ReleaseCircleCommentDataBo>> {
            loader = { CircleRepository.releaseCircleComment(circleId, content) }
            // Comments and replies share these LiveData fields, so an observer can't tell which
            // action produced a result.
            onSuccess = { releaseCommentResult.value = it.data }
            onError = { _, msg ->
                releaseCommentError.value = msg
            }
        }
    }

    /**
     * 回复评论
     */
    fun replyCircleComment(circleId: Long?, replyId: Long?, content: String?) {
        httpRequest<HttpResult<ReleaseCircleCommentDataBo>> {
            loader = { CircleRepository.replyCircleComment(circleId, replyId, content) }
            onSuccess = { releaseCommentResult.value = it.data }
            onError = { _, msg ->
                releaseCommentError.value = msg
            }
        }
    }

    /**
     * 应用圈子信息，并获取火星人关系
     */
    fun getMarsRelation(bo: CircleInfoBo?) {
        circleUserId = bo?.uId
        marsUserId = bo?.marsInfo?.mruId

        // 如果是自己，就不用查寻相关信息
        if (circleUserId != SessionManager.getUserId()) {
            httpRequest<HttpResult<MarsRelationBo>> {
                loader = { SelfApiRequest.getMarsRelation(bo?.marsInfo?.uId) }
                onSuccess = {
                    circleInfo.value = bo
                    marsRelation.value = it.data
                }
                onError = { code, msg ->
                    circleInfoError.value = msg
                    Logger.log("获取火星人关系：$code $msg")
                }
            }
        } else {
            circleInfo.value = bo
        }
    }

    /**
     * 获取圈子信息
     */
    fun getCircleInfo(circleId: Long?) {
        httpRequest<HttpResult<CircleDataBo>> {
            loader = { CircleRepository.getCircleInfo(circleId) }
            onSuccess = {
                it.data.circleInfo?.let { bo ->
                    getMarsRelation(bo)
                } ?: let {
                    // A response without circle info publishes null rather than an error.
                    circleInfo.value = null
                }
            }
            onError = { _, msg ->
                circleInfoError.value = msg
            }
        }
    }

    /**
     * 设置火星人关注状态
     */
    fun setLikeMars() {
        httpRequest<HttpResult<MarsRelationBo>> {
            loader = {
                val uid = circleUserId
                val status = view?.likeStatus
                SelfApiRequest.setLikeMars(uid, status)
            }
            onSuccess = { result ->
                likeMarsResult.value = result
            }
            onError = { code, msg ->
                likeMarsError.value = msg
                Logger.log("操作火星人关注：$code $msg")
            }
        }
    }
}
