/*
 * Shows a full-background guide image that starts hidden. hideGuide returns early when the view is
 * already gone; otherwise it cancels the pending hideTask on AppContext, stops any running
 * animation and hides the view.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.wetoo.aichat.R
import unnamed.AppContext
import unnamed.isGone
import unnamed.setGone

/**
 * 群分享新手-新手引导
 */
class GroupNewGuideShareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val hideTask = Runnable {
        hideGuide()
    }

    init {
        setBackgroundResource(R.drawable.group_new_guide_image_share)
        setGone()
    }

    fun hideGuide() {
        if (isGone()) {
            return
        }
        AppContext.removeCallbacks(hideTask)
        this.clearAnimation()
        setGone()
    }
}
