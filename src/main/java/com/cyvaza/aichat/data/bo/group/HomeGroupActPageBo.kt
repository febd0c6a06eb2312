/*
 * Pairs two activity entries and compares their nested garId values.
 */
package com.cyvaza.aichat.data.bo.group

data class HomeGroupActPageBo(
    val act1: HomeGroupActDayInfoBo,
    val act2: HomeGroupActDayInfoBo,
) {

    /**
     * 两个活动的 garId 是否相同
     */
    fun isSame(): Boolean {
        // True only when both garIds are equal.
        return act1.groupChatActInfo.garId == act2.groupChatActInfo.garId
    }
}
