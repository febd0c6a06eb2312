package com.cyvaza.aichat

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.data.sp.UserInfoSp
import com.cyvaza.aichat.server.StubServer
import com.cyvaza.aichat.ui.activity.account.CreateMarsActivity
import com.cyvaza.aichat.ui.activity.account.LoginActivity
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

    private fun phoneLoginScreen(mobile: String): Activity {
        val login = AppScreens.start(Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java))
        login.findViewById<android.view.View>(R.id.phoneLoginTv).performClick()
        AppScreens.idle()
        login.findViewById<EditText>(R.id.edtMobile).setText(mobile)
        login.findViewById<android.view.View>(R.id.btnMobileCode).performClick()
        return login
    }

    // ACC-1: a new number gets a code, signs up with it, and, owning no Mars yet, goes on to create one.
    @Test
    fun phoneCodeLoginOfNewUserGoesOnToCreateMars() {
        val login = phoneLoginScreen("13800000001")
        val code = login.findViewById<EditText>(R.id.edtMobileCode)
        AppScreens.idle(5000) { code.text.toString() == "123456" }
        login.findViewById<android.view.View>(R.id.btnPhoneLogin).performClick()
        AppScreens.idle(5000) { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(CreateMarsActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        assertEquals(server.state.userByMobile("13800000001")?.uId, UserInfoSp.getUserInfo()?.uId)
    }

    // A code other than the one sent is refused by the server: nobody is signed in, the screen stays.
    @Test
    fun wrongCodeSignsNobodyIn() {
        val login = phoneLoginScreen("13800000002")
        val code = login.findViewById<EditText>(R.id.edtMobileCode)
        AppScreens.idle(5000) { code.text.toString() == "123456" }
        code.setText("654321")
        login.findViewById<android.view.View>(R.id.btnPhoneLogin).performClick()
        AppScreens.idle(2000)
        assertNull(shadowOf(login).nextStartedActivity)
        assertNull(UserInfoSp.getUserInfo())
    }
}
