/*
 * Tag layout for recommended groups that never shows the add view and builds each tag as a
 * single-line, centered TextView. Each tag is wrap-content wide with 20dp side padding and takes
 * its height from getTagViewHeight(). Its background and text color both come from state-list
 * resources, so its look follows the view's state.
 */
package com.cyvaza.aichat.widget

import unnamed.dpToPx
import unnamed.TagLayout
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.UserTagBo
import com.wetoo.aichat.R

/**
 * 推荐群组的tag
 */
class RecommendGroupTagsLayout(context: Context, attrs: AttributeSet?) :
    TagLayout(context, attrs){

    override fun shouldShowAddView(): Boolean {
        return false
    }

    override fun createTagView(tagBo: UserTagBo): View {
        val horizontalPadding: Int = dpToPx(20)
        val tagView = TextView(context)
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            getTagViewHeight()
        )
        lp.gravity = Gravity.CENTER
        tagView.setPadding(horizontalPadding, 0, horizontalPadding, 0)
        tagView.setBackgroundResource(R.drawable.group_recommend_tag_selector)
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        tagView.setTextColor(resources.getColorStateList(R.color.group_recommend_tags_text_color))
        tagView.setSingleLine()
        tagView.text = tagBo.tagName
        tagView.gravity = Gravity.CENTER
        tagView.layoutParams = lp
        return tagView
    }
}
