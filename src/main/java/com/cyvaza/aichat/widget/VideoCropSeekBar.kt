/*
 * setVideoUri reads the video's length and resets the selection to all of it. Positions map
 * linearly to x between two handle-wide margins; drawing uses that mapping, and touch moves the
 * nearer handle through its inverse. onSectionChange fires on every move, onSeekChange once when a
 * drag ends.
 */
package com.cyvaza.aichat.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * 视频裁剪条：整条代表视频全长，左右两个滑块选出一段，
 * leftSlideSecond / rightSlideSecond 是所选起止位置（毫秒）
 */
class VideoCropSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** Height over width of the video being cut. */
    var ratio: Float = 1f

    /** Total duration of the video in ms, read by setVideoUri. */
    private var durationMs: Long = 0

    /**
     * Stays at or below rightSlideSecond.
     */
    var leftSlideSecond: Long = 0
        private set
    var rightSlideSecond: Long = 0
        private set

    private var onSeekChange: (() -> Unit)? = null
    private var onSectionChange: ((Long, Long) -> Unit)? = null

    private val density = resources.displayMetrics.density
    /**
     * 12 dp reserved at each end for the handles.
     */
    private val handleWidth = 12 * density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#33000000") }
    private val selectPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#660486FA") }
    private val handlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    /** 0 = none, 1 = left handle, 2 = right handle. */
    private var dragging = 0

    fun setOnSeekChange(listener: () -> Unit) {
        onSeekChange = listener
    }

    fun setOnSectionChange(listener: (Long, Long) -> Unit) {
        onSectionChange = listener
    }

    fun setVideoUri(uri: Uri) {
        durationMs = try {
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(context, uri)
            // A missing or unreadable duration, or any failure, gives 0, which puts both handles
            // at the left margin and makes every touch yield 0.
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
            retriever.release()
            duration
        } catch (e: Exception) {
            0L
        }
        leftSlideSecond = 0
        rightSlideSecond = durationMs
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // An unspecified width (size 0) falls back to the screen width; the height asks for 56 dp
        // within the spec.
        val width = MeasureSpec.getSize(widthMeasureSpec).takeIf { it > 0 } ?: resources.displayMetrics.widthPixels
        val height = (56 * density).toInt()
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec))
    }

    private fun trackWidth() = width - 2 * handleWidth

    /**
     * Example: width 1000 px at density 2 gives 24 px handles and a 952 px track; for a 10000 ms
     * video, 5000 ms lands at 24 + 476 = 500.
     */
    private fun xOf(ms: Long): Float =
        if (durationMs <= 0) handleWidth else handleWidth + trackWidth() * ms / durationMs

    private fun msOf(x: Float): Long {
        if (durationMs <= 0 || trackWidth() <= 0) return 0
        // Inverse of xOf, clamped to the track: x 500 gives 0.5, so 5000 ms; a touch in a handle
        // margin gives 0 or the full length.
        val fraction = ((x - handleWidth) / trackWidth()).coerceIn(0f, 1f)
        return (durationMs * fraction).toLong()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = xOf(leftSlideSecond)
        val right = xOf(rightSlideSecond)
        canvas.drawRect(handleWidth, 0f, width - handleWidth, height.toFloat(), trackPaint)
        canvas.drawRect(left, 0f, right, height.toFloat(), selectPaint)
        // The handles sit outside the selection, left of its start and right of its end.
        canvas.drawRect(left - handleWidth, 0f, left, height.toFloat(), handlePaint)
        canvas.drawRect(right, 0f, right + handleWidth, height.toFloat(), handlePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The nearer handle is taken.
                dragging = if (abs(event.x - xOf(leftSlideSecond)) <= abs(event.x - xOf(rightSlideSecond))) 1 else 2
                // Keeps parents such as scroll containers from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val ms = msOf(event.x)
                if (dragging == 1) {
                    // Each handle is held on its own side of the other, so left never passes
                    // right.
                    leftSlideSecond = ms.coerceAtMost(rightSlideSecond)
                } else if (dragging == 2) {
                    rightSlideSecond = ms.coerceAtLeast(leftSlideSecond)
                }
                onSectionChange?.invoke(leftSlideSecond, rightSlideSecond)
                invalidate()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging != 0) {
                    dragging = 0
                    // Fires only when a drag was in progress.
                    onSeekChange?.invoke()
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
