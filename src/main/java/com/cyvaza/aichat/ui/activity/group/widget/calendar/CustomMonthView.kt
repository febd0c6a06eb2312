/*
 * Draws each day cell of a month page for the haibin CalendarView library. The library calls
 * onPreviewHook before drawing and then, for each cell, onDrawSelected, onDrawScheme and
 * onDrawText. Selected days and an unselected today get an icon through the shared drawIcon
 * helper. Days with a scheme get a coloured dot near the bottom of the cell. On top of that goes
 * the day number, or the 今 glyph for today. Text is drawn with the library's own paints, and this
 * class recolours mCurDayTextPaint before using it.
 */
package com.cyvaza.aichat.ui.activity.group.widget.calendar

import unnamed.getSchemeColor

import unnamed.todayUnselectedBitmap

import unnamed.drawIcon

import unnamed.dp2px

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.MonthView
import com.wetoo.aichat.R
import unnamed.CalendarUtils
import unnamed.Logger
import unnamed.dpToPx

class CustomMonthView(context: Context) : MonthView(context) {
    private var radius = 0f

    private val textPaint = Paint()

    private val dotPaint = Paint()

    private val selectedPaint = Paint()

    private val todayPaint = Paint()

    /**
     * 今日图标
     */
    private val todayBitmap = BitmapFactory.decodeResource(resources, R.drawable.schedule_ic_today_new)

    private val whiteColor = resources.getColor(R.color.white)

    private val mainColor = resources.getColor(R.color.colorMain)

    private val grayColor = resources.getColor(R.color.color999999)

    private val otherGrayColor = resources.getColor(R.color.color999999)

    private val topMargin = dp2px(context, 7f).toFloat()

    private val dotSpacing = dp2px(context, 3f)

    /**
     * 小点的半径
     */
    private val dotRadius = dp2px(context, 2f).toFloat()

    init {
        todayPaint.isAntiAlias = true

        textPaint.textSize = dp2px(context, 8f).toFloat()
        textPaint.color = Color.WHITE
        textPaint.isAntiAlias = true
        textPaint.isFakeBoldText = true
        selectedPaint.isAntiAlias = true
        selectedPaint.style = Paint.Style.FILL
        selectedPaint.color = 0xFFEAEAEA.toInt()
        dotPaint.isAntiAlias = true
        dotPaint.style = Paint.Style.FILL
        dotPaint.textAlign = Paint.Align.CENTER
        dotPaint.color = Color.RED
    }

    override fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int, y: Int) {
        // A selected today is drawn by onDrawSelected, so todayUnselectedBitmap is passed to
        // drawIcon only from this branch.
        if (calendar.isCurrentDay && !isSelected(calendar)) {
            val mItemWidth = mItemWidth
            val mItemHeight = mItemHeight
            drawIcon(
                canvas, calendar, mItemWidth, mItemHeight, x, y, true, todayPaint,
                todayUnselectedBitmap
            )
        }
        // The colour is looked up with the selection state, so a selected day's dot can differ
        // from the dot of the same day when unselected.
        dotPaint.color = getSchemeColor(calendar, isSelected(calendar))
        Logger.log("getSchemeDotColor: ${calendar.year}-${calendar.month}-${calendar.day} color: ${dotPaint.color}")
        // The dot is centred horizontally and raised by six dotSpacing plus dpToPx(2). For
        // example, if dotSpacing is 9 and dpToPx(2) is 6, the dot sits 60 px above the cell's
        // bottom edge.
        canvas.drawCircle(
            x + mItemWidth / 2f, y + mItemHeight - (dotSpacing * 6f) - dpToPx(2),
            dotRadius, dotPaint
        )
    }

    override fun onDrawSelected(canvas: Canvas, calendar: Calendar, x: Int, y: Int, isSelected: Boolean): Boolean {
        drawIcon(canvas, calendar, mItemWidth, mItemHeight, x, y, isSelected, todayPaint)
        // Returning true lets the library go on to call onDrawScheme for a selected day that has a
        // scheme, so its dot is drawn over the selection.
        return true
    }

    override fun onDrawText(
        canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean, isSelected: Boolean
    ) {
        val cx = x + mItemWidth / 2f
        // The text is raised by a seventh of the cell height and lowered by dotSpacing. For
        // example, with mItemHeight 140 and dotSpacing 9, cy is y - 20 + 9, so the text sits 11 px
        // above the library's baseline.
        val cy = y - mItemHeight / 7f + dotSpacing
        // Today always shows 今 rather than its number. Both selection branches set white, so the
        // glyph colour does not change with selection.
        if (calendar.isCurrentDay) {
            if (isSelected) {
                mCurDayTextPaint.color = whiteColor
            } else {
                mCurDayTextPaint.color = whiteColor
            }
            canvas.drawText(
                "今",
                cx, mTextBaseLine + cy,
                mCurDayTextPaint
            )
        } else {
            if (isSelected) {
                // The shared current-day paint is recoloured white for any selected day. Its
                // colour must be set before each drawText, because earlier cells may have changed
                // it.
                mCurDayTextPaint.color = whiteColor
                canvas.drawText(
                    calendar.day.toString(),
                    cx,
                    mTextBaseLine + cy,
                    mCurDayTextPaint
                )
            } else {
                val paint = if (calendar.isCurrentDay) {
                    mCurDayTextPaint
                } else if (calendar.isCurrentMonth) {
                    mCurMonthTextPaint
                } else {
                    mOtherMonthTextPaint
                }
                canvas.drawText(
                    calendar.day.toString(),
                    cx,
                    mTextBaseLine + cy,
                    paint
                )
            }
        }

    }

    override fun onPreviewHook() {
        // min is an Int, so it is divided by 11 before the Float multiply. With a minimum of 100,
        // radius is 9 * 5 = 45f, not about 45.45f.
        radius = Math.min(mItemWidth, mItemHeight) / 11 * 5f
    }
}
