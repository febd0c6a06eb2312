/*
 * Drives the app's request helper, its error callbacks, mute handling, websocket push and
 * sensitive-word filter against the shared StubServer, and checks what each leaves in local state.
 * pointAtServer stores the server's base URL as the host before every test, and closeWindows runs
 * after each one. Tests that change server.state (system config, send bans, sensitive words) lock
 * that state while doing it and restore it in finally, because the same server and maps serve
 * every test.
 */
package com.cyvaza.aichat

import com.cyvaza.aichat.data.bo.SystemConf
import com.cyvaza.aichat.data.bo.UserInfoBo
import com.cyvaza.aichat.data.db.DBMessageUtils
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.server.StubServer
import com.cyvaza.aichat.server.groupChat
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.common.sp.CommonLoginSp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AccountRepository
import unnamed.CommonApiRequest
import unnamed.GlobalState
import unnamed.MessageSendChecker
import unnamed.SensitiveWordHelper
import unnamed.SessionManager
import unnamed.UserDisableSendHelper
import unnamed.requestWithoutOwner

/** Rules of the network layer: the app's client against the backend stand-in, its error path, and the websocket. */
@RunWith(RobolectricTestRunner::class)
class NetRulesTest {

    /**
     * One instance shared by all tests, so every change a test makes to its state has to be undone
     * by that same test.
     */
    private val server = StubServer.shared

    @After
    fun closeWindows() = AppScreens.closeWindows()

    @Before
    fun pointAtServer() {
        // Stored before each test, so every request the app builds below is made against
        // server.baseUrl.
        InstallSp.putHostUrl(server.baseUrl)
    }

    // A request through the app's client comes back parsed: the config the operator set.
    @Test
    fun requestReturnsTheServersDataParsed() {
        // Keeps the earlier value, possibly null, so the finally block can put it back for the
        // other tests that read this map.
        val before = synchronized(server.state) { server.state.systemConf["urlPrivacy"] }
        synchronized(server.state) { server.state.systemConf["urlPrivacy"] = server.baseUrl + "privacy.html" }
        try {
            var conf: SystemConf? = null
            // The success callback fills conf later, so the test waits with idle until it is
            // non-null instead of reading it at once.
            requestWithoutOwner<HttpResult<SystemConf>> {
                loader { CommonApiRequest.getSystemConf() }
                onSuccess { conf = it.data }
            }
            AppScreens.idle(5000) { conf != null }
            // The URL must be the one written just above, which shows the value came from the
            // server's current config.
            assertEquals(server.baseUrl + "privacy.html", conf!!.urlPrivacy)
            // imRecvTime is left unchanged, so this checks that a second field also parses to the
            // server's own value.
            assertEquals(server.state.systemConf["imRecvTime"], conf!!.imRecvTime)
        } finally {
            // Restores the earlier value even when an assertion above failed.
            synchronized(server.state) { server.state.systemConf["urlPrivacy"] = before }
        }
    }

    // An error code goes to the error path with the server's code and message, never to success; the request
    // still finishes, and the session is kept.
    @Test
    fun errorCodeReachesTheErrorPath() {
        // The first sign-in gives a live session whose token must survive the failed login below.
        AppScreens.signIn(server, "13800002201")
        val token = CommonLoginSp.token
        // A code is issued for the second number, but the login below is expected to be rejected
        // with ERR_VERIFY_CODE.
        server.state.sendCode("signin", "13800002202")
        // Records the callbacks in order, so the check covers both which ones ran and their
        // sequence.
        val outcome = ArrayList<String>()
        requestWithoutOwner<HttpResult<UserInfoBo>> {
            loader { AccountRepository.loginByMobile("13800002202", "000000") }
            onSuccess { outcome.add("success") }
            onError { code, msg -> outcome.add("$code $msg") }
            onFinish { outcome.add("finish") }
        }
        // Waits for onFinish rather than for the error, so a success that came late would still be
        // recorded before the check.
        AppScreens.idle(5000) { "finish" in outcome }
        // Exactly two entries: the error as "code message", then finish. Any success entry or
        // repeated error fails the equality.
        assertEquals(listOf("${StubServer.ERR_VERIFY_CODE} 验证码错误", "finish"), outcome)
        // A rejected login must neither replace nor clear the token of the session already held.
        assertEquals(token, CommonLoginSp.token)
        assertTrue(SessionManager.isLoggedInWithUser())
    }

