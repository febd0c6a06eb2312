/*
 * Lays out UserTagBo items as selectable single-line tag TextViews, wrapped into centred
 * horizontal rows stacked vertically. setTagList keeps the given list, rebuilds all views and
 * measures each tag against a running row width to decide whether it joins the current row or
 * starts a new one. The selected flag lives in each UserTagBo: a click toggles it and mirrors it
 * on the view. Each click, and the end of setTagList, reports getSelecetedTags to the listener.
 */
package com.cyvaza.aichat.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvaza.aichat.data.bo.UserTagBo
import com.wetoo.aichat.R

import unnamed.ListUtils
import unnamed.ScreenUtils
import unnamed.setOnQuickClickListener

class UserTagsLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Holds the same objects passed to setTagList, so the selection state is shared with the
     * caller.
     */
    private var tags: List<UserTagBo> = arrayListOf()
    var onTagsSelectedChangeListener: OnTagsSelectedChangeListener? = null

    init {
        orientation = VERTICAL
        showDividers = SHOW_DIVIDER_MIDDLE

        dividerDrawable = resources.getDrawable(R.drawable.ll_divider_v_20)
    }

    /**
     * Returns a new list in tag order; it is empty before setTagList or when nothing is selected.
     */
    fun getSelecetedTags() : List<UserTagBo> {
        val selectedList = ArrayList<UserTagBo>();
        tags.forEach {
            if (it.isSelectedTag()) {
                selectedList.add(it);
            }
        }
        return selectedList;
    }

    fun setTagList(tagList : List<UserTagBo>) {
        tags = tagList
        // Drops the old rows, so each call rebuilds everything from scratch.
        removeAllViews()

        var childLayout = LinearLayout(context)
        val rstParam = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }

        childLayout.orientation = HORIZONTAL
        childLayout.showDividers = SHOW_DIVIDER_MIDDLE
        childLayout.dividerDrawable =  resources.getDrawable(R.drawable.ll_divider_h_16)

        val startPadding = ListUtils.dpToPx(40); //start padding 40
        val paddingLeft = ListUtils.dpToPx(16);
        val screenWidth = ScreenUtils.getScreenWidth();
        val itemPadding = ListUtils.dpToPx(20);
        // Estimated width of the current row, which starts at startPadding to reserve space for
        // the row's outer margins.
        var childWidth  = startPadding

        for (tagBo in tagList) {
            val itemTag = TextView(context)
            val itemParams = LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, ListUtils.dpToPx(38)).apply {
                gravity = Gravity.CENTER
            }

            itemTag.setPadding(itemPadding, 0, itemPadding, 0)
            itemTag.setBackgroundResource(R.drawable.user_tag_selector)
            itemTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            itemTag.setTextColor(resources.getColorStateList(R.color.user_tags_text_color))
            itemTag.setSingleLine()
            itemTag.text = tagBo.tagName
            itemTag.gravity = Gravity.CENTER
            itemTag.isSelected = tagBo.isSelectedTag()

            // The flag is flipped first, and the view copies it, so the selector drawable and text
            // colour follow the data.
            itemTag.setOnQuickClickListener {
                tagBo.setSelectedTag(!tagBo.isSelectedTag());
                itemTag.isSelected = tagBo.isSelectedTag();
                onTagsSelectedChangeListener?.onTagsSelected(getSelecetedTags())
            }

            // UNSPECIFIED modes let the tag report its natural single-line width, including its
            // padding, before it has a parent.
            val widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.UNSPECIFIED)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

            itemTag.measure(widthSpec, heightSpec)

            val textWidth = itemTag.measuredWidth

            // The first tag always goes into the first row, whatever its width. That row is added
            // only here, so an empty list produces no rows.
            if (childLayout.childCount == 0) {
                childLayout.addView(itemTag, itemParams)
                addView(childLayout, rstParam)
                childWidth += textWidth
            } else {
                // paddingLeft is added before the check to account for the divider. For example,
                // with startPadding 120, paddingLeft 48, screenWidth 1080 and tags 300 wide, the
                // row grows to 420, then 768, then 1116. The third tag exceeds 1080, so it starts
                // a new row.
                childWidth = childWidth + textWidth + paddingLeft

                if (childWidth <= screenWidth) {
                    childLayout.addView(itemTag, itemParams)
                } else {
                    // A new row's first tag is not checked against the screen, so a very wide tag
                    // still sits alone in its row.
                    childLayout = LinearLayout(context)
                    val childLayoutParam = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                    childLayout.orientation = HORIZONTAL
                    childLayout.showDividers = SHOW_DIVIDER_MIDDLE
                    childLayout.dividerDrawable = resources.getDrawable(R.drawable.ll_divider_h_16)
                    childLayout.addView(itemTag, itemParams)
                    addView(childLayout, childLayoutParam)

                    // The new row's width restarts from this tag plus the reserved start padding.
                    childWidth = textWidth + startPadding; // 需要减去左右边距40
                }
            }
        }

        // Reports the initial selection once after building, even when it is empty.
        onTagsSelectedChangeListener?.onTagsSelected(getSelecetedTags())
    }

    interface OnTagsSelectedChangeListener {
        fun onTagsSelected(tags: List<UserTagBo>)
    }
}
