/*
 * Receives the result of creating a new undercover game and hands its data to the view's
 * setNewUndercoverStatusData.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import com.cyvaza.aichat.data.bo.group.GameUndercoverStatusBo
import com.cyvaza.common.bo.HttpResult

internal class OpenNewGameUndercoverCallback(
    private val view: UndercoverGameView
) : (HttpResult<GameUndercoverStatusBo>) -> Unit {

    override fun invoke(httpResult: HttpResult<GameUndercoverStatusBo>) {
        // The data is forwarded as is, with no check of the result first.
        view.setNewUndercoverStatusData(httpResult.data)
    }

}
