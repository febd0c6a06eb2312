/*
 * Wraps one GameDramaInfoBo in a dramaInfo property.
 */
package com.cyvaza.aichat.data.bo.group

data class GameDramaInfoDataBo(
    val dramaInfo: GameDramaInfoBo,
)
