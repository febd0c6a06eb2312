/*
 * Success handler for the join-group request that opens GroupChatActivity with the values captured
 * when the request was built, plus the JoinGroupBo from the server.
 */
package com.cyvaza.aichat.ui.activity.group

import android.content.Context
import com.cyvaza.aichat.data.bo.group.JoinGroupBo
import com.cyvaza.common.bo.HttpResult

class JoinGroupSuccessCallback(
    private val context: Context,
    private val groupId: Long?,
    private val roomType: Int,
    private val actId: Long,
    private val isAction: Boolean,
    private val extraId: Long,
    private val isGuide: Boolean,
    private val extra: String?,
) :
    (HttpResult<JoinGroupBo>) -> Unit {
    override fun invoke(result: HttpResult<JoinGroupBo>) {
        // result.data is passed on without inspection; extraId, isGuide and extra are named, so
        // their position in the target's parameter list does not matter.
        GroupChatActivity.startGroupChatActivity(
            context,
            groupId,
            roomType,
            actId,
            isAction,
            result.data,
            extraId = extraId,
            isGuide = isGuide,
            extra = extra
        )
    }
}
