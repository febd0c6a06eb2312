/*
 * Event value carrying a list of emoticon data and an isAdd flag.
 */
package unnamed

import com.cyvaza.aichat.data.bo.im.EmotionInfoDataBo

data class EmoticonChangeEvent(
    val isAdd: Boolean,
    val datas: List<EmotionInfoDataBo>,
)
