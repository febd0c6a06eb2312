/*
 * Shows a circle's like count, with an icon and text colour that reflect the like state, and sends
 * a like toggle when the count is tapped. setCircleInfoData stores the info and refreshes the text
 * and style. The tap handler reads that stored info when tapped, so the request always uses the
 * values from the last bind.
 */
package com.cyvaza.aichat.ui.activity.zone.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.zone.CircleInfoBo
import com.wetoo.aichat.R
import unnamed.EnenZoneHelper
import unnamed.setOnQuickClickListener
import unnamed.setCompoundDrawablesRes
import unnamed.AppContext

class CircleLikeNumberLayout @JvmOverloads constructor(
    context: Context, set: AttributeSet? = null, i: Int = 0
) : FrameLayout(context, set, i) {
    /**
     * This init block runs before the circleInfo initializer below. That is harmless here because
     * the click lambda reads the field only on a tap, after construction has finished.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.inflate_circle_like_number_layout, this)

        findViewById<TextView>(R.id.likeNumberTv).apply {
            setOnQuickClickListener {
                // Worked values: a liked circle gives 1 xor 1 = 0, and an unliked or unbound
                // circle gives 0 xor 1 = 1.
                EnenZoneHelper.apply {
                    // requests the opposite of the current like state
                    likeCircle(
                        context,
                        circleInfo?.ctrId,
                        (if (circleInfo?.isLike() == true) 1 else 0) xor 1,
                        circleInfo?.likeNum
                    )
                }
            }
        }
    }

    private var circleInfo: CircleInfoBo? = null

    /**
     * Liked uses the filled like icon with colour EE551F; unliked uses the off icon with colour
     * 767676.
     */
    private fun setLikeStatus(isLike: Boolean) {
        findViewById<TextView>(R.id.likeNumberTv).run {
            setCompoundDrawablesRes(
                if (isLike) R.drawable.zone_btn_like else R.drawable.zone_btn_like_off
            )

            setTextColor(AppContext.getColor(if (isLike) R.color.colorEE551F else R.color.color767676))
        }
    }

    fun setLikeText(numText: String?, isLike: Boolean) {
        findViewById<TextView>(R.id.likeNumberTv).text = numText
        setLikeStatus(isLike)
    }

    fun setCircleInfoData(circleInfo: CircleInfoBo?) {
        this.circleInfo = circleInfo
        // A null info shows no count text and the unliked style.
        setLikeText(circleInfo?.getLikeNumFormatText(), circleInfo?.isLike() ?: false)
    }
}
