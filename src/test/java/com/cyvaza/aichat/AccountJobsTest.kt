/*
 * Robolectric tests that drive the account screens through sign-up, code login, password login,
 * one-click login and WeChat login, tag picking, a rejected token and account switching. Each test
 * then checks both the activity started and the records in StubServer.shared. That server is one
 * object for the whole run and keeps its users between tests, so each test uses mobile numbers of
 * its own. Waits go through AppScreens.idle, which takes a time limit in ms and an optional
 * condition and returns whether the condition came true.
 */
package com.cyvaza.aichat

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.data.sp.UserInfoSp
import com.cyvaza.aichat.server.StubServer
import com.cyvaza.aichat.dialog.NewUserTagsDialog
import cn.sharesdk.wechat.friends.Wechat
import com.cyvaza.aichat.data.bo.account.ThirdpartyLoginBo
import com.cyvaza.aichat.ui.activity.account.BaseAccountActivity
import com.cyvaza.aichat.ui.activity.account.CreateMarsActivity
import com.cyvaza.aichat.ui.activity.account.LoginActivity
import com.cyvaza.aichat.ui.activity.account.PhonePwdLoginActivity
import com.cyvaza.common.sp.CommonLoginSp
import unnamed.OldUserTagsDialog
import unnamed.OldUserTagsDialogManager
import com.wetoo.aichat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.security.MessageDigest

