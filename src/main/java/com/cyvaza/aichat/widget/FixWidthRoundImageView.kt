/*
 * Rounded image view whose height follows the aspect ratio of a given image size, with its width
 * raised to at least a stored minimum. setImageWidthHeight2 stores the image size and resizes the
 * layout params at once. onMeasure applies the same ratio on every measure pass. setImageViewWidth
 * only stores the minimum, which takes effect at the next resize or measure.
 */
package com.cyvaza.aichat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.makeramen.roundedimageview.RoundedImageView
import unnamed.Logger
import kotlin.math.max

class FixWidthRoundImageView(context: Context, attrs: AttributeSet? = null) : RoundedImageView(context, attrs) {
    
    
    /**
     * Lower bound on the width; the default 0 adds no bound beyond the current or measured width.
     */
    private var _minWidth: Int = 0
    
    private var imageHeight: Int = 0
    
    private var imageWidth: Int = 0
    
    
    fun setImageWidthHeight2(width: Int, height: Int) {
        this.imageWidth = width
        this.imageHeight = height
        Logger.log("setImageWidthHeight($imageWidth , $imageHeight)")
        updateLayoutSize()
    }
    
    fun updateLayoutSize() {
        // As in onMeasure, the layout size is left as it is until both image dimensions are positive.
        if (imageWidth <= 0 || imageHeight <= 0) return
        // Before the first layout, width is 0, so the new width is just the minimum.
        val newWidth = max(width, _minWidth)
        // Height keeps the image aspect ratio, e.g. width 300 with image 600x400 gives 200.
        val newHeight = newWidth * imageHeight / imageWidth
        val lp = layoutParams
        lp.width = newWidth
        lp.height = newHeight
        layoutParams = lp
    }
    
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec = widthMeasureSpec
        var heightMeasureSpec = heightMeasureSpec
        
        if (imageWidth > 0 && imageHeight > 0) {
            var widthSize = MeasureSpec.getSize(widthMeasureSpec)
            val heightSize = MeasureSpec.getSize(heightMeasureSpec)
            
            Logger.log("onMeasure($widthSize , $heightSize)")
            // Under an UNSPECIFIED width spec the size can be 0, leaving the minimum as the width.
            widthSize = max(widthSize, _minWidth)
            // 按图片宽高比计算高度
            heightMeasureSpec = widthSize * imageHeight / imageWidth
            Logger.log("onMeasure($widthSize , $heightMeasureSpec)")
            // Both specs become EXACTLY so the superclass measures to exactly these sizes instead
            // of scaling to its drawable.
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY)
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightMeasureSpec, View.MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
    
    fun setImageViewWidth(minWidth: Int) {
        this._minWidth = minWidth
        Logger.log("setImageViewWidth($minWidth)")
    }
    
}
