package com.cyvaza.aichat

import android.view.View
import android.widget.EditText
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.server.StubServer
import com.cyvaza.aichat.server.im
import com.cyvaza.aichat.server.wallet
import com.cyvaza.aichat.server.zone
import com.cyvaza.aichat.ui.activity.common.ShowImageActivity
import com.cyvaza.aichat.ui.activity.im.ChatMessageActivity
import com.wetoo.aichat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** One-to-one IM jobs (IM-1 to IM-12) from the messages tab and the chat screen against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ImJobsTest {

    private val server = StubServer.shared

    @After
    fun closeWindows() = AppScreens.closeWindows()

    @Before
    fun pointAtServer() {
        InstallSp.putHostUrl(server.baseUrl)
    }

    // IM-1: a message a user I follow sends shows in my sessions with their name.
    @Test
    fun messageFromAnotherUserShowsInSessions() {
        val friend = server.otherUser("13800000101", "小李")
        val me = server.otherUser("13800000102", "小王")
        val dialogKey = dialogOf(friend, me)
        server.postAs(me, "mars/like/set", "uId" to friend.uId, "type" to 1)
        server.postAs(friend, "im/msg/send", "dialogKey" to dialogKey, "msgType" to 1, "msgBody" to text("你好呀"))

        val main = AppScreens.signIn(server, "13800000102")!!
        AppScreens.tap(main.findViewById<View>(R.id.tabMessageView))
        AppScreens.idle(15000) { scrollToEnd(main, "main_session"); viewWithText(main.window.decorView, "你好呀") != null }
        assertTrue(AppScreens.texts(main).toString(), "小李" in AppScreens.texts(main))
    }

    // IM-3: I open the chat from my sessions and send a text (blank text is not sent); the server stores it and the
    // other user's answer shows.
    @Test
    fun textIsSentFromTheChatAndTheAnswerShows() {
        val friend = server.otherUser("13800000107", "小周")
        val me = server.otherUser("13800000108", "小吴")
        val dialogKey = dialogOf(friend, me)
        server.postAs(me, "mars/like/set", "uId" to friend.uId, "type" to 1)
        server.postAs(friend, "im/msg/send", "dialogKey" to dialogKey, "msgType" to 1, "msgBody" to text("在吗"))

        val chat = openChat(server, "13800000108", "在吗")
        assertEquals(ChatMessageActivity::class.java, chat.javaClass)

        AppScreens.tap(chat.findViewById<View>(R.id.fakeInputView))
        chat.findViewById<EditText>(R.id.edtMessageView).setText("   ")
        AppScreens.tap(chat.findViewById<View>(R.id.tvSendView))
        AppScreens.idle(500)
        assertTrue(server.im.messages.none { it.uId == me.uId })
        chat.findViewById<EditText>(R.id.edtMessageView).setText("在的，小周")
        AppScreens.tap(chat.findViewById<View>(R.id.tvSendView))
        AppScreens.idle(5000) { synchronized(server.state) { server.im.messages.any { it.uId == me.uId } } }
        val sent = server.im.messages.last { it.dialogKey == dialogKey }
        assertEquals(me.uId, sent.uId)
        assertTrue(sent.msgBody, "在的，小周" in sent.msgBody)

        server.postAs(friend, "im/msg/send", "dialogKey" to dialogKey, "msgType" to 1, "msgBody" to text("晚上见"))
        AppScreens.idle(10000) { viewWithText(chat.window.decorView, "晚上见") != null }
        assertTrue(AppScreens.texts(chat).toString(), "晚上见" in AppScreens.texts(chat))
    }

    // IM-1, IM-3: a new message shows unread in my sessions; opening its chat marks it read.
    @Test
    fun openingTheChatMarksTheMessageRead() {
        val friend = server.otherUser("13800000129", "小潘")
        val me = server.otherUser("13800000130", "小田")
        val dialogKey = dialogOf(friend, me)
        server.postAs(me, "mars/like/set", "uId" to friend.uId, "type" to 1)
        server.postAs(friend, "im/msg/send", "dialogKey" to dialogKey, "msgType" to 1, "msgBody" to text("有空吗"))

        val main = AppScreens.signIn(server, "13800000130")!!
        AppScreens.tap(main.findViewById<View>(R.id.tabMessageView))
        AppScreens.idle(15000) { scrollToEnd(main, "main_session"); viewWithText(main.window.decorView, "有空吗") != null }
        val unread = rowOf(viewWithText(main.window.decorView, "有空吗")!!)!!.findViewById<android.widget.TextView>(R.id.tvUnreadCount)
        assertTrue(unread.isShown)
        assertEquals("1", unread.text.toString())
        AppScreens.tap(rowOf(viewWithText(main.window.decorView, "有空吗")!!)!!)
        val chat = AppScreens.follow(main)!!
        AppScreens.idle(2000)
        chat.onBackPressed()
        AppScreens.idle(5000) {
            rowOf(viewWithText(main.window.decorView, "有空吗")!!)!!.findViewById<View>(R.id.tvUnreadCount).isShown.not()
        }
        assertTrue(rowOf(viewWithText(main.window.decorView, "有空吗")!!)!!.findViewById<View>(R.id.tvUnreadCount).visibility != View.VISIBLE)
    }

    // IM-3: in the official service chat the help button asks for help; the chat's history stays, on the server and on
    // screen.
    @Test
    fun helpButtonInServiceChatKeepsTheHistory() {
        val official = server.otherUser("13800000155", "火星客服")
        val me = server.otherUser("13800000156", "小韩")
        val dialogKey = dialogOf(official, me)
        synchronized(server.state) { me.conf["dialogKeySystem"] = dialogKey; me.conf["uIdSystem"] = official.uId }
        server.postAs(official, "im/msg/send", "dialogKey" to dialogKey, "msgType" to 1, "msgBody" to text("有事找客服"))

        val chat = openChat(server, "13800000156", "有事找客服")
        assertTrue(AppScreens.idle(5000) { chat.findViewById<View>(R.id.helpTv).isShown })
        AppScreens.tap(chat.findViewById<View>(R.id.helpTv))
        AppScreens.idle(5000) { synchronized(server.state) { server.im.messages.any { me.uId in it.deletedFor } } }
        assertTrue(server.im.messages.filter { it.dialogKey == dialogKey }.none { me.uId in it.deletedFor })
        assertTrue(AppScreens.texts(chat).toString(), viewWithText(chat.window.decorView, "有事找客服") != null)
    }

    // IM-3: I tap the other user's unread voice message in the chat to play it; the message stays mine on the server.
    @Test
    fun playingAnUnreadVoiceKeepsItOnTheServer() {
        val friend = server.otherUser("13800000185", "小邓")
        val me = server.otherUser("13800000186", "小萧")
        val dialogKey = dialogOf(friend, me)
        server.postAs(me, "mars/like/set", "uId" to friend.uId, "type" to 1)
        server.postAs(friend, "im/msg/send", "dialogKey" to dialogKey, "msgType" to 4,
            "msgBody" to "{\"url\":\"${server.baseUrl}voice/1.mp3\",\"time\":3}")
        server.postAs(friend, "im/msg/send", "dialogKey" to dialogKey, "msgType" to 1, "msgBody" to text("听听"))

        val chat = openChat(server, "13800000186", "听听")
        AppScreens.idle(5000) { chat.findViewById<View>(R.id.llVoice)?.isShown == true }
        AppScreens.tap(chat.findViewById<View>(R.id.llVoice))
        AppScreens.idle(5000) { synchronized(server.state) { server.im.messages.any { me.uId in it.deletedFor } } }
        assertTrue(server.im.messages.filter { it.dialogKey == dialogKey }.none { me.uId in it.deletedFor })
    }

    // IM-3: a chat with 25 messages opens on the newest 20; a drag down at the top loads the 5 older ones, each once.
    @Test
    fun olderChatMessagesLoadWhenDraggingAtTheTop() {
        val friend = server.otherUser("13800000161", "小孟")
        val me = server.otherUser("13800000162", "小秦")
        val dialogKey = dialogOf(friend, me)
        server.postAs(me, "mars/like/set", "uId" to friend.uId, "type" to 1)
        (1..25).forEach { server.postAs(friend, "im/msg/send", "dialogKey" to dialogKey, "msgType" to 1, "msgBody" to text("消息$it")) }

        val chat = openChat(server, "13800000162", "消息25")
        val list = chat.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        fun shown() = (list.adapter as com.drakeet.multitype.MultiTypeAdapter).items
            .map { (it as com.cyvaza.aichat.data.bo.im.IMMessageBo).getBody()?.text }
        AppScreens.idle(5000) { shown().size == 20 }
        // A drag made while the list still settles may do nothing; the user then drags again.
        repeat(3) {
            if (shown().size > 20) return@repeat
            list.scrollToPosition(0)
            AppScreens.idle()
            val x = list.width / 2f
            val down = android.os.SystemClock.uptimeMillis()
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, 100f, 0))
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 100, android.view.MotionEvent.ACTION_MOVE, x, 300f, 0))
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 200, android.view.MotionEvent.ACTION_UP, x, 300f, 0))
            AppScreens.idle(3000) { shown().size > 20 }
        }
        AppScreens.idle(1000)
        assertEquals((1..25).map { "消息$it" }, shown())
    }

    // IM-8: a user I follow who follows me back is listed under the messages tab's friends.
    @Test
    fun mutualFollowerIsListedAsFriend() {
        val friend = server.otherUser("13800000105", "好朋友")
        val me = server.otherUser("13800000106", "小钱")
        server.postAs(me, "mars/like/set", "uId" to friend.uId, "type" to 1)
        server.postAs(friend, "mars/like/set", "uId" to me.uId, "type" to 1)

        val main = AppScreens.signIn(server, "13800000106")!!
        AppScreens.tap(main.findViewById<View>(R.id.tabMessageView))
        AppScreens.idle()
        AppScreens.tap(main.findViewById<View>(R.id.chatTabFriendLayout))
        AppScreens.idle(5000) { viewWithText(main.window.decorView, "好朋友") != null }
        assertTrue(AppScreens.texts(main).toString(), "好朋友" in AppScreens.texts(main))
    }

    // IM-4: in a chat with a user I don't follow, the top card's follow button follows them and its remind button
    // asks them to follow me back; their yes makes us friends.
    @Test
    fun followAndRemindFromTheChatCard() {
        val other = server.otherUser("13800000115", "小陈")
        val me = server.otherUser("13800000116", "小林")
        val dialogKey = dialogOf(me, other)
        server.postAs(me, "im/msg/send", "dialogKey" to dialogKey, "msgType" to 1, "msgBody" to text("你好"))
        server.postAs(other, "im/msg/send", "dialogKey" to dialogKey, "msgType" to 1, "msgBody" to text("你好呀小林"))
        val events = mutableListOf<unnamed.MarsEvent>()
        com.jeremyliao.liveeventbus.LiveEventBus.get("set_like", unnamed.MarsEvent::class.java).observeForever { events += it }

        val chat = openChat(server, "13800000116", "你好呀小林")
        AppScreens.idle(5000) { passTime(1000); buttonOf(chat, "关注") != null }
        AppScreens.tap(buttonOf(chat, "关注")!!)
        AppScreens.idle(5000) { buttonOf(chat, "提醒") != null }
        assertTrue(Pair(me.uId, other.uId) in server.zone.follows)
        // The app's other screens are told the followed user's info, with this follow counted.
        assertEquals(other.uId, events.single().marsInfo!!.uId)
        assertEquals(1L, events.single().marsInfo!!.likeNum)
        AppScreens.idle(400)
        AppScreens.tap(buttonOf(chat, "提醒")!!)
        AppScreens.idle(5000) { synchronized(server.state) { server.im.likeReqs.any { it.fromUid == me.uId } } }
        assertTrue(AppScreens.idle(5000) { AppScreens.dialog()?.window?.decorView?.let { viewWithText(it, "提醒成功")?.isShown } == true })
        val remind = viewWithText(AppScreens.dialog()!!.window!!.decorView, "提醒成功")!!
        assertEquals(remind.rootView.width / 2f, IntArray(2).also { remind.getLocationInWindow(it) }[0] + remind.width / 2f, 2f)
        val request = server.im.likeReqs.last { it.fromUid == me.uId }
        assertEquals(other.uId, request.toUid)

        server.postAs(other, "like/req/set", "rlrId" to request.rlrId, "result" to 1)
        assertTrue(Pair(other.uId, me.uId) in server.zone.follows)
    }

    // IM-5: the other user's gift and mine show in the chat as gift rows (picture and count); mine costs my stored
    // gems, and with too few gems the app offers a recharge and nothing is given.
    @Test
    fun giftIsGivenFromTheChatWhileGemsLast() {
        val friend = server.otherUser("13800000119", "小罗")
        val me = server.otherUser("13800000120", "小高")
        val dialogKey = dialogOf(friend, me)
        server.postAs(me, "mars/like/set", "uId" to friend.uId, "type" to 1)
        server.postAs(friend, "im/msg/send", "dialogKey" to dialogKey, "msgType" to 1, "msgBody" to text("生日快乐"))
        synchronized(server.state) { server.state.wallet(me).gem = 10; server.state.wallet(friend).gem = 10 }

        val chat = openChat(server, "13800000120", "生日快乐")
        server.postAs(friend, "mod/gift/give", "gfId" to 1, "uIdList" to listOf(me.uId), "gfNum" to 1)
        AppScreens.idle(10000) { giftCounts(chat).isNotEmpty() }
        AppScreens.tap(chat.findViewById<View>(R.id.ivGiveGiftView))
        val gifts = AppScreens.dialog()!!
        AppScreens.idle(5000) { unnamed.GiftDialog.selectedGift != null }
        AppScreens.tap(gifts.findViewById<View>(R.id.btnGiveGift))
        AppScreens.idle(5000) { synchronized(server.state) { server.state.wallet(me).gem == 0L } }
        assertEquals(10L, server.state.wallet(friend).voucher)
        assertTrue(giftCounts(chat).toString(), AppScreens.idle(5000) { giftCounts(chat) == listOf("x1", "x1 (right)") })

        AppScreens.idle(400)
        AppScreens.tap(gifts.findViewById<View>(R.id.btnGiveGift))
        AppScreens.idle(5000) { AppScreens.dialog() is unnamed.RechargeConfirmDialog }
        assertTrue(AppScreens.dialog().toString(), AppScreens.dialog() is unnamed.RechargeConfirmDialog)
        assertEquals(10L, server.state.wallet(friend).voucher)
    }

    // IM-2: a message from a user I neither follow nor wrote to goes into the strangers folder, which lists them.
    @Test
    fun strangerMessageIsFoldedIntoStrangersFolder() {
        val stranger = server.otherUser("13800000109", "路人甲")
        val me = server.otherUser("13800000110", "小孙")
        val dialogKey = dialogOf(stranger, me)
        server.postAs(stranger, "im/msg/send", "dialogKey" to dialogKey, "msgType" to 1, "msgBody" to text("认识一下"))

        val main = AppScreens.signIn(server, "13800000110")!!
        AppScreens.tap(main.findViewById<View>(R.id.tabMessageView))
        AppScreens.idle(15000) { scrollToEnd(main, "main_session"); viewWithText(main.window.decorView, "陌生人消息") != null }
        assertTrue(AppScreens.texts(main).toString(), "路人甲" !in AppScreens.texts(main))
        AppScreens.tap(rowOf(viewWithText(main.window.decorView, "陌生人消息")!!)!!)
        val folder = AppScreens.follow(main)!!
        AppScreens.idle(5000) { viewWithText(folder.window.decorView, "路人甲") != null }
        assertTrue(AppScreens.texts(folder).toString(), "认识一下" in AppScreens.texts(folder))
    }

    // IM-9: from the messages tab I open who followed me, see the user (followed just now) and follow them back.
    @Test
    fun followerIsListedAndFollowedBack() {
        val fan = server.otherUser("13800000111", "粉丝小刘")
        val me = server.otherUser("13800000112", "小郑")
        server.postAs(fan, "mars/like/set", "uId" to me.uId, "type" to 1)
        // A second new fan, and a like on my post (no new fan): the 新的关注 row counts 2.
        server.postAs(server.otherUser("13800000199", "粉丝小二"), "mars/like/set", "uId" to me.uId, "type" to 1)
        val post = server.postAs(me, "circle/release", "type" to 1, "text" to "我的动态")
        server.postAs(fan, "circle/like/set", "ctrId" to post.asJsonObject.getAsJsonObject("circleInfo").get("ctrId").asLong, "isLike" to 1)

        val main = AppScreens.signIn(server, "13800000112")!!
        AppScreens.tap(main.findViewById<View>(R.id.tabMessageView))
        AppScreens.idle(3000) { main.findViewById<android.widget.TextView>(R.id.tvFriendLoveNum).isShown }
        assertEquals("2", main.findViewById<android.widget.TextView>(R.id.tvFriendLoveNum).text.toString())
        AppScreens.tap(main.findViewById<View>(R.id.beFollowItemView))
        val fans = AppScreens.follow(main)!!
        AppScreens.idle(5000) { viewWithText(fans.window.decorView, "粉丝小刘") != null }
        assertEquals("刚刚", rowOf(viewWithText(fans.window.decorView, "粉丝小刘")!!)!!.findViewById<android.widget.TextView>(R.id.tvTimeView).text.toString())
        AppScreens.tap(rowOf(viewWithText(fans.window.decorView, "粉丝小刘")!!)!!.findViewById<View>(R.id.btnLike))
        AppScreens.idle(5000) { synchronized(server.state) { Pair(me.uId, fan.uId) in server.zone.follows } }
        assertTrue(Pair(me.uId, fan.uId) in server.zone.follows)
    }

    // IM-10: the find-friends link opens the search, which recommends a user from my uploaded phone contacts; a
    // user's ID number finds them, an unknown keyword finds no one.
    @Test
    fun userIsFoundByIdNumber() {
        val other = server.otherUser("13800000113", "找到我")
        val me = server.otherUser("13800000114", "小冯")
        server.otherUser("13800000128", "老同学")
        server.postAs(me, "contact/upload", "contactList" to listOf(mapOf("name" to "王同学", "list" to listOf("13800000128"))))

        val main = AppScreens.signIn(server, "13800000114")!!
        unnamed.UrlRouter.navigateToUrl(main, unnamed.UrlRouter.appScheme + "://me_friend_find")
        val search = AppScreens.follow(main)!!
        AppScreens.idle(5000) { viewWithText(search.window.decorView, "老同学") != null }
        assertTrue(AppScreens.texts(search).toString(), "老同学" in AppScreens.texts(search))
        search(search, "不存在的人")
        AppScreens.idle(5000) { search.findViewById<View>(R.id.searchEmptyTv).isShown }
        search(search, other.idNum)
        AppScreens.idle(5000) { viewWithText(search.window.decorView, "找到我") != null }
        assertTrue(AppScreens.texts(search).toString(), "找到我" in AppScreens.texts(search))
    }

    // IM-10: the search uploads my phone's contacts; its contacts button lists the registered one to follow and the
    // others to invite.
    @Test
    fun phoneContactsAreListedAndFollowed() {
        val cousin = server.otherUser("13800000141", "小表姐")
        val me = server.otherUser("13800000142", "小冉")
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
            .grantPermissions(android.Manifest.permission.READ_CONTACTS)
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.ContactsContract.AUTHORITY,
            phoneContacts(listOf(1L, "表姐", "138 0000 0141"), listOf(2L, "老邻居", "139-0000-0142")))

        val main = AppScreens.signIn(server, "13800000142")!!
        unnamed.UrlRouter.navigateToUrl(main, unnamed.UrlRouter.appScheme + "://me_friend_find")
        val search = AppScreens.follow(main)!!
        AppScreens.idle(5000) { synchronized(server.state) { server.im.contacts[me.uId] != null } }
        AppScreens.tap(search.findViewById<View>(R.id.btnContactUser))
        val contacts = AppScreens.follow(search)!!
        AppScreens.idle(5000) { viewWithText(contacts.window.decorView, "老邻居") != null }
        assertTrue(AppScreens.texts(contacts).toString(), "小表姐" in AppScreens.texts(contacts))
        AppScreens.tap(contacts.findViewById<View>(R.id.likeLayout))
        AppScreens.idle(5000) { viewWithText(contacts.window.decorView, "已关注") != null }
        assertTrue(synchronized(server.state) { Pair(me.uId, cousin.uId) in server.zone.follows })
    }

    // IM-11, IM-3: I block the other user from the chat's more menu; their next message is refused and never shows.
    @Test
    fun userBlockedFromTheChatCanNoLongerWrite() {
        val friend = server.otherUser("13800000126", "小韩")
        val me = server.otherUser("13800000127", "小曹")
        val dialogKey = dialogOf(friend, me)
        server.postAs(me, "mars/like/set", "uId" to friend.uId, "type" to 1)
        server.postAs(friend, "im/msg/send", "dialogKey" to dialogKey, "msgType" to 1, "msgBody" to text("借我点钱"))

        val chat = openChat(server, "13800000127", "借我点钱") as com.cyvaza.common.base.BaseLayoutActivity
        AppScreens.idle(2000)
        AppScreens.tap(chat.toolbar!!.rightMenuContainer.getChildAt(0))
        AppScreens.tap(AppScreens.dialog()!!.findViewById<View>(R.id.btnBlack))
        AppScreens.idle()
        AppScreens.tap(AppScreens.dialog()!!.findViewById<View>(R.id.okTv))
        AppScreens.idle(5000) { synchronized(server.state) { Pair(me.uId, friend.uId) in server.zone.blacks } }
        assertTrue(Pair(me.uId, friend.uId) in server.zone.blacks)

        val refused = runCatching { server.postAs(friend, "im/msg/send", "dialogKey" to dialogKey, "msgType" to 1, "msgBody" to text("在吗在吗")) }
        assertTrue(refused.isFailure)
        AppScreens.idle(1000)
        assertTrue(AppScreens.texts(chat).toString(), "在吗在吗" !in AppScreens.texts(chat))
    }

    // IM-12: a picture the other user sends shows in the chat; tapping it, or the words of a message quoting it, opens the
    // picture viewer.
    @Test
    fun pictureInTheChatOpensInTheViewer() {
        val friend = server.otherUser("13800000117", "小杨")
        val me = server.otherUser("13800000118", "小何")
        val dialogKey = dialogOf(friend, me)
        server.postAs(me, "mars/like/set", "uId" to friend.uId, "type" to 1)
        val url = server.baseUrl + "photo/1.png"
        val picture = server.postAs(friend, "im/msg/send", "dialogKey" to dialogKey, "msgType" to 2,
            "msgBody" to "{\"url\":\"$url\",\"width\":300,\"height\":200}")
        server.postAs(friend, "im/msg/send", "dialogKey" to dialogKey, "msgType" to 1, "msgBody" to text("看这张"),
            "msgIdKeyReply" to picture.asJsonObject.get("msgIdKey").asString)

        val chat = openChat(server, "13800000118", "看这张")
        AppScreens.idle(5000) { chat.findViewById<View>(R.id.image_view)?.isShown == true }
        AppScreens.tap(chat.findViewById<View>(R.id.image_view))
        val viewer = AppScreens.follow(chat)!!
        assertEquals(ShowImageActivity::class.java, viewer.javaClass)
        val shown = viewer.intent.getParcelableArrayExtra(ShowImageActivity.getParamDataKey())!!.single()
        assertEquals(url, (shown as com.cyvaza.aichat.data.bo.common.MediaDataBo).getShowImagePath())
        AppScreens.tap(viewWithText(chat.window.decorView, "：[图片]")!!)
        assertEquals(ShowImageActivity::class.java, AppScreens.follow(chat)?.javaClass)
    }

    // IM-6: I long-press a picture in one chat, forward it and pick another of my chats; the server puts it there.
    @Test
    fun pictureIsForwardedToAnotherChat() {
        val friend = server.otherUser("13800000121", "小宋")
        val other = server.otherUser("13800000122", "小唐")
        val me = server.otherUser("13800000123", "小许")
        val dialogKey = dialogOf(friend, me)
        val otherKey = dialogOf(other, me)
        server.postAs(me, "mars/like/set", "uId" to friend.uId, "type" to 1)
        server.postAs(me, "mars/like/set", "uId" to other.uId, "type" to 1)
        server.postAs(other, "im/msg/send", "dialogKey" to otherKey, "msgType" to 1, "msgBody" to text("改天聊"))
        val url = server.baseUrl + "photo/2.png"
        server.postAs(friend, "im/msg/send", "dialogKey" to dialogKey, "msgType" to 2,
            "msgBody" to "{\"url\":\"$url\",\"width\":300,\"height\":200}")
        server.postAs(friend, "im/msg/send", "dialogKey" to dialogKey, "msgType" to 1, "msgBody" to text("好看吗"))

        val chat = openChat(server, "13800000123", "好看吗")
        AppScreens.idle(5000) { chat.findViewById<View>(R.id.image_view)?.isShown == true }
        chat.findViewById<View>(R.id.image_view).performLongClick()
        AppScreens.idle()
        val menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        AppScreens.tap(viewWithText(menu, "转发")!!)
        val pick = AppScreens.follow(chat)!!
        AppScreens.idle(5000) { viewWithText(pick.window.decorView, "小唐") != null }
        AppScreens.tap(rowOf(viewWithText(pick.window.decorView, "小唐")!!)!!)
        AppScreens.idle()
        AppScreens.tap(pick.findViewById<View>(R.id.btnSend))
        AppScreens.idle(5000) { synchronized(server.state) { server.im.messages.any { it.dialogKey == otherKey && it.uId == me.uId } } }
        val forwarded = server.im.messages.last { it.dialogKey == otherKey }
        assertEquals(me.uId, forwarded.uId)
        assertTrue(forwarded.msgBody, url in forwarded.msgBody)
    }

    // IM-6: a long press on a text, the other's or mine, opens the menu (撤回 on mine only); I forward my text to two
    // picked chats and the server puts it in both. The other user recalls their text: my chat shows it recalled.
    @Test
    fun textIsForwardedToTwoChats() {
        val friend = server.otherUser("13800000151", "小钱")
        val picked = listOf(server.otherUser("13800000152", "小孙"), server.otherUser("13800000153", "小冯"))
        val me = server.otherUser("13800000154", "小陈")
        val keys = picked.map { dialogOf(it, me) }
        (picked + friend).forEach { server.postAs(me, "mars/like/set", "uId" to it.uId, "type" to 1) }
        val friendKey = dialogOf(friend, me)
        val asked = server.postAs(friend, "im/msg/send", "dialogKey" to friendKey, "msgType" to 1, "msgBody" to text("吃了吗"))
        picked.forEachIndexed { i, user -> server.postAs(user, "im/msg/send", "dialogKey" to keys[i], "msgType" to 1, "msgBody" to text("回头见")) }

        val chat = openChat(server, "13800000154", "吃了吗")
        val menu = { org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView }
        AppScreens.idle(5000) { viewWithText(chat.window.decorView, "吃了吗") != null }
        viewWithText(chat.window.decorView, "吃了吗")!!.performLongClick()
        AppScreens.idle()
        assertTrue(viewWithText(menu(), "转发") != null && viewWithText(menu(), "撤回") == null)
        AppScreens.tap(chat.findViewById<View>(R.id.fakeInputView))
        chat.findViewById<EditText>(R.id.edtMessageView).setText("吃过了")
        AppScreens.tap(chat.findViewById<View>(R.id.tvSendView))
        AppScreens.idle(5000) { synchronized(server.state) { server.im.messages.any { it.uId == me.uId } } }
        AppScreens.idle()
        viewWithText(chat.window.decorView, "吃过了")!!.performLongClick()
        AppScreens.idle()
        assertTrue(viewWithText(menu(), "撤回") != null)
        AppScreens.tap(viewWithText(menu(), "转发")!!)
        val pick = AppScreens.follow(chat)!!
        AppScreens.idle(5000) { picked.all { viewWithText(pick.window.decorView, it.nickName) != null } }
        picked.forEach { AppScreens.tap(rowOf(viewWithText(pick.window.decorView, it.nickName)!!)!!) }
        AppScreens.tap(pick.findViewById<View>(R.id.btnSend))
        AppScreens.idle(5000) { synchronized(server.state) { keys.all { k -> server.im.messages.any { it.dialogKey == k && it.uId == me.uId } } } }
        keys.forEach { k -> assertTrue("吃过了" in server.im.messages.last { it.dialogKey == k && it.uId == me.uId }.msgBody) }

        server.postAs(friend, "im/msg/del", "dialogKey" to friendKey, "msgIdKey" to asked.asJsonObject.get("msgIdKey").asString)
        assertTrue(AppScreens.idle(10000) { viewWithText(chat.window.decorView, "[撤回消息]") != null })
        assertTrue(viewWithText(chat.window.decorView, "吃了吗") == null)
    }

    // IM-7: the chat's sticker panel opens from its button and shows my stored sticker after its add tile; a tap on my
    // sticker sends it, shown as a picture, and the emoji panel's send button sends the emoji I picked; the add tile
    // opens my stickers, which lists my sticker; selecting it in manage mode and deleting removes it on the server and in the grid.
    @Test
    fun stickerPanelShowsMyStickerAndOpensMyStickers() {
        val friend = server.otherUser("13800000124", "小于")
        val me = server.otherUser("13800000125", "小蒋")
        val dialogKey = dialogOf(friend, me)
        server.postAs(me, "mars/like/set", "uId" to friend.uId, "type" to 1)
        server.postAs(friend, "im/msg/send", "dialogKey" to dialogKey, "msgType" to 1, "msgBody" to text("发个表情"))
        server.postAs(me, "im/emotion/add", "imageKey" to "emotion/1.png", "width" to 100, "height" to 100, "size" to 2048)

        val chat = openChat(server, "13800000125", "发个表情")
        AppScreens.tap(chat.findViewById<View>(R.id.ivEmojiView))
        AppScreens.tap(chat.findViewById<View>(R.id.panelTabSticker))
        val panel = chat.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.stickerRecyclerView)
        AppScreens.idle(5000) { panel.childCount >= 2 }
        assertEquals(2, panel.childCount)
        assertTrue(panel.getChildAt(0).findViewById<View>(R.id.addIconIv).width > 0)
        AppScreens.tap(panel.getChildAt(1).findViewById<View>(R.id.stickerItemLayout))
        assertTrue(AppScreens.texts(chat).toString(), AppScreens.idle(5000) { passTime(100); chat.findViewById<View>(R.id.image_view)?.isShown == true })
        AppScreens.tap(chat.findViewById<View>(R.id.panelTabEmoji))
        AppScreens.tap(chat.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.emojiRecyclerView).getChildAt(0))
        AppScreens.tap(chat.findViewById<View>(R.id.emojiSendBtn))
        AppScreens.idle(5000) { synchronized(server.state) { server.im.messages.any { it.uId == me.uId && it.msgType == 1 } } }
        assertTrue(unnamed.EmojiHelper.emojis[0] in server.im.messages.last { it.uId == me.uId }.msgBody)
        AppScreens.tap(chat.findViewById<View>(R.id.panelTabSticker))
        AppScreens.tap(panel.getChildAt(0))
        val manage = AppScreens.follow(chat)!!
        assertEquals(com.cyvaza.aichat.ui.activity.im.StickerManageActivity::class.java, manage.javaClass)
        val grid = manage.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        val stickers = grid.adapter as com.cyvaza.aichat.ui.activity.group.StickerManageAdapter
        AppScreens.idle(5000) { stickers.data.isNotEmpty() }
        assertEquals(listOf(server.im.emotions.single { it["uId"] == me.uId }["eilId"]), stickers.data.map { it.emotionInfo.eilId })
        AppScreens.tap(manage.findViewById<View>(R.id.tvManage))
        AppScreens.idle()
        AppScreens.tap(grid.getChildAt(0))
        AppScreens.tap(manage.findViewById<View>(R.id.btnDelete))
        AppScreens.idle(5000) { synchronized(server.state) { server.im.emotions.none { it["uId"] == me.uId } } }
        assertTrue(server.im.emotions.none { it["uId"] == me.uId })
        AppScreens.idle(5000) { stickers.data.isEmpty() }
        assertTrue(stickers.data.isEmpty())
    }

    // IM-11: from the me tab's settings I open my blacklist, see the user I blocked (today) and take them off it.
    @Test
    fun blockedUserIsListedAndTakenOffTheBlacklist() {
        val blocked = server.otherUser("13800000103", "黑名单用户")
        val me = server.otherUser("13800000104", "小赵")
        server.postAs(me, "user/black/add", "uId" to blocked.uId)

        val main = AppScreens.signIn(server, "13800000104")!!
        AppScreens.tap(main.findViewById<View>(R.id.tabMeView))
        AppScreens.idle()
        AppScreens.tap(main.findViewById<View>(R.id.settingBtnIv))
        val settings = AppScreens.follow(main)!!
        AppScreens.tap(settings.findViewById<View>(R.id.blackListLayout))
        val blacklist = AppScreens.follow(settings)!!
        AppScreens.idle(5000) { viewWithText(blacklist.window.decorView, "黑名单用户") != null }
        assertTrue(AppScreens.texts(blacklist).toString(), "黑名单用户" in AppScreens.texts(blacklist))
        val today = java.text.SimpleDateFormat("yyyy/MM/dd").format(java.util.Date())
        assertTrue(AppScreens.texts(blacklist).toString(), AppScreens.texts(blacklist).any { it.startsWith(today) })
        AppScreens.tap(rowOf(viewWithText(blacklist.window.decorView, "黑名单用户")!!)!!.findViewById<View>(R.id.btnDelBlack))
        AppScreens.idle(5000) { synchronized(server.state) { Pair(me.uId, blocked.uId) !in server.zone.blacks } }
        assertTrue(Pair(me.uId, blocked.uId) !in server.zone.blacks)
    }

    /** The key of the dialog [from] has with [to], made on the server as [from]'s phone asks for it. */
    private fun dialogOf(from: com.cyvaza.aichat.server.StubUser, to: com.cyvaza.aichat.server.StubUser): String =
        server.postAs(from, "im/dialog/user", "uId" to to.uId).asJsonObject.get("dialogKey").asString

    /** A text message's body as the app sends it. */
    private fun text(text: String) = "{\"text\":\"$text\"}"

    /** Signs [mobile] in, opens the messages tab and the chat whose last message is [lastText]. */
    private fun openChat(server: StubServer, mobile: String, lastText: String): android.app.Activity {
        val main = AppScreens.signIn(server, mobile)!!
        AppScreens.tap(main.findViewById<View>(R.id.tabMessageView))
        AppScreens.idle(15000) { scrollToEnd(main, "main_session"); viewWithText(main.window.decorView, lastText) != null }
        AppScreens.tap(rowOf(viewWithText(main.window.decorView, lastText)!!)!!)
        return AppScreens.follow(main)!!
    }

    /** The counts of the chat's gift rows on screen, each beside its gift picture; a row drawn at the right is marked. */
    private fun giftCounts(chat: android.app.Activity): List<String> {
        val list = chat.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.giftIconIv)?.isShown == true }
            .map { val gift = it.findViewById<View>(R.id.giftIconIv).parent as View
                it.findViewById<android.widget.TextView>(R.id.giftNumTv).text.toString() + if (gift.right == (gift.parent as View).width) " (right)" else "" }
    }

    /** The chat's top card button showing [text], when shown. */
    private fun buttonOf(chat: android.app.Activity, text: String): View? =
        chat.findViewById<android.widget.TextView>(R.id.btnLike)?.takeIf { it.isShown && it.text.toString() == text }

    /** Lets [ms] of the app's clock pass, so what the app schedules for later runs. */
    private fun passTime(ms: Long) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))
    }

    /** Types [keyword] into the search box and presses the keyboard's search key. */
    private fun search(screen: android.app.Activity, keyword: String) {
        val box = screen.findViewById<EditText>(R.id.edtSearchView)
        box.setText(keyword)
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
    }

    /** The phone's contacts: rows of (contact id, name, number), answering the columns asked for. */
    private fun phoneContacts(vararg rows: List<Any>) = object : android.content.ContentProvider() {
        val columns = listOf("contact_id", "display_name", "data1")
        override fun onCreate() = true
        override fun query(uri: android.net.Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            android.database.MatrixCursor(projection).apply { rows.forEach { row -> addRow(projection!!.map { row[columns.indexOf(it)] }) } }
        override fun getType(uri: android.net.Uri): String? = null
        override fun insert(uri: android.net.Uri, values: android.content.ContentValues?): android.net.Uri? = null
        override fun delete(uri: android.net.Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: android.net.Uri, values: android.content.ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** Scrolls the list of the main page's [page] to its last row, as a user does past the list's header. */
    private fun scrollToEnd(main: android.app.Activity, page: String) {
        val list = (main as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentByTag(page)
            ?.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView) ?: return
        list.scrollToPosition((list.adapter?.itemCount ?: 1) - 1)
    }
}
