package com.cyvaza.aichat.ui.activity.group.widget

import com.cyvaza.aichat.data.bo.group.GameUndercoverStatusBo
import com.cyvaza.common.bo.HttpResult
import unnamed.GameRoomRepository

/**
 * A new game only fetches the current undercover status; nothing is started here.
 */
internal suspend fun openNewGameUndercoverRequest(view: UndercoverGameView): HttpResult<GameUndercoverStatusBo> {
    return GameRoomRepository.getUndercoverGameStatus(view.gamesInfo?.gmgrId)
}