    // 201301 (the user is muted): the app asks for the user's disable-send state and holds it; while it holds a mute
    // a further 201301 asks nothing.
    @Test
    fun disableSendCodeFetchesTheMuteOnce() {
        AppScreens.signIn(server, "13800002203")
        val me = server.state.userByMobile("13800002203")!!
        // The ban is given in epoch seconds, 600 s from now. The same number must come back as
        // expireTime.
        val until = System.currentTimeMillis() / 1000 + 600
        synchronized(server.state) { server.groupChat.sendBans[me.uId] = until }
        try {
            // No mute is held before the error code arrives, so a later true can only come from
            // the fetch.
            assertFalse(UserDisableSendHelper.isSendDisabled())
            // Returns before the server answers, which is why the next line waits for the state.
            GlobalState.roomInfo!!.onErrorCode(201301)
            AppScreens.idle(5000) { UserDisableSendHelper.isSendDisabled() }
            assertTrue(UserDisableSendHelper.isSendDisabled())
            // The held expiry equals the server's ban time, so it was taken from the fetch.
            assertEquals(until, UserDisableSendHelper.getDisableSendInfo()!!.expireTime)

            // The ban is lifted on the server first. A second fetch would then find no ban, so a
            // state that stays disabled shows no request was made.
            synchronized(server.state) { server.groupChat.sendBans.remove(me.uId) }
            GlobalState.roomInfo!!.onErrorCode(201301)
            AppScreens.idle(1000)
            assertTrue(UserDisableSendHelper.isSendDisabled())
        } finally {
            synchronized(server.state) { server.groupChat.sendBans.remove(me.uId) }
            // Drops the held mute so later tests start unmuted.
            UserDisableSendHelper.reset()
        }
    }

    // The websocket: a message sent to the signed-in user is pushed over the socket, and the app fetches and stores
    // it at once (without waiting for its polling loop).
    @Test
    fun pushedMessageIsFetchedAndStored() {
        val friend = server.otherUser("13800002204", "推送好友")
        SessionManager.clearAllLocalData() // as after the last user signed out: their socket is closed
        AppScreens.signIn(server, "13800002205")
        val me = server.state.userByMobile("13800002205")!!
        // The push needs this user's socket. Sending before it opens could let the message arrive
        // through polling, which is the case the test excludes.
        assertTrue(AppScreens.idle(8000) { server.isSocketOpen(me.uId) })
        // The friend opens a user dialog; the dialogKey it returns is both where the message is
        // sent and how local storage is looked up.
        val dialogKey = server.postAs(friend, "im/dialog/user", "uId" to me.uId).asJsonObject.get("dialogKey").asString
        // msgType 1 with a JSON body holding text; the stored row's text must equal that field.
        server.postAs(friend, "im/msg/send", "dialogKey" to dialogKey, "msgType" to 1, "msgBody" to "{\"text\":\"新消息到了\"}")
        AppScreens.idle(5000) { DBMessageUtils.getLastMessage(dialogKey, me.uId) != null }
        val stored = DBMessageUtils.getLastMessage(dialogKey, me.uId)!!
        assertEquals("新消息到了", stored.text)
        assertEquals(friend.uId, stored.sender_uid)
        // A pushed message is stored unread.
        assertFalse(stored.read_status)
    }

    // Entering the main page fetches the sensitive words the operator set; a chat text holding one is refused.
    @Test
    fun sensitiveWordOfTheServerIsRefused() {
        // The word is appended under the lock to the list the server hands out.
        synchronized(server.state) { server.state.sensitiveWords += "违禁词" }
        try {
            AppScreens.idle(2100) // the app asks for the list at most once in 2 s
            val main = AppScreens.signIn(server, "13800002206")!!
            // A non-empty result shows the list fetched by the main page has been loaded into the
            // helper.
            assertTrue(AppScreens.idle(5000) { SensitiveWordHelper.getSensitiveWord("违禁词", 2).isNotEmpty() })
            assertFalse(MessageSendChecker.canSend(main, "这里有违禁词"))
            // A text without the word must still pass, so the refusal above comes from the word
            // itself.
            assertTrue(MessageSendChecker.canSend(main, "你好"))
        } finally {
            synchronized(server.state) { server.state.sensitiveWords.clear() }
            // Empties the loaded list so the word does not carry over into other tests.
            SensitiveWordHelper.setWords(null)
        }
    }
}
