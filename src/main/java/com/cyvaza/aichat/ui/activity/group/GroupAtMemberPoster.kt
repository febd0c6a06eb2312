/*
 * Callback that ignores its MarsInfoBo argument and posts the constructor's group id and member
 * data as a GroupAtMemberEvent on the "group_at_member_event" LiveEventBus channel.
 */
package com.cyvaza.aichat.ui.activity.group

import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import unnamed.GroupAtMemberEvent

class GroupAtMemberPoster(private val gId : Long, private val data : GroupMemberInfoBo) : (MarsInfoBo) -> Unit {
    override fun invoke(marsInfo: MarsInfoBo) {
        LiveEventBus.get("group_at_member_event", GroupAtMemberEvent::class.java)
            .post(GroupAtMemberEvent(gId, data))
    }
}
