package unnamed

import android.content.Context
import android.graphics.Color
import android.view.View
import com.badlogic.gdx.ApplicationListener
import com.wetoo.aichat.R

/**
 * Makes the view a libGDX ApplicationListener draws in. libGDX needs its native library, so this
 * stands in with a plain view that shows a placeholder and drives the listener's lifecycle: create
 * and resize once the view has a size, render on each layout, dispose when it leaves the window.
 */
object RobotViewFactory {

    fun createRobotView(context: Context, listener: ApplicationListener, transparent: Boolean = true, touchable: Boolean = true): View {
        val view = View(context)
        if (transparent) view.setBackgroundResource(R.drawable.robot_placeholder) else view.setBackgroundColor(Color.BLACK)
        view.isClickable = touchable
        var created = false
        view.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (!created) {
                created = true
                listener.create()
            }
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                listener.resize(right - left, bottom - top)
            }
            listener.render()
        }
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                if (created) listener.dispose()
                created = false
            }
        })
        return view
    }
}
