/*
 * One preview part: obtained flag, grid path, optional URL, texts and click list.
 */
package com.cyvaza.aichat.data.bo.dresup

data class PreviewSuitPartBo (
    var isGet: Int,
    var fileName: String, //相对路径的宫格地址
    var getUrl: String?,
    var text: String?,
    var title: String?,
    var click: MutableList<Int>?,
)
