/*
 * Holds a dress-up suit's counters, ids, wear flag and optional shape info, and finds its greeting
 * animation by gtcId.
 */
package com.cyvaza.aichat.data.bo.dresup

import com.cyvaza.aichat.data.bo.mars.ShapeDataInfoBo
import com.cyvaza.aichat.data.bo.mars.ShapeDataInfoGreetBo

//数据bean
data class DressUpSuitBo (
    var status: Int = 0,
    var currNum: Int = 0,
    var maxNum: Int = 0,
    var msrId: Long = 0,
    var mscId: Long = 0,
    var name : String = "",
    var iconUrl : String = "",
    var isUse: Int = 0,//0表示没有穿着  1表示穿着
    var gtcId: Long = 0,

    var shapeInfo: ShapeDataInfoBo? = null,//形象信息
    var isDefaultSuit: Boolean = false,
) {
    // 在形象的问候动画中查找与当前 gtcId 对应的动画名
    fun getDefaultAnimName(): String {
        // A non-positive gtcId or null shapeInfo returns empty without scanning.
        if (gtcId <= 0 || shapeInfo == null){
            return ""
        }
        // The first greet with a matching gtcId wins; no match or a null greet list gives empty.
        shapeInfo?.greet?.forEach { greet: ShapeDataInfoGreetBo ->
            if (greet.gtcId == this.gtcId){
                return greet.anim
            }
        }
        return ""

    }

}
