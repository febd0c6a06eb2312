/*
 * Walks user journeys that start after sign-in: bottom tabs, app-scheme and web links, the in-app
 * browser and its JS bridge, splash, popup, banner and feed ads, device and push reporting,
 * presence, clipboard share tokens, the official session and the notification prompt. Each test
 * sets up StubServer state, drives screens through AppScreens or Robolectric activity controllers,
 * and checks started intents, shown views or stored rows. The helpers launch, coldStart, mainPage
 * and leaveAndReturn reproduce a launcher start, a phone-code sign-in and a trip to the
 * background. leaveAndReturn switches the reported process importance from cached to foreground
 * and moves the clock forward. Server changes are undone in finally because the server is shared.
 */
package com.cyvaza.aichat

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.net.Uri
import android.view.View
import android.webkit.WebView
import cn.jpush.android.api.JPushInterface
import com.cyvaza.aichat.data.db.DBSessionUtils
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.server.StubServer
import com.cyvaza.aichat.server.shareGroupToken
import com.cyvaza.aichat.server.zone
import com.cyvaza.aichat.ui.activity.ad.SplashAdActivity
import com.cyvaza.aichat.ui.activity.group.GroupChatActivity
import com.cyvaza.aichat.ui.activity.group.widget.GroupPkAdLayout
import com.cyvaza.aichat.ui.activity.web.AudioPlayActivity
import com.cyvaza.common.h5.BrowserActivity
import com.wetoo.aichat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import unnamed.AdDialog
import unnamed.ChatSessionListFragment
import unnamed.FileDownloadHelper
import unnamed.FriendListFragment
import unnamed.HomeGroupListFragmentV2
import unnamed.JsBridge
import unnamed.SearchTokenResultDialog
import unnamed.SessionManager
import unnamed.UrlRouter
import unnamed.UserHomePageFragment
import unnamed.ZoneFragment

/** Main shell (HOME-1, HOME-9), links (WEB-1, WEB-2), the H5 bridge (WEB-3) and the ads (AD-1 to AD-5), from sign-in on. */
@RunWith(RobolectricTestRunner::class)
class ShellJobsTest {

    /**
     * The same shared server as the other test classes, so every state a test changes has to be
     * put back.
     */
    private val server = StubServer.shared

    @After
    fun closeWindows() = AppScreens.closeWindows()

    @Before
    fun pointAtServer() {
        // The host is stored before each test, so every screen's requests go to server.baseUrl.
        InstallSp.putHostUrl(server.baseUrl)
    }

    // HOME-1: the main page opens on the group tab; each bottom tab shows its own page.
    @Test
    fun bottomTabsShowTheirPages() {
        // The cast fails the test if sign-in did not end on MainActivity.
        val main = AppScreens.signIn(server, "13800001001") as MainActivity
        val fm = main.supportFragmentManager
        assertTrue(main.isHomeTabSelected)
        // Pages are found by fragment tag, each with the main_ prefix that the tap helper below
        // filters on.
        assertTrue(fm.findFragmentByTag("main_group") is HomeGroupListFragmentV2)

        // Taps a tab, then requires exactly one visible main_ fragment, with the given tag and
        // type. Two visible pages would fail the list equality.
        fun tap(id: Int, tag: String, page: Class<*>) {
            AppScreens.tap(main.findViewById<View>(id))
            AppScreens.idle()
            val shown = fm.fragments.filter { it.isVisible && it.tag?.startsWith("main_") == true }
            assertEquals(listOf(tag), shown.map { it.tag })
            assertTrue(page.isInstance(shown[0]))
        }
        tap(R.id.tabMessageView, "main_session", ChatSessionListFragment::class.java)
        tap(R.id.chatTabFriendLayout, "main_friend", FriendListFragment::class.java)
        tap(R.id.tabZoneView, "main_zone", ZoneFragment::class.java)
        tap(R.id.tabMeView, "main_me", UserHomePageFragment::class.java)
        // The group-tab flag clears once another tab is chosen.
        assertFalse(main.isHomeTabSelected)
    }

