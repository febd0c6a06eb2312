/*
 * Voice message with file URL, time, size, and text that defaults to empty.
 */
package com.cyvaza.aichat.data.bo.hurlfood

data class MarsTrainVoiceBo(
    var url: String,
    var time: Long,
    //语音消息文件大小
    var size: Long,
    //语音消息翻译后的文字
    var text: String = ""
)
