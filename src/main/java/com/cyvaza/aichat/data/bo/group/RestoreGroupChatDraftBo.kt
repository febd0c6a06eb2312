/*
 * Pairs styled, editable text with a list of group member entries.
 */
package com.cyvaza.aichat.data.bo.group

import android.text.SpannableStringBuilder

data class RestoreGroupChatDraftBo(val sp: SpannableStringBuilder, val list: List<GroupMemberInfoBo>)
