/*
 * Wraps a single GameUndercoverInfoBo as the undercoverInfo field.
 */
package com.cyvaza.aichat.data.bo.group

data class GameUndercoverInfoDataBo(
    val undercoverInfo: GameUndercoverInfoBo
)
