/*
 * Gives TextViews press feedback through a touch listener that shrinks the view to 0.8 on press
 * and scales it back to 1 on release or cancel. The callback runs only on release. onTouchAnim
 * returns true for every event, so the listener consumes the whole gesture and the view's own
 * click handling never sees it. Because the view received the DOWN event, ACTION_UP arrives even
 * when the finger lifts outside it, and the callback still fires.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

private const val NORMAL_SCALE = 1f
private const val PRESSED_SCALE = 0.8f
private const val ANIM_DURATION = 100L


@SuppressLint("ClickableViewAccessibility")
fun <T : TextView> T.onAnimClick(viewEvent: (T) -> Unit) {
    this.setOnTouchListener { view, event ->
        onTouchAnim(this, viewEvent, view, event)
    }
}

/**
 * 触摸按钮
 */
fun <T : TextView> onTouchAnim(textView: T, viewEvent: (T) -> Unit, view: View, it: MotionEvent): Boolean {
    // Move and other actions are ignored but still consumed.
    when (it.action) {
        MotionEvent.ACTION_DOWN -> {
            animateScale(textView, NORMAL_SCALE, PRESSED_SCALE)
        }
        // Both UP and CANCEL restore the scale; only UP invokes viewEvent.
        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
            animateScale(textView, PRESSED_SCALE, NORMAL_SCALE)
            if (it.action == MotionEvent.ACTION_UP) {
                viewEvent.invoke(textView)
            }
        }
    }
    return true
}

/**
 * 缩放动画
 */
fun animateScale(
    view: View,
    fromScale: Float,
    toScale: Float
) {
    // Both axes always start from fromScale, so a release during the press animation jumps to 0.8
    // and then grows back to 1 over 100 ms.
    val scaleAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", fromScale, toScale)
    scaleAnimatorX.repeatCount = 0
    val scaleAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", fromScale, toScale)
    scaleAnimatorY.repeatCount = 0
    val animatorSet = AnimatorSet()
    animatorSet.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {
            // When the set ends, its listener is removed and any view animation is cleared.
            animatorSet.removeAllListeners()
            view.clearAnimation()
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {

        }

    })
    animatorSet.play(scaleAnimatorX).with(scaleAnimatorY)
    animatorSet.duration = ANIM_DURATION
    animatorSet.start()
}
