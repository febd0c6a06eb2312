/*
 * One selectable dialog option, keyed by bizKey, shown as text or image.
 */
package com.cyvaza.aichat.data.bo.im

data class HurlFoodDialogOptionBo(
    var bizKey: String, // 业务标识
    var text: String?, // 文本
    var image: HurlFoodDialogImageBo?, // 图片
)
