/*
 * Builds a GLTextureView that is used only through the plain TextureView canvas API. A layout
 * listener and an attach listener share one created flag. That flag limits create to once between
 * detaches and stops dispose from running without an earlier create.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.SurfaceTexture
import android.view.TextureView
import android.view.View
import com.badlogic.gdx.ApplicationListener
import com.badlogic.gdx.backends.android.textureview.GLTextureView

/**
 * Makes the view a libGDX ApplicationListener draws in. libGDX needs its native library, so this
 * stands in with a plain texture view that shows a placeholder (an oval, or black when not
 * transparent) and drives the listener's lifecycle: create and resize once the view has a size,
 * render on each layout, dispose when it leaves the window.
 */
object RobotViewFactory {

    @JvmOverloads
    fun createRobotView(context: Context, listener: ApplicationListener, transparent: Boolean = true, touchable: Boolean = true): View {
        val view = GLTextureView(context)
        // Not opaque when transparent, so cleared pixels let the views behind show through.
        view.isOpaque = !transparent
        view.isClickable = touchable
        view.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) = drawPlaceholder(view, transparent)
            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) = drawPlaceholder(view, transparent)
            // Returning true lets the TextureView release the surface texture itself.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = true
            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
        var created = false
        view.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (!created) {
                created = true
                listener.create()
            }
            // The old bounds are all 0 on the first layout, so any real size triggers resize: 0 by
            // 0 going to 300 by 400 calls resize(300, 400).
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                listener.resize(right - left, bottom - top)
            }
            listener.render()
        }
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                if (created) listener.dispose()
                // Reset, so a reattached view runs create again.
                created = false
            }
        })
        return view
    }

    private fun drawPlaceholder(view: TextureView, transparent: Boolean) {
        // lockCanvas gives null while no surface is ready; the frame is then skipped.
        val canvas = view.lockCanvas() ?: return
        if (transparent) {
            // CLEAR wipes the last frame to full transparency before the oval is drawn over the
            // whole canvas bounds.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            canvas.drawOval(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), Paint().apply { color = 0x806D76FF.toInt() })
        } else {
            canvas.drawColor(Color.BLACK)
        }
        view.unlockCanvasAndPost(canvas)
    }
}
