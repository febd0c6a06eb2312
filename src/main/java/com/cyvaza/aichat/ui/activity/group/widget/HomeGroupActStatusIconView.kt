/*
 * Shows a group-activity status icon as either an SVGA animation or a static image. setShowAnim
 * stores the choice, makes both views invisible, then shows the matching one and starts or stops
 * the animation. onAttachedToWindow applies the stored choice again, so the animation follows
 * reattachment.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.opensource.svgaplayer.SVGAImageView
import com.wetoo.aichat.R
import unnamed.setInvisible
import unnamed.setVisible

class HomeGroupActStatusIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Defaults to false, so a view attached before setShowAnim runs stops the animation.
     */
    private var showAnim = false

    init {
        inflate(context, R.layout.home_group_act_status_icon_view, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (showAnim) {
            findViewById<SVGAImageView>(R.id.groupActIconAnim).startAnimation()
        } else {
            findViewById<SVGAImageView>(R.id.groupActIconAnim).stopAnimation()
        }
    }

    fun setShowAnim(showAnim: Boolean) {
        this.showAnim = showAnim
        // Both icons are made invisible first, keeping their layout space, so exactly one ends up
        // visible.
        findViewById<ImageView>(R.id.groupActIconYure).setInvisible()
        findViewById<SVGAImageView>(R.id.groupActIconAnim).setInvisible()
        if (showAnim) {
            findViewById<SVGAImageView>(R.id.groupActIconAnim).setVisible()
            findViewById<SVGAImageView>(R.id.groupActIconAnim).startAnimation()
        } else {
            findViewById<ImageView>(R.id.groupActIconYure).setVisible()
            findViewById<SVGAImageView>(R.id.groupActIconAnim).stopAnimation()
        }
    }

}
