/*
 * Runs the "me" tab and settings jobs under Robolectric against the shared StubServer. Most tests
 * enter through settings(), which signs a fresh number in, checks the me tab's header and opens
 * SettingActivity. From there open() taps a row and follows the activity it starts. Inputs are
 * typed into real EditTexts and sent with real taps. Results are read back from the server's state
 * (users, feedbacks, sent codes, applications, shares, reports) and from toasts, started intents
 * and the screen. Codes sent by SMS are taken from server.state.sentCode, keyed by purpose and
 * number.
 */
package com.cyvaza.aichat

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.goods.SelfAssetsBo
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.data.sp.UserInfoSp
import com.cyvaza.aichat.server.StubServer
import com.cyvaza.aichat.server.closeApplications
import com.cyvaza.aichat.server.feedbacks
import com.cyvaza.aichat.server.labelApplications
import com.cyvaza.aichat.server.reports
import com.cyvaza.aichat.server.selfLabels
import com.cyvaza.aichat.server.shares
import com.cyvaza.aichat.ui.activity.common.ReportActivity
import com.cyvaza.aichat.ui.activity.mine.ShareMarsToFriendActivity
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.ui.activity.mine.ChooseYourLabelActivity
import com.cyvaza.aichat.ui.activity.mine.CreateUserLabelActivity
import com.cyvaza.aichat.ui.activity.mine.PreferencesEditPageActivity
import com.cyvaza.aichat.ui.activity.mine.account.BindPhoneActivity
import com.cyvaza.aichat.ui.activity.mine.AboutActivity
import com.cyvaza.aichat.ui.activity.mine.FeedbackActivity
import com.cyvaza.aichat.ui.activity.mine.SettingActivity
import com.cyvaza.aichat.ui.activity.mine.account.AccountSafeSettingActivity
import com.cyvaza.aichat.ui.activity.mine.account.ChangePhoneActivity
import com.cyvaza.aichat.ui.activity.mine.account.CloseAccountActivity
import com.cyvaza.aichat.ui.activity.mine.account.CloseAccountResultActivity
import com.cyvaza.aichat.ui.activity.mine.account.RealNameAuthActivity
import com.cyvaza.aichat.ui.activity.mine.account.RealNameAuthSuccessActivity
import com.cyvaza.aichat.ui.activity.mine.account.SetPwdPhoneCodeActivity
import com.cyvaza.common.sp.CommonLoginSp
import com.wetoo.aichat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import unnamed.SelfAssetsHelper
import unnamed.UrlRouter
import java.io.File
import java.time.Duration

/** Mine jobs (MINE-1 .. MINE-13): from the "me" tab and its settings button on. */
@RunWith(RobolectricTestRunner::class)
class MineJobsTest {

    /**
     * Shared with every other test class, so this file's counts and lookups are scoped by the
     * account a test made, not by totals.
     */
    private val server = StubServer.shared

    /**
     * Closes any window a test leaves open, so the next test's dialog and follow lookups see only
     * its own.
     */
    @After
    fun closeWindows() = AppScreens.closeWindows()

    @Before
    fun pointAtServer() {
        // Runs before any sign-in, so the requests of every screen reach this server.
        InstallSp.putHostUrl(server.baseUrl)
    }

    /** Signs [mobile] in, opens the "me" tab and taps its settings button. */
    private fun settings(mobile: String): Activity {
        val main = AppScreens.signIn(server, mobile)!!
        AppScreens.tap(main.findViewById<View>(R.id.tabMeView))
        AppScreens.idle(1000)
        // HOME-1, USER-5: a user with no posts sees the header of the me tab, with its empty row.
        AppScreens.idle(5000) { main.findViewById<View>(R.id.listEmptyLayout)?.isShown == true }
        // Both the settings button and the empty row's publish prompt must be visible before the
        // settings button is tapped.
        assertTrue(main.findViewById<View>(R.id.settingBtnIv).isShown && main.findViewById<View>(R.id.emptyPublishCircleTv).isShown)
        AppScreens.tap(main.findViewById<View>(R.id.settingBtnIv))
        // follow returns the activity the tap started; the check makes every test using settings()
        // fail early if something else opened.
        return AppScreens.follow(main)!!.also { assertTrue(it is SettingActivity) }
    }

