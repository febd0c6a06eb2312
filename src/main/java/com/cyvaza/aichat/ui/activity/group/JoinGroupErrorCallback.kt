/*
 * Maps join-group error codes to user feedback: 200801 shows the kicked dialog, 200802 the
 * dismissed dialog, and any other code shows the message as a toast.
 */
package com.cyvaza.aichat.ui.activity.group

import android.content.Context
import unnamed.ToastUtils

class JoinGroupErrorCallback(private val context: Context) : (Int, String?) -> Unit {
    override fun invoke(code: Int, message: String?) {
        if (200801 == code) {
            GroupChatActivity.showKickedDialog(context)
        } else if (200802 == code) {
            GroupChatActivity.showDismissedDialog(context)
        } else {
            // toString turns a null message into the text "null".
            ToastUtils.showToast(context, message.toString())
        }
    }
}
