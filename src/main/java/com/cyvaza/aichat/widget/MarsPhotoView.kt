/*
 * Frame layout that inflates view_mars_photo_layout into itself; the one- and two-argument
 * constructors chain down to the three-argument one with null attributes and style 0.
 */
package com.cyvaza.aichat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.wetoo.aichat.R

class MarsPhotoView  : FrameLayout {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_mars_photo_layout , this)
    }

    fun setData(bo : MarsInfoBo?){
    }

}