    /**
     * Taps the view with [id] on [from], returns the activity that tap started and gives it 1000
     * ms to load; the !! fails the test if the tap started nothing.
     */
    private fun open(from: Activity, id: Int): Activity {
        AppScreens.tap(from.findViewById<View>(id))
        return AppScreens.follow(from)!!.also { AppScreens.idle(1000) }
    }

    // MINE-3: logging out ends the session on the server and clears it in the app.
    @Test
    fun logOutEndsTheSession() {
        val setting = settings("13800002001")
        // The session token is read from the login prefs before logging out, so it can be looked
        // up on the server afterwards.
        val token = CommonLoginSp.token
        assertNotNull(server.state.userByToken(token))
        AppScreens.tap(setting.findViewById<View>(R.id.exitAppLayout))
        // Logging out asks for confirmation; okTv on the dialog confirms.
        AppScreens.tap(AppScreens.dialog()!!.findViewById<View>(R.id.okTv))
        AppScreens.idle(3000) { shadowOf(setting).peekNextStartedActivity() != null }
        // The server no longer knows the token, the stored user info is gone, and the app
        // relaunches MainActivity.
        assertNull(server.state.userByToken(token))
        assertNull(UserInfoSp.getUserInfo())
        assertEquals(MainActivity::class.java.name, shadowOf(setting).nextStartedActivity.component?.className)
    }

    // MINE-10: feedback with a type and a text reaches the server and the thank-you page shows.
    @Test
    fun feedbackIsSent() {
        val feedback = open(settings("13800002002"), R.id.feedbackLayout)
        assertTrue(feedback is FeedbackActivity)
        val types = feedback.findViewById<RecyclerView>(R.id.typeRecyclerView)
        // The type at position 1 of the list is picked; the server records it as category 2,
        // checked below.
        AppScreens.tap(types.findViewHolderForAdapterPosition(1)!!.itemView)
        feedback.findViewById<EditText>(R.id.connectContentTv).setText("13800002002")
        feedback.findViewById<EditText>(R.id.descContentTv).setText("消息列表偶尔不刷新")
        AppScreens.tap(feedback.findViewById<View>(R.id.submitBtn))
        AppScreens.idle(3000) { feedback.findViewById<View>(R.id.feedbackResultLayout).isShown }
        // last() is this test's feedback because it was sent just now, though the list also holds
        // earlier tests' entries.
        val sent = server.state.feedbacks.last()
        assertEquals("消息列表偶尔不刷新", sent.text)
        assertEquals(2, sent.category)
        assertTrue(feedback.findViewById<View>(R.id.feedbackResultLayout).isShown)
    }

    // A feedback without a text is refused before anything is sent.
    @Test
    fun feedbackWithoutTextIsRefused() {
        val feedback = open(settings("13800002003"), R.id.feedbackLayout)
        val types = feedback.findViewById<RecyclerView>(R.id.typeRecyclerView)
        AppScreens.tap(types.findViewHolderForAdapterPosition(0)!!.itemView)
        // The count is taken before submitting, because the shared server may already hold
        // feedback from other tests.
        val before = server.state.feedbacks.size
        AppScreens.tap(feedback.findViewById<View>(R.id.submitBtn))
        AppScreens.idle(1000)
        assertEquals("您还没有填写描述详情", ShadowToast.getTextOfLatestToast())
        assertEquals(before, server.state.feedbacks.size)
    }

    // MINE-4 and MINE-8: account safety shows the real-name row; passing the check stores it and shows success.
    @Test
    fun realNameCheckIsPassed() {
        val safe = open(settings("13800002004"), R.id.accountSafeLayout)
        assertTrue(safe is AccountSafeSettingActivity)
        // Account safety shows the real-name row, whose tap opens the check page asserted next.
        val auth = open(safe, R.id.realNameAuthLayout)
        assertTrue(auth is RealNameAuthActivity)
        auth.findViewById<EditText>(R.id.edtRealName).setText("张三")
        auth.findViewById<EditText>(R.id.edtIdCard).setText("11010119900307123X")
        auth.findViewById<EditText>(R.id.edtMobile).setText("13800002004")
        AppScreens.tap(auth.findViewById<View>(R.id.btnNext))
        // Success is reached through the server; the wait ends once the result page has been
        // launched.
        AppScreens.idle(3000) { shadowOf(auth).peekNextStartedActivity() != null }
        // The server's own user record now holds the name and id number that were typed.
        val user = server.state.userByMobile("13800002004")!!
        assertEquals("张三", user.realName)
        assertEquals("11010119900307123X", user.idCard)
        assertEquals(RealNameAuthSuccessActivity::class.java.name, shadowOf(auth).nextStartedActivity.component?.className)
    }

