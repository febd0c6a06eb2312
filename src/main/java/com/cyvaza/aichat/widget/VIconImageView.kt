/*
 * Measures as a fixed square once setVIconSize gives a positive size, and writes that size into
 * its layout params too. With size 0 it measures normally.
 */
package com.cyvaza.aichat.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView

import unnamed.Logger

/**
 * V标的ImageView
 */
class VIconImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private var iconSize = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        Logger.log("onMeasure: $iconSize")

        // A size of zero or less falls back to the normal measure; a positive size ignores the
        // parent's specs.
        if (iconSize > 0) {
            setMeasuredDimension(iconSize, iconSize)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        }
    }


    fun setVIconSize(size: Int) {
        Logger.log("setVIconSize: $size")
        iconSize = size
        // The cast needs FrameLayout.LayoutParams to be set already, or it throws. Reassigning the
        // params requests a new layout.
        var layoutParams = layoutParams as FrameLayout.LayoutParams
        layoutParams.height = iconSize
        layoutParams.width = iconSize
        this@VIconImageView.layoutParams = layoutParams

    }
}
