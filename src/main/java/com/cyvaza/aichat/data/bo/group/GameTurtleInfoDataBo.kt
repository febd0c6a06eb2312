/*
 * Wraps a single GameTurtleInfoBo as the turtleInfo field.
 */
package com.cyvaza.aichat.data.bo.group

data class GameTurtleInfoDataBo(
    val turtleInfo: GameTurtleInfoBo
)
