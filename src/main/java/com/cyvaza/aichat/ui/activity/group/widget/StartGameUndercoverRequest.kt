/*
 * Asks the repository to select the undercover question, sending the game's gmgrId with the
 * question's guqaId and bgImageId.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import com.cyvaza.aichat.data.bo.group.GameUndercoverStatusBo
import com.cyvaza.common.bo.HttpResult
import unnamed.GameRoomRepository

internal suspend fun startGameUndercoverRequest(view: UndercoverGameView): HttpResult<GameUndercoverStatusBo> {
    // Each id is null when its info object is null.
    return GameRoomRepository.selectUndercoverQuestion(
        view.gamesInfo?.gmgrId,
        view.undercoverInfo?.guqaId,
        view.undercoverInfo?.bgImageId
    )
}
