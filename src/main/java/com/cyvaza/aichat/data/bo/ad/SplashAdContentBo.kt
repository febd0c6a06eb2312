/*
 * Describes one splash-ad item and decides whether it may show right now. isUsable walks the daily
 * time ranges and asks CalendarUtils whether the current moment lies within any of them. The other
 * getters derive display values from the raw fields.
 */
package com.cyvaza.aichat.data.bo.ad

import android.os.Parcelable
import android.text.TextUtils
import unnamed.CalendarUtils
import unnamed.ListUtils
import unnamed.Logger

@kotlinx.parcelize.Parcelize
data class SplashAdContentBo(
    /** 素材类型*/
    val type: Int,
    /** 介质 url*/
    val mediaUrl: String,
    /** 背景颜色*/
    val bgColor: String,
    /** 点击跳转url*/
    val url: String?,
    /** 展示模式, 见 showModeText*/
    val showMode: Int,
    /** 展示时间 */
    val showTime: Int,
    /** 跳过时间 */
    val skipTime: Int,
    /** 每日展示时间段 */
    val dayTime: List<SplashAdDayTimeBo>?,

) : Parcelable {

    val showModeText: String
        get() = if (1 == showMode) "完整显示(可能全屏)"
            else if (2 == showMode) "宽高自动,裁切(全屏)"
            else if (3 == showMode) "满宽显示,高自动(可能全屏)"
            else if (4 == showMode) "满高显示,宽自动(可能全屏)"
            else "拉伸填满(全屏)"

    /** 自定义字段, 用于辅助计算轮播广告 */
    var adIndex = 0

    /**  当前是否处于某个展示时间段内 */
    val isUsable: Boolean
        get() {
            // A null or empty dayTime list makes the item unusable at all times.
            if (ListUtils.isNotEmpty(dayTime)) {
                for (bo in dayTime!!) {
                    val (start, stop) = bo
                    val isInBetween = CalendarUtils.isWithinDayOffsetRange(start.toLong(), stop.toLong())
                    Logger.log("isInBetween = $isInBetween")
                    if (isInBetween) {
                        return isInBetween
                    }
                }
            }
            return false
        }

    fun getShowTimeFake(): Int {
        // Returns showTime plus one; for example, 5 becomes 6.
        return showTime + 1
    }

    /**
     * bgColor is expected without a leading #. For example, FF0000 becomes #FF0000, and an empty
     * value falls back to white.
     */
    val completeBgColor: String
        get() = if (TextUtils.isEmpty(bgColor)) "#FFFFFF" else "#$bgColor"
}
