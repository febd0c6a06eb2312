/*
 * Shows a level name, an animated progress bar and a red dot. At init it reads a styleable
 * boolean, inflates the layout given by the overridable layoutId, and sets either a bordered
 * background or none. setData fills the name and animates the bar. While the view is attached, an
 * observer on MarsStatNumSp.marsStatLiveData shows or hides the red dot from a stored count.
 */
package com.cyvaza.aichat.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.mars.MarsStatNumBo
import com.cyvaza.aichat.data.sp.MarsStatNumSp
import com.wetoo.aichat.R
import unnamed.gone
import unnamed.visible

open class MarsLevelLayout(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    
    
    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.MarsLevelLayout)
        // The default true sets the border drawable; an explicit false clears the background.
        val hideLevelBackgroundView = a.getBoolean(0, true)
        a.recycle()
        LayoutInflater.from(context).inflate(layoutId, this)
        
        setLevelBackground(if (hideLevelBackgroundView) context.getDrawable(R.drawable.shape_border_181c30_radius_6) else null)
    }
    
    open val layoutId get() = R.layout.view_mars_level_layout
    
    /**
     * 进度
     *
     * @param progress
     */
    private fun setProgress(progress: Int) {
        
        
        val mPbar = findViewById<ProgressBar>(R.id.levelProgressBar)
        mPbar.max = 100
        
        // 不到10进度就显示为10
        val pro = if (progress < 10) 10 else progress
        
        // Each call animates up from 0 over 1000 ms, so repeated setData calls restart the bar
        // from empty.
        val animator = ValueAnimator.ofInt(0, pro.coerceAtMost(100)).setDuration(1000)
        
        // 添加动画更新监听器
        animator.addUpdateListener { animation ->
            // 获取当前动画的值
            val animatedValue = animation.animatedValue as Int
            // 更新ProgressBar的进度
            findViewById<ProgressBar>(R.id.levelProgressBar)!!.progress = animatedValue
        }
        
        // 启动动画
        animator.start()
        
    }
    
    fun setData(marsInfoBo: MarsInfoBo?) {
        // A null marsInfoBo or level sets the text to null, clearing the label.
        findViewById<TextView>(R.id.aiLevelTv)!!.text = marsInfoBo?.level?.levelNameNumText
        if (marsInfoBo != null) {
            // A null level leaves the progress bar as it is.
            marsInfoBo.level?.num?.let { setProgress(it) }
        }
    }
    
    fun setLevelBackground(background: Drawable?) {
        findViewById<FrameLayout>(R.id.aiLevelLayout)!!.background = background
    }
    
    fun hideRedDot() {
        findViewById<ImageView>(R.id.redDotIv)!!.gone()
    }
    
    fun showRedDot() {
        findViewById<ImageView>(R.id.redDotIv)!!.visible()
    }
    
    
    /**
     * The emitted value is ignored; the dot depends only on the count read from MarsStatNumSp.
     */
    private val levelObserver = Observer<MarsStatNumBo> {
        if (MarsStatNumSp.getLevelRelevantNum() > 0) {
            showRedDot()
        } else {
            hideRedDot()
        }
    }
    
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever is not tied to a lifecycle, so the removal in onDetachedFromWindow is
        // what stops updates once the view leaves the window.
        MarsStatNumSp.marsStatLiveData.observeForever(levelObserver)
    }
    
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        MarsStatNumSp.marsStatLiveData.removeObserver(levelObserver)
    }
    
}
