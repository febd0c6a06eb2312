/*
 * Draws a progress gauge along the bottom of a large circle. The constructor sizes that circle
 * from the screen width. Each onDraw pass turns progress into an arc angle, then paints a track, a
 * glow ring, a gradient arc, three milestone dots labelled 20%, 40% and 70%, and a marker at the
 * arc's end. setProgress stores the value and invalidates, and setProgressAnim animates through
 * that setter. getSweepAngle and onDraw share the four equal sweep ranges, so the milestones sit
 * at the quarter marks.
 */
package com.cyvaza.aichat.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.wetoo.aichat.R
import unnamed.ScreenUtils
import unnamed.dpToPx
import kotlin.math.cos
import kotlin.math.sin

/**
 * 自定义动态弧形进度条
 */
class ArcProgressBar : View {

  var trackPaint: Paint = Paint() //底部轨道的画笔
  var glowPaint: Paint = Paint()
  var progressPaint: Paint = Paint() //进度的画笔
  var textPaint: Paint = Paint() //文字画笔
  var dotPaint: Paint = Paint() //绘制图标画笔

  var radius: Float = 0f //底部半圆形轨道的半径
  var centerX = 0f //半圆形轨道的中心点
  var centerY = 0f
  var glowRadius: Float = 0f //半圆形轨道的半径
  var glowCenterX = 0f //半圆形轨道的中心点
  var glowCenterY = 0f //半圆形轨道的中心点
  var arcRect = RectF()

  /**
   * The circle's diameter is aspectRatio times the screen width, so the radius is 0.86 of that
   * width. It is read only in the constructor.
   */
  var aspectRatio = 1.72f

  /** 弧形起始角度 */
  val startAngle = 127f

  /** 弧形总角度 */
  val fullSweep = 74f

  /**
   * Each range is 74 / 4 = 18.5 degrees. onDraw uses sweepRange0 alone for all three milestone
   * angles.
   */
  val sweepRange0 = fullSweep / 4
  val sweepRange1 = fullSweep / 4
  val sweepRange2 = fullSweep / 4
  val sweepRange3 = fullSweep / 4

  //当前进度对应的弧形角度
  private var sweepAngle = 74f

  /**
   * Maps progress piecewise onto the sweep: 0–20 fills the first quarter, 20–40 the second, 40–70
   * the third and 70–100 the last. For progress 55 this gives 18.5 + 18.5 + 18.5 × 15/30 = 46.25
   * degrees.
   */
  private fun getSweepAngle() {
    sweepAngle = when {
      progress <= 20 -> {
        sweepRange0 * (progress / 20f)
      }

      progress > 20 && progress <= 40 -> {
        sweepRange0 + sweepRange1 * (((progress - 20f) / 20f))
      }

      progress > 40 && progress <= 70 -> {
        sweepRange0 + sweepRange1 + sweepRange2 * (((progress - 40) / 30f))
      }

      else -> {
        sweepRange0 + sweepRange1 + sweepRange2 + sweepRange3 * (((progress - 70) / 30f))
      }
    }
    //指示点角度限制在3到fullSweep-3之间
    if (sweepAngle < 3) sweepAngle = 3f
    // The initial progress of 3 gives 18.5 × 0.15 = 2.775, which is raised to 3. Values below 0
    // end at 3, and values above 100 end at 71.
    if (sweepAngle > fullSweep - 3) sweepAngle = fullSweep - 3f
  }

