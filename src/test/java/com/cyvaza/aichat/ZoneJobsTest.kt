package com.cyvaza.aichat

import android.view.View
import android.widget.EditText
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.server.StubServer
import com.cyvaza.aichat.server.zone
import com.cyvaza.aichat.ui.activity.zone.PublishZoneContentActivity
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.wetoo.aichat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Zone jobs (ZONE-1, ZONE-2 ...) and user home page jobs from the zone tab against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ZoneJobsTest {

    private val server = StubServer.shared

    @Before
    fun pointAtServer() {
        InstallSp.putHostUrl(server.baseUrl)
    }

    // ZONE-1: a post another user published shows in the zone tab's feed with its author.
    @Test
    fun zoneTabShowsAnotherUsersPost() {
        val author = server.otherUser("13800000201", "阿星")
        server.postAs(author, "circle/release", "type" to 1, "text" to "今天天气真好")

        val main = AppScreens.signIn(server, "13800000202")!!
        main.findViewById<View>(R.id.tabZoneView).performClick()
        AppScreens.idle(8000) { viewWithText(main.window.decorView, "今天天气真好") != null }
        assertTrue(AppScreens.texts(main).toString(), "今天天气真好" in AppScreens.texts(main))
        assertTrue(AppScreens.texts(main).toString(), "阿星" in AppScreens.texts(main))
    }

    // ZONE-2: I write a text post from the zone tab's publish button; the server holds it as mine.
    @Test
    fun publishTextPostReachesTheServer() {
        val main = AppScreens.signIn(server, "13800000203")!!
        val me = server.state.userByMobile("13800000203")!!
        main.findViewById<View>(R.id.tabZoneView).performClick()
        AppScreens.idle()
        main.findViewById<View>(R.id.publishCircleBtn).performClick()
        val publish = AppScreens.follow(main)!!
        assertEquals(PublishZoneContentActivity::class.java, publish.javaClass)
        publish.findViewById<EditText>(R.id.descContentTv).setText("第一条动态")
        publish.findViewById<View>(R.id.submitBtn).performClick()
        AppScreens.idle(8000) { synchronized(server.state) { server.zone.posts.any { it.uId == me.uId } } }
        assertEquals("第一条动态", server.zone.posts.last { it.uId == me.uId }.text)
    }

    // USER-1, USER-2: from a post's avatar I open its author's home page and follow them.
    @Test
    fun authorsHomePageOpensFromFeedAndFollows() {
        val author = server.otherUser("13800000204", "阿月")
        server.postAs(author, "circle/release", "type" to 1, "text" to "来关注我吧")
        val main = AppScreens.signIn(server, "13800000205")!!
        val me = server.state.userByMobile("13800000205")!!
        main.findViewById<View>(R.id.tabZoneView).performClick()
        AppScreens.idle(8000) { viewWithText(main.window.decorView, "来关注我吧") != null }
        rowOf(viewWithText(main.window.decorView, "来关注我吧")!!)!!.findViewById<View>(R.id.marsAvatarLayout).performClick()

        val home = AppScreens.follow(main)!!
        assertEquals(UserHomePageActivity::class.java, home.javaClass)
        AppScreens.idle(5000) { viewWithText(home.window.decorView, "阿月") != null }
        assertTrue(AppScreens.texts(home).toString(), "阿月" in AppScreens.texts(home))
        home.findViewById<View>(R.id.likePeopleIv).performClick()
        AppScreens.idle(5000) { synchronized(server.state) { Pair(me.uId, author.uId) in server.zone.follows } }
        assertTrue(Pair(me.uId, author.uId) in server.zone.follows)
    }

    // ZONE-4: I like another user's post from the feed; the server counts my like on it.
    @Test
    fun likingAPostInTheFeedReachesTheServer() {
        val author = server.otherUser("13800000206", "阿花")
        server.postAs(author, "circle/release", "type" to 1, "text" to "给我点个赞")
        val main = AppScreens.signIn(server, "13800000207")!!
        val me = server.state.userByMobile("13800000207")!!
        main.findViewById<View>(R.id.tabZoneView).performClick()
        AppScreens.idle(8000) { viewWithText(main.window.decorView, "给我点个赞") != null }
        rowOf(viewWithText(main.window.decorView, "给我点个赞")!!)!!.findViewById<View>(R.id.likeNumberTv).performClick()
        val post = server.zone.posts.last { it.uId == author.uId }
        AppScreens.idle(5000) { synchronized(server.state) { me.uId in post.likes } }
        assertTrue(me.uId in post.likes)
    }
}
