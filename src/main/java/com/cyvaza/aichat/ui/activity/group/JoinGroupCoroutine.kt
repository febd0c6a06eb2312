/*
 * Suspending loader that returns the HttpResult from GroupChatApiRequest.joinGroup for the stored
 * group id, which may be null.
 */
package com.cyvaza.aichat.ui.activity.group

import com.cyvaza.aichat.data.bo.group.JoinGroupBo
import com.cyvaza.common.bo.HttpResult
import unnamed.GroupChatApiRequest

class JoinGroupCoroutine(private val groupId: Long?) {
    suspend operator fun invoke(): HttpResult<JoinGroupBo> {
        return GroupChatApiRequest.joinGroup(groupId)
    }
}