/** Account jobs (ACC-1) through LoginActivity and its fragments against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    private val server = StubServer.shared

    @After
    fun closeWindows() = AppScreens.closeWindows()

    @Before
    fun pointAtServer() {
        // Runs before each test, so the requests the app makes during the test go to the test
        // server's base url.
        InstallSp.putHostUrl(server.baseUrl)
    }

    // ACC-1: a new number gets a code, signs up with it, and, owning no Mars yet, goes on to create one.
    @Test
    fun phoneCodeLoginOfNewUserGoesOnToCreateMars() {
        val login = AppScreens.phoneLoginScreen("13800000001")
        // Types the code the server recorded as sent for sign-in to this number; the !! fails the
        // test at once if no code was sent.
        AppScreens.submitCode(login, server.state.sentCode("signin", "13800000001")!!)
        // peekNextStartedActivity leaves the intent queued, so nextStartedActivity on the next
        // line still finds it.
        AppScreens.idle(5000) { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(CreateMarsActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        // The signed-in user saved on the device must be the account the server created for this
        // number.
        assertEquals(server.state.userByMobile("13800000001")?.uId, UserInfoSp.getUserInfo()?.uId)
    }

    // A code other than the one sent is refused by the server: nobody is signed in, the screen stays.
    @Test
    fun wrongCodeSignsNobodyIn() {
        val login = AppScreens.phoneLoginScreen("13800000002")
        AppScreens.submitCode(login, "654321")
        // A plain wait with no condition to end it early, since nothing is expected to happen.
        AppScreens.idle(2000)
        assertNull(shadowOf(login).nextStartedActivity)
        // No account exists for the number afterwards, so the wrong code stopped sign-up before
        // any user was created.
        assertNull(server.state.userByMobile("13800000002"))
    }

    // ACC-1: a user who owns a Mars signs in and lands on the main page.
    @Test
    fun userWithMarsSignsInToTheMainPage() {
        val next = AppScreens.signIn(server, "13800000003")
        assertEquals(MainActivity::class.java, next?.javaClass)
    }

    // ACC-6, ACC-7: a new user answers gender, birthday and nickname, which makes their Mars; then picks a tag
    // (none picked is refused) and lands on the main page.
    @Test
    fun newUserCreatesMarsPicksTagsAndReachesMainPage() {
        // withMars = false leaves the new account without a Mars, so sign-in ends on the create
        // screen.
        val create = AppScreens.signIn(server, "13800000011", withMars = false)!!
        assertEquals(CreateMarsActivity::class.java, create.javaClass)
        AppScreens.idle()
        // The screen's texts are used as the failure message, so a failed check shows what the
        // screen did say.
        assertTrue(AppScreens.texts(create).toString(), "请问你是男生还是女生？" in AppScreens.texts(create))
        // Choosing male is what makes the server store gender 1, which is checked below.
        AppScreens.tap(create.findViewById<View>(R.id.btnMale))
        AppScreens.idle()
        // The birthday picker is confirmed unchanged, so the checks below look only for some
        // birthday, not a particular value.
        AppScreens.tap(create.findViewById<View>(R.id.btnChoiceBirthdayConfirm))
        AppScreens.idle()
        create.findViewById<EditText>(R.id.edtNickname).setText("小火星")
        AppScreens.tap(create.findViewById<View>(R.id.btnSend))
        // The user record is fetched before the wait, so the checks below rely on the server
        // updating this same object in place.
        val user = server.state.userByMobile("13800000011")!!
        // The test waits for the tag dialog to list its 游戏 tag and only then checks the user,
        // relying on the Mars being saved by that time.
        AppScreens.idle(5000) { (AppScreens.dialog() as? NewUserTagsDialog)?.let { viewWithText(it.window!!.decorView, "游戏") } != null }
        assertNotNull(user.mars)
        assertEquals("小火星", user.nickName)
        assertEquals(1, user.gender)
        assertNotNull(user.birthDayString)

        val tags = AppScreens.dialog()!!.window!!.decorView
        // OK with no tag picked must be refused with a toast.
        AppScreens.tap(tags.findViewById<View>(R.id.btnOk))
        AppScreens.idle()
        assertEquals("至少选择一个兴趣标签", ShadowToast.getTextOfLatestToast())
        AppScreens.tap(viewWithText(tags, "游戏")!!)
        AppScreens.tap(tags.findViewById<View>(R.id.btnOk))
        AppScreens.idle(5000) { shadowOf(create).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(create).nextStartedActivity.component?.className)
        // Picking 游戏 alone stores exactly {1}, the id the server gives that tag.
        assertEquals(setOf(1L), user.tagIds)
    }

    // ACC-7: a user who owns a Mars is offered the tag dialog on the main page; the tags picked are stored.
    @Test
    fun oldUserPicksTagsOnTheMainPage() {
        // As in a freshly started app: the manager lives as long as the process, and earlier tests left their dialogs up.
        OldUserTagsDialogManager.setOldUserTagsChecked(false)
        // The private field is looked up by name, so renaming userTagDialog makes this line throw
        // NoSuchFieldException.
        OldUserTagsDialogManager::class.java.getDeclaredField("userTagDialog").apply { isAccessible = true }.set(OldUserTagsDialogManager, null)
        AppScreens.signIn(server, "13800000012")
        // Waits for the old-user dialog specifically; any other dialog on screen does not end the
        // wait.
        AppScreens.idle(5000) { AppScreens.dialog() is OldUserTagsDialog }
        val tags = AppScreens.dialog()!!.window!!.decorView
        AppScreens.tap(viewWithText(tags, "音乐")!!)
        AppScreens.tap(viewWithText(tags, "电影")!!)
        AppScreens.tap(tags.findViewById<View>(R.id.btnOk))
        val user = server.state.userByMobile("13800000012")!!
        // Saving the tags happens asynchronously, so the test waits until the user record holds
        // some before checking them.
        AppScreens.idle(5000) { user.tagIds.isNotEmpty() }
        // The two tags tapped map to the server's ids 2 and 3.
        assertEquals(setOf(2L, 3L), user.tagIds)
    }

    // ACC-2: a user who set a password signs in with it from the code form's "password" link.
    @Test
    fun passwordLoginReachesTheMainPage() {
        // The helper stores the digest of secret88 as this user's password and leaves the password
        // field for the test to fill.
        val pwd = passwordLoginScreen("13800000013", "secret88")
        pwd.findViewById<EditText>(R.id.edtPwd).setText("secret88")
        AppScreens.tap(pwd.findViewById<View>(R.id.btnPhoneLogin))
        AppScreens.idle(5000) { shadowOf(pwd).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(pwd).nextStartedActivity.component?.className)
        assertEquals(server.state.userByMobile("13800000013")?.uId, UserInfoSp.getUserInfo()?.uId)
    }

    // A wrong password is refused with the server's message; the screen stays.
    @Test
    fun wrongPasswordIsRefused() {
        val pwd = passwordLoginScreen("13800000014", "secret88")
        pwd.findViewById<EditText>(R.id.edtPwd).setText("secret99")
        AppScreens.tap(pwd.findViewById<View>(R.id.btnPhoneLogin))
        // Waits for the server's refusal to show as a toast, then checks the toast once more and
        // checks that no screen opened.
        AppScreens.idle(3000) { ShadowToast.getTextOfLatestToast() == "账号或密码错误" }
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(pwd).nextStartedActivity)
    }

    // ACC-5: without the agreement ticked no code is sent.
    @Test
    fun noCodeWithoutTheAgreement() {
        // LoginActivity is started directly, and the agreement icon is never tapped, unlike in the
        // tests that sign in.
        val login = AppScreens.start(Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java))
        AppScreens.tap(login.findViewById<View>(R.id.phoneLoginTv))
        AppScreens.idle()
        login.findViewById<EditText>(R.id.edtMobile).setText("13800000015")
        AppScreens.tap(login.findViewById<View>(R.id.btnMobileCode))
        AppScreens.idle(1000)
        assertEquals("请阅读并勾选底部选项", ShadowToast.getTextOfLatestToast())
        // No code was recorded, so the app stopped before asking the server for one.
        assertNull(server.state.sentCode("signin", "13800000015"))
    }

    // ACC-9: when the server no longer knows the session's token, the app drops the session and asks to sign in again.
    @Test
    fun rejectedTokenEndsTheSession() {
        val main = AppScreens.signIn(server, "13800000016")!!
        // The server forgets the token the app holds, so the app's next request is made with an
        // unknown token.
        server.state.dropToken(CommonLoginSp.token)
        // Opening the zone tab serves only to make the app send such a request.
        AppScreens.tap(main.findViewById<View>(R.id.tabZoneView))
        AppScreens.idle(5000) { UserInfoSp.getUserInfo() == null }
        assertNull(UserInfoSp.getUserInfo())
        // The first screen started after the session ends leads on to a second one, which must be
        // LoginActivity.
        val next = AppScreens.follow(main)
        assertEquals(LoginActivity::class.java, next?.let { AppScreens.follow(it) }?.javaClass)
    }

    // ACC-3: one-click sign-in asks the operator's SDK for the device's number. This stand-in of the SDK has no
    // operator, so the app shows its refusal and signs nobody in; the login token an operator hands out signs the
    // number in (here new: it goes on to create a Mars).
    @Test
    fun oneClickLoginUsesTheOperatorsToken() {
        val login = AppScreens.start(Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java))
        // The agreement is ticked first, so the refusal that follows comes from the operator SDK
        // rather than the agreement check.
        AppScreens.tap(login.findViewById<View>(R.id.loginAgreeCheckIcon))
        AppScreens.tap(login.findViewById<View>(R.id.oneClickLoginTv))
        AppScreens.idle()
        assertEquals("one-click login is not available on this device", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(login).nextStartedActivity)

        (login as BaseAccountActivity).viewModel.loginFast(server.state.issueOperatorToken("13800000021"))
        // The token the server issued for a new number signs that number up, so the app goes on to
        // create a Mars.
        AppScreens.idle(5000) { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(CreateMarsActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        assertEquals(server.state.userByMobile("13800000021")?.uId, UserInfoSp.getUserInfo()?.uId)
    }

    // ACC-4: WeChat sign-in needs the WeChat app: without it the app says so; the account WeChat vouches for
    // (its openid) is signed in, the same account on every sign-in.
    @Test
    fun wechatLoginSignsInTheAccountOfTheOpenid() {
        val login = AppScreens.start(Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java))
        AppScreens.tap(login.findViewById<View>(R.id.loginAgreeCheckIcon))
        AppScreens.tap(login.findViewById<View>(R.id.btnLoginWechat))
        AppScreens.idle()
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast())

        val vm = (login as BaseAccountActivity).viewModel
        val bo = ThirdpartyLoginBo(1, "wx-openid-21", "wx-token", "", "wx-union-21", hashMapOf("nickname" to "微信用户"), "{}")
        vm.doThirdPartyLogin(Wechat.NAME, bo)
        AppScreens.idle(5000) { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(CreateMarsActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        val uId = UserInfoSp.getUserInfo()?.uId
        // The uid signed in must be the one the server filed under "1:" followed by the openid.
        assertEquals(server.state.thirdAccounts["1:wx-openid-21"], uId)
        // A second login with the same openid must sign in the same uid, not create another
        // account.
        vm.doThirdPartyLogin(Wechat.NAME, bo)
        // The earlier intent was taken by nextStartedActivity, so this waits for the intent of the
        // second login.
        AppScreens.idle(5000) { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(uId, UserInfoSp.getUserInfo()?.uId)
    }

    // ACC-8: a staff user of an operator group opens account management from the main page's float button and
    // switches to another account of the group; the app goes on as that account, which, no staff, has no button.
    @Test
    fun staffUserSwitchesToAnotherAccountOfTheGroup() {
        val staff = server.otherUser("13800000031", "运营甲")
        val other = server.otherUser("13800000032", "运营乙")
        // server.state is changed under its own lock, since requests may read it at the same time.
        synchronized(server.state) {
            // This conf flag makes the first user staff; the second user gets none, which the last
            // check relies on.
            staff.conf["isUnicom"] = 1
            // Both users are put in one group, so the staff user finds the other in account
            // management.
            server.state.unicomGroups["运营一组"] = mutableListOf(staff.uId, other.uId)
        }
        val main = AppScreens.signIn(server, "13800000031")!!
        val button = main.findViewById<View>(R.id.dragFloatActionButton)
        // The float button is waited for rather than assumed, since it appears some time after
        // sign-in.
        AppScreens.idle(5000) { button.isShown }
        AppScreens.tap(button)
        val accounts = AppScreens.follow(main)!!
        AppScreens.idle(5000) { viewWithText(accounts.window.decorView, "运营乙") != null }
        // The account row must show the other user's mobile number as well as the name.
        assertTrue(AppScreens.texts(accounts).toString(), "13800000032" in AppScreens.texts(accounts))
        AppScreens.tap(rowOf(viewWithText(accounts.window.decorView, "运营乙")!!)!!)
        AppScreens.idle(5000) { shadowOf(accounts).peekNextStartedActivity() != null }
        // peek rather than next, so the intent stays queued for AppScreens.follow below.
        assertEquals(MainActivity::class.java.name, shadowOf(accounts).peekNextStartedActivity().component?.className)
        assertEquals(other.uId, UserInfoSp.getUserInfo()?.uId)
        // On the server, the token the app now holds belongs to the other user, so the switch
        // produced a new session and not just new local data.
        assertEquals(other.uId, server.state.userByToken(CommonLoginSp.token)?.uId)
        val otherButton = AppScreens.follow(accounts)!!.findViewById<View>(R.id.dragFloatActionButton)
        // idle returns true once the button is hidden within 5 s; the user switched to has no
        // staff flag.
        assertTrue(AppScreens.idle(5000) { !otherButton.isShown })
    }

    /** The password form opened from the code form, with the agreement ticked and [mobile] typed in. */
    private fun passwordLoginScreen(mobile: String, password: String): Activity {
        // Reuses an account left by an earlier test or creates one, then gives it a Mars so a
        // password login ends on the main page.
        val user = server.state.userByMobile(mobile) ?: server.state.createUser(mobile)
        if (user.mars == null) server.state.createMars(user)
        // Lowercase hex of the MD5 digest, two digits per byte: 16 bytes give 32 characters, a
        // byte of -1 prints as ff and a byte of 10 as 0a.
        user.password = MessageDigest.getInstance("MD5").digest(password.toByteArray()).joinToString("") { "%02x".format(it) }
        val login = AppScreens.start(Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java))
        AppScreens.tap(login.findViewById<View>(R.id.phoneLoginTv))
        AppScreens.idle()
        // The password form is reached only through the code form's link, so the helper opens the
        // code form first.
        AppScreens.tap(login.findViewById<View>(R.id.pwdLoginTv))
        val pwd = AppScreens.follow(login)!!
        assertEquals(PhonePwdLoginActivity::class.java, pwd.javaClass)
        AppScreens.tap(pwd.findViewById<View>(R.id.loginAgreeCheckIcon))
        pwd.findViewById<EditText>(R.id.edtMobile).setText(mobile)
        return pwd
    }

    private fun viewWithText(root: View, text: String): View? {
        // Matches the whole text exactly; buttons and edit fields are TextViews too, so they can
        // be found this way.
        if (root is TextView && root.text.toString() == text) return root
        if (root !is ViewGroup) return null
        // Searches depth-first in child order and stops at the first match, so with duplicate
        // texts the earliest view in the tree is returned.
        return (0 until root.childCount).firstNotNullOfOrNull { viewWithText(root.getChildAt(it), text) }
    }
}
