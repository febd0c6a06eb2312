/*
 * Toasts, in the view's context, the message from a failed start request.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import unnamed.toast

internal class StartGameUndercoverErrorHandler(
    private val view: UndercoverGameView
) : (Int, String?) -> Unit {

    override fun invoke(errorCode: Int, errorMessage: String?) {
        // A null message is shown as the text "null".
        view.context.toast(errorMessage.toString())
    }

}
