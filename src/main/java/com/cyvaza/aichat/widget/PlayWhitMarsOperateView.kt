/*
 * Frame layout with three tappable options. The constructor inflates the layout and wires the
 * three text views, through the animated click helper, to codes 1, 2 and 3, which dispatchOption
 * passes to onPlayOptionType. The callback is read at click time, so it can be set after
 * construction; while it is null, taps are ignored.
 */
package com.cyvaza.aichat.widget

import unnamed.onAnimClick
import unnamed.ViewIds
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.wetoo.aichat.R

class PlayWhitMarsOperateView : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(
            R.layout.view_play_whit_mars_layout,
            this
        )

        findViewById<TextView>(ViewIds.chuiTv)!!.onAnimClick {
            dispatchOption(1)
        }
        findViewById<TextView>(ViewIds.gouTv)!!.onAnimClick {
            dispatchOption(2)
        }
        findViewById<TextView>(ViewIds.chiTv)!!.onAnimClick {
            dispatchOption(3)
        }
    }

    var onPlayOptionType: ((type : Int) -> Unit)? = null

    private fun dispatchOption(type : Int){
        this.onPlayOptionType?.invoke(type)
    }

}
