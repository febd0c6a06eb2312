package com.cyvaza.aichat.ui.activity.group.widget

import com.cyvaza.aichat.data.bo.group.GameUndercoverStatusBo
import com.cyvaza.common.bo.HttpResult

internal class StartGameUndercoverCallback(
    private val view: UndercoverGameView
) : (HttpResult<GameUndercoverStatusBo>) -> Unit {

    override fun invoke(httpResult: HttpResult<GameUndercoverStatusBo>) {
        // The response body is not read; the status is fetched again.
        view.loadGameStatus()
    }

}
