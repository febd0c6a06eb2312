package com.cyvaza.aichat

import android.view.View
import android.widget.EditText
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.server.StubServer
import com.cyvaza.aichat.server.im
import com.cyvaza.aichat.server.zone
import com.cyvaza.aichat.ui.activity.im.ChatMessageActivity
import com.wetoo.aichat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** One-to-one IM jobs (IM-1, IM-3 ...) from the messages tab against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ImJobsTest {

    private val server = StubServer.shared

    @Before
    fun pointAtServer() {
        InstallSp.putHostUrl(server.baseUrl)
    }

    // IM-1: a message a user I follow sends shows in my sessions with their name.
    @Test
    fun messageFromAnotherUserShowsInSessions() {
        val friend = server.otherUser("13800000101", "小李")
        val me = server.otherUser("13800000102", "小王")
        val dialogKey = server.postAs(friend, "im/dialog/user", "uId" to me.uId).asJsonObject.get("dialogKey").asString
        server.postAs(me, "mars/like/set", "uId" to friend.uId, "type" to 1)
        server.postAs(friend, "im/msg/send", "dialogKey" to dialogKey, "msgType" to 1, "msgBody" to "{\"text\":\"你好呀\"}")

        val main = AppScreens.signIn(server, "13800000102")!!
        main.findViewById<View>(R.id.tabMessageView).performClick()
        AppScreens.idle(15000) { scrollToEnd(main, "main_session"); viewWithText(main.window.decorView, "你好呀") != null }
        assertTrue(AppScreens.texts(main).toString(), "小李" in AppScreens.texts(main))
    }

    // IM-11: from the me tab's settings I open my blacklist, see the user I blocked and take them off it.
    @Test
    fun blockedUserIsListedAndTakenOffTheBlacklist() {
        val blocked = server.otherUser("13800000103", "黑名单用户")
        val me = server.otherUser("13800000104", "小赵")
        server.postAs(me, "user/black/add", "uId" to blocked.uId)

        val main = AppScreens.signIn(server, "13800000104")!!
        main.findViewById<View>(R.id.tabMeView).performClick()
        AppScreens.idle()
        main.findViewById<View>(R.id.settingBtnIv).performClick()
        val settings = AppScreens.follow(main)!!
        settings.findViewById<View>(R.id.blackListLayout).performClick()
        val blacklist = AppScreens.follow(settings)!!
        AppScreens.idle(5000) { viewWithText(blacklist.window.decorView, "黑名单用户") != null }
        assertTrue(AppScreens.texts(blacklist).toString(), "黑名单用户" in AppScreens.texts(blacklist))
        rowOf(viewWithText(blacklist.window.decorView, "黑名单用户")!!)!!.findViewById<View>(R.id.btnDelBlack).performClick()
        AppScreens.idle(5000) { synchronized(server.state) { Pair(me.uId, blocked.uId) !in server.zone.blacks } }
        assertTrue(Pair(me.uId, blocked.uId) !in server.zone.blacks)
    }

    /** Scrolls the list of the main page's [page] to its last row, as a user does past the list's header. */
    private fun scrollToEnd(main: android.app.Activity, page: String) {
        val list = (main as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentByTag(page)
            ?.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView) ?: return
        list.scrollToPosition((list.adapter?.itemCount ?: 1) - 1)
    }
}
