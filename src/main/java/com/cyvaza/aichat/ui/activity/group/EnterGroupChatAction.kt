/*
 * Deferred action that, when invoked, calls GroupChatActivity.enterGroupChat with the stored group
 * id and extraId, passing fixed 0, 0L and false between them.
 */
package com.cyvaza.aichat.ui.activity.group

import android.content.Context

class EnterGroupChatAction(
    private val context: Context,
    private val groupId: Long?,
    private val extraId: Long
) : () -> Unit {
    override fun invoke() {
        GroupChatActivity.enterGroupChat(context, groupId, 0, 0L, false, extraId)
    }
}
