/*
 * Stores the splash ad config as JSON in the "splash_ad" preferences file, together with a hot
 * split time, an activity stop time and a filter index. The parsed ad is kept in mData. Every
 * getter loads mData lazily, and setSplashAdData replaces it only with a strictly newer version.
 */
package com.cyvaza.aichat.data.sp

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.cyvaza.aichat.data.bo.ad.SplashAdBo
import com.cyvaza.aichat.ui.activity.ad.widget.SplashAdView
import com.cyvaza.common.GlobalContext
import unnamed.JsonUtils

object SplashAdSp : SharedPreferences by GlobalContext.getContext().getSharedPreferences("splash_ad", Context.MODE_PRIVATE) {

    /**
     * clear() empties only this cache and leaves storage untouched, so the next read parses the
     * stored JSON again.
     */
    private var mData: SplashAdBo? = null

    fun clear() {
        SplashAdSp.mData = null
    }

    fun getActivityStopedDate(): Long {
        return getLong(KEY_ACTIVITY_STOPED_DATE, 0L)
    }
    fun getHotSplitTime(): Int {
     return getInt(KEY_HOT_SPLIT_TIME, 30)
    }

    fun getShowFilterNextIndex(): Int {
        return getInt(KEY_SHOW_FILTER_NEXT_INDEX, 0)
    }

    fun getSplashAdData(): SplashAdBo? {
        if (SplashAdSp.mData != null) {
            return SplashAdSp.mData
        }

        val key = KEY_SPLASH_AD_DATA
        val d = getString(key, "")
        // An empty string counts as no ad. This covers both a missing key and the "" that
        // setSplashAdData(null) writes.
        if (TextUtils.isEmpty(d)) {
            return null
        }
        SplashAdSp.mData = JsonUtils.safeFromJson<SplashAdBo>(d)
        return SplashAdSp.mData
    }

    fun isShowAd(): Boolean {
        if (SplashAdSp.mData == null) {
            SplashAdSp.mData = getSplashAdData()
        }
        return SplashAdSp.mData?.isShowAd ?: false
    }

    fun setActivityStopedDate(stopedDate: Long) {
        val editor = edit()
        editor.putLong(KEY_ACTIVITY_STOPED_DATE, stopedDate)
        editor.apply()
    }
    fun setHotSplitTime(time: Int) {
        val editor = edit()
        editor.putInt(KEY_HOT_SPLIT_TIME, time)
        editor.apply()
    }

    fun setShowFilterNextIndex(index: Int) {
        val editor = edit()
        editor.putInt(KEY_SHOW_FILTER_NEXT_INDEX, index)
        editor.apply()
    }

    fun setSplashAdData(data: SplashAdBo?) {
        //本地版本：0，官方下发版本：1，判断1>0，用官方版本更新本地版本

        if (SplashAdSp.mData == null) {
            // Loads the stored ad first so that its version can be compared with the incoming one.
            SplashAdSp.mData = getSplashAdData()
        }
        val key = KEY_SPLASH_AD_DATA
        if (data == null) {
            val editor = edit()
            editor.putString(key, "")
            editor.apply()
            SplashAdSp.mData = null
        } else if (SplashAdSp.mData == null) {
            saveSplashAdData(data)
        } else {
            SplashAdView.log("本地版本号：${SplashAdSp.mData?.version}, 新版本号：$data")
            // For example, if the stored version is 3, an incoming version 3 is ignored and
            // version 4 is saved. Sending the same version again therefore neither resets the
            // index nor changes the hot split time.
            if (data.version > SplashAdSp.mData!!.version) {
                saveSplashAdData(data)
            }
        }
    }

    private fun saveSplashAdData(data: SplashAdBo) {
        setHotSplitTime(data.hotSplitTime)
        SplashAdSp.mData = data
        val key = KEY_SPLASH_AD_DATA
        val d = JsonUtils.toJson(data)
        val editor = edit()
        editor.putString(key, d)
        editor.apply()
        // 重置展示位置
        SplashAdView.log("newIndex = ${0}")
        setShowFilterNextIndex(0)
    }

}
