package com.cyvaza.aichat.ui.activity.group.widget

import unnamed.RtcManager

object CloseRoomCleanup : () -> Unit {
    /**
     * Used as the onFinally handler of closeRoom, so it runs after both success and failure.
     */
    override fun invoke() {
        RtcManager.destory()
    }
}
