/*
 * Drives the game area of GroupChatActivity under Robolectric against the in-process StubServer,
 * checking both what the screen shows and what the server stores in its games and gameRounds
 * records. Each test seeds a group, and optionally its voice room, straight into the server's
 * maps, signs in through AppScreens and enters the chat. Games are opened either by tapping
 * through the + panel or by posting as the owner with postAs. The server is one shared instance
 * whose state outlives each test, so every test uses its own mobile numbers and finds its game by
 * the group's gId. The @Before host setup must run before any screen starts, and @After closes
 * whatever windows a test left open.
 */
package com.cyvaza.aichat

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.server.StubGame
import com.cyvaza.aichat.server.StubGroup
import com.cyvaza.aichat.server.StubRoom
import com.cyvaza.aichat.server.StubServer
import com.cyvaza.aichat.server.gameRounds
import com.cyvaza.aichat.server.groups
import com.cyvaza.aichat.server.rooms
import com.cyvaza.aichat.ui.activity.group.CreateTurtleGameContentActivity
import com.cyvaza.aichat.ui.activity.group.CreateUndercoverGameContentActivity
import com.cyvaza.aichat.ui.activity.group.GroupChatActivity
import com.cyvaza.common.widget.CommonWebView
import com.wetoo.aichat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.JsBridge

