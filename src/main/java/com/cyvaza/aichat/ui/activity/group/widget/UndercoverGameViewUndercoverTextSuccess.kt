package com.cyvaza.aichat.ui.activity.group.widget

import com.cyvaza.aichat.data.bo.group.GameUndercoverInfoDataBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult

/**
 * 获取卧底文本内容接口请求成功回调
 */
fun UndercoverGameView.undercoverGameViewUndercoverTextSuccess() = fun(it: HttpResult<HttpListBo<GameUndercoverInfoDataBo>>) {
    // 记录下次请求用的 next
    pendingText = it.data.next
    // 取列表第一项的卧底信息
    undercoverInfo = it.data.list?.firstOrNull()?.undercoverInfo
    // 刷新展示的文本
    showUndercoverWords()
}
