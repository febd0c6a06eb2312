/*
 * Shows a user's nickname with an optional role badge, and opens that user's home page when
 * tapped. init inflates the layout, applies the nickname size and optional color from XML
 * attributes, and installs the click handler. bind stores the user info the handler reads, sets
 * the nickname and shows or hides the badge. setTextColor and setTypeface override the nickname
 * style at runtime.
 */
package com.cyvaza.aichat.ui.activity.zone.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.ui.activity.group.widget.UserRoleTextView
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.wetoo.aichat.R
import unnamed.ViewIds
import unnamed.dpToPx
import unnamed.AppContext
import unnamed.gone
import unnamed.setOnQuickClickListener
import unnamed.visible

/**
 * 火星人昵称控件
 *
 */
class MarsNicknameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * This is null until bind is called, and it is replaced on each bind; the click handler passes
     * whatever it holds at tap time.
     */
    private var marsInfo: MarsInfoBo? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.inflate_mars_nickname_layout, this)

        context.obtainStyledAttributes(attrs, R.styleable.MarsNicknameLayout).apply {
            // 昵称大小
            val nicknameTextSize =
                getDimensionPixelSize(1, 12.dpToPx())
            // 昵称颜色
            val nicknameTextColorStateList = getColorStateList(0)
            recycle()

            // TypedArray has no gravity property, so inside apply this sets the RelativeLayout's
            // own gravity.
            gravity = Gravity.LEFT
            //昵称
            findViewById<TextView>(ViewIds.userNameTv).let { userNameTv ->
                userNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, nicknameTextSize.toFloat())
                // The color attribute is optional; when it is absent, the layout's own text color
                // stays.
                if (null != nicknameTextColorStateList) {
                    userNameTv.setTextColor(nicknameTextColorStateList)
                }
            }
        }
        // The lambda reads the field when tapped, not when created, so a later bind changes which
        // user opens.
        setOnQuickClickListener {
            UserHomePageActivity.start(context, marsInfo)
        }
    }

    private fun setNickname(nickname: String?) {
        findViewById<TextView>(ViewIds.userNameTv).let { userNameTv ->
            userNameTv.text = nickname
        }
    }


    /**
     * 设置昵称和图标
     * @param marsInfo 火星人信息
     * @param role 火星人角色显示
     * */
    fun bind(marsInfo: MarsInfoBo?, role: Int? = null) {
        this.marsInfo = marsInfo
        setNickname(marsInfo?.nickName)
        // A null role hides the badge, so calling bind without a role clears a badge shown by an
        // earlier bind.
        if (null != role) {
            //"申请角色"
            findViewById<UserRoleTextView>(ViewIds.applyUserRoleTv).let { userRoleTv ->
                userRoleTv.applyRole(role)
                userRoleTv.visible()
            }
        } else {
            //隐藏角色标识
            findViewById<UserRoleTextView>(ViewIds.applyUserRoleTv).gone()
        }
    }


    /**
     * 动态设置昵称颜色
     * @param colorRes 颜色资源id
     * */
    fun setTextColor(colorRes: Int) {
        // colorRes is a resource id resolved through AppContext, and it replaces any color set
        // from XML attributes.
        findViewById<TextView>(ViewIds.userNameTv).setTextColor(AppContext.getColor(colorRes))
    }

    /**
     * 动态设置昵称字体类型
     * @param tf 字体类型
     * */
    fun setTypeface(tf: Typeface) {
        findViewById<TextView>(ViewIds.userNameTv).typeface = tf
    }
}
