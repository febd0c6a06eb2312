package com.cyvaza.aichat.ui.activity.group.widget

import com.cyvaza.aichat.data.bo.group.GameUndercoverStatusBo
import com.cyvaza.common.bo.HttpResult
import unnamed.GameRoomRepository

/**
 * Creates a new undercover game (mod/games/undercover/new); nothing is started here.
 */
internal suspend fun openNewGameUndercoverRequest(view: UndercoverGameView): HttpResult<GameUndercoverStatusBo> {
    return GameRoomRepository.createUndercoverGame(view.gamesInfo?.gmgrId)
}