    // An id card number of the wrong length is refused before anything is sent.
    @Test
    fun shortIdCardIsRefused() {
        val auth = open(open(settings("13800002005"), R.id.accountSafeLayout), R.id.realNameAuthLayout)
        auth.findViewById<EditText>(R.id.edtRealName).setText("李四")
        // A ten-character number, against the eighteen characters accepted in the test above.
        auth.findViewById<EditText>(R.id.edtIdCard).setText("1101011990")
        auth.findViewById<EditText>(R.id.edtMobile).setText("13800002005")
        AppScreens.tap(auth.findViewById<View>(R.id.btnNext))
        AppScreens.idle(1000)
        assertEquals("请完善认证所需信息", ShadowToast.getTextOfLatestToast())
        // realName still holds the value a new account starts with, so nothing was saved.
        assertEquals("", server.state.userByMobile("13800002005")!!.realName)
    }

    // MINE-7: the login password is set with the code sent to the bound phone.
    @Test
    fun passwordIsSetWithTheSentCode() {
        val safe = open(settings("13800002006"), R.id.accountSafeLayout)
        val pwd = open(safe, R.id.pwdSetLayout)
        assertTrue(pwd is SetPwdPhoneCodeActivity)
        // Requests a code; the server records the code it sent under the purpose password and this
        // number.
        AppScreens.tap(pwd.findViewById<View>(R.id.btnMobileCode))
        AppScreens.idle(3000) { server.state.sentCode("password", "13800002006") != null }
        // The code is copied from the server's record, as a user would type it from the message.
        pwd.findViewById<EditText>(R.id.edtMobileCode).setText(server.state.sentCode("password", "13800002006"))
        pwd.findViewById<EditText>(R.id.edtPwd).setText("abc12345")
        pwd.findViewById<EditText>(R.id.edtPwd2).setText("abc12345")
        AppScreens.tap(pwd.findViewById<View>(R.id.btnPhoneLogin))
        // The page finishes itself on success; the wait ends there.
        AppScreens.idle(3000) { pwd.isFinishing }
        // Only that a password is now set is checked, not how it is stored.
        assertNotNull(server.state.userByMobile("13800002006")!!.password)
        assertTrue(pwd.isFinishing)
    }

    // MINE-9: a close application with a reason reaches the server; account safety then offers to cancel it.
    @Test
    fun closeAccountApplicationCanBeCancelled() {
        val setting = settings("13800002008")
        val uId = server.state.userByMobile("13800002008")!!.uId
        val reasons = open(open(setting, R.id.accountSafeLayout), R.id.applyCloseAccount)
        val list = reasons.findViewById<RecyclerView>(R.id.recyclerView)
        // Position 2 in the reason list is 个人原因, the reason expected below.
        AppScreens.tap(list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.reasonItemTv))
        val close = open(reasons, R.id.btnCloseAccount)
        assertTrue(close is CloseAccountActivity)
        // As in a freshly started app: the assets helper lives as long as the process, and earlier tests' accounts had gems.
        SelfAssetsHelper.updateAssets(SelfAssetsBo(0, 0, 0))
        // checkIcon is ticked before the close button is tapped.
        AppScreens.tap(close.findViewById<View>(R.id.checkIcon))
        AppScreens.tap(close.findViewById<View>(R.id.btnCloseAccount))
        AppScreens.idle(3000) { shadowOf(close).peekNextStartedActivity() != null }
        // The server keeps the application per uId, with the reasons picked.
        assertEquals(listOf("个人原因"), server.state.closeApplications[uId]?.reasons)
        assertEquals(CloseAccountResultActivity::class.java.name, shadowOf(close).nextStartedActivity.component?.className)

