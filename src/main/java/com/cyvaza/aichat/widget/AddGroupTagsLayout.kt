/*
 * Builds each tag chip for TagLayout. A chip is a horizontal LinearLayout, 32dp high with a
 * stroked background, holding the tag's name and a close icon. Tapping the icon passes that chip's
 * UserTagBo to removeTag. shouldShowAddView answers true to the base class's query.
 */
package com.cyvaza.aichat.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.UserTagBo
import com.wetoo.aichat.R
import unnamed.TagLayout
import unnamed.dpToPx
import unnamed.setOnQuickClickListener

/**
 * 可添加tag视图
 */
class AddGroupTagsLayout constructor(context: Context, attrs: AttributeSet?) : TagLayout(context, attrs) {

    /**
     * Each call builds a fresh chip. Its close listener captures the tagBo passed in, so a removal
     * always targets the tag the chip was made for.
     */
    override fun createTagView(tagBo: UserTagBo): View {
        val tagView = LinearLayout(context)
        tagView.orientation = LinearLayout.HORIZONTAL

        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 32.dpToPx())
        // Padding is 20dp before the text and 12dp after the icon. There is no vertical padding
        // because the height is fixed at 32dp.
        tagView.setPadding(20.dpToPx(), 0, 12.dpToPx(), 0)
        tagView.setBackgroundResource(R.drawable.shape_e7e9ed_stroke_20)
        tagView.layoutParams = params
        val tagNameTv = TextView(context)
        tagNameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        tagNameTv.setTextColor(
            resources.getColor(R.color.color333A47)
        )
        tagNameTv.text = tagBo.tagName
        tagNameTv.gravity = Gravity.CENTER
        val tagNameTvParam = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // In a horizontal row, CENTER_VERTICAL centres the text within the 32dp height.
        tagNameTvParam.gravity = Gravity.CENTER_VERTICAL
        tagNameTv.layoutParams = tagNameTvParam
        tagView.addView(tagNameTv)

        val closeIv = ImageView(context)
        val closeIvParam = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        closeIvParam.gravity = Gravity.CENTER_VERTICAL
        // Leaves a 4dp gap between the tag name and the icon.
        closeIvParam.leftMargin = 4.dpToPx()
        closeIv.setImageResource(R.drawable.ic_tag_x_icon)
        closeIv.layoutParams = closeIvParam
        tagView.addView(closeIv)

        closeIv.setOnQuickClickListener {
            removeTag(tagBo)
        }
        return tagView
    }

    /**
     * Always true, whatever tags are present.
     */
    override fun shouldShowAddView(): Boolean {
        return true
    }

}
