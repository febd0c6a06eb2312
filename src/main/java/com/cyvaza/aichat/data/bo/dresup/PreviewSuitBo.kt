/*
 * Describes a suit preview: progress counts, ids, name, icon and zip URLs, plus its parts.
 */
package com.cyvaza.aichat.data.bo.dresup

data class PreviewSuitBo (
    var isMerge: Int,  //为0 说明未拼图  为1 说明以下字段为合并后的数据
    var currNum: Int,
    var maxNum: Int,
    var mscId: Long,
    var name: String,
    var iconUrl: String,
    var zipUrl: String,
    var partList: List<PreviewSuitPartBo>,
)
