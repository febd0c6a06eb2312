/*
 * Shows up to four tappable, shaking story items at fixed heights on the screen, and opens the
 * answer screen for the item tapped. The constructor inflates the layout, positions the four items
 * from the screen height, takes every touch on the container itself and wires the item clicks.
 * setDialogList clears and hides all items, then shows, tags and animates one item per list entry.
 * A click reads its item back from the view's tag, so the tag must be set before the item can be
 * tapped.
 */
package com.cyvaza.aichat.ui.activity.im.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.cyvaza.aichat.data.bo.hurlfood.FoodDialogItemBo
import com.cyvaza.aichat.ui.activity.im.MarsTrainAnswerActivity
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.hurl_train_icons_layout.view.*
import unnamed.ScreenUtils
import unnamed.Logger
import unnamed.DensityUtils
import unnamed.ViewExt

class HurlTrainIconsLayout constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        inflate(context, R.layout.hurl_train_icons_layout, this)

        val height = ScreenUtils.getScreenHeight()
        // Takes the fixed dp heights away from the screen height and halves what is left, so the
        // first item starts at that offset.
        val itemLayoutMargin = (height - DensityUtils.dp2px(81) - DensityUtils.dp2px(80) - DensityUtils.dp2px(120) - DensityUtils.dp2px(100) - DensityUtils.dp2px(90)) / 2
        setTopMargin(itemLayout1, itemLayoutMargin)
        // Each later item sits below the first by a running sum of fixed gaps: 80 dp, then 80 +
        // 130 dp, then 80 + 130 + 90 dp.
        setTopMargin(itemLayout2, DensityUtils.dp2px(80) + itemLayoutMargin)
        setTopMargin(itemLayout3, DensityUtils.dp2px(80) + itemLayoutMargin + DensityUtils.dp2px(130))
        setTopMargin(itemLayout4, itemLayoutMargin + DensityUtils.dp2px(80) + DensityUtils.dp2px(130) + DensityUtils.dp2px(90))

        // 消费所有触摸事件
        setOnTouchListener { _, _ -> true }

        ViewExt.clickWithTrigger(itemLayout1) { onItemClicked(it) }
        ViewExt.clickWithTrigger(itemLayout2) { onItemClicked(it) }
        ViewExt.clickWithTrigger(itemLayout3) { onItemClicked(it) }
        ViewExt.clickWithTrigger(itemLayout4) { onItemClicked(it) }
    }

    /**
     * Indexed by item position; setDialogList multiplies each value by four.
     */
    private val shakeDurations = listOf(2000L, 4000L, 3000L, 2500L)

    private fun onItemClicked(view: View) {
        // The tag is written only by setDialogList.
        val bo = view.tag as FoodDialogItemBo
        MarsTrainAnswerActivity.start(context, bo)
    }

    private fun setTopMargin(view: View, marginTop: Int) {
        val params = view.layoutParams as LayoutParams
        params.topMargin = marginTop
        view.layoutParams = params
    }

    /**
     * 开启晃动动画
     */
    private fun startShakeAnimation(view: View, duration: Long) {
        // 加载晃动动画xml
        val shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.hurl_train_shake_up_down)
        // 设置无限循环
        shakeAnimation.repeatCount = -1
        // 修改动画时长
        shakeAnimation.duration = duration
        // 给视图开始晃动动画
        view.startAnimation(shakeAnimation)
    }

    fun resetItemLayouts() {
        // 清除动画
        itemLayout1.clearAnimation()
        itemLayout2.clearAnimation()
        itemLayout3.clearAnimation()
        itemLayout4.clearAnimation()

        // 先全部隐藏 再根据数据显示
        ViewExt.hide(itemLayout1)
        ViewExt.hide(itemLayout2)
        ViewExt.hide(itemLayout3)
        ViewExt.hide(itemLayout4)
    }

    /**
     * 设置对话列表，最多显示四个
     */
    fun setDialogList(dialogList: List<FoodDialogItemBo>) {
        Logger.d("setDialogList: ${dialogList.size}")
        // Resetting first keeps items left over from a longer earlier list from staying visible or
        // animating.
        resetItemLayouts()

        // The cap matches the four item views and the four durations; any extra entries are
        // ignored.
        val size = if (dialogList.size > 4) 4 else dialogList.size

        val indexTextView = listOf(itemText1, itemText2, itemText3, itemText4)
        val itemLayouts = listOf(itemLayout1, itemLayout2, itemLayout3, itemLayout4)
        for (index in 0 until size) {
            val dialog = dialogList[index]
            ViewExt.show(itemLayouts[index])
            // For example, the third item gets 3000 × 2 × 2 = 12000 ms per shake cycle.
            startShakeAnimation(itemLayouts[index], shakeDurations[index] * 2 * 2)
            itemLayouts[index].tag = dialog
            indexTextView[index].text = dialog.storyName
        }
    }

    companion object

}
