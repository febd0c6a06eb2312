/*
 * Holds one hide callback, which each setOnHideCallback replaces. showAt loads the sticker and
 * positions the view over the anchor, and a tap hides the view and runs the callback.
 */
package com.cyvaza.aichat.ui.activity.im.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.cyvaza.aichat.data.bo.im.EmotionInfoDataBo
import unnamed.ImageLoaderUtils
import unnamed.gone

/**
 * Enlarged preview of a long-pressed sticker, placed above the pressed view. A tap hides it and
 * runs the hide callback.
 */
class StickerPreviewView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    private var onHideCallback: (() -> Unit)? = null

    init {
        setOnClickListener {
            gone()
            onHideCallback?.invoke()
        }
    }

    fun setOnHideCallback(callback: () -> Unit) {
        onHideCallback = callback
    }

    /** Centres the preview over anchorView, its bottom offsetPx above the anchor's top. */
    fun showAt(anchorView: View, item: EmotionInfoDataBo, offsetPx: Int) {
        ImageLoaderUtils.loadImageShow(this, item.getShowUrl())
        val anchor = IntArray(2)
        val parentPos = IntArray(2)
        // Both positions are window coordinates, so their difference is the anchor's offset inside
        // this view's parent.
        anchorView.getLocationInWindow(anchor)
        (parent as View).getLocationInWindow(parentPos)
        // Deferred with post so width and height are read later rather than at once. Example:
        // anchor at x 100, parent at x 20, anchor width 60 and preview width 200 give x = 80 + (60
        // - 200) / 2 = 10.
        post {
            x = (anchor[0] - parentPos[0] + (anchorView.width - width) / 2).toFloat()
            y = (anchor[1] - parentPos[1] - height - offsetPx).toFloat()
        }
    }
}
