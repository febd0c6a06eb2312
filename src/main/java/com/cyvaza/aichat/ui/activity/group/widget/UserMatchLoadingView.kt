/*
 * Plays a looping loading animation and, once the owner sets isLoadingComplete, swaps to a
 * one-shot completion animation whose end is reported to loadingCompleteListener. The swap is
 * deferred: the loading view's onRepeat checks the flag, so the change happens at the next loop
 * boundary and not mid-cycle. resetToLoading undoes the swap and clears the flag, so the sequence
 * can run again.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import com.opensource.svgaplayer.SVGACallback
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.cyvaza.aichat.widget.AutoPlaySVGAImageView
import com.wetoo.aichat.R
import unnamed.PlaybackListener
import unnamed.ViewIds
import unnamed.setInvisible
import unnamed.setVisible

class UserMatchLoadingView(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    /**
     * Set by callers to request the swap; it is read only at loop boundaries and is cleared by
     * both playCompleteAnimation and resetToLoading.
     */
    var isLoadingComplete: kotlin.Boolean = false

    var loadingCompleteListener: LoadingCompleteListener? = null

    init {
        inflate(context, R.layout.user_match_loading_view, this)

        findViewById<AutoPlaySVGAImageView>(ViewIds.loadingView).setCallback(object : SVGACallback {

            override fun onPause() {}

            override fun onFinished() {}

            override fun onStep(frame: Int, percentage: Double) {}

            override fun onRepeat() {
                if (isLoadingComplete) {
                    playCompleteAnimation()
                }
            }
        })
    }

    fun playCompleteAnimation() {
        // Cleared first so a later onRepeat cannot start the completion animation again.
        isLoadingComplete = false
        val loadingView = findViewById<AutoPlaySVGAImageView>(ViewIds.loadingView)
        loadingView.setInvisible()
        loadingView.stopAnimation(false)
        val completeView = findViewById<AutoPlaySVGAImageView>(ViewIds.completeView)
        completeView.setCallback(object : SVGACallback {

            override fun onPause() {

            }

            override fun onStep(frame: Int, percentage: Double) {

            }

            override fun onRepeat() {

            }

            // Completion is reported from onFinished of the single-loop complete animation, not from
            // onRepeat.
            override fun onFinished() {
                loadingCompleteListener?.onComplete()
            }
        })
        completeView.setVisible()
        // A single loop makes onFinished fire once; stepToFrame(0, true) rewinds to the first
        // frame and plays.
        completeView.setLoops(1)
        completeView.stepToFrame(0, true)
    }

    fun resetToLoading() {
        isLoadingComplete = false
        val completeView = findViewById<AutoPlaySVGAImageView>(ViewIds.completeView)
        // Detaching the callback stops the paused complete view from reporting onComplete after a
        // reset.
        completeView.setCallback(null)
        completeView.setInvisible()
        completeView.pauseAnimation()
        val loadingView = findViewById<AutoPlaySVGAImageView>(ViewIds.loadingView)
        loadingView.setVisible()
        loadingView.startAnimation()
    }

    interface LoadingCompleteListener {

        fun onComplete()
    }
}
