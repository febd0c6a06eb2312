/*
 * Robolectric tests of the message database and the login state. Messages inserted through
 * DBMessageUtils must show up in DBSessionUtils's session list. A sign-in that stops before a Mars
 * exists must leave SessionManager reporting no usable login. Other users and their dialogs are
 * made on StubServer.shared through postAs, the app signs in through AppScreens, and messages
 * built by received are written straight into the database rather than coming over the socket.
 * launch starts from SplashActivity to see which screen the app picks.
 */
package com.cyvaza.aichat

import android.content.Intent
import android.view.View
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.im.IMMessageSenderBo
import com.cyvaza.aichat.data.db.DBMessageUtils
import com.cyvaza.aichat.data.db.DBSessionUtils
import com.cyvaza.aichat.data.db.IMManager
import com.cyvaza.aichat.data.db.entities.DBSession
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.data.sp.UserInfoSp
import com.cyvaza.aichat.server.StubServer
import com.cyvaza.aichat.ui.activity.account.CreateMarsActivity
import com.cyvaza.aichat.ui.activity.account.LoginActivity
import com.cyvaza.common.sp.CommonLoginSp
import com.wetoo.aichat.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.SessionManager

/** Rules of the data layer: messages and sessions in the app's database, and the login state the stores make up. */
@RunWith(RobolectricTestRunner::class)
class DataRulesTest {

    private val server = StubServer.shared

    @After
    fun closeWindows() = AppScreens.closeWindows()

    @Before
    fun pointAtServer() {
        // Runs before every test so the app's requests go to this server's baseUrl.
        InstallSp.putHostUrl(server.baseUrl)
    }

    // Received messages are stored unread; the session list shows each dialog with its newest message, newest
    // first, strangers folded into one entry; reading a dialog clears its count; a deleted session comes back
    // with the dialog's next message.
    @Test
    fun storedMessagesMakeTheSessionList() {
        val friend = server.otherUser("13800002101", "小甲")
        val stranger = server.otherUser("13800002102", "小乙")
        val meOnServer = server.otherUser("13800002103", "我")
        // The signed-in user likes friend first (type 1); that like is the only difference between
        // the two senders, and it makes friend a named entry while stranger falls into 陌生人消息.
        server.postAs(meOnServer, "mars/like/set", "uId" to friend.uId, "type" to 1)
        AppScreens.signIn(server, "13800002103")
        // The id the app holds after signing in; dialogs are opened with it, and messages are
        // stored under it.
        val me = SessionManager.getUserId()
        // The other user opens a dialog with the signed-in user; the returned dialogKey ties the
        // stored messages to that dialog.
        val dFriend = server.postAs(friend, "im/dialog/user", "uId" to me).asJsonObject.get("dialogKey").asString
        val dStranger = server.postAs(stranger, "im/dialog/user", "uId" to me).asJsonObject.get("dialogKey").asString

        // Times run friend at t-3000 and t-1000, stranger at t-2000. The friend's newest message
        // (t-1000) is newer than the stranger's, so the friend's entry comes first, with 2 unread
        // against 1.
        val t = System.currentTimeMillis()
        DBMessageUtils.insertIMMessageList(listOf(received(friend.uId, dFriend, t - 3000, "早上好"), received(friend.uId, dFriend, t - 1000, "在吗")), me)
        DBMessageUtils.insertIMMessageList(listOf(received(stranger.uId, dStranger, t - 2000, "你好")), me)
        // The wait allows the session rows to be written after insert returns.
        AppScreens.idle(5000) { sessions().map { it.showName } == listOf("小甲", "陌生人消息") }
        assertEquals(listOf("小甲", "陌生人消息"), sessions().map { it.showName })
        assertEquals(listOf("在吗", "你好"), sessions().map { it.text })
        assertEquals(listOf(2, 1), sessions().map { it.unread_count })

        // Marking the friend's dialog read takes its count from 2 to 0 and leaves the stranger's
        // 1.
        IMManager.updateMessageReaded(dFriend)
        AppScreens.idle(5000) { sessions().first().unread_count == 0 }
        assertEquals(listOf(0, 1), sessions().map { it.unread_count })

        runBlocking { DBSessionUtils.delSession(sessions().first()) }
        assertEquals(listOf("陌生人消息"), sessions().map { it.showName })
        // The new message at t is newer than the stranger's, so the recreated session comes first
        // with 1 unread.
        DBMessageUtils.insertIMMessageList(listOf(received(friend.uId, dFriend, t, "还在吗")), me)
        assertEquals(listOf("还在吗", "你好"), sessions().map { it.text })
        assertEquals(listOf(1, 1), sessions().map { it.unread_count })
    }

    // Login state (SessionManager.isLoggedInWithUser): signed in and with user info but without a Mars counts as
    // signed out, so the next start opens the sign-in screen.
    @Test
    fun signedInWithoutMarsStartsAtSignIn() {
        // Clears local data first, so no login left by an earlier test counts.
        SessionManager.clearAllLocalData()
        val create = AppScreens.signIn(server, "13800002111", withMars = false)!!
        // Without a Mars, sign-in leads to CreateMarsActivity instead of the main page.
        assertEquals(CreateMarsActivity::class.java, create.javaClass)
        assertTrue(CommonLoginSp.isLogin())
        assertNotNull(UserInfoSp.getUserInfo())
        assertFalse(SessionManager.isLoggedInWithUser())
        assertEquals(LoginActivity::class.java, launch().javaClass)
    }

    /** The session list as the messages tab reads it. */
    private fun sessions(): List<DBSession> = runBlocking { DBSessionUtils.getSessionList() }

    /**
     * Builds an incoming message from from, with a fresh id from IMManager, a key made from that
     * id, type 1 and a JSON body holding text.
     */
    private fun received(from: Long, dialogKey: String, time: Long, text: String): IMMessageBo {
        val msgId = IMManager.getMsgId()
        return IMMessageBo(IMMessageSenderBo(from), dialogKey, msgId, time, "k$msgId", 1, "{\"text\":\"$text\"}", 0, false)
    }

    /** Starts the app from its launcher, as the system does, answering the agreement dialog if it asks. */
    private fun launch(): android.app.Activity {
        // Waits 1.5 s for the splash, taps okTv only if a dialog shows, then waits again for the
        // splash to start the next screen; !! fails when it started none.
        val splash = AppScreens.start(Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java))
        AppScreens.idle(1500)
        AppScreens.dialog()?.findViewById<View>(R.id.okTv)?.let { AppScreens.tap(it) }
        AppScreens.idle(1500)
        return AppScreens.follow(splash)!!
    }
}
