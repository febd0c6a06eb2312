/*
 * Swaps ViewPager's private mScroller field by reflection in init for a Scroller with a
 * decelerating curve, so every page scroll, near or far, takes scrollDuration ms; if the field
 * can't be reached, the stack trace is printed and the default scroller stays.
 */
package com.cyvaza.aichat.widget.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager
import com.cyvaza.common.widget.HackyViewPager

/**
 * A HackyViewPager whose page changes always scroll for scrollDuration ms, however far they go.
 */
class FixedSpeedViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HackyViewPager(context, attrs) {

    /**
     * Read at each startScroll, so a new value applies from the next page change on.
     */
    var scrollDuration = 400

    init {
        try {
            val field = ViewPager::class.java.getDeclaredField("mScroller")
            field.isAccessible = true
            field.set(this, object : Scroller(context, DecelerateInterpolator()) {
                override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
                    // The duration ViewPager computed from the distance is dropped.
                    super.startScroll(startX, startY, dx, dy, scrollDuration)
                }

                override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
                    super.startScroll(startX, startY, dx, dy, scrollDuration)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
