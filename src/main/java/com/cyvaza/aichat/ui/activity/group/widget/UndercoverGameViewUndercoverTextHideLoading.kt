/*
 * Builds a finish callback that hides the loading dialog and clears the requesting flag.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import unnamed.LoadingDialog

/**
 * 获取卧底文本请求结束后隐藏 loading
 */
fun UndercoverGameView.undercoverGameViewUndercoverTextHideLoading() = fun() {
    LoadingDialog.hide()
    requesting = false
}
