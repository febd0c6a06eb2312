/*
 * One training message: text or image content, options, an Int end flag and a correction question.
 */
package com.cyvaza.aichat.data.bo.hurlfood

import com.cyvaza.aichat.data.bo.im.ErrorCorrectionBo

data class MarsTrainDataBo(
    var text: String?,
    var isEnd: Int,
    var image: MarsTrainImageBo?,
    //内容类型1文字2图片
    var contentType: Int,
    // 选项类型1文字2图片
    var optionType: Int,
    // 选项信息
    var options: List<MarsTrainOptionBo>?,
    //修正命令集信息
    var question: ErrorCorrectionBo?
)
