/*
 * Shows a paged grid of custom stickers with a fixed add entry (addEmotionData) at the front,
 * which opens StickerManageActivity. loadData fetches pages through ImApi.getEmotionList using the
 * cursor returned by the previous page and appends each result. Load-more keeps going until that
 * cursor comes back empty. While the view is attached, two LiveEventBus observers keep the list in
 * sync: change events insert or remove stickers, and review events drop stickers whose review was
 * not adopted. Taps and long presses on stickers are forwarded to the host's callbacks.
 */
package com.cyvaza.aichat.ui.activity.im.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.im.EmotionInfoDataBo
import com.cyvaza.aichat.data.bo.im.addEmotionData
import com.cyvaza.aichat.data.bo.socket.ImMsgEmotionReviewBo
import com.cyvaza.aichat.ui.activity.im.StickerManageActivity
import com.cyvaza.aichat.ui.activity.group.StickerPanelAdapter
import com.cyvaza.common.bo.HttpListBo
import com.wetoo.aichat.R
import com.cyvaza.common.bo.HttpResult
import unnamed.EmoticonChangeEvent
import unnamed.EventTracker
import unnamed.ImApi
import unnamed.ParamMap
import unnamed.addSpaceDecorationNoContext
import unnamed.dpToPx
import unnamed.isNotEmpty
import unnamed.Logger.log as log
import unnamed.requestWithoutOwner

class ChatStickerPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    /**
     * This holds the cursor from the last successful page and is null before the first load, so
     * the first request sends a null next. A null or empty value after a page means there are no
     * more pages.
     */
    private var nextCursor: String? = null
    private var onPressCallback: OnPressListener? = null
    private var onLongPressCallback: OnLongPressListener? = null

    fun getOnPressCallback(): OnPressListener? = onPressCallback

    fun setOnPressCallback(onPressCallback: OnPressListener?) {
        this.onPressCallback = onPressCallback
    }

    fun getOnLongPressCallback(): OnLongPressListener? = onLongPressCallback

    fun setOnLongPressCallback(onLongPressCallback: OnLongPressListener?) {
        this.onLongPressCallback = onLongPressCallback
    }

    private val adapter = StickerPanelAdapter()
    /**
     * Added stickers go in at index 1 so they land right after the add entry. For example, [add,
     * A, B] with datas [C] becomes [add, C, A, B]. Removal matches items by equality.
     */
    private val emoticonChangeObserver =
        Observer<EmoticonChangeEvent> { dk ->
            if (dk.isAdd) {
                adapter.data.addAll(1, dk.datas)
            } else {
                adapter.data.removeAll(dk.datas)
            }
            adapter.notifyDataSetChanged()
        }
    /**
     * Only a non-adopted review removes anything. Every item whose eilId equals bo.eilId is
     * dropped, and the early returns skip the refresh when nothing would change. The cast expects
     * every item, including the add entry, to be an EmotionInfoDataBo.
     */
    private val emotionReviewObserver =
        Observer<ImMsgEmotionReviewBo> { bo ->
            if (bo.isEmotionAdopt()) {
                return@Observer
            }
            if (adapter.data == null || adapter.data.isEmpty()) {
                return@Observer
            }
            val deleteDatas = adapter.data
                .filter {
                    (it as EmotionInfoDataBo).emotionInfo.eilId == bo.eilId
                }
            if (deleteDatas.isEmpty()) {
                return@Observer
            }
            adapter.data.removeAll(deleteDatas)
            adapter.notifyDataSetChanged()
        }

    /**
     * This replaces all content with the add entry followed by newData; a null newData leaves only
     * the add entry.
     */
    private fun setNewData(newData: List<EmotionInfoDataBo>?) {
        val list: MutableList<EmotionInfoDataBo> = ArrayList()
        list.add(addEmotionData)
        newData?.let {
            list.addAll(it)
        }
        adapter.setNewData(list)
    }

    /**
     * This delegates to the adapter's clearPreviewMask.
     */
    fun refreshAdapter() {
        adapter.clearPreviewMask()
    }

    init {
        inflate(context, R.layout.chat_emoticon_panel, this)
        findViewById<RecyclerView>(R.id.stickerRecyclerView).addSpaceDecorationNoContext(
            dpToPx(8), dpToPx(8)
        )
        val data: MutableList<EmotionInfoDataBo> = ArrayList()
        data.add(addEmotionData)
        findViewById<RecyclerView>(R.id.stickerRecyclerView).adapter = adapter
        adapter.longPressListener = object : StickerPanelAdapter.OnStickerLongClickListener {
            override fun onStickerLongPress(item: EmotionInfoDataBo, stickerImageView: ImageView) {
                onLongPressCallback?.onItemLongPress(item, stickerImageView)
            }
        }
        adapter.clickListener = object : StickerPanelAdapter.OnStickerClickListener {
            override fun onStickerClick(item: EmotionInfoDataBo, stickerImageView: ImageView) {
                onPressCallback?.onItemPress(item, stickerImageView)
            }
        }
        // Seeding the adapter with only the add entry lets it show before the first page arrives,
        // and pages appended later by loadData stay behind it.
        adapter.setNewData(data)
        adapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->

            val emotionInfoDataBo: EmotionInfoDataBo = this@ChatStickerPanel.adapter.data[position]
            // The add entry reports the tap and opens the manage screen. Other items are only
            // logged here, because sticker presses reach the host through clickListener.
            if (emotionInfoDataBo.emotionInfo.isShowAddIcon) {
                EventTracker.reportChatInputCustomEmotionAddTap()
                StickerManageActivity.start(context)
            } else {
                log("发送表情")
            }
        }
        adapter.setOnLoadMoreListener({
            // An empty cursor ends paging with loadMoreEnd(true) instead of issuing another
            // request.
            if (TextUtils.isEmpty(nextCursor)) {
                adapter.loadMoreEnd(true)
            } else {
                loadData()
            }
        }, findViewById(R.id.stickerRecyclerView))
        // The first page is requested during construction while nextCursor is still null.
        loadData()
    }

    /**
     * On success this stores the new cursor first and then appends the list. For example, if a
     * response has next "abc" and 20 items, those items are appended and loadMoreComplete lets the
     * next scroll request "abc". If next comes back empty, loadMoreEnd(true) stops paging.
     */
    fun loadData() {
        requestWithoutOwner<HttpResult<HttpListBo<EmotionInfoDataBo>>>{
            setLoader{
                ImApi.getEmotionList(ParamMap("next" to nextCursor))
            }
            setOnSuccess{
                nextCursor = it.data.next
                log("mNext = $nextCursor")
                if (isNotEmpty(it.data.list)) {
                    val newData = it.data.list
                    adapter.addData(newData!!)
                }
                if (TextUtils.isEmpty(nextCursor)) {
                    adapter.loadMoreEnd(true)
                } else {
                    adapter.loadMoreComplete()
                }
            }
            // Errors mark load-more as failed. The cursor stays, so the next load asks for the same page
            // again.
            setOnError{_,_->
                adapter.loadMoreFail()
            }
        }
    }

    /**
     * observeForever is not tied to a lifecycle, so onDetachedFromWindow must remove these same
     * observer instances; keeping them in fields gives both calls the same references.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LiveEventBus.get("emoticon_change_key", EmoticonChangeEvent::class.java)
            .observeForever(emoticonChangeObserver)
        LiveEventBus.get("emotion_review_key", ImMsgEmotionReviewBo::class.java)
            .observeForever(emotionReviewObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LiveEventBus.get("emoticon_change_key", EmoticonChangeEvent::class.java)
            .removeObserver(emoticonChangeObserver)
        LiveEventBus.get("emotion_review_key", ImMsgEmotionReviewBo::class.java)
            .removeObserver(emotionReviewObserver)
    }

    /**
     * The host implements this to act on a sticker tap, and it receives the tapped ImageView.
     */
    interface OnPressListener {
        fun onItemPress(item: EmotionInfoDataBo, sticker: ImageView)
    }

    /**
     * The host implements this for long presses, and it also receives the sticker's ImageView.
     */
    interface OnLongPressListener {
        fun onItemLongPress(item: EmotionInfoDataBo, sticker: ImageView)
    }
}
