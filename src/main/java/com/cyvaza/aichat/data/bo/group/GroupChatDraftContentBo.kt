/*
 * Holds a group chat draft: its text plus its member insertion entries.
 */
package com.cyvaza.aichat.data.bo.group

data class GroupChatDraftContentBo(
    val text: String,
    val list: List<MemberInsertBo>,
)