        // Account safety is opened again from the same settings page; with an application pending,
        // its close row now reads 撤销申请.
        val safe = open(setting, R.id.accountSafeLayout)
        assertTrue(AppScreens.texts(safe).contains("撤销申请"))
        // The same row now cancels the application, and the server drops it.
        AppScreens.tap(safe.findViewById<View>(R.id.applyCloseAccount))
        AppScreens.idle(3000) { server.state.closeApplications[uId] == null }
        assertNull(server.state.closeApplications[uId])
    }

    // MINE-6: the phone is changed with the code sent to the new number; a wrong code changes nothing.
    @Test
    fun phoneIsChangedWithTheCodeSentToTheNewNumber() {
        val change = open(open(settings("13800002009"), R.id.accountSafeLayout), R.id.userPhoneLayout)
        assertTrue(change is ChangePhoneActivity)
        change.findViewById<EditText>(R.id.edtMobile).setText("13900002009")
        AppScreens.tap(change.findViewById<View>(R.id.btnMobileCode))
        AppScreens.idle(3000) { server.state.sentCode("change", "13900002009") != null }
        val user = server.state.userByMobile("13800002009")!!

        val sent = server.state.sentCode("change", "13900002009")!!
        // Picks a code that surely differs from the one sent: 222222 if the server sent 111111,
        // otherwise 111111.
        change.findViewById<EditText>(R.id.edtMobileCode).setText(if (sent == "111111") "222222" else "111111")
        AppScreens.tap(change.findViewById<View>(R.id.btnPhoneLogin))
        AppScreens.idle(2000)
        // user is the server's record fetched before the attempt, so a change would show in it
        // directly; the number is unchanged and the page stays open.
        assertEquals("13800002009", user.mobile)
        assertFalse(change.isFinishing)

        // The real code this time; the page finishes and the record takes the new number.
        change.findViewById<EditText>(R.id.edtMobileCode).setText(sent)
        AppScreens.tap(change.findViewById<View>(R.id.btnPhoneLogin))
        AppScreens.idle(3000) { change.isFinishing }
        assertEquals("13900002009", user.mobile)
        assertTrue(change.isFinishing)
    }

    // MINE-11: About shows the app's version.
    @Test
    fun aboutShowsTheVersion() {
        val about = open(settings("13800002007"), R.id.aboutAppLayout)
        assertTrue(about is AboutActivity)
        // The texts are joined into the failure message so a mismatch shows what the page did
        // display.
        assertTrue(AppScreens.texts(about).toString(), AppScreens.texts(about).any { it.contains("1.9.2") })
    }

    // HOME-8: "check for updates" says the app is up to date; once a newer package is published it offers that
    // package with its notes, and "升级" hands its address on.
    @Test
    fun updateCheckOffersTheNewerPackage() {
        val setting = settings("13800002020")
        AppScreens.tap(setting.findViewById<View>(R.id.checkAppVersionLayout))
        AppScreens.idle(1000)
        // With no release published the check reports the app as current.
        assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast())
        val url = server.baseUrl + "apk/aichat-1.9.3.apk"
        // A release is added under the server's lock because request handling reads the same list.
        synchronized(server.state) {
            server.state.appReleases += mutableMapOf<String, Any?>("versionNum" to 54, "versionString" to "1.9.3",
                "apkName" to "aichat-1.9.3.apk", "url" to url, "desc" to "修复已知问题", "isForcedUpgrade" to false)
        }
        AppScreens.tap(setting.findViewById<View>(R.id.checkAppVersionLayout))
        AppScreens.idle(3000) { AppScreens.dialog() is AlertDialog }
        val dialog = AppScreens.dialog() as AlertDialog
        assertTrue(AppScreens.texts(dialog.window!!.decorView).containsAll(listOf("1.9.3", "修复已知问题")))
        // The dialog's positive button, 升级, hands the package address on as the data of the
        // started intent.
        AppScreens.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
        AppScreens.idle()
        assertEquals(url, shadowOf(setting).nextStartedActivity?.dataString)
        // Cleared so later tests on the shared server again find no newer package.
        synchronized(server.state) { server.state.appReleases.clear() }
    }

    // MINE-5: an account without a phone binds one with the code sent to it; a wrong code binds nothing.
    @Test
    fun phoneIsBoundWithTheSentCode() {
        val setting = settings("13800002010")
        val user = server.state.userByMobile("13800002010")!!
        // As an account made by a WeChat sign-in: no phone on the server.
        synchronized(server.state) { user.mobile = "" }
        val safe = open(setting, R.id.accountSafeLayout)
        // Waits for 未绑定 so account safety has loaded the emptied number; the same userPhoneLayout
        // row then opens BindPhoneActivity instead of ChangePhoneActivity.
        AppScreens.idle(2000) { viewWithText(safe.window.decorView, "未绑定") != null }
        val bind = open(safe, R.id.userPhoneLayout)
        assertTrue(bind is BindPhoneActivity)
        bind.findViewById<EditText>(R.id.edtMobile).setText("13900002010")
        AppScreens.tap(bind.findViewById<View>(R.id.btnMobileCode))
        AppScreens.idle(3000) { server.state.sentCode("bind", "13900002010") != null }
        val sent = server.state.sentCode("bind", "13900002010")!!

        // The same trick as for changing the phone: a code that cannot equal the one sent.
        bind.findViewById<EditText>(R.id.edtMobileCode).setText(if (sent == "111111") "222222" else "111111")
        AppScreens.tap(bind.findViewById<View>(R.id.btnPhoneLogin))
        AppScreens.idle(2000)
        // The wrong code binds nothing: the server's number stays empty and the page stays open.
        assertEquals("", user.mobile)
        assertFalse(bind.isFinishing)

        bind.findViewById<EditText>(R.id.edtMobileCode).setText(sent)
        AppScreens.tap(bind.findViewById<View>(R.id.btnPhoneLogin))
        AppScreens.idle(3000) { bind.isFinishing }
        assertEquals("13900002010", user.mobile)
        assertTrue(bind.isFinishing)
    }

    // MINE-1: a new nickname and birthday from the edit page are saved on the server and shown on my page.
    @Test
    fun profileEditIsSavedAndShown() {
        val main = AppScreens.signIn(server, "13800002011")!!
        val user = server.state.userByMobile("13800002011")!!
        AppScreens.tap(main.findViewById<View>(R.id.tabMeView))
        AppScreens.idle(1000)
        AppScreens.tap(main.findViewById<View>(R.id.editUserInfoBtnTv))
        val edit = AppScreens.follow(main)!!
        assertTrue(edit is PreferencesEditPageActivity)
        AppScreens.idle(1000)
        // The nickname row opens a dialog with its own field and confirm button.
        AppScreens.tap(edit.findViewById<View>(R.id.editNicknameLayout))
        AppScreens.idle()
        val nickname = AppScreens.dialog()!!
        nickname.findViewById<EditText>(R.id.nicknameEt).setText("改过的名字")
        AppScreens.tap(nickname.findViewById<View>(R.id.confirmTv))
        AppScreens.idle()
        AppScreens.tap(edit.findViewById<View>(R.id.birthdayLayout))
        AppScreens.idle()
        // The picker's OK takes whatever date it shows; the date is read back from birthdayTv, not
        // chosen.
        AppScreens.tap(AppScreens.dialog()!!.findViewById<View>(R.id.okBtn))
        AppScreens.idle()
        val birthday = edit.findViewById<TextView>(R.id.birthdayTv).text.toString()
        assertTrue(birthday.isNotEmpty())
        // 保存 sends both changes; the page finishes once the server has taken them.
        AppScreens.tap(viewWithText(edit.window.decorView, "保存")!!)
        AppScreens.idle(3000) { edit.isFinishing }
        assertEquals("改过的名字", user.nickName)
        // The birthday is stored exactly as the page shows it.
        assertEquals(birthday, user.birthDayString)
        // The me tab on main shows the new nickname after the edit page closes.
        AppScreens.idle(3000) { viewWithText(main.window.decorView, "改过的名字") != null }
        assertNotNull(viewWithText(main.window.decorView, "改过的名字"))
    }

    // MINE-1: a birthday before the picker's first year (1970) still opens the picker.
    @Test
    fun birthdayBeforeThePickersYearsOpensThePicker() {
        // otherUser returns the new server record, so the birthday is set before sign-in loads it.
        server.otherUser("13800009501", "六五年生的人").birthDayString = "1965-05-08"
        val main = AppScreens.signIn(server, "13800009501")!!
        AppScreens.tap(main.findViewById<View>(R.id.tabMeView))
        AppScreens.idle(1000)
        AppScreens.tap(main.findViewById<View>(R.id.editUserInfoBtnTv))
        val edit = AppScreens.follow(main)!!
        AppScreens.idle(1000)
        AppScreens.tap(edit.findViewById<View>(R.id.birthdayLayout))
        AppScreens.idle()
        // An okBtn on the top dialog means the picker opened despite the year.
        assertNotNull(AppScreens.dialog()?.findViewById<View>(R.id.okBtn))
    }

    // MINE-2: labels picked from the operator's list are saved as mine; a new label (none while the field is empty)
    // is proposed for review.
    @Test
    fun labelsArePickedAndProposed() {
        val main = AppScreens.signIn(server, "13800002012")!!
        val uId = server.state.userByMobile("13800002012")!!.uId
        // The app's own link scheme opens the label page, the way a route from elsewhere in the
        // app would.
        UrlRouter.handleAppScheme(Uri.parse("wetoo://me_label_set"), main)
        AppScreens.idle(2000) { shadowOf(main).peekNextStartedActivity() != null }
        val labels = AppScreens.follow(main)!!
        assertTrue(labels is ChooseYourLabelActivity)
        AppScreens.idle(2000) { viewWithText(labels.window.decorView, "健身") != null }
        // The row holding 健身 is tapped; the server stores that label as id 2.
        AppScreens.tap(rowOf(viewWithText(labels.window.decorView, "健身")!!)!!)
        AppScreens.idle()
        AppScreens.tap(viewWithText(labels.window.decorView, "保存")!!)
        AppScreens.idle(3000) { labels.isFinishing }
        // Saved labels are kept per uId as a set of label ids.
        assertEquals(setOf(2L), server.state.selfLabels[uId])

        UrlRouter.handleAppScheme(Uri.parse("wetoo://me_label_set"), main)
        AppScreens.idle(2000) { shadowOf(main).peekNextStartedActivity() != null }
        val again = AppScreens.follow(main)!!
        AppScreens.idle(2000) { viewWithText(again.window.decorView, "健身") != null }
        AppScreens.tap(again.findViewById<View>(R.id.createLabelBtnTv))
        val create = AppScreens.follow(again)!!
        assertTrue(create is CreateUserLabelActivity)
        // An empty field keeps submit disabled, so no empty label can be proposed.
        create.findViewById<EditText>(R.id.labelTextEt).setText("")
        assertFalse(create.findViewById<View>(R.id.submitBtnTv).isEnabled)
        create.findViewById<EditText>(R.id.labelTextEt).setText("露营")
        assertTrue(create.findViewById<View>(R.id.submitBtnTv).isEnabled)
        AppScreens.tap(create.findViewById<View>(R.id.submitBtnTv))
        AppScreens.idle(3000) { create.isFinishing }
        // Proposals are recorded as (uId, text) pairs; last() is this one since it was sent just
        // now.
        assertEquals(uId to "露营", server.state.labelApplications.last())
        assertEquals("提交成功，待审核", ShadowToast.getTextOfLatestToast())
    }

    // MINE-12: my Mars card is shared to WeChat from my page: the app reports the share, hands the card to
    // WeChat and reports it done.
    @Test
    fun marsCardIsSharedToWechat() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric's package manager is told WeChat is installed and the storage permissions
        // are granted, so the share can go ahead.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        server.otherUser("13800002015", "分享者")
        val main = AppScreens.signIn(server, "13800002015")!!
        val uId = server.state.userByMobile("13800002015")!!.uId
        AppScreens.tap(main.findViewById<View>(R.id.tabMeView))
        AppScreens.idle(1000)
        AppScreens.tap(main.findViewById<View>(R.id.menuBtnIv))
        val share = AppScreens.follow(main)!!
        assertTrue(share is ShareMarsToFriendActivity)
        // The name comes from the server; the poll waits for it.
        AppScreens.idle(2000) { share.findViewById<TextView>(R.id.nameTv).text.toString() == "分享者" }
        // 600 ms more of main-looper time so the card's delayed work has run before its views are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals("分享者", share.findViewById<TextView>(R.id.nameTv).text.toString())
        // The card's QR code reads back as my share link.
        val qr = (share.findViewById<ImageView>(R.id.shareQrCodeIv).drawable as BitmapDrawable).bitmap
        // The QR bitmap's pixels are copied as ints, handed to ZXing as a luminance source,
        // binarised and decoded; decode throws if no code is found.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val link = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels))))
        // The code must carry baseUrl + share/mars/ + the Mars's mruId.
        assertEquals("${server.baseUrl}share/mars/${server.state.userByMobile("13800002015")!!.mars!!.mruId}", link.text)

        AppScreens.tap(share.findViewById<View>(R.id.chatShareLayout))
        // Waits for the second report, which is the one with a result set.
        AppScreens.idle(5000) { server.state.shares.any { it.uId == uId && it.result != null } }
        val reports = server.state.shares.filter { it.uId == uId }
        // Two reports for WeChat: the first with no result when the share starts, the second with
        // result 1 when it is done.
        assertEquals(listOf("weChat", "weChat"), reports.map { it.platform })
        assertEquals(listOf(null, 1), reports.map { it.result })
        // The intent handed over is an ACTION_SEND addressed to the WeChat package.
        val sent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("com.tencent.mm", sent.`package`)
    }

    // MINE-13: another user is reported from their home page's menu with a type, a text and two pictures.
    @Test
    fun userIsReportedFromTheirHomePage() {
        val other = server.otherUser("13800002016", "被举报者")
        val main = AppScreens.signIn(server, "13800002017")!!
        val me = server.state.userByMobile("13800002017")!!
        UserHomePageActivity.startWithUid(main, other.uId)
        val home = AppScreens.follow(main)!!
        AppScreens.idle(3000) { viewWithText(home.window.decorView, "被举报者") != null }
        AppScreens.tap(home.findViewById<View>(R.id.menuBtnIv))
        AppScreens.idle()
        // The home page menu is a dialog whose list holds the 举报 row.
        val menu = AppScreens.dialog()!!.findViewById<RecyclerView>(R.id.dialogRecyclerView)
        AppScreens.tap(rowOf(viewWithText(menu, "举报")!!)!!)
        val report = AppScreens.follow(home)!!
        assertTrue(report is ReportActivity)
        // The report types load from the server; the poll waits for 辱骂攻击.
        AppScreens.idle(2000) { viewWithText(report.window.decorView, "辱骂攻击") != null }
        AppScreens.tap(rowOf(viewWithText(report.window.decorView, "辱骂攻击")!!)!!)
        report.findViewById<EditText>(R.id.descContentTv).setText("私信里骂人")
        // The picker's answer (a user report needs a picture before it may be sent).
        val picture = File(report.cacheDir, "report.png").apply {
            // A 40×30 PNG is written to the cache dir as the picked picture.
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        (report as ReportActivity).onImagesSelected(mutableListOf(picture.path), false)
        // Lets the image list redraw so the add tile sits at position 1, after the picture.
        AppScreens.idle()
        // The add tile after the picture opens the picker for a second one.
        AppScreens.tap(report.findViewById<RecyclerView>(R.id.imageRecyclerView).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.addImageIv))
        // The add tile launches an ACTION_GET_CONTENT picker; reading the intent also removes it
        // from the queue.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(report).nextStartedActivity.action)
        // The same file answers the second pick, so two images are sent.
        report.onImagesSelected(mutableListOf(picture.path), false)
        AppScreens.tap(report.findViewById<View>(R.id.submitBtn))
        AppScreens.idle(3000) { ShadowToast.showedToast("举报成功") }
        // single fails if this user has sent no report or more than one.
        val sent = server.state.reports.single { it.uId == me.uId }
        assertEquals(2L, sent.rtId)
        assertEquals(1, sent.type)
        // The report targets the other user with the text typed; the type picked arrives as rtId 2
        // with type 1.
        assertEquals(other.uId, sent.targetUid)
        assertEquals("私信里骂人", sent.content)
        assertEquals(2, sent.imageList.size)
        assertTrue(ShadowToast.showedToast("举报成功"))
    }
}
