/*
 * Runs the zone post actions and keeps every screen's copy of a post in step. The confirm dialogs
 * start delete requests, and the like call starts its own request. On success, each request posts
 * a typed event on a LiveEventBus channel named by a string tag, and the observe methods subscribe
 * to that same tag. Receivers pass the event to the on*Event handlers. These find the matching
 * CircleDataBo by ctrId in the caller's list, change its counts in place, and redraw only the
 * count widget of the visible row. Each request shows a loading dialog and dismisses it in both
 * onSuccess and onError.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.cyvaza.aichat.data.bo.zone.CircleInfoBo
import com.cyvaza.aichat.data.bo.zone.CommentDataBo
import com.cyvaza.aichat.ui.activity.zone.widget.CircleCommentNumberLayout
import com.cyvaza.aichat.ui.activity.zone.widget.CircleLikeNumberLayout
import com.cyvaza.common.base.CommonConfirmDialog
import com.wetoo.aichat.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object EnenZoneHelper {

    /**
     * Tells the callback whether any item in list has the given ctrId. The filter runs on
     * Dispatchers.Default, and a second launch on Dispatchers.Main delivers the answer. A null or
     * empty list, or a null ctrId, calls back false at once on the calling thread.
     */
    fun onCheckCircleDataRepeat(
        list: List<CircleDataBo>?,
        ctrId: Long?,
        callback: ((b: Boolean) -> Unit)?
    ) {
        fun handResult(b: Boolean) {
            callback?.invoke(b)
        }

        if (!list.isNullOrEmpty() && ctrId != null) {
            GlobalScope.launch(Dispatchers.Default) {
                val newList = list.filter { it?.circleInfo?.ctrId == ctrId }

                GlobalScope.launch(Dispatchers.Main) {
                    handResult(ListUtils.isNotEmpty(newList))
                }
            }
        } else {
            handResult(false)
        }
    }

    /**
     * On success it posts ZoneRemoveEvent on "delete_circle", so each subscriber of
     * observeDeleteCircleEvent can drop the post from its own list.
     */
    fun deleteCircle(context: Context, ctrId: Long?) {
        LoadingDialog.show("")
        httpRequest {
            loader = {
                CircleRepository.deleteCircle(ctrId)
            }

            onSuccess = {
                LoadingDialog.dismiss()
                ToastUtils.show(context, "删除成功")

                LiveEventBus.get("delete_circle", ZoneRemoveEvent::class.java)
                    .post(ZoneRemoveEvent(ctrId))
            }

            onError { _, msg ->
                LoadingDialog.dismiss()
                // A null message gives no toast; the loading dialog is still dismissed above.
                msg?.let {
                    ToastUtils.show(context, it)
                }
            }
        }
    }

    /**
     * The new comment total is worked out here, not read from the server: commentNum 5 posts 4,
     * and null posts 0. A commentNum of 0 posts -1, which no clamp in this file changes.
     */
    fun deleteCircleComment(context: Context, cmtId: Long?, ctrId: Long?, commentNum: Long?) {
        LoadingDialog.show("")
        httpRequest {
            loader = {
                CircleRepository.deleteCircleComment(cmtId, ctrId)
            }

            onSuccess = {
                LoadingDialog.dismiss()

                ToastUtils.show(context, "删除成功")

                val newCommentNum = commentNum?.minus(1) ?: 0L

                LiveEventBus.get(
                    "delete_circle_comment",
                    DeleteCircleCommentEvent::class.java
                )
                    .post(DeleteCircleCommentEvent(cmtId, ctrId, newCommentNum))

                EventTracker.reportStatusCommentDelete()
            }

            onError { _, msg ->
                LoadingDialog.dismiss()
                msg?.let {
                    ToastUtils.show(context, it)
                }
            }
        }
    }

    /**
     * Returns the first item whose ctrId matches, or null if none does. A null ctrId matches items
     * whose circleInfo or ctrId is null.
     */
    fun findCircleData(list: List<CircleDataBo>?, ctrId: Long?): CircleDataBo? {
        val data = list?.firstOrNull {
            it.circleInfo?.ctrId == ctrId
        }
        return data
    }

    /**
     * Only likeStatus 1 counts as a like, and any other value is handled as an unlike. With
     * likeNum 7, a like posts 8 and an unlike posts 6. With a null likeNum, a like posts 1 and an
     * unlike posts 0. The branches mix Int and Long, hence the toLong() below. A count of -1 here
     * is later clamped to 0 by updateLikeNum.
     */
    fun likeCircle(context: Context, ctrId: Long?, likeStatus: Int?, likeNum: Long?) {
        LoadingDialog.show("")
        httpRequest {
            loader = {
                CircleRepository.likeCircle(ctrId, likeStatus)
            }

            onSuccess = {
                LoadingDialog.dismiss()

                val msg = if (likeStatus == 1) {
                    "点赞成功"
                } else {
                    "取消成功"
                }

                ToastUtils.show(context, msg)

                val newLikeNum = if (likeStatus == 1) {
                    if (likeNum != null) {
                        likeNum.plus(1)
                    } else {
                        1
                    }
                } else {
                    if (likeNum != null) {
                        likeNum.minus(1)
                    } else {
                        0
                    }
                }

                LiveEventBus.get("like_circle", ZoneRefreshEvent::class.java)
                    .post(ZoneRefreshEvent(ctrId, likeStatus, newLikeNum.toLong()))
            }

            onError { _, msg ->
                LoadingDialog.dismiss()
                msg?.let {
                    ToastUtils.show(context, it)
                }
            }
        }
    }

    /**
     * Uses LiveEventBus lifecycle observation, so the observer is removed when owner is destroyed.
     */
    fun observeCommentEvent(
        owner: LifecycleOwner,
        observer: Observer<CommentCircleEvent>
    ) {
        LiveEventBus.get("comment_circle", CommentCircleEvent::class.java)
            .observe(owner, observer)
    }

    fun observeDeleteCircleEvent(
        owner: LifecycleOwner,
        observer: Observer<ZoneRemoveEvent>
    ) {
        LiveEventBus.get("delete_circle", ZoneRemoveEvent::class.java)
            .observe(owner, observer)
    }

    /**
     * The tag must stay equal to the one deleteCircleComment posts on, or no events arrive.
     */
    fun observeDeleteCircleCommentEvent(
        owner: LifecycleOwner,
        observer: Observer<DeleteCircleCommentEvent>
    ) {
        val tag = "delete_circle_comment"
        LiveEventBus.get(tag, DeleteCircleCommentEvent::class.java)
            .observe(owner, observer)
    }

    fun observeLikeEvent(
        owner: LifecycleOwner,
        observer: Observer<ZoneRefreshEvent>
    ) {
        LiveEventBus.get("like_circle", ZoneRefreshEvent::class.java)
            .observe(owner, observer)
    }

    /**
     * Nothing in this file posts on "release_circle"; the observer only gets events posted
     * elsewhere.
     */
    fun observeReleaseCircleEvent(
        owner: LifecycleOwner,
        observer: Observer<ReleaseCircleEvent>
    ) {
        val tag = "release_circle"
        LiveEventBus.get(tag, ReleaseCircleEvent::class.java).observe(owner, observer)
    }

    /**
     * If no item matches, circleData is null. updateCommentNum then does nothing, and
     * refreshCircleCommentNumber returns early.
     */
    fun onCommentEvent(
        list: List<CircleDataBo>? = null,
        event: CommentCircleEvent,
        zoneRv: RecyclerView? = null,
        headCount: Int = 0
    ) {
        val circleData = findCircleData(list, event.ctrId)

        updateCommentNum(circleData?.circleInfo, event)

        refreshCircleCommentNumber(
            zoneRv,
            list?.indexOf(circleData),
            circleData,
            headCount
        )
    }

    /**
     * Sets the count on every matching item, not just the first. It applies no clamp and touches
     * no views.
     */
    fun onDeleteCircleCommentEvent(
        list: List<CircleDataBo>?,
        event: DeleteCircleCommentEvent
    ) {
        list?.forEach { data ->
            if (data.circleInfo?.ctrId == event.ctrId) {
                data.circleInfo?.commentNum = event.number
            }
        }
    }

    /**
     * Takes the index before removing the item, so the returned value is where the post used to
     * sit. It returns null when no item matches.
     */
    fun onDeleteCircleEvent(
        list: MutableList<CircleDataBo>?,
        event: ZoneRemoveEvent
    ): Int? {
        // 移除圈子动态
        val circleData = findCircleData(list, event.ctrId)
        if (circleData == null) {
            return null
        }
        val index = list?.indexOf(circleData)
        list?.remove(circleData)
        return index
    }

    /**
     * Works like onCommentEvent, but for the like count and the like flag.
     */
    fun onLikeEvent(
        list: List<CircleDataBo>? = null,
        event: ZoneRefreshEvent,
        zoneRv: RecyclerView? = null,
        headCount: Int = 0
    ) {
        val circleData = findCircleData(list, event.ctrId)

        updateLikeNum(circleData?.circleInfo, event)

        refreshCircleLikeNumber(
            zoneRv,
            list?.indexOf(circleData),
            circleData,
            headCount
        )
    }

    /**
     * Posts on the same "comment_circle" tag that observeCommentEvent subscribes to.
     */
    fun postCommentEvent(ctrId: Long?, commentNum: Long?, cmt: CommentDataBo?) {
        LiveEventBus.get("comment_circle", CommentCircleEvent::class.java)
            .post(CommentCircleEvent(ctrId, commentNum, cmt))
    }

    /**
     * Redraws the comment count of one row, if it is on screen.
     */
    fun refreshCircleCommentNumber(
        zoneRv: RecyclerView?,
        index: Int?,
        itemData: CircleDataBo?,
        headCount: Int
    ) {
        if (zoneRv == null || index == null || itemData == null) {
            return
        }

        // The list holds no header rows, so the adapter position is the list index plus headCount.
        // For example, index 2 with one header gives position 3.
        val positionIndex = index + headCount
        // Returns null for rows that are not laid out. Then no view is touched, but the list data
        // is already updated, so the row shows the new count when it is next bound.
        val viewHolder = zoneRv.findViewHolderForLayoutPosition(positionIndex)

        if (viewHolder is BaseViewHolder) {
            val commentNumberLayout =
                viewHolder.getView<CircleCommentNumberLayout?>(R.id.circleCommentNumberLayout)
            commentNumberLayout?.setCircleInfoData(itemData.circleInfo)
        }
    }

    /**
     * Same lookup as refreshCircleCommentNumber, but it redraws the like widget.
     */
    fun refreshCircleLikeNumber(
        zoneRv: RecyclerView?,
        index: Int?,
        itemData: CircleDataBo?,
        headCount: Int
    ) {
        if (zoneRv == null || index == null || itemData == null) {
            return
        }

        val positionIndex = index + headCount
        val viewHolder = zoneRv.findViewHolderForLayoutPosition(positionIndex)

        if (viewHolder is BaseViewHolder) {
            val likeNumberLayout =
                viewHolder.getView<CircleLikeNumberLayout?>(R.id.circleLikeNumberLayout)
            likeNumberLayout?.setCircleInfoData(itemData.circleInfo)
        }
    }

    /**
     * Throws if event.number is null. A negative count, such as -1 after deleting from 0, is
     * stored as 0.
     */
    fun updateCommentNum(
        circleInfo: CircleInfoBo?,
        event: CommentCircleEvent,
    ) {
        circleInfo?.apply {
            commentNum = event.number!!

            if (commentNum < 0) {
                commentNum = 0
            }
        }
    }

    /**
     * Throws unless both likeStatus and likeNum are non-null. If relation is null, the like flag
     * is skipped but the count is still set. A negative count is clamped to 0.
     */
    fun updateLikeNum(
        circleInfo: CircleInfoBo?,
        event: ZoneRefreshEvent,
    ) {
        circleInfo?.apply {
            val like = event.likeStatus!!
            val newLikeNum = event.likeNum!!

            likeNum = newLikeNum
            relation?.isLike = like

            if (likeNum < 0) {
                likeNum = 0
            }
        }
    }

    /**
     * The delete request runs only from the positive button; cancelling just closes the dialog.
     */
    fun showDeleteCommentDialog(context: Context, cmtId: Long?, ctrId: Long?, commentNum: Long?) {
        val confirmDialog = CommonConfirmDialog(context)
        confirmDialog.setDialogTitle("提示")
        confirmDialog.setContent("删除该评论？")
        confirmDialog.setCancelText("取消")
        confirmDialog.setOkText("确认")
        confirmDialog.positiveListener = object : CommonConfirmDialog.ConfirmListener {
            override fun onClick(dialog: CommonConfirmDialog) = deleteCircleComment(context, cmtId, ctrId, commentNum)
        }
        confirmDialog.show()
    }

    /**
     * Confirming calls deleteCircle, which in turn posts the removal event.
     */
    fun showDeleteCircleDialog(context: Context, ctrId: Long?) {
        val confirmDialog = CommonConfirmDialog(context)
        confirmDialog.setDialogTitle("提示")
        confirmDialog.setContent("删除该动态？")
        confirmDialog.setCancelText("取消")
        confirmDialog.setOkText("确认")
        confirmDialog.positiveListener = object : CommonConfirmDialog.ConfirmListener {
            override fun onClick(dialog: CommonConfirmDialog) = deleteCircle(context, ctrId)
        }
        confirmDialog.show()
    }
}