    // WEB-2: a link of the app's scheme that opens the app goes, past splash and main page, to its screen.
    @Test
    fun appSchemeLinkOpensItsScreen() {
        // The user is signed in first, so the link's route passes the main page instead of
        // stopping at login.
        AppScreens.signIn(server, "13800001002")
        val app = RuntimeEnvironment.getApplication()
        // The link is aimed at SplashActivity, as a view intent from outside the app would be.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("aichat://me_setting")).setClass(app, SplashActivity::class.java)
        var screen = AppScreens.start(link)
        AppScreens.idle(1500)
        // Accepts the agreement dialog by its ok button when one is shown; with no dialog the
        // chain does nothing.
        AppScreens.dialog()?.findViewById<View>(R.id.okTv)?.let { AppScreens.tap(it) }
        val opened = ArrayList<String>()
        // Follows started screens one at a time until follow returns null, recording each in
        // order. A skipped hop or an extra screen therefore fails the list check.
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
        // An https URL, routed from the main page, is expected to start the in-app browser.
        UrlRouter.navigateToUrl(main, "https://example.com/act.html")
        val browser = AppScreens.follow(main)!!
        assertTrue(browser is BrowserActivity)
        val web = browser.findViewById<WebView>(R.id.web_view)
        assertEquals("https://example.com/act.html", shadowOf(web).lastLoadedUrl)

        // The bridge is registered under the name android; calls reach it as JSON naming a
        // function and an optional callback.
        val bridge = shadowOf(web).getJavascriptInterface("android") as JsBridge
        bridge.postMessage("""{"function":"getUserInfo","callback":"onUser"}""")
        AppScreens.idle()
        val js = shadowOf(web).lastEvaluatedJavascript
        // The answer is evaluated as a call to the named callback, and its argument must contain
        // the signed-in user's uId.
        assertTrue(js, js.startsWith("javascript:onUser(") && js.contains(server.state.userByMobile("13800001003")!!.uId.toString()))

        bridge.postMessage("""{"function":"popView"}""")
        AppScreens.idle()
        // popView must leave the browser finishing.
        assertTrue(browser.isFinishing)
    }

