/*
 * Header section listing the user's groups, hidden when the list is null or empty. Up to five
 * groups are always shown in full. Beyond five, an expand button toggles between the first five
 * and the whole list. Every list change or toggle runs refreshList, which hands the chosen slice
 * to the inner HeaderMyGroupItemLayout, while updateExpandText keeps the button label and arrow in
 * step with expanded.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.group.GroupChatListItemBo
import com.wetoo.aichat.R
import unnamed.ViewIds
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class HeaderMyGroupLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * Kept across list updates while the count stays above five, and reset to false once it drops
     * to five or fewer.
     */
    private var expanded = false
    var myGroupList: List<GroupChatListItemBo>? = null
        set(value) {
            field = value
            if (value.isNullOrEmpty()) {
                setGone()
            } else {
                setVisible()
            }
            refreshList()
        }

    init {
        inflate(context, R.layout.header_my_group_layout, this)

        findViewById<FrameLayout>(ViewIds.btnExpand).setOnQuickClickListener {
            toggleExpanded()
        }
    }

    fun refreshList() {
        (myGroupList?.size ?: 0).let {
            // Lists of five or fewer hide the button. expanded is cleared so that a list which
            // later grows past five starts collapsed.
            if (it <= 5) {
                findViewById<HeaderMyGroupItemLayout>(ViewIds.groupItemLayout).run {
                    // Inside run, the unqualified myGroupList is the inner layout's property, so
                    // this assignment triggers that layout's rebuild with this view's list.
                    myGroupList = this@HeaderMyGroupLayout.myGroupList
                }
                expanded = false
                updateExpandText()
                findViewById<FrameLayout>(ViewIds.btnExpand).setGone()
            } else {
                findViewById<FrameLayout>(ViewIds.btnExpand).setVisible()

                if (expanded) {
                    findViewById<HeaderMyGroupItemLayout>(ViewIds.groupItemLayout).run {
                        myGroupList = this@HeaderMyGroupLayout.myGroupList
                    }
                } else {
                    val list = mutableListOf<GroupChatListItemBo>()
                    // Collapsed view copies indices 0 to 4, so eight groups show five rows. The !!
                    // cannot fail here, because a null list counts as size 0 and never reaches
                    // this branch.
                    for (index in 0..4) {
                        list.add(myGroupList!![index])
                    }

                    findViewById<HeaderMyGroupItemLayout>(ViewIds.groupItemLayout).run {
                        myGroupList = list
                    }
                }
            }
        }
    }

    fun updateExpandText() {
        if (expanded) {
            findViewById<TextView>(ViewIds.tvExpand).apply {
                text = "收起"
                setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_my_group_arrow_up, 0)
            }
        } else {
            findViewById<TextView>(ViewIds.tvExpand).apply {
                text = "展开"
                setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_my_group_arrow_down, 0)
            }
        }
    }

    /**
     * Flips the state, then redraws the label and the rows; the button is only visible when there
     * are more than five groups.
     */
    fun toggleExpanded() {
        expanded = !expanded
        updateExpandText()
        refreshList()
    }
}
