package com.cyvaza.aichat

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.cyvaza.aichat.data.bo.group.JoinGroupBo
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.server.StubGroup
import com.cyvaza.aichat.server.StubGroupMessage
import com.cyvaza.aichat.server.StubServer
import com.cyvaza.aichat.server.StubUser
import com.cyvaza.aichat.server.groupChat
import com.cyvaza.aichat.server.groups
import com.cyvaza.aichat.server.liftSendBan
import com.cyvaza.aichat.server.shareTokens
import com.cyvaza.aichat.ui.activity.group.CreateGroupActActivity
import com.cyvaza.aichat.ui.activity.group.FilterGroupMessageActivity
import com.cyvaza.aichat.ui.activity.group.GroupChatActivity
import com.cyvaza.aichat.ui.activity.group.MyReceiveAttitudeMsgActivity
import com.wetoo.aichat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.RuntimeEnvironment
import unnamed.GroupMemberManager
import java.io.File
import java.time.Duration

/** Group chat conversation jobs (GRP-4, GRP-5, GRP-6, GRP-7, GRP-8, GRP-13, GRP-18, GRP-21, ACT-1 from the + panel) in an open group chat against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class GroupChatJobsTest {

    private val server = StubServer.shared

    @After
    fun closeWindows() = AppScreens.closeWindows()

    @Before
    fun pointAtServer() {
        InstallSp.putHostUrl(server.baseUrl)
    }

    /** A group [owner] created, that needs no application to join. */
    private fun groupOf(owner: StubUser, name: String): StubGroup {
        val g = StubGroup(server.groups.nextGid++, owner.uId, name, "upload/avatar.png")
        g.members += owner.uId
        server.groups.groups[g.gId] = g
        return g
    }

    /** Opens the group's chat as the app does (the join request first) and returns the chat screen. */
    private fun enterGroup(from: Activity, gId: Long): GroupChatActivity {
        GroupChatActivity.start(from, gId)
        AppScreens.idle(5000) { shadowOf(from).peekNextStartedActivity() != null }
        return AppScreens.follow(from) as GroupChatActivity
    }

    private fun send(chat: Activity, text: String) {
        chat.findViewById<EditText>(R.id.messageContentEd).setText(text)
        AppScreens.tap(chat.findViewById<View>(R.id.sendBtnTv))
    }

    /** Posts a text message into the group from [user]'s own phone. */
    private fun sendAs(user: StubUser, group: StubGroup, text: String) {
        server.postAs(user, "group/msg/send", "dialogKey" to group.dialogKey, "msgType" to 1,
            "msgBody" to server.gson.toJson(mapOf("text" to text)))
    }

    /** The soft keyboard takes the lower half of the screen, as the app measures it (Robolectric draws none). */
    private fun openKeyboard(chat: Activity) {
        shadowOf(org.robolectric.shadows.ShadowDisplay.getDefaultDisplay()).setHeight(chat.window.decorView.height / 2)
        chat.window.decorView.viewTreeObserver.dispatchOnGlobalLayout()
    }

    /** A finger rests on [view] past the long-press timeout, then lifts. */
    private fun longPress(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5f, 5f, 0))
        AppScreens.idle()
    }

    /** A view under [root] showing [text], shown or not (a popup's content is not in the activity). */
    private fun anyWithText(root: View, text: String): View? {
        if (root is TextView && root.text?.toString() == text) return root
        if (root !is ViewGroup) return null
        return (0 until root.childCount).firstNotNullOfOrNull { anyWithText(root.getChildAt(it), text) }
    }

    // GRP-21: a member banned while away sends a message: the server refuses it (201301), the chat
    // shows the muted bar with the reason, and nothing reaches the group; once the ban is lifted the
    // bar goes and a message goes out.
    @Test
    fun mutedMemberCannotSendAndSeesWhy() {
        val group = groupOf(server.otherUser("13800000401", "禁言基地主"), "禁言的基地")
        val main = AppScreens.signIn(server, "13800000402")!!
        val me = server.state.userByMobile("13800000402")!!
        server.groupChat.sendBans[me.uId] = System.currentTimeMillis() / 1000 + 3600
        val chat = enterGroup(main, group.gId)
        send(chat, "我能说话吗")
        val bar = chat.findViewById<View>(R.id.userDisableSendLayout)
        assertTrue(AppScreens.idle(5000) { bar.isShown })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(viewWithText(bar, "你已被禁言，暂时不能在基地发言") != null)
        assertTrue(group.messages.isEmpty())

        // The ban is lifted: the socket tells the app, the bar goes and the member's message goes out (the send
        // button takes a tap 300 ms after the last one).
        AppScreens.idle(5000) { server.isSocketOpen(me.uId) }
        server.liftSendBan(me.uId)
        assertTrue(AppScreens.idle(5000) { !bar.isShown })
        AppScreens.idle(400)
        send(chat, "现在可以了")
        assertTrue(AppScreens.idle(5000) { group.messages.isNotEmpty() })
    }

    // GRP-5: another member reacts to my message; from the chat I open the group's info and its
    // "reactions I got": it lists who reacted how, with my message, and the server marks them read.
    @Test
    fun reactionToMyMessageShowsInReactionsIGot() {
        val other = server.otherUser("13800000403", "表态人")
        val group = groupOf(other, "表态的基地")
        val main = AppScreens.signIn(server, "13800000404")!!
        val chat = enterGroup(main, group.gId)
        send(chat, "看我的消息")
        assertTrue(AppScreens.idle(5000) { group.messages.isNotEmpty() })
        val key = group.messages.single().msgIdKey
        server.postAs(other, "group/msg/attitude/set", "ateId" to 1, "dialogKey" to group.dialogKey, "msgIdKey" to key)

        AppScreens.tap(chat.findViewById<View>(R.id.groupAvatarIv))
        val info = AppScreens.follow(chat)!!
        AppScreens.tap(info.findViewById<View>(R.id.groupReceivedActivityMsgLayout))
        val got = AppScreens.follow(info)!!
        assertEquals(MyReceiveAttitudeMsgActivity::class.java, got.javaClass)
        assertTrue(AppScreens.idle(5000) { viewWithText(got.window.decorView, "表态人赞了你的消息") != null })
        assertTrue(viewWithText(got.window.decorView, "看我的消息") != null)
        assertTrue(AppScreens.idle(3000) { server.groupChat.reactions.getValue(key).values.all { it.read } })
    }

    // GRP-6: the sender long-presses their message and revokes it: the server holds it as revoked
    // and the chat shows the revoke notice in its place. Another member's message offers no revoke.
    @Test
    fun senderRevokesOwnMessage() {
        val owner = server.otherUser("13800000405", "撤回基地主")
        val group = groupOf(owner, "撤回的基地")
        sendAs(owner, group, "欢迎光临")
        val main = AppScreens.signIn(server, "13800000406")!!
        val chat = enterGroup(main, group.gId)
        assertTrue(AppScreens.idle(5000) { viewWithText(chat.window.decorView, "欢迎光临") != null })
        longPress(viewWithText(chat.window.decorView, "欢迎光临")!!)
        val othersMenu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        assertNull(anyWithText(othersMenu.contentView, "撤回"))
        othersMenu.dismiss()

        send(chat, "说错了")
        assertTrue(AppScreens.idle(5000) { group.messages.isNotEmpty() && viewWithText(chat.window.decorView, "说错了") != null })
        longPress(viewWithText(chat.window.decorView, "说错了")!!)
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        AppScreens.tap(anyWithText(menu.contentView, "撤回")!!)
        assertTrue(AppScreens.idle(5000) { group.messages.last().msgType == 8 })
        assertTrue(AppScreens.idle(3000) { viewWithText(chat.window.decorView, "你撤回了一条消息") != null })
        assertNull(viewWithText(chat.window.decorView, "说错了"))
    }

    // A message older than the revoke time (sys/conf groupRevokeMsgTime) is not revoked: the server
    // refuses, the chat says why and keeps the message.
    @Test
    fun oldMessageIsNotRevoked() {
        val group = groupOf(server.otherUser("13800000412", "旧消息基地主"), "旧消息的基地")
        val me = server.otherUser("13800000413", "旧消息发送人")
        group.members += me.uId
        val id = server.groups.nextMsgId++
        group.messages += StubGroupMessage(id, "g_$id", me.uId, 1, server.gson.toJson(mapOf("text" to "很久以前的话")),
            System.currentTimeMillis() - 10 * 60 * 1000L, null)
        val main = AppScreens.signIn(server, "13800000413")!!
        val chat = enterGroup(main, group.gId)
        assertTrue(AppScreens.idle(5000) { viewWithText(chat.window.decorView, "很久以前的话") != null })
        longPress(viewWithText(chat.window.decorView, "很久以前的话")!!)
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        AppScreens.tap(anyWithText(menu.contentView, "撤回")!!)
        assertTrue(AppScreens.idle(5000) { ShadowToast.getTextOfLatestToast() == "消息已超过可撤回时间" })
        assertEquals(1, group.messages.single().msgType)
        assertTrue(viewWithText(chat.window.decorView, "很久以前的话") != null)
    }

    // GRP-7: the owner features a message; a member opens the chat's featured entry and the
    // featured list shows it.
    @Test
    fun featuredMessageShowsInFeaturedList() {
        val owner = server.otherUser("13800000410", "精选基地主")
        val group = groupOf(owner, "精选的基地")
        sendAs(owner, group, "精选内容")
        sendAs(owner, group, "普通内容")
        server.postAs(owner, "group/msg/featured", "type" to 1, "dialogKey" to group.dialogKey,
            "msgIdKey" to group.messages.first().msgIdKey)
        val main = AppScreens.signIn(server, "13800000411")!!
        val chat = enterGroup(main, group.gId)
        AppScreens.tap(chat.findViewById<View>(R.id.groupNiceSelectedMsgView))
        val dialog = AppScreens.dialog()!!
        assertTrue(AppScreens.idle(5000) { viewWithText(dialog.window!!.decorView, "精选内容") != null })
        assertNull(viewWithText(dialog.window!!.decorView, "普通内容"))
    }

    // GRP-8: a member's messages filtered out of the group's history show that member's and no other's.
    @Test
    fun filterShowsOnlyThatMembersMessages() {
        val owner = server.otherUser("13800000407", "甲")
        val second = server.otherUser("13800000408", "乙")
        val group = groupOf(owner, "筛选的基地")
        group.members += second.uId
        sendAs(owner, group, "甲说的话")
        sendAs(second, group, "乙说的话")
        val main = AppScreens.signIn(server, "13800000409")!!
        val chat = enterGroup(main, group.gId)
        assertTrue(AppScreens.idle(5000) {
            chat.getMessageList().size == 2 && GroupMemberManager.getMemberInfoOrFetch(group.gId, owner.uId) != null
        })

        // No present screen starts the filter: it is opened as the chat would, for the owner's message.
        FilterGroupMessageActivity.start(chat, chat.intent.getParcelableExtra<JoinGroupBo>("joinGroupBo"),
            GroupMemberManager.getMemberInfoOrFetch(group.gId, owner.uId)!!,
            chat.getMessageList().first { it.sender.uId == owner.uId })
        val filter = AppScreens.follow(chat)!!
        assertTrue(AppScreens.idle(5000) { viewWithText(filter.window.decorView, "甲说的话") != null })
        assertNull(viewWithText(filter.window.decorView, "乙说的话"))
    }

    // GRP-13: a member taps the member count in the chat's toolbar: the invite dialog offers the ways to share
    // the group; copying the link puts a share token on the clipboard that the server holds as the member's
    // invitation to the group.
    @Test
    fun memberCopiesTheGroupsInviteLink() {
        val group = groupOf(server.otherUser("13800000414", "邀请基地主"), "邀请的基地")
        val main = AppScreens.signIn(server, "13800000415")!!
        val me = server.state.userByMobile("13800000415")!!
        val chat = enterGroup(main, group.gId)
        AppScreens.idle(500)
        AppScreens.tap(chat.findViewById<View>(R.id.memberContentLayout))
        val invite = AppScreens.dialog()!!
        assertTrue(AppScreens.idle(5000) { invite.findViewById<View>(R.id.sharePlatformLayout).isShown })
        AppScreens.tap(invite.findViewById<View>(R.id.copyShareUrlTv))
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)
        val token = Regex("火星口令#(\\w+)#").find(clipboard.primaryClip!!.getItemAt(0).text)!!.groupValues[1]
        assertEquals(group.gId to me.uId, server.shareTokens.tokens[token])
        assertTrue(!invite.isShowing)
    }

    // GRP-4: long-pressing another member's avatar puts "@name " into the input; the message sent
    // carries the mention in its text and as its atUser entry.
    @Test
    fun longPressOnAvatarMentionsTheMember() {
        val owner = server.otherUser("13800000416", "被艾特的人")
        val group = groupOf(owner, "艾特的基地")
        sendAs(owner, group, "有人吗")
        val chat = enterGroup(AppScreens.signIn(server, "13800000417")!!, group.gId)
        assertTrue(AppScreens.idle(5000) { viewWithText(chat.window.decorView, "有人吗") != null })
        rowOf(viewWithText(chat.window.decorView, "有人吗")!!)!!.findViewById<View>(R.id.chatAvatar).performLongClick()
        AppScreens.idle()
        val input = chat.findViewById<EditText>(R.id.messageContentEd)
        assertEquals("@被艾特的人 ", input.text.toString())
        input.text.append("在吗")
        AppScreens.tap(chat.findViewById<View>(R.id.sendBtnTv))
        assertTrue(AppScreens.idle(5000) { group.messages.size == 2 })
        val body = com.google.gson.JsonParser.parseString(group.messages.last().msgBody).asJsonObject
        assertEquals("@被艾特的人 在吗", body["text"].asString)
        val at = body["atUser"].asJsonArray.single().asJsonObject
        assertEquals(listOf(owner.uId, 0L, 6L), listOf(at["uId"].asLong, at["start"].asLong, at["length"].asLong))
    }

    // GRP-4: typing "@" opens the member list; picking the owner leaves the long press's "@name " and
    // the sent message carries the owner as its atUser.
    @Test
    fun typingAtPicksTheMember() {
        val owner = server.otherUser("13800000430", "被选中的人")
        val group = groupOf(owner, "选人的基地")
        val chat = enterGroup(AppScreens.signIn(server, "13800000431")!!, group.gId)
        openKeyboard(chat)
        val input = chat.findViewById<EditText>(R.id.messageContentEd)
        input.text.append("@")
        val picker = chat.findViewById<View>(R.id.aitGroupMemberListLayout)
        assertTrue(AppScreens.idle(5000) { viewWithText(picker, "被选中的人") != null })
        AppScreens.tap(rowOf(viewWithText(picker, "被选中的人")!!)!!)
        AppScreens.idle()
        assertEquals("@被选中的人 ", input.text.toString())
        AppScreens.tap(chat.findViewById<View>(R.id.sendBtnTv))
        assertTrue(AppScreens.idle(5000) { group.messages.size == 1 })
        val at = com.google.gson.JsonParser.parseString(group.messages.last().msgBody).asJsonObject["atUser"].asJsonArray.single()
        assertEquals(listOf(owner.uId, 0L, 6L), listOf("uId", "start", "length").map { at.asJsonObject[it].asLong })
    }

    // GRP-18: someone not a member opens a group that takes members by application: the chat offers
    // 申请发言 in place of the input; the tap turns it into 已申请发言; a second tap sends nothing. The owner's
    // chat lists it in the member dialog's 发言申请 tab, and 同意 makes the user a member.
    @Test
    fun nonMemberAppliesToSpeak() {
        val owner = server.otherUser("13800000418", "发言基地主")
        val me = server.otherUser("13800000419", "想发言的人")
        val group = groupOf(owner, "申请发言的基地").apply { applyJoinSet = 1 }
        val chat = enterGroup(AppScreens.signIn(server, "13800000419")!!, group.gId)
        assertTrue(!chat.findViewById<View>(R.id.messageContentEd).isShown)
        val apply = viewWithText(chat.window.decorView, "申请发言") as TextView
        AppScreens.tap(apply)
        assertTrue(AppScreens.idle(5000) { apply.text.toString() == "已申请发言" })

        AppScreens.idle(400)
        val t = SystemClock.uptimeMillis()
        apply.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        apply.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        AppScreens.idle(500)
        assertTrue(!apply.isEnabled && server.groups.applyRecords.count { it.gId == group.gId } == 1)

        val ownerChat = enterGroup(AppScreens.signIn(server, "13800000418")!!, group.gId)
        AppScreens.idle(500)
        AppScreens.tap(ownerChat.findViewById<View>(R.id.memberContentLayout))
        val dialog = AppScreens.dialog()!!.window!!.decorView
        assertTrue(AppScreens.idle(5000) { viewWithText(dialog, "发言申请 (1)") != null })
        AppScreens.tap(viewWithText(dialog, "发言申请 (1)")!!)
        // No frame is drawn here: the pager's scroll to the tab is driven as drawing would drive it.
        val pager = dialog.findViewById<View>(R.id.pagerView)
        assertTrue(AppScreens.idle(5000) { pager.computeScroll(); viewWithText(dialog, "同意")?.let { IntArray(2).also(rowOf(it)!!::getLocationInWindow)[0] == 0 } == true })
        val row = rowOf(viewWithText(dialog, "同意")!!)!!
        assertTrue(AppScreens.texts(row).toString(), "想发言的人" in AppScreens.texts(row))
        AppScreens.tap(row.findViewById<View>(R.id.agreeBtnTv))
        assertTrue(AppScreens.idle(5000) { me.uId in group.members })
    }

    /** Taps [text] in the chat's + panel, opened first. */
    private fun tapMediaOption(chat: Activity, text: String) {
        AppScreens.tap(chat.findViewById<View>(R.id.moreChoiceIconIv))
        AppScreens.idle(400)
        AppScreens.tap(rowOf(viewWithText(chat.findViewById(R.id.mediaPanelLayout), text)!!)!!.findViewById<View>(R.id.mediaOptClickView))
        AppScreens.idle()
    }

    // GRP-4 + ACT-1: in the + panel, 照片 opens the picker and the picked picture reaches the group as a
    // picture message, uploaded first; 拍照 opens the camera; 活动 opens this group's activity creation.
    @Test
    fun plusPanelSendsPictureAndOpensCameraAndActivity() {
        val group = groupOf(server.otherUser("13800000432", "发图基地主"), "发图的基地")
        val chat = enterGroup(AppScreens.signIn(server, "13800000433")!!, group.gId)
        tapMediaOption(chat, "照片")
        val pick = shadowOf(chat).nextStartedActivityForResult!!
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val file = File(chat.cacheDir, "group_pick.png")
        file.outputStream().use { android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        assertTrue(AppScreens.idle(8000) { group.messages.isNotEmpty() })
        assertEquals(2, group.messages.single().msgType)
        val url = com.google.gson.JsonParser.parseString(group.messages.single().msgBody).asJsonObject["url"].asString
        assertTrue(server.groups.files.keys.any { it.endsWith(url) })

        AppScreens.idle(400)
        tapMediaOption(chat, "拍照")
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(chat).nextStartedActivityForResult!!.intent.action)
        AppScreens.idle(400)
        tapMediaOption(chat, "活动")
        val create = shadowOf(chat).nextStartedActivity!!
        assertEquals(CreateGroupActActivity::class.java.name, create.component!!.className)
        assertEquals(group.gId, create.getLongExtra(CreateGroupActActivity.EXTRA_GROUP_ID, 0L))
    }

    // GRP-6: 引用 in the long-press menu shows the quote above the input; the message sent next carries
    // the quoted message.
    @Test
    fun quotedMessageGoesOutWithTheReply() {
        val owner = server.otherUser("13800000434", "被引用的人")
        val group = groupOf(owner, "引用的基地")
        sendAs(owner, group, "今晚吃什么")
        val chat = enterGroup(AppScreens.signIn(server, "13800000435")!!, group.gId)
        assertTrue(AppScreens.idle(5000) { viewWithText(chat.window.decorView, "今晚吃什么") != null })
        longPress(viewWithText(chat.window.decorView, "今晚吃什么")!!)
        AppScreens.tap(anyWithText(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView, "引用")!!)
        AppScreens.idle()
        assertTrue(viewWithText(chat.window.decorView, "引用：今晚吃什么") != null)
        send(chat, "火锅")
        assertTrue(AppScreens.idle(5000) { group.messages.size == 2 })
        assertEquals(group.messages.first().msgIdKey, group.messages.last().msgIdKeyReply)
        assertNull(viewWithText(chat.window.decorView, "引用：今晚吃什么"))
    }

    // Polls quicker than the 3 s between message supplies: a message another member sends while the chat is open still comes in.
    @Test
    fun messagesKeepComingWhenPollsAreQuickerThanSupplies() {
        val owner = server.otherUser("13800000491", "快轮询基地主")
        val group = groupOf(owner, "快轮询的基地")
        sendAs(owner, group, "第一句")
        val chat = enterGroup(AppScreens.signIn(server, "13800000492")!!, group.gId)
        assertTrue(AppScreens.idle(5000) { viewWithText(chat.window.decorView, "第一句") != null })
        unnamed.GroupVoiceLiveManager.joinGroupData = unnamed.GroupVoiceLiveManager.joinGroupData!!.copy(newMsgHbTime = 1)
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofSeconds(12))
        AppScreens.idle(1500)
        sendAs(owner, group, "第二句")
        assertTrue(AppScreens.idle(8000) { looper.idleFor(Duration.ofSeconds(1)); viewWithText(chat.window.decorView, "第二句") != null })
    }

    // Entering a group that holds no message asks for none and shows no error.
    @Test
    fun enteringAGroupWithoutMessagesShowsNoError() {
        val group = groupOf(server.otherUser("13800000436", "空基地主"), "没消息的基地")
        enterGroup(AppScreens.signIn(server, "13800000437")!!, group.gId)
        AppScreens.idle(1500)
        // Nor does the next poll, when nothing new came.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        AppScreens.idle(1500)
        assertTrue(!ShadowToast.showedToast("内部错误: 参数错误"))
    }
}