    /** Starts the app from its launcher, as the system does, answering the agreement dialog if it asks. */
    private fun launch(): android.app.Activity {
        val splash = AppScreens.start(Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java))
        AppScreens.idle(1500)
        // On launches after the first there may be no dialog, which is why the lookup is optional.
        AppScreens.dialog()?.findViewById<View>(R.id.okTv)?.let { AppScreens.tap(it) }
        AppScreens.idle(1500)
        // The screen that splash started next: the main page, or the splash ad once one is cached.
        return AppScreens.follow(splash)!!
    }

    // AD-1: an ad the operator published is fetched on one start and shown on the next; a tap on it
    // goes on to the main page and then to the ad's link.
    @Test
    fun publishedSplashAdIsShownAndItsTapFollowsTheLink() {
        val mediaUrl = server.baseUrl + "media/ad1.png"
        // A single image ad whose dayTime runs from 0 to 86400 s, the whole day, so it qualifies
        // at any test time; its url is an app-scheme link.
        server.state.splashAds.add(linkedMapOf(
            "type" to 1, "mediaUrl" to mediaUrl, "bgColor" to "", "url" to "aichat://me_setting", "showMode" to 1,
            "showTime" to 5, "skipTime" to 2, "dayTime" to listOf(linkedMapOf("start" to 0, "stop" to 86400)), "showModeText" to "",
        ))
        server.state.splashAdStatus = 1
        // The version is bumped so it differs from any version the app saw before.
        server.state.splashAdVersion += 1
        try {
            AppScreens.signIn(server, "13800001004")
            // The first launch after publishing still goes to the main page; only the ad and its
            // image are fetched now.
            assertTrue(launch() is MainActivity)
            // The image must sit at the app's ad cache path before the next launch can show it.
            assertTrue(AppScreens.idle(5000) { File(FileDownloadHelper.getAdFileCachePath(mediaUrl)).exists() })

            val ad = launch()
            assertTrue(ad is SplashAdActivity)
            AppScreens.tap(ad.findViewById<View>(R.id.adImageView))
            AppScreens.idle(1000)
            // Drains every intent the ad screen started, so the set must be exactly the main page
            // plus settings, in any order.
            val opened = generateSequence { shadowOf(ad).nextStartedActivity }.map { it.component?.className }.toSet()
            assertEquals(setOf(MainActivity::class.java.name, "com.cyvaza.aichat.ui.activity.mine.SettingActivity"), opened)
        } finally {
            // Ads off and list emptied, so launches in later tests do not meet this ad.
            server.state.splashAdStatus = 0
            server.state.splashAds.clear()
        }
    }

    // AD-4: a PK banner the operator published shows on the group home page; a tap follows its link.
    @Test
    fun pkBannerShowsOnGroupHomeAndItsTapFollowsTheLink() {
        // A PK entry with an empty icon; the banner shows its title and desc, and toUrl is the
        // link a tap follows.
        server.state.adPkSets.add(linkedMapOf("icon" to "", "title" to "本周基地PK", "desc" to "快来围观", "toUrl" to "aichat://me_setting"))
        try {
            val main = AppScreens.signIn(server, "13800001005")!!
            AppScreens.idle(5000) { viewWithText(main.window.decorView, "本周基地PK") != null }
            assertTrue(AppScreens.texts(main).toString(), "快来围观" in AppScreens.texts(main))
            var banner = viewWithText(main.window.decorView, "本周基地PK")!!
            // Climbs from the title's text view to the enclosing GroupPkAdLayout, so the tap goes
            // to the whole banner.
            while (banner !is GroupPkAdLayout) banner = banner.parent as View
            AppScreens.tap(banner)
            AppScreens.idle()
            // The banner's app-scheme link resolves to SettingActivity.
            assertEquals("com.cyvaza.aichat.ui.activity.mine.SettingActivity", shadowOf(main).nextStartedActivity?.component?.className)
        } finally {
            server.state.adPkSets.clear()
        }
    }

    // AD-5: the ad an operator set on a system topic shows with that topic's posts in the zone feed; a tap follows its link.
    @Test
    fun topicAdShowsInTheZoneFeedAndItsTapFollowsTheLink() {
        synchronized(server.state) {
            // Topic 51 carries an ad set. The post below is tagged with the same id, which ties
            // the ad to that post.
            server.zone.topics += mutableMapOf("tprsId" to 51L, "topicName" to "旅行", "topicAdSet" to
                linkedMapOf("image" to server.baseUrl + "media/feedad.png", "toUrl" to "aichat://me_setting"))
        }
        val author = server.otherUser("13800001015", "阿旅")
        // Another user posts into topic 51 before this user signs in, so the feed already holds
        // the post.
        server.postAs(author, "circle/release", "type" to 1, "text" to "出发去云南", "tprsIdList" to listOf(51L))
        val main = AppScreens.signIn(server, "13800001016")!!
        AppScreens.tap(main.findViewById<View>(R.id.tabZoneView))
        // Looks up the view whose text contains the post; it gives null while the feed is still
        // loading.
        fun post() = AppScreens.texts(main).firstOrNull { "出发去云南" in it }?.let { viewWithText(main.window.decorView, it) }
        assertTrue(AppScreens.texts(main).toString(), AppScreens.idle(8000) { post() != null })
        // The ad image is looked up inside the view rowOf gives for the post, so an ad shown
        // elsewhere in the feed would not count.
        val ad = rowOf(post()!!)!!.findViewById<View>(R.id.circleAdImageView)
        assertTrue(ad.isShown)
        AppScreens.tap(ad)
        AppScreens.idle()
        assertEquals("com.cyvaza.aichat.ui.activity.mine.SettingActivity", shadowOf(main).nextStartedActivity?.component?.className)
    }

    // WEB-4: an audio link opens the audio page, which plays it from the server in its player page.
    @Test
    fun audioLinkOpensTheAudioPage() {
        val main = AppScreens.signIn(server, "13800001006")!!
        val song = server.baseUrl + "media/song.mp3"
        // An audio file URL is expected to open AudioPlayActivity rather than the browser.
        UrlRouter.navigateToUrl(main, song)
        val audio = AppScreens.follow(main)!!
        assertTrue(audio is AudioPlayActivity)
        // The player page is loaded as data with a base URL, and the song's URL must appear in
        // that data.
        val page = shadowOf(audio.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL
        assertTrue(page.data, page.data.contains(song))
    }

    // HOME-6, HOME-5: a signed-in app reports its device and push registration to the server, and gives the push
    // service the alias the server names for the user.
    @Test
    fun signedInAppReportsItsDeviceAndPushAlias() {
        AppScreens.signIn(server, "13800001007")
        val me = server.state.userByMobile("13800001007")!!
        // The report arrives some time after sign-in, so the test waits until the user's device
        // map on the server is filled.
        AppScreens.idle(8000) { synchronized(server.state) { me.device.isNotEmpty() } }
        // Parsed JSON numbers come back as Double, hence 1.0 here and the Double cast below.
        assertEquals(1.0, me.device["ispush"])
        assertTrue(me.device.toString(), (me.device["width"] as Double) > 0)
        // Reads the static alias field of JPushInterface by reflection; it must hold the user's id
        // as a string.
        val alias = JPushInterface::class.java.getDeclaredField("alias").apply { isAccessible = true }
        assertEquals(me.uId.toString(), alias.get(null))
    }

    // HOME-4: back in the app, a signed-in user is reported present (heartbeat with online time) over a live,
    // authenticated socket.
    @Test
    fun backInTheAppTheUserIsReportedPresent() {
        SessionManager.clearAllLocalData() // as after the last user signed out: their socket is closed
        // Signs in through the phone-code form, which opens a new socket after the clear above.
        val main = mainPage("13800001008")
        val me = server.state.userByMobile("13800001008")!!
        assertTrue(AppScreens.idle(8000) { server.isSocketOpen(me.uId) })
        leaveAndReturn(main)
        // An onlineTime above zero shows that a heartbeat reached the server after the return.
        assertTrue(AppScreens.idle(5000) { synchronized(server.state) { me.onlineTime > 0 } })
        // The same socket must still be open after the trip to the background.
        assertTrue(server.isSocketOpen(me.uId))
    }

    // AD-2: back from the background after the operator's hot-start time, the app shows the splash ad again
    // over the page the user left (protected: it does not route home).
    @Test
    fun hotStartShowsTheSplashAdAgain() {
        val mediaUrl = server.baseUrl + "media/ad2.png"
        server.state.splashAds.add(linkedMapOf(
            "type" to 1, "mediaUrl" to mediaUrl, "bgColor" to "", "url" to "", "showMode" to 1,
            "showTime" to 5, "skipTime" to 2, "dayTime" to listOf(linkedMapOf("start" to 0, "stop" to 86400)), "showModeText" to "",
        ))
        server.state.splashAdStatus = 1
        server.state.splashAdVersion += 1
        // Set to 1, so the 5 s that leaveAndReturn spends away exceeds it; the usual 300 is put
        // back in finally.
        server.state.splashHotSplitTime = 1
        try {
            AppScreens.signIn(server, "13800001009")
            // The cold start lands on the main page and downloads the ad image; no ad can show at
            // this point.
            val main = coldStart()
            assertTrue(AppScreens.idle(5000) { File(FileDownloadHelper.getAdFileCachePath(mediaUrl)).exists() })

            leaveAndReturn(main)
            // The ad is started from the page the user left, not from a new splash.
            val next = shadowOf(main.get()).nextStartedActivity
            assertEquals(SplashAdActivity::class.java.name, next?.component?.className)
            // The protected flag must be true under the key SplashAdActivity gives for it.
            assertTrue(next.getBooleanExtra(SplashAdActivity.getProtectedAdKey(), false))
        } finally {
            server.state.splashAdStatus = 0
            server.state.splashHotSplitTime = 300
            server.state.splashAds.clear()
        }
    }

    // AD-3: a popup ad the operator set in the config shows on the main page after the app starts; a tap on it
    // closes it and follows its link.
    @Test
    fun popupAdShowsOnTheMainPageAndItsTapFollowsTheLink() {
        // The popup is set in the system config, not in an ad list, and it is removed again in
        // finally.
        server.state.systemConf["adTips"] = linkedMapOf("showMaxNum" to 1, "gapTime" to 0, "afterTime" to 0,
            "image" to server.baseUrl + "media/pop.png", "toUrl" to "aichat://me_setting")
        try {
            AppScreens.signIn(server, "13800001010")
            val main = launch()
            assertTrue(main is MainActivity)
            // Runs the main looper for 3 s of virtual time, so a popup shown after a delay has
            // appeared.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            val ad = AppScreens.dialog()
            assertTrue(ad.toString(), ad is AdDialog)
            AppScreens.tap(ad!!.findViewById<View>(R.id.dialogAdIv))
            AppScreens.idle()
            // One tap both closes the dialog and starts the link.
            assertFalse(ad.isShowing)
            assertEquals("com.cyvaza.aichat.ui.activity.mine.SettingActivity", shadowOf(main).nextStartedActivity?.component?.className)
        } finally {
            server.state.systemConf.remove("adTips")
        }
    }

    // HOME-7: back in the app with a group's share token on the clipboard, the user is shown the shared group and
    // who invites them; "enter" goes on into the group.
    @Test
    fun sharedTokenOnTheClipboardOffersTheGroup() {
        val inviter = server.otherUser("13800001011", "阿明")
        // The inviter creates the group, and its gId is read from groupChatInfo in the reply.
        val gId = server.postAs(inviter, "group/create", "groupName" to "周末爬山团", "avatarKey" to "g.png").asJsonObject
            .getAsJsonObject("groupChatInfo").get("gId").asLong
        val token = server.shareGroupToken(inviter, gId)
        // The app matches this pattern against clipboard text; its group captures word characters
        // between the # marks. For a clip holding #ab12#, the token is ab12.
        server.state.systemConf["tokenMatchReg"] = "火星口令#(\\w+)#"
        try {
            AppScreens.signIn(server, "13800001012")
            val main = coldStart()
            val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)
            // The token sits inside other text, as it would in a shared message. It is set after
            // the cold start, so only the return can find it.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, "快来 火星口令#$token# 打开火星"))
            leaveAndReturn(main)
            // Lets 2 s of looper time pass for work that is posted with a delay after resume.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            AppScreens.idle(5000) { AppScreens.dialog() is SearchTokenResultDialog }
            val offer = AppScreens.dialog()!!
            val texts = AppScreens.texts(offer.window!!.decorView)
            assertTrue(texts.toString(), "阿明请你加入基地" in texts && "周末爬山团" in texts)
            // The clipboard's text must be emptied once the token has been matched.
            assertEquals("", clipboard.primaryClip?.getItemAt(0)?.text?.toString())
            AppScreens.tap(offer.findViewById<View>(R.id.enterGroupTv))
            // Waits until entering the group has started an activity from the main page.
            AppScreens.idle(5000) { shadowOf(main.get()).peekNextStartedActivity() != null }
            assertEquals(GroupChatActivity::class.java.name, shadowOf(main.get()).nextStartedActivity?.component?.className)
        } finally {
            server.state.systemConf.remove("tokenMatchReg")
        }
    }

    // HOME-10: the user's settings the server holds reach the app: the official account's dialog keeps its own
    // entry in the sessions, not folded among strangers' messages.
    @Test
    fun officialDialogKeepsItsOwnSession() {
        val official = server.otherUser("13800001013", "火星官方")
        val me = server.otherUser("13800001014", "新来的")
        val dialogKey = server.postAs(official, "im/dialog/user", "uId" to me.uId).asJsonObject.get("dialogKey").asString
        synchronized(server.state) {
            // The official account's dialog key and uid are written into the new user's
            // server-side conf before sign-in.
            me.conf["dialogKeySystem"] = dialogKey
            me.conf["uIdSystem"] = official.uId
        }
        // The welcome message is sent before this user signs in, so the app finds it already
        // waiting.
        server.postAs(official, "im/msg/send", "dialogKey" to dialogKey, "msgType" to 1, "msgBody" to "{\"text\":\"欢迎来到火星\"}")
        AppScreens.signIn(server, "13800001014")
        // getSessionList suspends, so runBlocking reads it from the test thread.
        fun sessions() = runBlocking { DBSessionUtils.getSessionList() }
        AppScreens.idle(8000) { sessions().any { it.showName == "火星官方" && it.text == "欢迎来到火星" } }
        // A single session, showing the official account's name and the welcome text.
        assertEquals(listOf("火星官方"), sessions().map { it.showName })
        assertEquals("欢迎来到火星", sessions().single().text)
    }

    // HOME-9: with the app's notifications off, the messages tab asks to turn them on and opens the system's
    // notification settings; back with them on, the banner is gone.
    @Test
    fun notificationBannerOpensTheSystemSettings() {
        val nm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        // Notifications are off at the system level before the main page opens.
        nm.setNotificationsEnabled(false)
        val page = mainPage("13800001020")
        val main = page.get()
        AppScreens.tap(main.findViewById<View>(R.id.tabMessageView))
        AppScreens.idle()
        assertTrue(main.findViewById<View>(R.id.openPushLayout).isShown)
        AppScreens.tap(main.findViewById<View>(R.id.btnOpenPush))
        // The button starts the system's app notification settings.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(main).nextStartedActivity?.action)
        nm.setNotificationsEnabled(true)
        // Pause and resume let the page check the setting again; with notifications enabled the
        // prompt is hidden.
        page.pause().resume()
        assertFalse(main.findViewById<View>(R.id.openPushLayout).isShown)
    }

    /** Starts the app from its launcher (after a sign-in), as the system does; the main page it opens, as a controller. */
    private fun coldStart(): ActivityController<MainActivity> {
        // Built through Robolectric rather than AppScreens, so the caller gets a controller it can
        // pause and resume.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        AppScreens.idle(1500)
        AppScreens.dialog()?.findViewById<View>(R.id.okTv)?.let { AppScreens.tap(it) }
        AppScreens.idle(1500)
        // The main page is built from the intent that splash started, so it keeps that intent's
        // extras.
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash.get()).nextStartedActivity).setup()
    }

    /** Signs [mobile] (owning a Mars) in through the phone-code form; the main page it opens, as a controller. */
    private fun mainPage(mobile: String): ActivityController<MainActivity> {
        // Reuses the user when one exists and creates it otherwise; a user without a Mars gets
        // one.
        val user = server.state.userByMobile(mobile) ?: server.state.createUser(mobile)
        if (user.mars == null) server.state.createMars(user)
        val login = AppScreens.phoneLoginScreen(mobile)
        // Submits the code the server recorded as sent for signin; the !! fails the test if no
        // code was sent.
        AppScreens.submitCode(login, server.state.sentCode("signin", mobile)!!)
        AppScreens.idle(5000) { shadowOf(login).peekNextStartedActivity() != null }
        // The main page is built from the intent the login screen started, then idled once so its
        // first loads run.
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup().also { AppScreens.idle() }
    }

    /** The user leaves the app (home button) for a few seconds and comes back to [page]. */
    private fun leaveAndReturn(page: ActivityController<*>) {
        val am = RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)
        // The process is reported as cached before the page stops, so anything that asks
        // ActivityManager sees the app in the background.
        shadowOf(am).setProcesses(listOf(process(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED)))
        page.pause().stop()
        // Moves the system clock 5 s forward, so checks based on elapsed time see a real absence.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5))
        AppScreens.idle(1500)
        // Reported in the foreground again before the page starts, so the return is seen as coming
        // back to the app.
        shadowOf(am).setProcesses(listOf(process(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)))
        page.start().resume()
        AppScreens.idle()
    }

    /**
     * A process entry named for the app's package with the given importance, for the shadow
     * ActivityManager to report.
     */
    private fun process(importance: Int) = ActivityManager.RunningAppProcessInfo().apply {
        processName = RuntimeEnvironment.getApplication().packageName
        this.importance = importance
    }
}