/** Group games (GAME-2, -4, -5, -6, -7) in GroupChatActivity's game area against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class GameRoomJobsTest {

    /**
     * One server for all tests: its users, groups, rooms and games build up across tests, so
     * lookups below always filter by this test's gId.
     */
    private val server = StubServer.shared

    @After
    fun closeWindows() = AppScreens.closeWindows()

    @Before
    fun pointAtServer() {
        // Stores the stub's base URL as the app's host, so every request made by the screens
        // started afterwards reaches the stub.
        InstallSp.putHostUrl(server.baseUrl)
    }

    /** A group [mobile] owns; with [live], its voice room is open with the owner on seat A. */
    private fun ownGroup(mobile: String, name: String, live: Boolean = false): Pair<StubGroup, StubRoom?> {
        // Reuses the user already registered for this mobile in the shared state; only a newly
        // created user gets createMars called for it.
        val owner = server.state.userByMobile(mobile) ?: server.state.createUser(mobile).also { server.state.createMars(it) }
        // nextGid++ hands out the current counter and advances it, so each group gets a fresh gId
        // even across tests.
        val g = StubGroup(server.groups.nextGid++, owner.uId, name, "upload/avatar.png")
        g.members += owner.uId
        server.groups.groups[g.gId] = g
        // Without live, no room is created and the pair's second value is null.
        if (!live) return g to null
        val room = StubRoom(server.rooms.nextId++, g.gId, owner.uId)
        // Seat index 0 is the first seat; the owner sits there and is also added to the room's
        // members.
        room.seats[0] = owner.uId
        room.members += owner.uId
        // Rooms are keyed by gmrrId, taken from the same kind of post-incremented counter as gIds.
        server.rooms.rooms[room.gmrrId] = room
        return g to room
    }

    private fun enterGroup(from: Activity, gId: Long): Activity {
        GroupChatActivity.start(from, gId)
        // Waits up to 5000 ms until the chat's start has been queued on the sign-in screen; follow
        // then yields that started screen, and the !! fails the test if there is none.
        AppScreens.idle(5000) { shadowOf(from).peekNextStartedActivity() != null }
        return AppScreens.follow(from)!!
    }

    /** The owner opens 一起玩 from the + panel and enters the game [name]: the game the server opened. */
    private fun chooseGame(chat: Activity, gId: Long, name: String): StubGame {
        AppScreens.tap(chat.findViewById<View>(R.id.moreChoiceIconIv))
        AppScreens.idle(500)
        // The tap goes to the parent of the 一起玩 label, not to the label itself.
        AppScreens.tap((viewWithText(chat.window.decorView, "一起玩")!!.parent as View))
        val choose = AppScreens.dialog()!!.window!!.decorView
        // The game list fills in asynchronously, so the test polls for the game's name before
        // tapping its row.
        assertTrue(AppScreens.idle(3000) { viewWithText(choose, name) != null })
        AppScreens.tap(rowOf(viewWithText(choose, name)!!)!!)
        AppScreens.tap(choose.findViewById<View>(R.id.enterMiniGameTv))
        // The game counts only once the server holds a game for this group whose status is not 3;
        // single on the next line also fails if two such games exist.
        assertTrue(AppScreens.idle(5000) { server.rooms.games.values.any { it.gId == gId && it.status != 3 } })
        return server.rooms.games.values.single { it.gId == gId && it.status != 3 }
    }

    /**
     * Yields an empty string when the view is missing or has no text, so idle predicates can poll
     * before the view appears.
     */
    private fun text(chat: Activity, id: Int): String = chat.findViewById<TextView>(id)?.text?.toString() ?: ""

    private fun confirm() {
        // Lets the confirmation dialog come up before it is looked for; okTv is then tapped in
        // whatever dialog AppScreens.dialog returns.
        AppScreens.idle()
        AppScreens.tap(AppScreens.dialog()!!.findViewById<View>(R.id.okTv))
    }

    // GAME-2: the owner opens 海龟汤, starts the riddle shown and then the next round: a riddle not yet played.
    @Test
    fun hostStartsARiddleAndTheNextOne() {
        val (group, _) = ownGroup("13800000601", "海龟汤的基地")
        val chat = enterGroup(AppScreens.signIn(server, "13800000601")!!, group.gId)
        val game = chooseGame(chat, group.gId, "海龟汤")
        // The riddle text loads after the game opens; it is captured so the started round can be
        // matched against it.
        assertTrue(AppScreens.idle(5000) { text(chat, R.id.turtleGameContentTv).isNotEmpty() })
        val first = text(chat, R.id.turtleGameContentTv)
        AppScreens.tap(chat.findViewById<View>(R.id.backStepTv)) // 开始游戏
        confirm()
        // After the confirm, the round for this game's gmgrId reaches status 1; the next line
        // checks that its question is the riddle that was shown.
        assertTrue(AppScreens.idle(5000) { server.gameRounds.rounds[game.gmgrId]?.status == 1 })
        assertEquals(first, server.gameRounds.rounds[game.gmgrId]!!.question!!.content)
        assertTrue(AppScreens.idle(3000) { chat.findViewById<View>(R.id.nextGameTv).isShown })
        AppScreens.tap(chat.findViewById<View>(R.id.nextGameTv)) // 下一场
        confirm()
        // 下一场 puts the round's status back to 0, and the screen must then show a non-empty riddle
        // that differs from the first one.
        assertTrue(AppScreens.idle(5000) { server.gameRounds.rounds[game.gmgrId]?.status == 0 })
        assertTrue(AppScreens.idle(5000) { text(chat, R.id.turtleGameContentTv).let { it.isNotEmpty() && it != first } })
    }

    // GAME-4: the owner's Pia drama shows a script; 换本 turns to the next one, which the owner starts.
    @Test
    fun hostTurnsToTheNextScriptAndStartsIt() {
        val (group, _) = ownGroup("13800000611", "Pia戏的基地", live = true)
        val owner = server.state.users[group.uId]!!
        // The game is created through the server's API as the owner before anyone enters, so the
        // chat finds it already open when it loads; gmgsId selects the game kind.
        server.postAs(owner, "mod/games/create", "gId" to group.gId, "gmgsId" to 5L, "isStartRoom" to 0)
        val game = server.rooms.games.values.single { it.gId == group.gId }
        val chat = enterGroup(AppScreens.signIn(server, "13800000611")!!, group.gId)
        // The first script's title must be shown before 换本 is tapped; otherwise the change could
        // not be observed.
        assertTrue(AppScreens.idle(5000) { text(chat, R.id.piaDramaGameTitleTv) == "雨夜来客" })
        AppScreens.tap(chat.findViewById<View>(R.id.changeDramaTv)) // 换本
        assertTrue(AppScreens.idle(5000) { text(chat, R.id.piaDramaGameTitleTv) == "旧信" })
        AppScreens.tap(chat.findViewById<View>(R.id.startPiaDramaGameTv)) // 开始游戏
        confirm()
        assertTrue(AppScreens.idle(5000) { server.gameRounds.rounds[game.gmgrId]?.status == 1 })
        // The started round's question name equals the script turned to, which shows that 换本
        // changed which script is played and not just the label.
        assertEquals("旧信", server.gameRounds.rounds[game.gmgrId]!!.question!!.name)
        // Once the round has started, the same button switches its label.
        assertTrue(AppScreens.idle(3000) { text(chat, R.id.startPiaDramaGameTv) == "结束剧本" })
    }

    // GAME-5: from the turtle game's menu the owner adds an own riddle: empty text is refused; the saved riddle is in
    // the server's list, shown in the game and started as the round's riddle.
    @Test
    fun hostAddsAnOwnRiddleAndStartsIt() {
        val (group, _) = ownGroup("13800000621", "自定义汤的基地")
        val chat = enterGroup(AppScreens.signIn(server, "13800000621")!!, group.gId)
        val game = chooseGame(chat, group.gId, "海龟汤")
        // Only waits; the result is not asserted, because the menu is reached whether or not the
        // riddle has shown yet.
        AppScreens.idle(3000) { text(chat, R.id.turtleGameContentTv).isNotEmpty() }
        AppScreens.tap(chat.findViewById<View>(R.id.turtleGameRuleIc))
        // The rule icon opens a popup window that sits outside the activity, so its content is
        // reached through the application's latest popup.
        AppScreens.tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.customBtn))
        val create = AppScreens.follow(chat) as CreateTurtleGameContentActivity
        // Whitespace-only text in both fields must be refused with the toast checked two lines
        // below, and nothing is saved.
        create.findViewById<EditText>(R.id.gameContentEt).setText("  ")
        create.findViewById<EditText>(R.id.gameResultEt).setText("  ")
        AppScreens.tap(create.findViewById<View>(R.id.submitBtn))
        assertEquals("请填写汤面", ShadowToast.getTextOfLatestToast())
        create.findViewById<EditText>(R.id.gameContentEt).setText("镜子里的人为什么不眨眼？")
        create.findViewById<EditText>(R.id.gameResultEt).setText("那是一幅画。")
        // Lets 400 ms pass before the second tap on the same submit button.
        AppScreens.idle(400)
        AppScreens.tap(create.findViewById<View>(R.id.submitBtn))
        // The create screen finishing marks the save as done; customOf(game) must then list
        // exactly this one riddle.
        assertTrue(AppScreens.idle(5000) { create.isFinishing })
        assertEquals(listOf("镜子里的人为什么不眨眼？"), server.gameRounds.customOf(game).map { it.content })
        assertTrue(AppScreens.idle(3000) { text(chat, R.id.turtleGameContentTv) == "镜子里的人为什么不眨眼？" })
        AppScreens.tap(chat.findViewById<View>(R.id.backStepTv)) // 开始游戏
        confirm()
        assertTrue(AppScreens.idle(5000) { server.gameRounds.rounds[game.gmgrId]?.status == 1 })
        // The started round carries the custom riddle's answer, so the own riddle, and not one
        // from the bank, was started.
        assertEquals("那是一幅画。", server.gameRounds.rounds[game.gmgrId]!!.question!!.result)
    }

    // GAME-5: the undercover game's menu offers 自定义 too: the own words are kept by the server, dealt to the host and
    // played in the round the host starts.
    @Test
    fun hostAddsOwnUndercoverWordsAndStartsThem() {
        val (group, _) = ownGroup("13800000651", "自定义词的基地")
        val chat = enterGroup(AppScreens.signIn(server, "13800000651")!!, group.gId)
        val game = chooseGame(chat, group.gId, "谁是卧底")
        // The room is the one opened when the game was chosen: the open room (status 1) of this
        // group.
        val room = server.rooms.rooms.values.single { it.gId == group.gId && it.status == 1 }
        (1..3).forEach { i -> room.seats[i] = server.otherUser("1380000065${i + 1}", "玩家$i").uId }
        // With seats 1 to 3 filled by other users, the host is dealt the bank's word; this wait
        // checks the view before any custom words exist.
        assertTrue(AppScreens.idle(5000) { text(chat, R.id.undercoverTextShowTv) == "卧底词：橙子" })
        AppScreens.tap(chat.findViewById<View>(R.id.undercoverGameRuleIc))
        AppScreens.tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.customBtn))
        val create = AppScreens.follow(chat) as CreateUndercoverGameContentActivity
        create.findViewById<EditText>(R.id.undercoverContentEt).setText("猫")
        create.findViewById<EditText>(R.id.civilianContentEt).setText("狗")
        AppScreens.tap(create.findViewById<View>(R.id.submitBtn))
        assertTrue(AppScreens.idle(5000) { create.isFinishing })
        // The server keeps only the undercover word as a custom entry's content; the civilian word
        // is checked as the round's result further on.
        assertEquals(listOf("猫"), server.gameRounds.customOf(game).map { it.content })
        assertTrue(AppScreens.idle(3000) { text(chat, R.id.undercoverTextShowTv) == "卧底词：猫" })
        AppScreens.tap(viewWithText(chat.window.decorView, "开始游戏")!!)
        confirm()
        // game is the stub's own object, which the server updates in place, so its status can be
        // polled directly.
        assertTrue(AppScreens.idle(5000) { game.status == 1 })
        assertEquals("狗", game.pair!!.result)
    }

    // GAME-7: a new member in the group chat sees the game area when the owner opens a game with its room (socket
    // 400 to the group's subscribers), the riddle once the owner starts the round (404), and no game once the
    // owner closes it (402).
    @Test
    fun openedAndClosedGameShowsAndHidesForMembers() {
        val (group, _) = ownGroup("13800000631", "小游戏的基地")
        val owner = server.state.users[group.uId]!!
        val me = server.otherUser("13800000632", "看游戏的人")
        val chat = enterGroup(AppScreens.signIn(server, "13800000632")!!, group.gId)
        // Waits until the member's socket is subscribed to the group's topic, because a push sent
        // before that would never reach this chat.
        assertTrue(AppScreens.idle(5000) { me.uId in server.subscribersOf("GROUP_${group.gId}") })
        // isStartRoom 1 opens the game together with its room, which is what makes the server push
        // to the group's subscribers.
        server.postAs(owner, "mod/games/create", "gId" to group.gId, "gmgsId" to 4L, "isStartRoom" to 1)
        assertTrue(AppScreens.idle(5000) { chat.findViewById<View>(R.id.choosePuzzleingTv)?.isShown == true })
        assertEquals("主持人正在选题中…", text(chat, R.id.choosePuzzleingTv))
        val game = server.rooms.games.values.single { it.gId == group.gId }
        // gtqaId picks a riddle from the server's bank; the text awaited next is that riddle's
        // content.
        server.postAs(owner, "mod/games/turtle/start", "gmgrId" to game.gmgrId, "gtqaId" to 102L)
        assertTrue(AppScreens.idle(5000) { text(chat, R.id.turtleGameContentTv) == "男人半夜关了灯，第二天看到新闻后后悔不已。" })
        server.postAs(owner, "mod/games/close", "gmgrId" to game.gmgrId)
        // isShown != true passes both when the view is hidden and when it has been removed from
        // the layout, in which case findViewById returns null.
        assertTrue(AppScreens.idle(5000) { chat.findViewById<View>(R.id.choosePuzzleingTv)?.isShown != true })
    }

    // GAME-6 / WEB-5: a web game's page asks the app's "xcgame" bridge for the game info and gets the game's state.
    @Test
    fun webGamePageGetsTheGameInfo() {
        val (group, room) = ownGroup("13800000641", "网页游戏的基地", live = true)
        val owner = server.state.users[group.uId]!!
        val me = server.otherUser("13800000642", "玩网页游戏的人")
        // The viewer is added to both the group and its room, so the web game loads for them on
        // entry.
        group.members += me.uId
        room!!.members += me.uId
        server.postAs(owner, "mod/games/create", "gId" to group.gId, "gmgsId" to 6L, "isStartRoom" to 0)
        val game = server.rooms.games.values.single { it.gId == group.gId }
        val chat = enterGroup(AppScreens.signIn(server, "13800000642")!!, group.gId)
        assertTrue(AppScreens.idle(5000) { chat.findViewById<CommonWebView>(R.id.webView) != null })
        val web = chat.findViewById<CommonWebView>(R.id.webView)
        // The page loaded is the game's show path under the stub's base URL.
        assertEquals(server.baseUrl + "games/web/show", shadowOf(web).lastLoadedUrl)
        val bridge = shadowOf(web).getJavascriptInterface("xcgame") as JsBridge
        // The page's request is JSON that names the function and a callback; the answer comes back
        // as evaluated JavaScript that calls that callback.
        bridge.postMessage("{\"function\":\"getGameInfo\",\"callback\":\"onGameInfo\"}")
        assertTrue(AppScreens.idle(3000) { shadowOf(web).lastEvaluatedJavascript?.startsWith("javascript:onGameInfo(") == true })
        // Stripping the call wrapper leaves the JSON argument, for example
        // javascript:onGameInfo({...}) becomes {...}.
        val info = com.google.gson.JsonParser.parseString(shadowOf(web).lastEvaluatedJavascript.removePrefix("javascript:onGameInfo(").removeSuffix(")")).asJsonObject
        assertEquals(game.gmgrId, info.get("gmgrId").asLong)
        assertEquals(0, info.getAsJsonObject("gamesWebStatus").get("status").asInt)
        // The reported status id must be the id of the round the server holds for this game.
        assertEquals(server.gameRounds.rounds[game.gmgrId]!!.id, info.getAsJsonObject("gamesWebStatus").get("id").asLong)
    }
}
