package com.cyvaza.aichat

import android.widget.EditText
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.data.sp.UserInfoSp
import com.cyvaza.aichat.server.StubServer
import com.cyvaza.aichat.ui.activity.account.CreateMarsActivity
import com.wetoo.aichat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Account jobs (ACC-1) through LoginActivity and its fragments against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    private val server = StubServer.shared

    @Before
    fun pointAtServer() {
        InstallSp.putHostUrl(server.baseUrl)
    }

    // ACC-1: a new number gets a code, signs up with it, and, owning no Mars yet, goes on to create one.
    @Test
    fun phoneCodeLoginOfNewUserGoesOnToCreateMars() {
        val login = AppScreens.phoneLoginScreen("13800000001")
        AppScreens.submitCode(login, server.state.sentCode("signin", "13800000001")!!)
        AppScreens.idle(5000) { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(CreateMarsActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        assertEquals(server.state.userByMobile("13800000001")?.uId, UserInfoSp.getUserInfo()?.uId)
    }

    // A code other than the one sent is refused by the server: nobody is signed in, the screen stays.
    @Test
    fun wrongCodeSignsNobodyIn() {
        val login = AppScreens.phoneLoginScreen("13800000002")
        AppScreens.submitCode(login, "654321")
        AppScreens.idle(2000)
        assertNull(shadowOf(login).nextStartedActivity)
        assertNull(server.state.userByMobile("13800000002"))
    }

    // ACC-1: a user who owns a Mars signs in and lands on the main page.
    @Test
    fun userWithMarsSignsInToTheMainPage() {
        val next = AppScreens.signIn(server, "13800000003")
        assertEquals(MainActivity::class.java, next?.javaClass)
    }
}
