/*
 * Runs a three-row strip of scrolling topics. Topics wait in a queue, and while running a Handler
 * tick every 50 ms calls fillRows, which gives a row a new item once that row's previous item has
 * moved far enough left. Each item is a reused or newly inflated view animated from the right edge
 * to past the left edge. When its animation ends, the view is kept for reuse, and its topic goes
 * back to the end of the queue if the queue has not been replaced or cleared since, so the list
 * keeps cycling. Call start after adding data and stop to clear everything; replaceDanmu and stop
 * bump queueGeneration to drop old items from the cycle.
 */
package com.cyvaza.aichat.ui.activity.zone.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import com.cyvaza.aichat.data.bo.zone.CircleTopicTopBo
import com.cyvaza.aichat.ui.activity.zone.CircleDetailsActivity
import com.wetoo.aichat.R

import de.hdodenhof.circleimageview.CircleImageView

import unnamed.AppContext
import unnamed.ImageLoaderUtils
import unnamed.ListUtils
import unnamed.Logger
import unnamed.setOnQuickClickListener

class DanmuLayout(context: Context, attrs: AttributeSet?)
    : FrameLayout(context, attrs) {

    /**
     * Shortest time in milliseconds any item takes to cross; wider items add time in proportion to
     * their width relative to the layout's width.
     */
    companion object {
        /**
         * 最小弹幕滑动时长
         */
        const val MIN_DANMU_DURATION = 20000;
    }

    /**
     * 一行与下一行的高度间隔
     */
    private val VERTICAL_HEIGHT = 10 * Resources.getSystem().displayMetrics.density

    /**
     * 弹幕控件的高度
     */
    private val DANMU_ITEM_HEIGHT = 30 * Resources.getSystem().displayMetrics.density

    /**
     * 弹幕与弹幕之间的新增间距
     */
    private val MARGIN_SPACE = ListUtils.dpToPx(10)

    /**
     * 是否开启了弹幕
     */
    var running = false

    /**
     * 待处理的的弹幕列表
     */
    private val pendingDanmu = mutableListOf<CircleTopicTopBo>()

    /**
     * Bumped whenever the queue is cleared or replaced; running danmu from an older queue are not re-queued.
     */
    private var queueGeneration = 0

    /**
     * 每一行正在跑的弹幕View
     */
    private val rowViews = arrayOfNulls<View>(3)

    /**
     * 回收的弹幕列表
     */
    private val recycledViews = mutableListOf<View>()
    /**
     * 弹幕处理的句柄
     */
    private val handler = Handler {
        // Message 1 is the fill tick, and it schedules itself again only while running, so stop
        // ends the loop by clearing running and removing pending messages.
        when (it.what) {
            1 -> {
                fillRows()
                if (running) {
                    scheduleNext()
                }
            }
        }
        true
    }

    private fun getDanmuView(): View {
        // Reused views come back with their old click listener, background and text, all of which
        // addRowDanmu sets again.
        return if (recycledViews.isNotEmpty()) {
            recycledViews.removeAt(0)
        } else {
            LayoutInflater.from(context).inflate(R.layout.danmu_item_layout, this, false)
        }
    }


    /**
     * 添加一个弹幕到待处理列表
     */
    fun addDanmu(text: CircleTopicTopBo) {
        Logger.debug("添加一个弹幕：" + text.text)
        pendingDanmu.add(text)
    }


    fun replaceDanmu(list: List<CircleTopicTopBo>) {
        Logger.debug("添加弹幕列表 addDanmu: ${list.size}")
        // Bumping first means items already on screen from the old list are not put back in the
        // queue when their animations end.
        queueGeneration++
        pendingDanmu.clear()
        pendingDanmu.addAll(list)
    }

    /**
     * 添加到弹幕的最前面
     */
    fun addDanmuFirst(text: CircleTopicTopBo) {
        Logger.debug("addDanmuFirst: " + text.text)
        // Index 0 makes this topic the next one any row takes.
        pendingDanmu.add(0, text)
    }

    /**
     * tranx is only logged; every item starts at the layout's right edge regardless.
     */
    fun addRowDanmu(rowIndex: Int, tranx: Int) {

        val topicInfo: CircleTopicTopBo
        if (pendingDanmu.isNotEmpty()) {
            topicInfo = pendingDanmu.removeAt(0)
        } else {
            Logger.debug("addRowDanmu list empty")
            return
        }
        Logger.debug("addRowDanmu: rowIndex=" + rowIndex + " --- tranx=" + tranx)
        val viewGroup = getDanmuView()
        val circleImageView = viewGroup.findViewById<CircleImageView>(R.id.avatar)
        val text = viewGroup.findViewById<TextView>(R.id.text)
        // 设置头像
        ImageLoaderUtils.loadUserAvatar(circleImageView, topicInfo.marsInfo)
        text.text = topicInfo.text
        // 计算一下长宽
        val widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED)
        val heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED)
        viewGroup.measure(widthSpec, heightSpec)
        val danmuWidth = viewGroup.measuredWidth
        val danmuHeight = viewGroup.measuredHeight
        Logger.debug("弹幕控件宽高：($danmuWidth, $danmuHeight)")
        viewGroup.setOnQuickClickListener {
            CircleDetailsActivity.launch(context, topicInfo.ctrId)
        }
        // 设置背景
        if (topicInfo.isSelf) {
            viewGroup.setBackgroundResource(R.drawable.danmu_self_item_bg)
            text.setTextColor(AppContext.getColor(R.color.white))
        } else {
            viewGroup.setBackgroundResource(R.drawable.danmu_item_bg)
            text.setTextColor(AppContext.getColor(R.color.color121212))
        }
        // Rows stack as gap, item, gap: row 0 sits 10dp down, row 1 at 50dp and row 2 at 90dp.
        val topMargin = VERTICAL_HEIGHT * (rowIndex + 1) + DANMU_ITEM_HEIGHT * rowIndex
        // The cast holds because inflating with this layout as parent and attachToRoot false gives
        // FrameLayout params.
        val layoutParams = viewGroup.layoutParams as LayoutParams
        layoutParams.topMargin = topMargin.toInt()
        addView(viewGroup, layoutParams)
        rowViews[rowIndex] = viewGroup
        viewGroup.translationX = width.toFloat()
        val distance = (danmuWidth + MARGIN_SPACE).toFloat()
        // Example: a layout 1000 px wide and an item 290 px wide plus a 30 px margin give a
        // distance of 320, so 0.32 × 20000 + 20000 = 26400 ms.
        val duration = (distance / width * MIN_DANMU_DURATION).toLong() + MIN_DANMU_DURATION
        val animator = ObjectAnimator.ofFloat(viewGroup, "translationX", -distance)
        animator.interpolator = LinearInterpolator()
        animator.setDuration(duration)
        animator.addListener(DanmuAnimatorListener(viewGroup, topicInfo, rowIndex))
        animator.start()
    }

    private inner class DanmuAnimatorListener(val view: View, val topic: CircleTopicTopBo, val index: Int)
        : Animator.AnimatorListener{

        /**
         * Captured when the animation is set up, so that on end it can tell whether the queue the
         * topic came from still exists.
         */
        private val generation = queueGeneration

        override fun onAnimationCancel(animator: Animator?) {
            Logger.debug("动画 Cancel：" + view)
        }

        override fun onAnimationEnd(animator: Animator?) {
            Logger.debug("动画 End：" + view)
            // Re-queues the topic at the back, so the list cycles for as long as it runs and is not replaced.
            if (generation == queueGeneration) {
                addDanmu(topic)
            }
            removeView(view)
            view.translationX = 0f
            // 任务完成，回收弹幕控件
            recycledViews.add(view)
            // The slot is cleared only if no newer item has taken this row, so fillRow keeps
            // measuring spacing from the latest one.
            if (rowViews[index] == view) {
                rowViews[index] = null
            }
        }

        override fun onAnimationRepeat(animator: Animator?) {
            Logger.debug("动画 Repeat：" + view)
        }

        override fun onAnimationStart(animator: Animator?) {
            Logger.debug("动画 Start：" + view)
        }
    }

    fun fillRows() {
        if (pendingDanmu.isEmpty() || !isAttachedToWindow) {
            return;
        }
        val layoutWidth = width
        val layoutHeight = height
        // Before the first layout the size is zero and no positions can be worked out, so this
        // tick does nothing and a later one tries again.
        if (layoutWidth <= 0 || layoutHeight <= 0) {
            return
        }
        //没有滚动视图，默认3个最大值
        for (r in 0..2) {
            fillRow(r)
        }
    }

    fun fillRow(rowIndex: Int) {
        if (pendingDanmu.isEmpty()) {
            return;
        }
        val oldView = rowViews[rowIndex]
        if (oldView == null) {
            addRowDanmu(rowIndex, MARGIN_SPACE)
            return
        }
        // A zero width means the previous item has not been laid out yet, so the row waits for a
        // later tick.
        val oldWidth = oldView.width
        if (oldWidth > 0) {
            val translationX = oldView.translationX
            val tranx = translationX.toInt() + oldWidth
            // The previous item's right edge is its translation plus its width; a new item starts
            // only when that edge is at least MARGIN_SPACE left of the layout's right edge, so
            // items in a row do not overlap when one starts.
            if (tranx <= width - MARGIN_SPACE) {
                Logger.debug("前面的宽：" + oldWidth + " --- " + translationX)
                //有较大空白区域
                addRowDanmu(rowIndex, tranx + MARGIN_SPACE)
            }
            return
        }
        Logger.debug("前一个弹幕控件宽度异常1")
    }

    fun scheduleNext() {
        // Removing first keeps a single pending tick, so repeated calls never make the loop run
        // faster.
        handler.removeMessages(1)
        handler.sendEmptyMessageDelayed(1, 50)
    }

    fun start() {
        running = true
        handler.removeMessages(1)
        handler.sendEmptyMessage(1)
    }

    fun stop() {
        running = false
        handler.removeMessages(1)
        // Animations still running after removeAllViews end with an old generation, so their
        // topics are not added back to the cleared queue.
        queueGeneration++
        pendingDanmu.clear()
        removeAllViews()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 总高度 = (3 条弹幕控件高度 + 间隙) + 两个边框间隙
        val allHeight = VERTICAL_HEIGHT * 4 + DANMU_ITEM_HEIGHT * 3
        val wrapHeightSpec = MeasureSpec.makeMeasureSpec(allHeight.toInt(), MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, wrapHeightSpec)
    }
}
