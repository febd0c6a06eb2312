package com.cyvaza.aichat

import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.server.StubGroup
import com.cyvaza.aichat.ui.activity.account.LoginActivity
import com.cyvaza.aichat.server.StubRoom
import com.cyvaza.aichat.server.StubServer
import com.cyvaza.aichat.server.StubUser
import com.cyvaza.aichat.server.wallet
import com.cyvaza.aichat.server.groups
import com.cyvaza.aichat.server.rooms
import com.cyvaza.aichat.ui.activity.group.GroupChatActivity
import com.cyvaza.aichat.ui.activity.group.widget.GroupVoiceLiveView
import com.cyvaza.aichat.widget.floatview.FloatingView
import com.cyvaza.common.base.BaseActivity
import com.ogaclejapan.smarttablayout.SmartTabLayout
import io.agora.rtc.Constants
import io.agora.rtc.RtcEngine
import com.wetoo.aichat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import unnamed.AgoraWorkerManager
import unnamed.GiftDialog
import unnamed.MarsInfoCardDialog
import unnamed.UrlRouter
import unnamed.RechargeConfirmDialog
import unnamed.VoiceRoomFinishDialog

/** Group voice room jobs (LIVE-1 .. LIVE-9) in GroupChatActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LiveJobsTest {

    private val server = StubServer.shared

    @After
    fun closeWindows() = AppScreens.closeWindows()

    @Before
    fun pointAtServer() {
        InstallSp.putHostUrl(server.baseUrl)
        // Robolectric keeps the app's objects from test to test: the phone starts outside the last test's channel.
        AgoraWorkerManager.release()
    }

    /** [field] of the Agora stand-in's engine on this phone: its channelName, clientRole. */
    private fun rtc(field: String): Any? = AgoraWorkerManager.getRtcEngine()?.let {
        RtcEngine::class.java.getDeclaredField(field).apply { isAccessible = true }.get(it)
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

    /** A group [mobile] owns, with no room open. */
    private fun ownGroup(mobile: String, name: String): StubGroup {
        val owner = server.state.userByMobile(mobile) ?: server.state.createUser(mobile).also { server.state.createMars(it) }
        val g = StubGroup(server.groups.nextGid++, owner.uId, name, "upload/avatar.png")
        g.members += owner.uId
        server.groups.groups[g.gId] = g
        return g
    }

    /** [user] is in [group]'s room, on seat [seat] (0..7) or, with -1, listening. */
    private fun seat(group: StubGroup, room: StubRoom, user: StubUser, seat: Int) {
        group.members += user.uId
        room.members += user.uId
        if (seat >= 0) room.seats[seat] = user.uId
    }

    /** The views under [root] with [id], in layout order. */
    private fun viewsWithId(root: View, id: Int): List<View> {
        val own = if (root.id == id && root.isShown) listOf(root) else emptyList()
        if (root !is ViewGroup) return own
        return own + (0 until root.childCount).flatMap { viewsWithId(root.getChildAt(it), id) }
    }

    /** The phone grants what a seat asks for: the microphone, with storage. */
    private fun grantMicrophone() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
        android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

    private fun liveView(chat: Activity): GroupVoiceLiveView = chat.findViewById(R.id.groupVoiceLiveView)

    /** The host turns the seat management to its 上麦申请 tab: the pager slides there (the next frame, drawn once the slide's time is over). */
    private fun applicationsPage(manage: View) {
        AppScreens.tap(manage.findViewById<SmartTabLayout>(R.id.smartTabLayout).getTabAt(0))
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        manage.findViewById<View>(R.id.pagerView).computeScroll()
    }

    private fun enterGroup(from: Activity, gId: Long): Activity {
        GroupChatActivity.start(from, gId)
        AppScreens.idle(5000) { shadowOf(from).peekNextStartedActivity() != null }
        return AppScreens.follow(from)!!
    }

    // LIVE-2: entering a group whose voice room is live shows the room, with the way to apply for a seat, and
    // joins its channel as audience; back, and into another group's live room, the phone is in that room's channel.
    @Test
    fun enteringGroupWithLiveRoomShowsTheRoom() {
        val (group, room) = groupWithLiveRoom("13800000201", "语聊中的基地")
        val main = AppScreens.signIn(server, "13800000202")!!
        val chat = enterGroup(main, group.gId)
        assertTrue(AppScreens.idle(3000) { chat.findViewById<GroupVoiceLiveView>(R.id.groupVoiceLiveView).isShown })
        assertTrue(chat.findViewById<View>(R.id.applyJoinStatusTv).isShown)
        assertTrue(AppScreens.idle(3000) { rtc("channelName") == "room_${room.gmrrId}" })
        assertEquals(Constants.CLIENT_ROLE_AUDIENCE, rtc("clientRole"))
        chat.finish()
        val (second, secondRoom) = groupWithLiveRoom("13800000209", "另一个语聊中的基地")
        enterGroup(main, second.gId)
        assertTrue(AppScreens.idle(3000) { rtc("channelName") == "room_${secondRoom.gmrrId}" })
    }

    // LIVE-3: a listener applies to go on mic: the host's room holds the application. The listener has been in the
    // room before, left it and come back: the way to apply is there again; once applied, a return shows 已申请上麦.
    @Test
    fun listenerAppliesToGoOnMic() {
        val (group, room) = groupWithLiveRoom("13800000203", "上麦的基地")
        val main = AppScreens.signIn(server, "13800000204")!!
        val me = server.state.userByMobile("13800000204")!!
        enterGroup(main, group.gId).also { first -> AppScreens.idle(3000) { liveView(first).isShown } }.finish()
        val chat = enterGroup(main, group.gId)
        AppScreens.idle(3000) { chat.findViewById<View>(R.id.applyJoinStatusTv).isShown }
        AppScreens.tap(chat.findViewById<View>(R.id.applyJoinStatusTv))
        AppScreens.idle()
        AppScreens.tap(AppScreens.dialog()!!.findViewById<View>(R.id.okBtnTv))
        assertTrue(AppScreens.idle(5000) { room.applies.any { it.uId == me.uId } })
        assertEquals(listOf(me.uId), room.applies.map { it.uId })
        chat.finish()
        val again = enterGroup(main, group.gId)
        assertTrue(AppScreens.idle(3000) { again.findViewById<TextView>(R.id.applyJoinStatusTv).text.toString() == "已申请上麦" })
    }

    // LIVE-1: the owner opens 开启语聊 from the + panel: the group's room is live with the owner on seat A; the
    // app asks for the microphone, and once it is granted the chat shows the room.
    @Test
    fun ownerStartsTheVoiceRoom() {
        val group = ownGroup("13800000211", "开语聊的基地")
        val main = AppScreens.signIn(server, "13800000211")!!
        val chat = enterGroup(main, group.gId)
        AppScreens.tap(chat.findViewById<View>(R.id.moreChoiceIconIv))
        AppScreens.idle(500)
        AppScreens.tap((viewWithText(chat.window.decorView, "开启语聊")!!.parent as View))
        assertTrue(AppScreens.idle(5000) { server.rooms.rooms.values.any { it.gId == group.gId && it.status == 1 } })
        val room = server.rooms.rooms.values.single { it.gId == group.gId }
        assertEquals(group.uId, room.seats[0])
        assertTrue(AppScreens.idle(3000) { shadowOf(chat).lastRequestedPermission != null })
        val asked = shadowOf(chat).lastRequestedPermission
        assertEquals(1407, asked.requestCode)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
        chat.onRequestPermissionsResult(1407, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(AppScreens.idle(3000) { liveView(chat).isShown })
        assertTrue(chat.findViewById<View>(R.id.closeRoomTv).isShown)
    }

    // LIVE-5: the host opens the seat management, agrees to a listener's application; the listener, given the
    // key, goes on the seat asked for.
    @Test
    fun hostAgreesToAnApplicationAndTheListenerGoesOnMic() {
        val (group, room) = groupWithLiveRoom("13800000231", "管麦的基地")
        val listener = server.otherUser("13800000232", "想上麦的人")
        seat(group, room, listener, -1)
        server.postAs(listener, "mod/room/apply/up", "gmrrId" to room.gmrrId, "pos" to 2)
        val main = AppScreens.signIn(server, "13800000231")!!
        val chat = enterGroup(main, group.gId)
        AppScreens.idle(3000) { chat.findViewById<View>(R.id.applyJoinRoomLayout).isShown }
        AppScreens.tap(chat.findViewById<View>(R.id.applyJoinRoomLayout))
        val manage = AppScreens.dialog()!!.window!!.decorView
        applicationsPage(manage)
        assertTrue(AppScreens.idle(3000) { viewsWithId(manage, R.id.agreeJoinTv).isNotEmpty() })
        AppScreens.tap(viewsWithId(manage, R.id.agreeJoinTv).single())
        assertTrue(AppScreens.idle(5000) { room.upKeys.containsKey(listener.uId) })
        assertTrue(room.applies.isEmpty())
        server.postAs(listener, "mod/room/up/info", "gmrrId" to room.gmrrId, "roomUpKey" to room.upKeys[listener.uId]!!.second)
        assertEquals(listener.uId, room.seats[1])
    }

    // LIVE-5 (member side): a listener applies for a seat from their own app; once the host agrees, the
    // listener's app goes on the seat with the key: the server seats them and their own chat shows them on it.
    @Test
    fun listenerIsOnTheSeatInTheirOwnAppOnceTheHostAgrees() {
        val (group, room) = groupWithLiveRoom("13800000235", "同意上麦的基地")
        val me = server.otherUser("13800000236", "等同意的人")
        grantMicrophone()
        val main = AppScreens.signIn(server, "13800000236")!!
        val chat = enterGroup(main, group.gId)
        AppScreens.idle(3000) { chat.findViewById<View>(R.id.applyJoinStatusTv).isShown }
        AppScreens.tap(chat.findViewById<View>(R.id.applyJoinStatusTv))
        AppScreens.idle()
        AppScreens.tap(AppScreens.dialog()!!.findViewById<View>(R.id.okBtnTv))
        assertTrue(AppScreens.idle(5000) { room.applies.any { it.uId == me.uId } })
        server.postAs(server.state.users[room.uId]!!, "mod/room/apply/up/handle", "gmrrId" to room.gmrrId, "uId" to me.uId, "result" to 1)
        assertTrue(AppScreens.idle(5000) { room.seatOf(me.uId) >= 0 })
        assertTrue(AppScreens.idle(3000) { "等同意的人" in AppScreens.texts(liveView(chat)) })
        assertTrue(unnamed.GroupVoiceLiveManager.isSelfInChannel())
        assertEquals("room_${room.gmrrId}", rtc("channelName"))
        assertEquals(Constants.CLIENT_ROLE_BROADCASTER, rtc("clientRole"))
    }

    // A refused application leaves no key: the listener stays off the seats.
    @Test
    fun hostRefusesAnApplication() {
        val (group, room) = groupWithLiveRoom("13800000233", "拒绝上麦的基地")
        val listener = server.otherUser("13800000234", "被拒的人")
        seat(group, room, listener, -1)
        server.postAs(listener, "mod/room/apply/up", "gmrrId" to room.gmrrId, "pos" to 2)
        val main = AppScreens.signIn(server, "13800000233")!!
        val chat = enterGroup(main, group.gId)
        AppScreens.idle(3000) { chat.findViewById<View>(R.id.applyJoinRoomLayout).isShown }
        AppScreens.tap(chat.findViewById<View>(R.id.applyJoinRoomLayout))
        val manage = AppScreens.dialog()!!.window!!.decorView
        applicationsPage(manage)
        assertTrue(AppScreens.idle(3000) { viewsWithId(manage, R.id.refuseJoinTv).isNotEmpty() })
        AppScreens.tap(viewsWithId(manage, R.id.refuseJoinTv).single())
        assertTrue(AppScreens.idle(5000) { room.applies.isEmpty() })
        assertTrue(room.upKeys.isEmpty())
        assertEquals(-1, room.seatOf(listener.uId))
    }

    // LIVE-6: the host mutes the member on seat B from the seat management: the seat's mic is off on the server
    // and the row offers to turn it on.
    @Test
    fun hostMutesASeat() {
        val (group, room) = groupWithLiveRoom("13800000241", "闭麦的基地")
        seat(group, room, server.otherUser("13800000242", "麦上的人"), 1)
        val main = AppScreens.signIn(server, "13800000241")!!
        val chat = enterGroup(main, group.gId)
        assertTrue(AppScreens.idle(3000) { "麦上的人" in AppScreens.texts(chat.findViewById<View>(R.id.posViewB)) })
        AppScreens.tap(chat.findViewById<View>(R.id.applyJoinRoomLayout))
        val manage = AppScreens.dialog()!!.window!!.decorView
        assertTrue(AppScreens.idle(3000) { viewsWithId(manage, R.id.setVoiceTv).size == 2 })
        val seatB = viewsWithId(manage, R.id.setVoiceTv)[1] as TextView
        assertEquals("闭麦", seatB.text.toString())
        AppScreens.tap(seatB)
        assertTrue(AppScreens.idle(5000) { room.voices[1] == 1 })
        assertTrue(AppScreens.idle(2000) { (viewsWithId(manage, R.id.setVoiceTv)[1] as TextView).text.toString() == "开麦" })
        assertEquals(0, room.voices[0])
    }

    // LIVE-5: a member leaves seat B from their phone: the host's seat row shows the seat empty.
    @Test
    fun hostsSeatRowEmptiesWhenTheMemberLeaves() {
        val (group, room) = groupWithLiveRoom("13800000291", "下麦的基地")
        val member = server.otherUser("13800000292", "下麦的人")
        seat(group, room, member, 1)
        val chat = enterGroup(AppScreens.signIn(server, "13800000291")!!, group.gId)
        assertTrue(AppScreens.idle(3000) { "下麦的人" in AppScreens.texts(chat.findViewById<View>(R.id.posViewB)) })
        assertTrue(AppScreens.idle(5000) { server.isSocketOpen(group.uId) })
        server.postAs(member, "mod/room/down/self", "gmrrId" to room.gmrrId)
        assertTrue(AppScreens.idle(3000) { "下麦的人" !in AppScreens.texts(chat.findViewById<View>(R.id.posViewB)) })
    }

    // LIVE-4: the host taps an empty seat and invites a listener from the list: the room holds the invitation
    // for that seat.
    @Test
    fun hostInvitesAListenerOnASeat() {
        val (group, room) = groupWithLiveRoom("13800000251", "邀请上麦的基地")
        val listener = server.otherUser("13800000252", "围观的人")
        seat(group, room, listener, -1)
        val main = AppScreens.signIn(server, "13800000251")!!
        val chat = enterGroup(main, group.gId)
        AppScreens.idle(3000) { liveView(chat).isShown }
        AppScreens.tap(chat.findViewById<View>(R.id.posViewC).findViewById<View>(R.id.roomAvatarIv))
        val invite = AppScreens.dialog()!!.window!!.decorView
        assertTrue(AppScreens.idle(3000) { viewsWithId(invite, R.id.inviteJoinTv).isNotEmpty() })
        AppScreens.tap(viewsWithId(invite, R.id.inviteJoinTv).single())
        assertTrue(AppScreens.idle(5000) { room.invites[listener.uId] == 3 })
        assertTrue(AppScreens.idle(2000) { (viewsWithId(invite, R.id.inviteJoinTv).single() as TextView).text.toString() == "已邀请" })
    }

    // LIVE-7: the host closes the room: the server ends it and the chat no longer shows it; once the end is
    // told, another group opens without leaving a room first.
    @Test
    fun hostClosesTheRoom() {
        val (group, room) = groupWithLiveRoom("13800000221", "关语聊的基地")
        val other = ownGroup("13800000221", "关语聊后的基地")
        grantMicrophone()
        val main = AppScreens.signIn(server, "13800000221")!!
        val chat = enterGroup(main, group.gId)
        AppScreens.idle(3000) { chat.findViewById<View>(R.id.closeRoomTv).isShown }
        assertTrue(AppScreens.idle(5000) { server.isSocketOpen(group.uId) })
        AppScreens.tap(chat.findViewById<View>(R.id.closeRoomTv))
        AppScreens.idle()
        AppScreens.tap(AppScreens.dialog()!!.findViewById<View>(R.id.okTv))
        assertTrue(AppScreens.idle(5000) { room.status == 2 })
        assertTrue(AppScreens.idle(2000) { !liveView(chat).isShown })
        assertTrue(AppScreens.idle(5000) { AppScreens.dialog() is VoiceRoomFinishDialog })
        assertEquals(other.gId, (enterGroup(chat, other.gId) as GroupChatActivity).getGroupId())
    }

    // LIVE-8, LIVE-7: a member on a seat who leaves the chat sees the floating live window on the next screen;
    // leaving the room from it takes the member off the seat and the window goes.
    @Test
    fun floatingWindowWhileOnMicAndLeavingFromIt() {
        val (group, room) = groupWithLiveRoom("13800000261", "悬浮窗的基地")
        val main = AppScreens.signIn(server, "13800000262")!!
        seat(group, room, server.state.userByMobile("13800000262")!!, 1)
        val chat = enterGroup(main, group.gId)
        AppScreens.idle(3000) { liveView(chat).isShown }
        chat.finish()
        AppScreens.tap(main.findViewById<View>(R.id.tabMeView))
        AppScreens.idle(1000)
        AppScreens.tap(main.findViewById<View>(R.id.valueLayout))
        val next = AppScreens.follow(main) as BaseActivity
        val float = next.floatingView as FloatingView
        assertTrue(float.isAttached)
        AppScreens.tap(float.floatVoiceLiveView.findViewById<View>(R.id.closeFloatIv))
        AppScreens.idle()
        AppScreens.tap(AppScreens.dialog()!!.findViewById<View>(R.id.okTv))
        assertTrue(AppScreens.idle(5000) { room.seatOf(server.state.userByMobile("13800000262")!!.uId) < 0 })
        assertTrue(AppScreens.idle(2000) { float.visibility == View.GONE })
    }

    // LIVE-8: the floating live window, first placed at the bottom-right corner, snaps to the right edge fully on screen.
    @Test
    fun floatingWindowSnapsFullyOnScreen() {
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val float = FloatingView(screen).also { it.addToWindow() }
        AppScreens.idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val x = (float.layoutParams as WindowManager.LayoutParams).x
        assertEquals(screen.resources.displayMetrics.widthPixels - float.width, x)
        assertTrue(float.width > 0)
        // A straight vertical drag (below the close icon) moves the window by the finger's travel.
        val y = (float.layoutParams as WindowManager.LayoutParams).y
        for ((action, dy) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to -20f, MotionEvent.ACTION_MOVE to -300f, MotionEvent.ACTION_UP to -300f))
            float.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, 50f + dy, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(y - 300, (float.layoutParams as WindowManager.LayoutParams).y)
        assertEquals(x, (float.layoutParams as WindowManager.LayoutParams).x)
    }

    // LIVE-11: the link of a "user went on mic" tip opens that member's card in the group chat.
    @Test
    fun userOnMicTipOpensTheMembersCard() {
        val (group, room) = groupWithLiveRoom("13800000281", "上麦提示的基地")
        val member = server.otherUser("13800000282", "刚上麦的人")
        seat(group, room, member, 1)
        val main = AppScreens.signIn(server, "13800000283")!!
        val chat = enterGroup(main, group.gId)
        AppScreens.idle(3000) { liveView(chat).isShown }
        AppScreens.idle(1000)
        UrlRouter.navigateToUrl(chat, "aichat://user_tips?_json_=" + Uri.encode("{\"gId\":${group.gId},\"uId\":${member.uId}}"))
        assertTrue(AppScreens.idle(3000) { AppScreens.dialog() is MarsInfoCardDialog })
        assertEquals(member.uId, (AppScreens.dialog() as MarsInfoCardDialog).marsInfoBo.uId)
    }

    /** Signs [mobile] in with [gems], enters a live room and opens the gift dialog from the host's seat card. */
    private fun giftDialogForHost(hostMobile: String, mobile: String, gems: Long): Pair<StubRoom, android.app.Dialog> {
        val (group, room) = groupWithLiveRoom(hostMobile, "送礼的基地")
        val me = server.state.userByMobile(mobile) ?: server.state.createUser(mobile)
        server.state.wallet(me).gem = gems
        val main = AppScreens.signIn(server, mobile)!!
        seat(group, room, me, -1)
        val chat = enterGroup(main, group.gId)
        AppScreens.idle(3000) { liveView(chat).isShown }
        AppScreens.tap(chat.findViewById<View>(R.id.posViewA).findViewById<View>(R.id.roomAvatarIv))
        assertTrue(AppScreens.idle(3000) { AppScreens.dialog()?.findViewById<View>(R.id.giveGiftBtn)?.isShown == true })
        AppScreens.tap(AppScreens.dialog()!!.findViewById<View>(R.id.giveGiftBtn))
        assertTrue(AppScreens.idle(3000) { AppScreens.dialog() is GiftDialog })
        val gifts = AppScreens.dialog()!!
        AppScreens.idle(1000)
        return room to gifts
    }

    // LIVE-9: a gift to the host costs its price from the sender's gems; the host gains it, both wallets record it
    // and the group's chat holds the gift message.
    @Test
    fun giftToTheHostCostsGems() {
        val (room, gifts) = giftDialogForHost("13800000271", "13800000272", 100)
        val me = server.state.userByMobile("13800000272")!!
        val host = server.state.users[room.uId]!!
        AppScreens.tap(gifts.findViewById<View>(R.id.btnGiveGift))
        assertTrue(AppScreens.idle(5000) { server.state.wallet(me).gem == 90L })
        assertEquals(10L, server.state.wallet(host).voucher)
        assertEquals(1, room.giftNum)
        assertEquals("送出玫瑰" to "收到玫瑰", server.state.wallet(me).transactions.last()["text"] to server.state.wallet(host).transactions.last()["text"])
        assertEquals(33, server.groups.groups[room.gId]!!.messages.last().msgType)
    }

    // A gift with too few gems is refused: nothing is paid, and the app offers a recharge.
    @Test
    fun giftWithTooFewGemsIsRefused() {
        val (room, gifts) = giftDialogForHost("13800000273", "13800000274", 5)
        val me = server.state.userByMobile("13800000274")!!
        AppScreens.tap(gifts.findViewById<View>(R.id.btnGiveGift))
        assertTrue(AppScreens.idle(5000) { AppScreens.dialog() is RechargeConfirmDialog })
        assertEquals(5L, server.state.wallet(me).gem)
        assertEquals(0L, server.state.wallet(server.state.users[room.uId]!!).voucher)
        assertEquals(0, room.giftNum)
    }
}
