package com.cyvaza.aichat

import android.app.Activity
import android.view.View
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.server.StubGroup
import com.cyvaza.aichat.server.StubRoom
import com.cyvaza.aichat.server.StubServer
import com.cyvaza.aichat.server.groups
import com.cyvaza.aichat.server.rooms
import com.cyvaza.aichat.ui.activity.group.GroupChatActivity
import com.cyvaza.aichat.ui.activity.group.widget.GroupVoiceLiveView
import com.wetoo.aichat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Group voice room jobs (LIVE-2, LIVE-3) in GroupChatActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LiveJobsTest {

    private val server = StubServer.shared

    @Before
    fun pointAtServer() {
        InstallSp.putHostUrl(server.baseUrl)
    }

    /** A group whose owner has opened its voice room and sits on seat A. */
    private fun groupWithLiveRoom(mobile: String, name: String): Pair<StubGroup, StubRoom> {
        val owner = server.state.userByMobile(mobile) ?: server.state.createUser(mobile).also { server.state.createMars(it) }
        val g = StubGroup(server.groups.nextGid++, owner.uId, name, "upload/avatar.png")
        g.members += owner.uId
        server.groups.groups[g.gId] = g
        val room = StubRoom(server.rooms.nextId++, g.gId, owner.uId)
        room.seats[0] = owner.uId
        room.members += owner.uId
        server.rooms.rooms[room.gmrrId] = room
        return g to room
    }

    private fun enterGroup(from: Activity, gId: Long): Activity {
        GroupChatActivity.start(from, gId)
        AppScreens.idle(5000) { shadowOf(from).peekNextStartedActivity() != null }
        return AppScreens.follow(from)!!
    }

    // LIVE-2: entering a group whose voice room is live shows the room, with the way to apply for a seat.
    @Test
    fun enteringGroupWithLiveRoomShowsTheRoom() {
        val (group, _) = groupWithLiveRoom("13800000201", "语聊中的基地")
        val main = AppScreens.signIn(server, "13800000202")!!
        val chat = enterGroup(main, group.gId)
        assertTrue(AppScreens.idle(3000) { chat.findViewById<GroupVoiceLiveView>(R.id.groupVoiceLiveView).isShown })
        assertTrue(chat.findViewById<View>(R.id.applyJoinStatusTv).isShown)
    }

    // LIVE-3: a listener applies to go on mic: the host's room holds the application.
    @Test
    fun listenerAppliesToGoOnMic() {
        val (group, room) = groupWithLiveRoom("13800000203", "上麦的基地")
        val main = AppScreens.signIn(server, "13800000204")!!
        val me = server.state.userByMobile("13800000204")!!
        val chat = enterGroup(main, group.gId)
        AppScreens.idle(3000) { chat.findViewById<View>(R.id.applyJoinStatusTv).isShown }
        chat.findViewById<View>(R.id.applyJoinStatusTv).performClick()
        AppScreens.idle()
        AppScreens.dialog()!!.findViewById<View>(R.id.okBtnTv).performClick()
        assertTrue(AppScreens.idle(5000) { room.applies.any { it.uId == me.uId } })
        assertEquals(listOf(me.uId), room.applies.map { it.uId })
    }
}
