/*
 * Wraps one EmotionInfoBo and reads its display URL and size from it; equality and hash code
 * depend only on the wrapped info.
 */
package com.cyvaza.aichat.data.bo.im

data class EmotionInfoDataBo(val emotionInfo: EmotionInfoBo) {
    fun getShowUrl(): String = emotionInfo.showUrl

    /**
     * True only when width equals height, for example 120 by 120; 120 by 80 gives false.
     */
    fun isEqWH(): Boolean = emotionInfo.width == emotionInfo.height

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EmotionInfoDataBo

        if (emotionInfo != other.emotionInfo) return false

        return true
    }

    override fun hashCode(): Int = emotionInfo.hashCode()
}
