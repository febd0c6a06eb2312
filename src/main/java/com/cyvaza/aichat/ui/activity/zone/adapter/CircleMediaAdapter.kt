/*
 * Binds the cells of a post's media preview grid at a fixed cell size given by the caller,
 * rounding only the outer corners of the group so the set reads as one rounded block. The corners
 * chosen depend on the item's index and the total count: two items side by side, three in a row,
 * four as a two-by-two tiling, and any other count rounds every cell fully. Each cell also loads
 * its thumbnail, toggles the long-image label and video icon, and opens the media viewer with the
 * whole list on tap.
 */
package com.cyvaza.aichat.ui.activity.zone.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.zone.CircleMediaBo
import com.cyvaza.aichat.ui.activity.zone.widget.CircleMediaLayout
import com.cyvaza.aichat.widget.RCFrameLayout
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R
import unnamed.CircleMediaUtils
import unnamed.ListUtils
import unnamed.loadImageSimple
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

/**
 * 动态-媒体
 */
class CircleMediaAdapter(val itemWidth: Int, val itemHeight: Int, val sourceTag: String?): BaseSimpleAdapter<CircleMediaBo>(R.layout.adapter_item_circle_media_layout)  {
    /**
     * 6dp converted to pixels once and reused for every rounded corner.
     */
    private val cornerRadius = ListUtils.dpToPx(6)
    override fun convert(helper: BaseViewHolder, item: CircleMediaBo) {
        // Every branch below sets all four corners or calls setRadius, so corner values from a
        // recycled holder's previous item never carry over.
        applyCornerRadius(helper, item)
        val itemImageView = helper.getView<ImageView>(R.id.itemImageView)
        val lookOriginalPictureTV = helper.getView<TextView>(R.id.lookOriginalPictureTV)
        val lp = itemImageView.layoutParams as ViewGroup.MarginLayoutParams
        // Cell size is fixed by the constructor, unlike the detail adapter, which fits each image
        // to its ratio.
        lp.width = itemWidth
        lp.height = itemHeight
        itemImageView.layoutParams = lp

        itemImageView.loadImageSimple(item.urlShow, R.color.colorEDEDED)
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
            CircleMediaUtils.openMedia(itemImageView.context, sourceTag, getData(), item)
        }
    }

    private fun applyCornerRadius(holder: BaseViewHolder, bo: CircleMediaBo) {
        val itemMediaLayout = holder.getView<RCFrameLayout>(R.id.itemMediaLayout)
        val size: Int = data.size // 总长度
        // The position comes from indexOf, which returns the first element equal to bo. Equal
        // items therefore share one corner style, and an item not found gives -1, which falls to
        // the else branch. Example: with four items, index 2 rounds only the bottom-left corner.
        when (data.indexOf(bo)) { // 当前位置
            0 -> { // 左-上
                if (size == 2) { // 左右，设置左侧圆角
                    itemMediaLayout.bottomLeftRadius = cornerRadius
                    itemMediaLayout.topLeftRadius = cornerRadius
                    itemMediaLayout.bottomRightRadius = 0
                    itemMediaLayout.topRightRadius = 0
                } else if (size == 3) { // 设置左侧圆角
                    itemMediaLayout.bottomLeftRadius = cornerRadius
                    itemMediaLayout.topLeftRadius = cornerRadius
                    itemMediaLayout.bottomRightRadius = 0
                    itemMediaLayout.topRightRadius = 0
                } else if (size == 4) { // 平铺排列，设置上-左圆角
                    itemMediaLayout.topLeftRadius = cornerRadius
                    itemMediaLayout.bottomLeftRadius = 0
                    itemMediaLayout.bottomRightRadius = 0
                    itemMediaLayout.topRightRadius = 0
                } else { // 全部圆角
                    itemMediaLayout.setRadius(cornerRadius)
                }
            }
            // A single item never reaches this index. Five or more items fall to full rounding in
            // every branch.
            1 -> { // 中-上 or 右
                if (size == 2) { // 左右，设置右侧圆角
                    itemMediaLayout.bottomRightRadius = cornerRadius
                    itemMediaLayout.topRightRadius = cornerRadius
                    itemMediaLayout.bottomLeftRadius = 0
                    itemMediaLayout.topLeftRadius = 0
                } else if (size == 3) { // 中间无圆角
                    itemMediaLayout.setRadius(0)
                } else if (size == 4) { // 平铺排列，设置上-右圆角
                    itemMediaLayout.topRightRadius = cornerRadius
                    itemMediaLayout.bottomRightRadius = 0
                    itemMediaLayout.bottomLeftRadius = 0
                    itemMediaLayout.topLeftRadius = 0
                } else { // 全部圆角
                    itemMediaLayout.setRadius(cornerRadius)
                }
            }
            // With three items this is the right end of the row, so its right corners are rounded.
            2 -> { // 左-下
                if (size == 3) { // 设置右侧圆角
                    itemMediaLayout.bottomRightRadius = cornerRadius
                    itemMediaLayout.topRightRadius = cornerRadius
                    itemMediaLayout.bottomLeftRadius = 0
                    itemMediaLayout.topLeftRadius = 0
                } else if (size == 4) { // 平铺排列，设置左-下圆角
                    itemMediaLayout.bottomLeftRadius = cornerRadius
                    itemMediaLayout.topLeftRadius = 0
                    itemMediaLayout.bottomRightRadius = 0
                    itemMediaLayout.topRightRadius = 0
                } else { // 全部圆角
                    itemMediaLayout.setRadius(cornerRadius)
                }
            }
            // Only the four-item tiling treats index 3 specially.
            3 -> { // 中-下 or 右
                if (size == 4) { // 平铺排列，设置右-下圆角
                    itemMediaLayout.bottomRightRadius = cornerRadius
                    itemMediaLayout.topRightRadius = 0
                    itemMediaLayout.bottomLeftRadius = 0
                    itemMediaLayout.topLeftRadius = 0
                } else { // 全部圆角
                    itemMediaLayout.setRadius(cornerRadius)
                }
            }
            else -> { // 全部圆角
                itemMediaLayout.setRadius(cornerRadius)
            }
        }
    }

}
