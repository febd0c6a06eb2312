/*
 * Holds one daily show window as a start and stop pair, which isUsable reads.
 */
package com.cyvaza.aichat.data.bo.ad

import android.os.Parcelable

@kotlinx.parcelize.Parcelize
data class SplashAdDayTimeBo(
    /** 展示开始时间*/
    val start: Int,
    /** 展示结束时间*/
    val stop: Int
) : Parcelable
