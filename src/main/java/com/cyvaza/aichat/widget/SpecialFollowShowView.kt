/*
 * Shows the special-follow badge only when the given relation is special-followed. It is hidden
 * for a null relation or any other relation.
 */
package com.cyvaza.aichat.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.cyvaza.aichat.data.bo.mars.MarsRelationBo
import com.wetoo.aichat.R
import unnamed.setGone
import unnamed.setVisible

class SpecialFollowShowView(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs) {

    init {
        setImageResource(R.drawable.special_follow_user_m_ic)
    }

    fun setData(relation: MarsRelationBo?) {
        if (relation != null && relation.isSpecialFollow) {
            setVisible()
        } else {
            setGone()
        }
    }
}
