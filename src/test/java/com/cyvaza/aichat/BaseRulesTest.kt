/*
 * Robolectric tests of the base behaviour the screens share: the loading dialog, BaseVMActivity's
 * link to its view model, paged lists, and the time texts from formatDuration and CalendarUtils.
 * Each test drives the app through AppScreens against StubServer.shared. The @Before step points
 * the app's host at that server, and the @After step closes the windows the test left open, so one
 * test's late answers don't reach the next.
 */
package com.cyvaza.aichat

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.server.StubServer
import com.cyvaza.aichat.ui.activity.account.LoginActivity
import com.cyvaza.aichat.ui.activity.im.UserBlackListActivity
import com.cyvaza.aichat.ui.activity.zone.adapter.EnenZoneAdapter
import com.wetoo.aichat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.CalendarUtils
import java.util.Calendar

/** Rules of the base classes the screens rest on: BaseVMActivity, the list presenter, the time formatters. */
@RunWith(RobolectricTestRunner::class)
class BaseRulesTest {

    /**
     * One server serves every test, which is why each test signs in with mobile numbers of its
     * own.
     */
    private val server = StubServer.shared

    @After
    fun closeWindows() = AppScreens.closeWindows()

    @Before
    fun pointAtServer() {
        // Runs before every test so the app's requests go to this server's baseUrl.
        InstallSp.putHostUrl(server.baseUrl)
    }

    // LoadingDialog: the loading box of a screen whose window went away while it showed (the window manager took it)
    // can't be dismissed; the next request that shows loading still goes out.
    @Test
    fun requestGoesOutAfterTheLoadingBoxsWindowWentAway() {
        // The screen is built directly, without signing in, only to own the loading box.
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        unnamed.LoadingDialog.show(screen, "")
        // Removing the box's decor view straight from the window manager leaves LoadingDialog
        // holding a dialog whose window is gone.
        screen.windowManager.removeViewImmediate(ShadowDialog.getLatestDialog().window!!.decorView)
        AppScreens.phoneLoginScreen("13800002304")
        // A recorded code for the number shows the code request reached the server despite the
        // broken box.
        assertNotNull(server.state.sentCode("signin", "13800002304"))
    }

    // BaseVMActivity: the screen is its view model's view while it lives; the view model's LiveData reach it only
    // while it is started; a screen re-created (rotation) keeps the view model and becomes its view; a closed one
    // is let go.
    @Test
    fun screenIsItsViewModelsViewWhileItLives() {
        AppScreens.signIn(server, "13800002301")
        // The screen is built directly with its controller, so the test can step its lifecycle by
        // hand.
        val screen = Robolectric.buildActivity(UserBlackListActivity::class.java).setup()
        val vm = screen.get().viewModel
        assertSame(screen.get(), vm.getView())

        // The screen shows toastLiveData as a toast, so the latest toast tells whether the
        // observer ran. While stopped the value is held back; on start, LiveData hands the newest
        // value to the now active observer.
        vm.toastLiveData.value = "已拉黑"
        assertEquals("已拉黑", ShadowToast.getTextOfLatestToast())
        screen.pause().stop()
        vm.toastLiveData.value = "稍后再看"
        assertEquals("已拉黑", ShadowToast.getTextOfLatestToast())
        screen.start().resume()
        assertEquals("稍后再看", ShadowToast.getTextOfLatestToast())

        // recreate destroys the activity and builds a new one while keeping its ViewModelStore, as
        // a rotation does; get() then returns the new instance.
        screen.recreate()
        assertSame(vm, screen.get().viewModel)
        assertSame(screen.get(), vm.getView())
        // After a real destroy (not a configuration change), getView gives null, so the view model
        // keeps no reference to the dead screen.
        screen.pause().stop().destroy()
        assertNull(vm.getView())
    }

    // ListPresenter: a paged list shows the server's first page; scrolling to its end appends the next page after it.
    @Test
    fun listShowsFirstPageAndAppendsTheNextOnScroll() {
        val author = server.otherUser("13800002302", "连载作者")
        // Makes 21 posts, one more than the page size of 20 checked below, so the oldest post
        // falls onto the second page.
        for (i in 1..21) server.postAs(author, "circle/release", "type" to 1, "text" to "连载第${i}篇")
        val main = AppScreens.signIn(server, "13800002303")!!
        AppScreens.tap(main.findViewById<View>(R.id.tabZoneView))
        AppScreens.idle()
        val list = main.findViewById<RecyclerView>(R.id.zoneRecyclerView)
        val adapter = list.adapter as EnenZoneAdapter
        fun posts() = adapter.data.map { (it as CircleDataBo).circleInfo?.text }
        // The newest post, 21, comes first; once it shows, the list holds exactly one page of 20,
        // which leaves out post 1.
        AppScreens.idle(8000) { "连载第21篇" in posts() }
        assertEquals(20, adapter.data.size)
        assertFalse("连载第1篇" in posts())

        // Reaching the last item makes the presenter load the next page.
        list.scrollToPosition(adapter.itemCount - 1)
        AppScreens.idle(8000) { "连载第1篇" in posts() }
        // take(21) compares only the first 21 items, newest first from 21 down to 1, so any items
        // after them don't matter.
        assertEquals((21 downTo 1).map { "连载第${it}篇" }, posts().take(21))
    }

    // The length a video message shows: minutes and seconds of its milliseconds.
    @Test
    fun videoLengthReadsAsMinutesAndSeconds() {
        // 30 000 ms is 0 min 30 s and 65 000 ms is 1 min 5 s, each part padded to two digits.
        assertEquals("00:30", unnamed.formatDuration(30_000))
        assertEquals("01:05", unnamed.formatDuration(65_000))
    }

    // The time a chat message shows: just now, minutes ago, yesterday with its time, other years with the date.
    @Test
    fun messageTimesReadAsTheChatShowsThem() {
        val now = System.currentTimeMillis()
        assertEquals("今天 刚刚", CalendarUtils.formatDateAndTime(now - 20_000))
        assertEquals("今天 5分钟前", CalendarUtils.formatDateAndTime(now - 5 * 60_000))
        // Noon plus 34 minutes of the day before keeps the expected text fixed whatever time the
        // test runs.
        val yesterday = Calendar.getInstance().apply {
            timeInMillis = now
            add(Calendar.DAY_OF_YEAR, -1)
            set(Calendar.HOUR_OF_DAY, 12)
            set(Calendar.MINUTE, 34)
        }
        assertEquals("昨天 12:34", CalendarUtils.formatDateAndTime(yesterday.timeInMillis))
        // Only year, month, day, hour and minute are set; the seconds stay from now, and the
        // format doesn't show them.
        val earlier = Calendar.getInstance().apply { set(2020, Calendar.MARCH, 5, 8, 9) }
        assertEquals("2020/03/05日 08:09", CalendarUtils.formatDateAndTime(earlier.timeInMillis))
        // Three hours back can fall before midnight, so either form is accepted.
        assertTrue(CalendarUtils.formatDateAndTime(now - 3 * 3600_000).let { it.endsWith("3小时前") || it.startsWith("昨天") })
    }
}
