/*
 * ViewPager that reports its own layout bounds to one optional listener after each layout pass in
 * which they changed.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * 基地列表的 ViewPager：每次布局后把位置告诉监听者（用于吸顶布局的偏移）。
 */
class GroupListViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    interface OnViewPagerLayoutListener {
        fun onLayoutChanged(left: Int, top: Int, right: Int, bottom: Int)
    }

    private var onViewPagerLayoutListener: OnViewPagerLayoutListener? = null

    fun setOnViewPagerLayoutListener(listener: OnViewPagerLayoutListener?) {
        onViewPagerLayoutListener = listener
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Called only when size or position changed, after the children are laid out. l, t, r, b
        // are relative to the parent, so a relayout with unchanged bounds sends nothing.
        if (changed) {
            onViewPagerLayoutListener?.onLayoutChanged(l, t, r, b)
        }
    }
}
