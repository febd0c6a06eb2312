package com.cyvaza.aichat.data.bo.im

/**
 * Used for both message images and image options; all fields are non-null.
 */
data class HurlFoodDialogImageBo(
    var url: String, // 图片地址
    var width: Int, // 宽
    var height: Int, // 高
    var size: Int, // 文件大小
)
