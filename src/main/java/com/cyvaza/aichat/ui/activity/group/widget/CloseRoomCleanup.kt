/*
 * Reusable no-argument callback that releases the Agora worker manager when invoked.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import unnamed.AgoraWorkerManager

object CloseRoomCleanup : () -> Unit {
    override fun invoke() {
        AgoraWorkerManager.release()
    }
}
