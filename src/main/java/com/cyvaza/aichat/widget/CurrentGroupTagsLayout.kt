/*
 * Builds the view for each tag in this TagLayout as a horizontal pill, 32dp tall, holding the tag
 * name and an x icon. Tapping the icon passes that tag's UserTagBo to the base class's removeTag.
 * shouldShowAddView returns false, so the base class is told not to offer an add view.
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

class CurrentGroupTagsLayout(context: Context, attrs: AttributeSet?) : TagLayout(context, attrs) {

    /**
     * Each call builds fresh views whose click handler captures this call's tagBo, so a tap
     * removes the tag that pill was built for.
     */
    override fun createTagView(tagBo: UserTagBo): View {
        // 子View
        val contentLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            val layoutParams: ViewGroup.LayoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 32.dpToPx())
            // Padding is 20dp on the left but 12dp on the right, where the icon sits after its own
            // 4dp left margin.
            setPadding(20.dpToPx(), 0, 12.dpToPx(), 0)
            setBackgroundResource(R.drawable.shape_00d8c5_corner_100)
            setLayoutParams(layoutParams)
        }
        // 子View中的Text
        TextView(context).apply {
            // COMPLEX_UNIT_DIP sizes the text in density-independent pixels, so it does not follow
            // the system font scale.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTextColor(resources.getColor(R.color.white))
            text = tagBo.tagName
            gravity = Gravity.CENTER
            layoutParams =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).also {
                    it.gravity = Gravity.CENTER_VERTICAL
                }
        }.also {
            contentLayout.addView(it)
        }
        // 子View中的x图标
        val xImageView = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).also {
                it.gravity = Gravity.CENTER_VERTICAL
                it.leftMargin = 4.dpToPx()
            }
            setImageResource(R.drawable.ic_tag_x_icon_2)
        }.also {
            contentLayout.addView(it)
        }
        // Only the icon removes the tag; taps elsewhere on the pill are not handled here.
        xImageView.setOnQuickClickListener {
            removeTag(tagBo)
        }
        return contentLayout
    }

    override fun shouldShowAddView(): Boolean {
        return false
    }
}
