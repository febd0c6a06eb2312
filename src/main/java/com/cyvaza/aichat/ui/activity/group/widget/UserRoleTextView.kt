/*
 * Renders a group role code as a small badge: code 1 gets the member label, 2 and 3 get white-text
 * labels on their own backgrounds, and any other value gets the audience label. applyRole can hide
 * the member and audience badges through its flags. setRole2 shows only codes 2 and 3 and hides
 * the rest. setRole3 sets text, color and background for every code but never changes visibility.
 * Each call overwrites text, text color and background together.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.wetoo.aichat.R
import unnamed.AppContext
import unnamed.setGone
import unnamed.setVisible

class UserRoleTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private var mRole: Int = 0

    init {
        setTextColor(AppContext.getColor(R.color.white))
        // With showAudience defaulting to true, a new view starts out showing the audience badge.
        applyRole(0)
    }

    fun applyRole(
        role: Int,
        showAudience: Boolean = true,
        showMember: Boolean = true,
    ) {
        // For example, applyRole(0, showAudience = false) hides the view and clears its text and
        // background, while applyRole(2, false, false) still shows the administrator badge,
        // because the flags only affect code 1 and the fallback branch.
        when (role) {
            1 -> {
                setTextColor(AppContext.getColor(R.color.color898E96))
                if (showMember) {
                    setVisible()
                    text = "成员"
                    setBackgroundResource(R.drawable.shape_border_role_group_member_bg)
                } else {
                    setGone()
                    text = ""
                    setBackgroundColor(AppContext.getColor(R.color.transparent))
                }
            }
            2 -> {
                setVisible()
                text = "管理员"
                setTextColor(AppContext.getColor(R.color.white))
                setBackgroundResource(R.drawable.shape_border_role_group_manager_bg)
            }
            3 -> {
                setVisible()
                text = "基地主"
                setTextColor(AppContext.getColor(R.color.white))
                setBackgroundResource(R.drawable.shape_ff8357_corner_4)
            }
            else -> {
                setTextColor(AppContext.getColor(R.color.color898E96))
                if (showAudience) {
                    setVisible()
                    text = "观众"
                    setBackgroundResource(R.drawable.shape_border_role_group_other_bg)
                } else {
                    setGone()
                    text = ""
                    setBackgroundColor(AppContext.getColor(R.color.transparent))
                }
            }
        }
    }

    /**
     * Member and audience codes are both hidden here, with empty text and a transparent
     * background.
     */
    fun setRole2(role: Int) {
        when (role) {
            2 -> {
                setVisible()
                text = "管理员"
                setTextColor(AppContext.getColor(R.color.white))
                setBackgroundResource(R.drawable.shape_border_role_group_manager_bg)
            }

            3 -> {
                setVisible()
                text = "基地主"
                setTextColor(AppContext.getColor(R.color.white))
                setBackgroundResource(R.drawable.shape_ff8357_corner_4)
            }

            else -> {
                setGone()
                text = ""
                setBackgroundColor(AppContext.getColor(R.color.transparent))
            }
        }
    }

    /**
     * Visibility is left as it was, so a view hidden by applyRole or setRole2 stays hidden; codes
     * outside 1 to 3 show the audience label on the member background.
     */
    fun setRole3(role: Int) {
        when (role) {
            3 -> {
                text = "基地主"
                setTextColor(AppContext.getColor(R.color.white))
                setBackgroundResource(R.drawable.shape_ff8357_corner_4)
            }

            2 -> {
                text = "管理员"
                setTextColor(AppContext.getColor(R.color.white))
                setBackgroundResource(R.drawable.shape_border_role_group_manager_bg)
            }

            1 -> {
                text = "成员"
                setTextColor(AppContext.getColor(R.color.color898E96))
                setBackgroundResource(R.drawable.shape_border_role_group_member_bg)
            }

            else -> {
                text = "观众"
                setTextColor(AppContext.getColor(R.color.color898E96))
                setBackgroundResource(R.drawable.shape_border_role_group_member_bg)
            }
        }
    }

}
