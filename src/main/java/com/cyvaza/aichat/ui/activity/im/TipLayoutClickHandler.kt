package com.cyvaza.aichat.ui.activity.im

import android.widget.FrameLayout

/**
 * Used as a click handler that swallows tip layout clicks.
 */
object TipLayoutClickHandler : (FrameLayout) -> Unit {
    override fun invoke(layout: FrameLayout) {
        // Clicks on the tip layout are consumed without further action.
    }
}