  /** 当前进度 [0,100] */
  private var progress: Float = 3f
  /**
   * A milestone dot switches to this image once progress reaches its threshold; see pickDotBitmap.
   */
  val completedDotBitmap: Bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.task_progress_j_dian)
  val dotBitmap: Bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.task_progress_dian)
  val selectedDotBitmap: Bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.task_progress_xuanzhong)
  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    // Computes the angle for the initial progress of 3, which the clamp turns into 3 degrees.
    getSweepAngle()

    trackPaint.style = Paint.Style.STROKE
    trackPaint.isAntiAlias = true
    trackPaint.color = Color.parseColor("#212134")
    trackPaint.strokeWidth = 12.dpToPx().toFloat()

    textPaint.style = Paint.Style.FILL
    textPaint.isAntiAlias = true
    textPaint.color = Color.parseColor("#99FFFFFF")
    textPaint.textSize = 10.dpToPx().toFloat()

    dotPaint.style = Paint.Style.FILL
    dotPaint.isAntiAlias = true
    dotPaint.color = -0x1

    glowPaint.style = Paint.Style.STROKE
    glowPaint.isAntiAlias = true
    glowPaint.color = Color.parseColor("#18182C")
    glowPaint.strokeWidth = 6.dpToPx().toFloat()

    progressPaint.style = Paint.Style.STROKE
    progressPaint.isAntiAlias = true
    progressPaint.color = -0x1
    progressPaint.strokeWidth = 2.dpToPx().toFloat()

    // 定义一个 LinearGradient 对象 mShader
    val mShader: Shader = LinearGradient(
      0f,
      0f,
      ScreenUtils.getScreenWidth() / 2f,
      2.dpToPx().toFloat(),
      Color.parseColor("#B29156"),
      Color.parseColor("#EBD997"),
      Shader.TileMode.CLAMP
    )
    // The gradient runs from x=0 to half the screen width. With CLAMP, everything to the right of
    // that stays the end colour.
    progressPaint.shader = mShader

    val left = ScreenUtils.getScreenWidth()
    val bottom = 100.dpToPx().toFloat()
    // radius = 0.86 × screen width. arcRect is the square bounding that circle: centred on the
    // screen horizontally, with its bottom edge at 100dp. Only the lowest part of the circle falls
    // inside the view.
    radius = (left *aspectRatio).toFloat()/2
    arcRect.left = -((radius * 2) - left).toFloat() / 2
    arcRect.top = -(radius * 2 - bottom)
    arcRect.right = -arcRect.left + left
    arcRect.bottom = bottom
    centerX = left / 2f
    // Moving the centre up by half the 12dp track stroke puts the track's outer edge exactly at
    // the 100dp bottom.
    centerY = -radius + bottom - trackPaint.strokeWidth / 2
    glowRadius = left * aspectRatio / 2
    glowCenterX = centerX //半圆形轨道的中心点
    glowCenterY = -radius + bottom - trackPaint.strokeWidth / 2 //半圆形轨道的中心点
  }

  private fun getDotBitmap20(): Bitmap {
    return pickDotBitmap(20f)
  }

  private fun getDotBitmap40(): Bitmap {
    return pickDotBitmap(40f)
  }

  private fun getDotBitmap70(): Bitmap {
    return pickDotBitmap(70f)
  }


  /**
   * 绘制选中的点
   */
  fun drawSelectedDot(canvas: Canvas, angle: Float) {
    val pos = getArcPoint(angle)
    val toCalib = pos[0]
    val poi = pos[1]
    canvas.drawBitmap(
      selectedDotBitmap,
      toCalib - (selectedDotBitmap.width / 2),
      poi - (selectedDotBitmap.height / 2),
      dotPaint
    )
  }

  /**
   * 绘制点及其上方的文字标签
   */
  fun drawLabelDot(canvas: Canvas, angle: Float, label: String, bitmap: Bitmap) {
    val pos = getArcPoint(angle)
    val toCalib = pos[0]
    val poi = pos[1]

    val bounds = Rect()
    textPaint.getTextBounds(label, 0, label.length, bounds)

    // The label is centred horizontally on the dot. Its baseline sits the text height plus 12dp
    // above the dot's centre.
    canvas.drawText(
      label,
      toCalib - bounds.width() / 2,
      poi - bounds.height() - 12.dpToPx(),
      textPaint
    )
    canvas.drawBitmap(bitmap, toCalib - (bitmap.width / 2), poi - bitmap.height / 2, dotPaint)
  }

  //进度未达到阶段值时用普通点，否则用完成点
  fun pickDotBitmap(check: Float): Bitmap {
    // At progress 40, the 20 and 40 dots use the completed image and the 70 dot uses the plain
    // one.
    return if (progress < check) dotBitmap else completedDotBitmap
  }

  /**
   * 根据角度计算底边弧形上某一点坐标
   */
  fun getArcPoint(angle: Float): FloatArray {
    // Canvas angles run clockwise from the positive x axis with y pointing down, so 90 degrees is
    // the circle's lowest point. Points use the track's centre and radius, so they land on its
    // stroke centreline. At 127 degrees, cos ≈ -0.60, so x ≈ 0.5W - 0.52W, just past the left
    // edge.
    val x = centerX + radius * cos((angle * 3.14f / 180).toDouble()).toFloat()
    val y = centerY + radius * sin((angle * 3.14f / 180).toDouble()).toFloat()
    return floatArrayOf(x, y)
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    //重新设置进度
    getSweepAngle()

    //画半圆轨道
    canvas.drawCircle(centerX, centerY, radius, trackPaint)

    // The glow ring shares the track's centre and radius. Its 6dp stroke runs down the middle of
    // the 12dp track.
    kotlin.run {
      canvas.drawCircle(glowCenterX, glowCenterY, glowRadius, glowPaint)
    }

    val arcRect = RectF()
    // The inset is half the 12dp track stroke, so the arc's rect shrinks by 6dp on every side.
    val inset = (12.dpToPx() / 2)
    arcRect.left = this.arcRect.left + inset
    arcRect.top = this.arcRect.top + inset
    arcRect.right = this.arcRect.right - inset
    arcRect.bottom = this.arcRect.bottom - inset
    // The negative sweep goes from 127 degrees back toward 53, so the arc runs across the bottom
    // from left to right.
    canvas.drawArc(arcRect, startAngle, -sweepAngle, false, progressPaint)

    // The milestones fall at 108.5, 90 and 71.5 degrees; 90 is the bottom centre.
    val x1 = startAngle - sweepRange0
    val x2 = startAngle - sweepRange0 * 2
    val x3 = startAngle - sweepRange0 * 3

    drawLabelDot(canvas, x1, "20%", getDotBitmap20())
    drawLabelDot(canvas, x2, "40%", getDotBitmap40())
    drawLabelDot(canvas, x3, "70%", getDotBitmap70())
    // The marker sits at the arc's current end, between 124 and 56 degrees after the clamp.
    drawSelectedDot(canvas, startAngle - sweepAngle)
  }

  fun setProgress(progress: Float) {
    this.progress = progress
    invalidate()
  }


  fun setProgressAnim(progress: Float) {
    // ObjectAnimator finds setProgress by the name "progress" and calls it on each frame for
    // 800ms. Each call invalidates the view.
    val animator = ObjectAnimator.ofFloat(this, "progress", progress)
    animator.duration = 800
    animator.interpolator = LinearInterpolator()
    animator.start()
  }
}
