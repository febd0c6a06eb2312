/*
 * Builds an error callback that ignores the code and toasts the message.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import unnamed.ToastUtils

fun UndercoverGameView.undercoverGameViewCloseGameError() = fun(_: Int, msg: String?) {
    ToastUtils.showToast(context, msg.toString())
}
