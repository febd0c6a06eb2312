/*
 * Holds the splash-ad configuration and picks one ad to show. getUsableData narrows the list to
 * the items whose isUsable is true at this moment. getOneAdData then chooses among those items at
 * random, or in rotation when showType is 2. Rotation keeps its position in SplashAdSp, so the
 * pointer survives between launches and is shared by every caller of getSequenceAdData.
 */
package com.cyvaza.aichat.data.bo.ad

import android.os.Parcelable
import com.cyvaza.aichat.data.sp.SplashAdSp
import com.cyvaza.aichat.ui.activity.ad.widget.SplashAdView
import unnamed.ListUtils
import java.util.Random

/**
 * 启动页广告
 *
 * @param status                        广告开关: 1:开
 * @param version                       版本
 * @param showType                      展示类型: 2轮播, 其他随机
 * @param hotSplitTime                  热启动广告出现阀值
 * @param list                          广告列表
 */
@kotlinx.parcelize.Parcelize
data class SplashAdBo(
    val status: Int,
    val version: Long,
    val showType: Int,
    val hotSplitTime: Int,
    val list: List<SplashAdContentBo>,
) : Parcelable {

    val showTypeText: String
        get() = if (2 == showType) "轮循" else "随机"

    /**
     * Picks a random usable item only to test that at least one exists; the picked item is then
     * discarded.
     */
    val isShowAd: Boolean
        get() = (1 == status) && null != getRandomAdData()

    private fun getUsableData(): List<SplashAdContentBo> {
        val usableData: MutableList<SplashAdContentBo> = ArrayList<SplashAdContentBo>()
        if (ListUtils.isNotEmpty(list)) {
            for (adContent in list) {
                if (adContent.isUsable) {
                    usableData.add(adContent)
                }
            }
        }
        return usableData
    }

    private fun getRandomAdData(): SplashAdContentBo? {
        val usableData = getUsableData()
        if (ListUtils.isNotEmpty(usableData)) {
            val size = usableData.size
            // nextInt(size) yields a value from 0 to size-1, so the index is always in range.
            return usableData[Random().nextInt(size)]
        }
        return null
    }

    /**
     * @param forward 是否转到下一个轮播项; 否则记录当前项的索引
     */
    private fun getSequenceAdData(forward: Boolean): SplashAdContentBo? {
        val usableData =  getUsableData()
        if (ListUtils.isNotEmpty(usableData)) {
            var oldIndex = SplashAdSp.getShowFilterNextIndex()
            SplashAdView.logger.log("getSequenceAdData() - oldIndex = $oldIndex")

            // The stored index can exceed the current usable count when the list shrinks or when
            // forward has pushed it past the end. For example, with 3 usable items a stored 3
            // wraps to 0, and a forward call then stores 1.
            if (oldIndex >= usableData.size) {
                oldIndex = 0
            }

            SplashAdView.logger.log("getSequenceAdData() - index = $oldIndex")

            val adContent = usableData[oldIndex]
            if (forward) {
                // 是期望跳转下一个广告
                SplashAdSp.setShowFilterNextIndex(oldIndex +1)
            } else {
                // Without forward the stored pointer stays where it is, and the chosen position is
                // recorded on the item instead.
                adContent.adIndex = oldIndex
            }

            return adContent
        }
        return null
    }

    fun getOneAdData(forward: Boolean = true) = if (2 == showType) getSequenceAdData(forward) else getRandomAdData()
}
