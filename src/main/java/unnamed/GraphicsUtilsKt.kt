/*
 * Adapts plain lambdas and a CanvasDrawer into Android graphics callback types. Start and end
 * lambdas become either a platform Animatable2 callback or an AnimatableCompatCallback. A drawer's
 * PixelOpacity result becomes the PixelFormat value that a PostProcessor must return.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.PostProcessor
import android.graphics.drawable.Animatable2
import android.graphics.drawable.Drawable
import android.os.Build

/**
 * Either lambda may be null, and that event is then ignored.
 */
fun createAnimationCallback(
    start: (() -> Unit)?,
    end: (() -> Unit)?
): Animatable2.AnimationCallback {
    return object : Animatable2.AnimationCallback() {
        override fun onAnimationStart(drawable: Drawable?) {
            start?.invoke()
        }

        override fun onAnimationEnd(drawable: Drawable?) {
            end?.invoke()
        }
    }
}

fun createAnimationListener(
    start: (() -> Unit)?,
    end: (() -> Unit)?
): AnimatableCompatCallback {
    return object : AnimatableCompatCallback() {
        override fun onAnimationStart(drawable: Drawable?) {
            start?.invoke()
        }

        override fun onAnimationEnd(drawable: Drawable?) {
            end?.invoke()
        }
    }
}

fun createPostProcessor(drawer: CanvasDrawer): PostProcessor {
    return object : PostProcessor {
        override fun onPostProcess(canvas: Canvas): Int {
            // PostProcessor reads PixelFormat.UNKNOWN as "opacity unchanged", so a drawer
            // returning UNCHANGED leaves the decoded image's opacity as it was.
            return drawer.draw(canvas).toPixelFormat()
        }
    }
}

fun PixelOpacity.toPixelFormat(): Int {
    return when (this) {
        PixelOpacity.UNCHANGED -> PixelFormat.UNKNOWN
        PixelOpacity.OPAQUE -> PixelFormat.OPAQUE
        PixelOpacity.TRANSLUCENT -> PixelFormat.TRANSLUCENT
    }
}

fun Bitmap.Config.isHardwareConfig(): Boolean {
    // Bitmap.Config.HARDWARE exists only from Android O (API 26), so the version check comes first
    // and short-circuits on older devices.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this == Bitmap.Config.HARDWARE
}
