package com.cyvaza.aichat.widget

import android.content.Context
import android.util.AttributeSet
import com.opensource.svgaplayer.SVGAImageView
import unnamed.isVisible

class AutoPlaySVGAImageView constructor(context: Context, attrs: AttributeSet?) : SVGAImageView(context, attrs) {

    /**
     * Calls startAnimation() on every attach, but only while the view is visible.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (this.isVisible()) {
            startAnimation()
        }
    }

}
