/*
 * Row of text tabs that mirrors a ViewPager's pages, with the second tab's title carrying an
 * unread count. setViewPager rebuilds one TextView per adapter page and hooks page selection.
 * setMyGroupUnreadCount stores the count. Both end in updateTabs, which retitles and restyles
 * every tab from the pager's current item. setViewPager must run after the pager has an adapter,
 * otherwise no tabs are created.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * 首页基地列表的标签栏：热聊基地 / 我的基地，我的基地带未读数。
 */
class HomeGroupListTabViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val tabViews = arrayListOf<TextView>()
    private var viewPager: ViewPager? = null
    private var myGroupUnreadCount = 0

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setViewPager(pager: ViewPager) {
        viewPager = pager
        removeAllViews()
        tabViews.clear()
        // Returning here after clearing leaves the bar empty for a pager without an adapter, and
        // updateTabs is not called.
        val adapter = pager.adapter ?: return
        for (i in 0 until adapter.count) {
            val tv = TextView(context)
            tv.gravity = Gravity.CENTER
            val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, resources.displayMetrics).toInt()
            tv.setPadding(padding, 0, padding, 0)
            // Each click listener captures its own index i, so tapping a tab moves the pager to
            // that page.
            tv.setOnClickListener { pager.currentItem = i }
            addView(tv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
            tabViews.add(tv)
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateTabs()
            }
        })
        updateTabs()
    }

    fun setMyGroupUnreadCount(count: Int) {
        myGroupUnreadCount = count
        updateTabs()
    }

    private fun updateTabs() {
        val pager = viewPager ?: return
        val adapter = pager.adapter ?: return
        // Titles are read fresh from the adapter each time, so the count suffix never piles up. A
        // count of 5 gives title(5), 150 gives title(99+), and 0 or a negative count adds nothing.
        tabViews.forEachIndexed { index, tv ->
            var title = adapter.getPageTitle(index)?.toString() ?: ""
            // 我的基地（第 2 页）显示未读数
            if (index == 1 && myGroupUnreadCount > 0) {
                title += "(" + (if (myGroupUnreadCount > 99) "99+" else myGroupUnreadCount.toString()) + ")"
            }
            tv.text = title
            // The selected tab is 18sp bold black and the others are 15sp regular grey, so every
            // tab is restyled on each call, not just the newly selected one.
            val selected = index == pager.currentItem
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (selected) 18f else 15f)
            tv.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            tv.setTextColor(if (selected) Color.BLACK else Color.GRAY)
        }
    }
}
