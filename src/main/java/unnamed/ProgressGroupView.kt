/*
 * A plain View whose state is a clamped progress fraction and a direction flag; each setter
 * invalidates, so onDraw repaints from those two values. Drawables are resolved once in the
 * constructor, where a resource id of 0 means none.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat

/**
 * The voice bubble's wave: the part already played is drawn in the progressing look, the rest in
 * the normal one. With two drawables it draws the normal drawable and the progressing one clipped
 * to the played part; without, a row of bars. The played part grows from the left, or from the
 * right after setReversedDirection().
 */
class ProgressGroupView @JvmOverloads constructor(
    context: Context,
    normalRes: Int = 0,
    progressingRes: Int = 0
) : View(context) {

    private val normalDrawable: Drawable? = if (normalRes != 0) ContextCompat.getDrawable(context, normalRes) else null
    private val progressingDrawable: Drawable? = if (progressingRes != 0) ContextCompat.getDrawable(context, progressingRes) else null
    /**
     * Height of each fallback bar as a fraction of the view height; the array length sets the bar
     * count.
     */
    private val barHeights = floatArrayOf(0.4f, 0.7f, 1.0f, 0.6f, 0.8f, 0.5f, 0.9f, 0.4f)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var progress = 0f
    private var reversed = false

    fun setReversedDirection() {
        reversed = true
        invalidate()
    }

    fun setForwardDirection() {
        reversed = false
        invalidate()
    }

    fun setCurrentProgress(progress: Float) {
        // Values outside 0 to 1 are clamped, e.g. 1.3 draws as fully played.
        this.progress = progress.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Without a drawable or a positive intrinsic size it falls back to 40 by 16 dp;
        // resolveSize then applies the parent's limits.
        val w = normalDrawable?.intrinsicWidth?.takeIf { it > 0 } ?: 40.dpToPx()
        val h = normalDrawable?.intrinsicHeight?.takeIf { it > 0 } ?: 16.dpToPx()
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val playedWidth = width * progress
        // When reversed, the played part is the rightmost playedWidth pixels. E.g. width 200,
        // progress 0.25: played from 150 to 200.
        val playedLeft = if (reversed) width - playedWidth else 0f
        val normal = normalDrawable
        val progressing = progressingDrawable
        // The drawable path needs both drawables; with only one, the bars are drawn.
        if (normal != null && progressing != null) {
            normal.setBounds(0, 0, width, height)
            normal.draw(canvas)
            canvas.save()
            canvas.clipRect(playedLeft, 0f, playedLeft + playedWidth, height.toFloat())
            progressing.setBounds(0, 0, width, height)
            progressing.draw(canvas)
            canvas.restore()
            return
        }
        // Each bar takes the middle half of an equal slot, leaving a quarter-slot gap on each
        // side.
        val slot = width.toFloat() / barHeights.size
        barHeights.forEachIndexed { index, ratio ->
            val left = index * slot + slot / 4
            val right = left + slot / 2
            val barHeight = height * ratio
            val top = (height - barHeight) / 2
            val center = (left + right) / 2
            // A bar takes the played colour when its centre lies in the played span. E.g. width
            // 160 gives 8 slots of 20; bar 0's centre is 10, so it is played from progress 0.0625.
            paint.color = if (center >= playedLeft && center <= playedLeft + playedWidth) Color.parseColor("#FF0468FA") else Color.parseColor("#FF999999")
            canvas.drawRect(left, top, right, top + barHeight, paint)
        }
    }
}
