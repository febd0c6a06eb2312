/*
 * Builds a vertical stack of HeaderMyGroupItemView rows, one per list entry, and reuses row views
 * between updates. Each assignment to myGroupList first moves the current rows into a pool and
 * detaches them. It then takes rows back out of the pool in order, creating new ones once the pool
 * runs dry.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.cyvaza.aichat.data.bo.group.GroupChatListItemBo

class HeaderMyGroupItemLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Detached rows waiting for reuse; rows a shorter list does not need stay here for later
     * updates.
     */
    private val itemViewPool: MutableList<HeaderMyGroupItemView> = mutableListOf()

    var myGroupList: List<GroupChatListItemBo>? = null
        set(value) {
            // Recycling runs before any row is taken, so pooled views have no parent when addView
            // receives them.
            recycleItemViews()

            field = value
            if (!value.isNullOrEmpty()) {
                value?.forEach { data ->
                    val view = getItemView()
                    val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    view.setData(data)
                    addView(view, layoutParams)
                }
            }
        }

    init {
        orientation = VERTICAL
    }

    private fun getItemView(): HeaderMyGroupItemView {
        return if (itemViewPool.size > 0) {
            itemViewPool.removeAt(0)
        } else {
            return HeaderMyGroupItemView(context)
        }
    }

    fun recycleItemViews() {
        // Children of any other type are not pooled; removeAllViews below simply drops them.
        for (index in 0 until childCount) {
            val childView = getChildAt(index)
            if (childView is HeaderMyGroupItemView) {
                itemViewPool.add(childView)
            }
        }

        removeAllViews()
    }
}
