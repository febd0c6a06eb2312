/*
 * Keeps at most one child: show removes whatever is there, adds the new view filling the
 * container, and fades it from transparent to opaque over 300 ms.
 */
package com.cyvaza.aichat.ui.activity.im.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Holds the one dialog card of the question-box screen: show replaces the current card with the
 * given one and fades it in.
 */
class MarsTrainDialogContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun show(view: View) {
        removeAllViews()
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(300).start()
    }
}
