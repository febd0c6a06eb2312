package com.cyvaza.aichat.data.bo.im

/**
 * contentType and optionType take the HURL_FOOD_DIALOG_* values; fields for the unused type may be
 * null.
 */
data class HurlFoodDialogBo(
    var text: String?, // 文本内容; contentType==1有效
    var isEnd: Int, // 消息是否已结束
    var image: HurlFoodDialogImageBo?, // 图片信息; contentType==2有效
    var contentType: Int, // 消息类型(1-文本消息; 2-图片消息)
    var optionType: Int, // 选项类型(1-选项为文本; 2-选项为图片)
    var options: MutableList<HurlFoodDialogOptionBo>?, // 选项
    var question: ErrorCorrectionBo?, // 纠错答案
)
