/*
 * Shows the loading dialog when a session starts and hides it when it ends, whatever the status.
 */
package com.cyvaza.aichat

import unnamed.LoadingDialog
import unnamed.SessionCallback

class AppSessionListener : SessionCallback {

    override fun onSessionStart() {
        LoadingDialog.show()
    }

    override fun onSessionEnd(status: Int, finished: Boolean) {
        LoadingDialog.hide()
    }
}
