/*
 * Lists custom stickers in a five-column grid for management, where an entry flagged isShowAddIcon
 * acts as an add button instead of a sticker. Turning manageMode on rebinds every row so that
 * sticker entries show a selector. In manage mode, tapping a sticker flips the isSelected flag on
 * that item and reports the whole selected list through selectionListener. Tapping the add entry
 * records an event and calls addClickListener in either mode.
 */
package com.cyvaza.aichat.ui.activity.group

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCRelativeLayout
import com.cyvaza.aichat.data.bo.im.EmotionInfoDataBo
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R
import unnamed.EventTracker
import unnamed.ImageThumbnail
import unnamed.Logger
import unnamed.ScreenUtils
import unnamed.dpToPx
import unnamed.loadImageSimple
import unnamed.setGone
import unnamed.setVisible

class StickerManageAdapter : BaseSimpleAdapter<EmotionInfoDataBo> (R.layout.adapter_item_emoticon_manage_layout) {

    /**
     * Changing the mode rebinds all rows, because convert reads this flag to decide whether each
     * selector is visible.
     */
    var manageMode : Boolean = false
        set(value){
            field = value
            notifyDataSetChanged()
        }

    /**
     * Receives every item that is currently selected after each toggle; the list is empty once
     * nothing is selected.
     */
    var selectionListener: ((List<EmotionInfoDataBo>) -> Unit)? = null
    var addClickListener: (() -> Unit)? = null

    init {
        setOnItemClickListener { _, _, position ->
            val emotionInfo = data[position]
            // Add entries are checked before the mode, so the add action also works in manage
            // mode.
            if (emotionInfo.emotionInfo.isShowAddIcon) {
                EventTracker.reportChatCustomEmotionAddTap()
                addClickListener?.invoke()
            } else {
                if (manageMode) {
                    toggleSelection(emotionInfo)
                 }else{
                   // Outside manage mode, a sticker tap only writes a log line.
                   Logger.log("查看大图")
                }
            }

        }
    }

    /**
     * Divides the screen width, minus 56dp of spacing, into five equal square cells. For example,
     * a screen 1080px wide at density 3 gives (1080 - 168) / 5 = 182px, because integer division
     * drops the remainder.
     */
    val itemSize = (ScreenUtils.getScreenWidth() - 56.dpToPx()) / 5

    override fun convert(holder: BaseViewHolder, item: EmotionInfoDataBo) {
        val  stickerItemLayout = holder.getView<FrameLayout>(R.id.stickerItemLayout)
        val layoutParams = stickerItemLayout.layoutParams as ViewGroup.MarginLayoutParams

        layoutParams.height = itemSize
        layoutParams.width = itemSize
        // Assigning the params back makes the cell lay itself out again at the new square size.
        stickerItemLayout.layoutParams = layoutParams



        val addIconIv = holder.getView<ImageView>(R.id.addIconIv)
        val stickerStaticLayout = holder.getView<RCRelativeLayout>(R.id.stickerStaticLayout)
        val stickerStaticIv = holder.getView<ImageView>(R.id.stickerStaticIv)
        val manageSelectorIv = holder.getView<ImageView>(R.id.manageSelectorIv)

        if (item.emotionInfo.isShowAddIcon) {
            addIconIv.setVisible()
            stickerStaticLayout.setGone()
        } else {
            addIconIv.setGone()
            stickerStaticLayout.setVisible()
        }

        stickerStaticIv.loadImageSimple(
            ImageThumbnail.buildThumbnailUrl(item.emotionInfo.showUrl)
        )

        // The selector appears only in manage mode and never on the add entry.
        if (manageMode){
            if (item.emotionInfo.isShowAddIcon){
                manageSelectorIv.setGone()
            }else{
                manageSelectorIv.setVisible()
            }
        }else{
            manageSelectorIv.setGone()
        }

        // The selected state is set on every bind, so a recycled view never keeps the previous
        // item's state.
        manageSelectorIv.isSelected = item.emotionInfo.isSelected
    }


    fun toggleSelection(emotionInfo: EmotionInfoDataBo) {
        // The flag is stored on the item object, so it survives rebinds and the filter below reads
        // it back.
        emotionInfo.emotionInfo.isSelected = !emotionInfo.emotionInfo.isSelected
        notifyDataSetChanged()

        val selectedItems = data.filter { it.emotionInfo.isSelected }
        selectionListener?.invoke(selectedItems)
    }
}
