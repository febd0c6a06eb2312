package com.cyvaza.aichat

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.server.StubServer
import com.cyvaza.aichat.ui.activity.ad.SplashAdActivity
import com.cyvaza.common.h5.BrowserActivity
import com.wetoo.aichat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ChatSessionListFragment
import unnamed.FileDownloadHelper
import unnamed.FriendListFragment
import unnamed.HomeGroupListFragmentV2
import unnamed.JsBridge
import unnamed.UrlRouter
import unnamed.UserHomePageFragment
import unnamed.ZoneFragment

/** Main shell (HOME-1), links (WEB-1, WEB-2), the H5 bridge (WEB-3) and the splash ad (AD-1), from sign-in on. */
@RunWith(RobolectricTestRunner::class)
class ShellJobsTest {

    private val server = StubServer.shared

    @Before
    fun pointAtServer() {
        InstallSp.putHostUrl(server.baseUrl)
    }

    // HOME-1: the main page opens on the group tab; each bottom tab shows its own page.
    @Test
    fun bottomTabsShowTheirPages() {
        val main = AppScreens.signIn(server, "13800001001") as MainActivity
        val fm = main.supportFragmentManager
        assertTrue(main.isHomeTabSelected)
        assertTrue(fm.findFragmentByTag("main_group") is HomeGroupListFragmentV2)

        fun tap(id: Int, tag: String, page: Class<*>) {
            main.findViewById<View>(id).performClick()
            AppScreens.idle()
            val shown = fm.fragments.filter { it.isVisible && it.tag?.startsWith("main_") == true }
            assertEquals(listOf(tag), shown.map { it.tag })
            assertTrue(page.isInstance(shown[0]))
        }
        tap(R.id.tabMessageView, "main_session", ChatSessionListFragment::class.java)
        tap(R.id.chatTabFriendLayout, "main_friend", FriendListFragment::class.java)
        tap(R.id.tabZoneView, "main_zone", ZoneFragment::class.java)
        tap(R.id.tabMeView, "main_me", UserHomePageFragment::class.java)
        assertFalse(main.isHomeTabSelected)
    }

    // WEB-2: a link of the app's scheme that opens the app goes, past splash and main page, to its screen.
    @Test
    fun appSchemeLinkOpensItsScreen() {
        AppScreens.signIn(server, "13800001002")
        val app = RuntimeEnvironment.getApplication()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("aichat://me_setting")).setClass(app, SplashActivity::class.java)
        var screen = AppScreens.start(link)
        AppScreens.idle(1500)
        AppScreens.dialog()?.findViewById<View>(R.id.okTv)?.performClick()
        val opened = ArrayList<String>()
        while (true) {
            AppScreens.idle(1500)
            screen = AppScreens.follow(screen) ?: break
            opened.add(screen.javaClass.simpleName)
        }
        assertEquals(listOf("MainActivity", "SettingActivity"), opened)
    }

    // WEB-1 and WEB-3: a web link opens the in-app browser on it, and the page's bridge call gets the session.
    @Test
    fun webLinkOpensBrowserAndItsBridgeAnswers() {
        val main = AppScreens.signIn(server, "13800001003")!!
        UrlRouter.navigateToUrl(main, "https://example.com/act.html")
        val browser = AppScreens.follow(main)!!
        assertTrue(browser is BrowserActivity)
        val web = browser.findViewById<WebView>(R.id.web_view)
        assertEquals("https://example.com/act.html", shadowOf(web).lastLoadedUrl)

        val bridge = shadowOf(web).getJavascriptInterface("android") as JsBridge
        bridge.postMessage("""{"function":"getUserInfo","callback":"onUser"}""")
        AppScreens.idle()
        val js = shadowOf(web).lastEvaluatedJavascript
        assertTrue(js, js.startsWith("javascript:onUser(") && js.contains(server.state.userByMobile("13800001003")!!.uId.toString()))

        bridge.postMessage("""{"function":"popView"}""")
        AppScreens.idle()
        assertTrue(browser.isFinishing)
    }

    /** Starts the app from its launcher, as the system does, answering the agreement dialog if it asks. */
    private fun launch(): android.app.Activity {
        val splash = AppScreens.start(Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java))
        AppScreens.idle(1500)
        AppScreens.dialog()?.findViewById<View>(R.id.okTv)?.performClick()
        AppScreens.idle(1500)
        return AppScreens.follow(splash)!!
    }

    // AD-1: an ad the operator published is fetched on one start and shown on the next; a tap on it
    // goes on to the main page and then to the ad's link.
    @Test
    fun publishedSplashAdIsShownAndItsTapFollowsTheLink() {
        val mediaUrl = server.baseUrl + "media/ad1.png"
        server.state.splashAds.add(linkedMapOf(
            "type" to 1, "mediaUrl" to mediaUrl, "bgColor" to "", "url" to "aichat://me_setting", "showMode" to 1,
            "showTime" to 5, "skipTime" to 2, "dayTime" to listOf(linkedMapOf("start" to 0, "stop" to 86400)), "showModeText" to "",
        ))
        server.state.splashAdStatus = 1
        server.state.splashAdVersion = 1
        try {
            AppScreens.signIn(server, "13800001004")
            assertTrue(launch() is MainActivity)
            assertTrue(AppScreens.idle(5000) { File(FileDownloadHelper.getAdFileCachePath(mediaUrl)).exists() })

            val ad = launch()
            assertTrue(ad is SplashAdActivity)
            ad.findViewById<View>(R.id.adImageView).performClick()
            AppScreens.idle(1000)
            val opened = generateSequence { shadowOf(ad).nextStartedActivity }.map { it.component?.className }.toSet()
            assertEquals(setOf(MainActivity::class.java.name, "com.cyvaza.aichat.ui.activity.mine.SettingActivity"), opened)
        } finally {
            server.state.splashAdStatus = 0
            server.state.splashAds.clear()
        }
    }
}
