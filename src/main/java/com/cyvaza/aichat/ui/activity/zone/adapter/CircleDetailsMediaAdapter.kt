/*
 * Binds each media item in a post's detail view as a full-width image sized by the item's own
 * ratio, with overlays for long images and videos. Tapping an image opens the media viewer with
 * the adapter's whole list.
 */
package com.cyvaza.aichat.ui.activity.zone.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.zone.CircleMediaBo
import com.cyvaza.aichat.ui.activity.zone.widget.CircleMediaLayout
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R
import unnamed.CircleMediaUtils
import unnamed.ListUtils
import unnamed.ScreenUtils
import unnamed.loadImageSimple
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

/**
 * 动态详情-媒体
 */
class CircleDetailsMediaAdapter(val sourceTag: String?): BaseSimpleAdapter<CircleMediaBo>(R.layout.adapter_item_circle_details_media_layout)  {

    /**
     * Screen width minus 24dp, computed once when the adapter is created; every item shares this
     * width and only the height varies.
     */
    private val itemWidth = (ScreenUtils.getScreenWidth() - ListUtils.dpToPx(24))

    override fun convert(helper: BaseViewHolder, item: CircleMediaBo) {
        val lookOriginalPictureTV = helper.getView<TextView>(R.id.lookOriginalPictureTV)
        val itemImageView = helper.getView<ImageView>(R.id.itemImageView)
        // Returns a width/height pair derived from the item's ratio and the shared width, applied
        // directly to the image's layout params.
        val (vw, vh) = CircleMediaUtils.calcFitSizeByRatio(item.ratio, itemWidth, 1)
        val lp = itemImageView.layoutParams as ViewGroup.MarginLayoutParams
        lp.width = vw
        lp.height = vh
        itemImageView.layoutParams = lp

        itemImageView.loadImageSimple(item.showMediaUrl, R.color.colorEDEDED)
        // Uses the same threshold as CircleMediaLayout, so both adapters agree on which images get
        // the original-picture label.
        if (item.ratioH > CircleMediaLayout.aspectRatio) {
            lookOriginalPictureTV.setVisible()
        } else {
            lookOriginalPictureTV.setGone()
        }

        // 视频提示图标
        val playVideoBtn = helper.getView<ImageView>(R.id.playVideoBtn)
        if (item.isVideo()) {
            playVideoBtn.setVisible()
        } else {
            playVideoBtn.setGone()
        }

        itemImageView.setOnQuickClickListener {
            // Passes the adapter's full list together with the tapped item, not just the single
            // item.
            CircleMediaUtils.openMedia(itemImageView.context, sourceTag, getData(), item)
        }
    }
}
