/*
 * Binds stickers into a five-column panel grid and forwards long presses and quick clicks on the
 * sticker image to the two listener interfaces. A long press shows the preview mask of that cell
 * and remembers it, so the owner can hide it later with clearPreviewMask. A quick click hides the
 * mask of the clicked cell. Entries flagged isShowAddIcon show the add icon in place of the
 * sticker image.
 */
package com.cyvaza.aichat.ui.activity.group

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.im.EmotionInfoDataBo
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R
import unnamed.ImageThumbnail
import unnamed.ScreenUtils
import unnamed.dpToPx
import unnamed.loadImageSimple
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class StickerPanelAdapter :
    BaseSimpleAdapter<EmotionInfoDataBo>(R.layout.adapter_item_emoticon_panerl_layout) {

    interface OnStickerLongClickListener {
        fun onStickerLongPress(item: EmotionInfoDataBo, stickerImageView: ImageView)
    }

    interface OnStickerClickListener {
        fun onStickerClick(item: EmotionInfoDataBo, stickerImageView: ImageView)
    }


    var longPressListener: OnStickerLongClickListener? = null
    var clickListener: OnStickerClickListener? = null

    /**
     * Holds only the mask of the most recent long-pressed cell; a newer long press replaces the
     * reference.
     */
    private var previewMaskView: ImageView? = null

    /**
     * Hides the stored mask and drops the reference; it does nothing if no mask is stored.
     */
    fun clearPreviewMask(){
         previewMaskView?.let { it.setGone() }
         previewMaskView = null
    }

    /**
     * Uses the same five-column split as the manage grid: screen width minus 56dp, divided by 5,
     * with integer division.
     */
    val itemSize = (ScreenUtils.getScreenWidth() - 56.dpToPx()) / 5

    override fun convert(holder: BaseViewHolder, item: EmotionInfoDataBo) {
        val  stickerItemLayout = holder.getView<FrameLayout>(R.id.stickerItemLayout)
        val layoutParams = stickerItemLayout.layoutParams as ViewGroup.MarginLayoutParams

        layoutParams.height = itemSize
        layoutParams.width = itemSize
        stickerItemLayout.layoutParams = layoutParams


        val addIconIv = holder.getView<ImageView>(R.id.addIconIv)
        val stickerStaticIv = holder.getView<ImageView>(R.id.stickerStaticIv)
        val stickerPreviewMaskView = holder.getView<ImageView>(R.id.stickerPreviewMaskView)

        // The listeners are set again on each bind, replacing the ones on the recycled view, so
        // they always refer to the current item.
        stickerStaticIv.setOnLongClickListener {
            longPressListener?.onStickerLongPress(item, stickerStaticIv)
            previewMaskView = stickerPreviewMaskView
            stickerPreviewMaskView.setVisible()
            // Returning true consumes the long press, so the view does not also treat the same
            // press as a click.
            true
        }

        stickerStaticIv.setOnQuickClickListener {
            clickListener?.onStickerClick(item, stickerStaticIv)
            // This hides only the mask of this cell; previewMaskView still points to the
            // long-pressed mask until clearPreviewMask runs.
            stickerPreviewMaskView.setGone()
        }

        if (item.emotionInfo.isShowAddIcon) {
            addIconIv.setVisible()
            stickerStaticIv.setGone()
        } else {
            addIconIv.setGone()
            stickerStaticIv.setVisible()
        }

        stickerStaticIv.loadImageSimple(
            ImageThumbnail.buildThumbnailUrl(item.emotionInfo.showUrl)
        )
    }


}
