/*
 * Stateless singleton function that closes the shared loading dialog each time it is invoked.
 */
package com.cyvaza.aichat.ui.activity.group

import unnamed.LoadingDialog

object DismissLoadingAction : () -> Unit {
    override fun invoke() {
        LoadingDialog.dismiss()
    }
}
