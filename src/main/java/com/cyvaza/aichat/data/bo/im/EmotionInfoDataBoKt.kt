/*
 * Each read of this property builds a new entry whose info fields are all empty or zero.
 */
package com.cyvaza.aichat.data.bo.im

val addEmotionData: EmotionInfoDataBo get() = EmotionInfoDataBo(
    emotionInfo = EmotionInfoBo(0L, "", "", 0, 0, 0, 0L)
)
