package com.cyvaza.aichat

import android.app.Activity
import android.content.Intent
import android.view.View
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.server.StubServer
import com.cyvaza.aichat.server.zone
import com.cyvaza.aichat.ui.activity.mine.MarsHomePageActivity
import com.wetoo.aichat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Mars jobs (MARS-*) whose screens are in the build, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MarsJobsTest {

    private val server = StubServer.shared

    @Before
    fun pointAtServer() {
        InstallSp.putHostUrl(server.baseUrl)
    }

    // MARS-9: a signed-in user opens another user's Mars page (no present starter: opened as its
    // startWithIds does), sees its name and gives it a like, which the server keeps.
    @Test
    fun marsHomePageShowsTheMarsAndTakesALike() {
        val other = server.state.createUser("13800000031").also { it.nickName = "邻居火星"; server.state.createMars(it) }
        val main = AppScreens.signIn(server, "13800000032")!!
        val me = server.state.userByMobile("13800000032")!!
        val page = marsPage(main, other.uId)
        assertTrue(AppScreens.texts(page).toString(), "邻居火星" in AppScreens.texts(page))
        page.findViewById<View>(R.id.likePeopleLayout).performClick()
        AppScreens.idle(5000) { Pair(me.uId, other.uId) in server.zone.follows }
        assertTrue(Pair(me.uId, other.uId) in server.zone.follows)
    }

    // A Mars whose owner the user has blocked takes no like: the page says so and sends nothing.
    @Test
    fun blockedMarsTakesNoLike() {
        val other = server.state.createUser("13800000033").also { it.nickName = "被拉黑的"; server.state.createMars(it) }
        val main = AppScreens.signIn(server, "13800000034")!!
        val me = server.state.userByMobile("13800000034")!!
        server.zone.blacks += Pair(me.uId, other.uId)
        val page = marsPage(main, other.uId)
        page.findViewById<View>(R.id.likePeopleLayout).performClick()
        AppScreens.idle(1000)
        assertEquals("你已拉黑对方，无法比心", ShadowToast.getTextOfLatestToast())
        assertFalse(Pair(me.uId, other.uId) in server.zone.follows)
    }

    /** Another user's Mars page, opened as MarsHomePageActivity.startWithIds opens it, once it shows the Mars. */
    private fun marsPage(from: Activity, uId: Long): Activity {
        val page = AppScreens.start(Intent(from, MarsHomePageActivity::class.java).putExtra(MarsHomePageActivity.getParamUidKey(), uId))
        AppScreens.idle(5000) { server.state.users[uId]!!.nickName in AppScreens.texts(page) }
        return page
    }
}
