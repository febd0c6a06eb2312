package unnamed

import android.graphics.Color
import androidx.annotation.ColorInt

/**
 * Adjusts the alpha (透明度) of the argument color.
 *
 * @param alpha [0,1]的float值
 * @return a color with its alpha adjusted
 */
@ColorInt
fun @receiver:ColorInt Int.withAlpha(alpha: Float): Int =
    Color.argb(
        (255 * alpha).toInt(),
        Color.red(this),
        Color.green(this),
        Color.blue(this)
    )

/**
 * Resolves a color through [DialogUtils] using this dialog's window context.
 */
@ColorInt
fun BaseDialog.resolveColor(
    argbId: Int? = null,
    rgbId: Int? = null,
    alphaBlock: (() -> Int)? = null
): Int = DialogUtils.loadColor(windowContext, argbId, rgbId, alphaBlock)
