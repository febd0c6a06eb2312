/*
 * Robolectric tests of group chat features. Each test writes groups, rooms and games straight into
 * StubServer's state, then drives GroupChatActivity by taps as the owner. ownGroup and
 * groupWithGame fill server.groups and server.rooms, and enterGroup opens the chat from the screen
 * signIn returned. addPanelOption, confirm and gameView tap or read the chat's panel, dialogs and
 * game area. After each tap, tests wait with AppScreens.idle on the server's records (game status,
 * labels, messages) or on the views, because the app reaches the server over real HTTP.
 */
package com.cyvaza.aichat

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.server.StubGame
import com.cyvaza.aichat.server.StubGroup
import com.cyvaza.aichat.server.StubServer
import com.cyvaza.aichat.server.groupChat
import com.cyvaza.aichat.server.groups
import com.cyvaza.aichat.server.rooms
import com.cyvaza.aichat.server.StubRoom
import com.cyvaza.aichat.ui.activity.group.GroupChatActivity
import com.cyvaza.aichat.ui.activity.group.widget.GroupMiniGameView
import com.cyvaza.aichat.ui.activity.group.widget.GroupUnknownGameView
import com.cyvaza.aichat.ui.activity.group.widget.UndercoverGameView
import com.wetoo.aichat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowToast
import unnamed.LocalMusicManager
import java.io.File
import java.time.Duration

/** Group game jobs (GAME-1, 3, 8, 9), 发布惩罚 (GRP-17) and 播客 (LIVE-10) in GroupChatActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class GameJobsTest {

    private val server = StubServer.shared

    @After
    fun closeWindows() = AppScreens.closeWindows()

    @Before
    fun pointAtServer() {
        // Runs before every test so the app's requests go to this server's baseUrl.
        InstallSp.putHostUrl(server.baseUrl)
    }

    /** A group [mobile] owns, with no room open. */
    private fun ownGroup(mobile: String, name: String): StubGroup {
        // Reuses the user for mobile if the server has one; a new user gets a Mars at once.
        val owner = server.state.userByMobile(mobile) ?: server.state.createUser(mobile).also { server.state.createMars(it) }
        // The group id is taken from the server's counter, which is then advanced, so every group
        // gets its own id; the owner is the first member.
        val g = StubGroup(server.groups.nextGid++, owner.uId, name, "upload/avatar.png")
        g.members += owner.uId
        server.groups.groups[g.gId] = g
        return g
    }

    /** A group whose owner hosts its live room on seat A and a game of [key] in it. */
    private fun groupWithGame(mobile: String, name: String, key: String = "undercover"): Triple<StubGroup, StubRoom, StubGame> {
        val g = ownGroup(mobile, name)
        // Rooms and games draw ids from the same rooms.nextId, so the two never share an id. The
        // owner sits in seats[0], seat A, and is a room member.
        val room = StubRoom(server.rooms.nextId++, g.gId, g.uId).also { it.seats[0] = g.uId; it.members += g.uId }
        server.rooms.rooms[room.gmrrId] = room
        // The key picks the view the app shows: undercover gives UndercoverGameView, and draw
        // (GAME-9) gives GroupUnknownGameView.
        val game = StubGame(server.rooms.nextId++, g.gId, g.uId).also { it.key = key }
        server.rooms.games[game.gmgrId] = game
        return Triple(g, room, game)
    }

    private fun enterGroup(from: Activity, gId: Long): Activity {
        // start only asks from to start the chat; the wait is for that intent to be recorded, and
        // follow then builds the chat from it.
        GroupChatActivity.start(from, gId)
        AppScreens.idle(5000) { shadowOf(from).peekNextStartedActivity() != null }
        return AppScreens.follow(from)!!
    }

    /** Taps + and then the panel's option [text]. */
    private fun addPanelOption(chat: Activity, text: String) {
        // After tapping +, the wait of 500 ms lets the panel show before its option is looked up.
        AppScreens.tap(chat.findViewById<View>(R.id.moreChoiceIconIv))
        AppScreens.idle(500)
        // The option's label is a text view inside its clickable item, so the parent is tapped.
        AppScreens.tap((viewWithText(chat.window.decorView, text)!!.parent as View))
        AppScreens.idle()
    }

    /**
     * The game area's first child is the view made for the current game, or null when there is
     * none.
     */
    private fun gameView(chat: Activity): View? = chat.findViewById<GroupMiniGameView>(R.id.groupMiniGameView).getChildAt(0)

    /**
     * Presses OK on the confirmation dialog that these actions open before anything is sent.
     */
    private fun confirm() = AppScreens.tap(AppScreens.dialog()!!.findViewById<View>(R.id.okTv))

    // GAME-1: the owner taps + → 一起玩, the dialog lists the games; with 开启语聊 unticked the game (which needs
    // the voice room) is refused; ticked, 进入 opens it: the group's room is live with the game in it, and the
    // chat's game area shows the undercover game to its host.
    @Test
    fun ownerChoosesAndOpensAGame() {
        val group = ownGroup("13800007101", "一起玩的基地")
        val chat = enterGroup(AppScreens.signIn(server, "13800007101")!!, group.gId)
        addPanelOption(chat, "一起玩")
        val choose = AppScreens.dialog()!!
        // The games in the dialog come from the server, hence the wait for 谁是卧底.
        assertTrue(AppScreens.idle(3000) { viewWithText(choose.window!!.decorView, "谁是卧底") != null })
        // The box starts ticked: this tap unticks it, so 进入 is refused, and the tap below ticks it
        // again.
        AppScreens.tap(choose.findViewById<View>(R.id.startVoiceLiveSelectTv))
        AppScreens.tap(choose.findViewById<View>(R.id.enterMiniGameTv))
        assertEquals("进入该游戏需勾选开启语聊", ShadowToast.getTextOfLatestToast())
        AppScreens.idle(400)
        AppScreens.tap(choose.findViewById<View>(R.id.startVoiceLiveSelectTv))
        AppScreens.tap(choose.findViewById<View>(R.id.enterMiniGameTv))
        assertTrue(AppScreens.idle(5000) { server.rooms.games.values.any { it.gId == group.gId } })
        // single fails unless the group has exactly one room, and that room has status 1 once the
        // game opened.
        assertEquals(1, server.rooms.rooms.values.single { it.gId == group.gId }.status)
        // Both conditions are needed: the undercover view must exist and must be shown.
        assertTrue(AppScreens.idle(3000) { gameView(chat) is UndercoverGameView && gameView(chat)!!.isShown })
        assertTrue(AppScreens.idle(3000) { viewWithText(chat.window.decorView, "开始游戏") != null })
    }

    // GAME-3: the host starts a round: 换一个 deals another word pair; with only the host on a seat the server
    // refuses and the app shows why; with four seated the round starts with the pair dealt, the undercover word to a
    // seat other than the host's, and the host gets the round's actions.
    @Test
    fun hostStartsAnUndercoverRoundOnlyWithEnoughPlayers() {
        val (group, room, game) = groupWithGame("13800007110", "卧底的基地")
        val chat = enterGroup(AppScreens.signIn(server, "13800007110")!!, group.gId)
        // Read null-safely, because the word line exists only once the game view is in place.
        val words = { chat.findViewById<TextView>(R.id.undercoverTextShowTv)?.text?.toString() }
        // The server deals 橙子 first and 牛奶 after 换一个.
        assertTrue(AppScreens.idle(5000) { words() == "卧底词：橙子" })
        AppScreens.tap(chat.findViewById<View>(R.id.nextGameTv)) // 换一个
        assertTrue(AppScreens.idle(3000) { words() == "卧底词：牛奶" })
        AppScreens.tap(viewWithText(chat.window.decorView, "开始游戏")!!)
        confirm()
        assertTrue(AppScreens.idle(3000) { ShadowToast.getTextOfLatestToast() == "至少4人上麦才能开始游戏" })
        // A refused start leaves the game's status at 0.
        assertEquals(0, game.status)
        (1..3).forEach { i -> room.seats[i] = server.otherUser("1380000711$i", "玩家$i").uId }
        // Seats B to D are filled only in the server's room; the next start request is checked
        // against them.
        AppScreens.idle(400)
        AppScreens.tap(viewWithText(chat.window.decorView, "开始游戏")!!)
        confirm()
        // Status 1 marks the round as started, with the pair shown after 换一个.
        assertTrue(AppScreens.idle(3000) { game.status == 1 })
        assertEquals("牛奶", game.pair!!.content)
        assertTrue(AppScreens.idle(3000) { viewWithText(chat.window.decorView, "公布身份") != null })
        // the host (seat A) is no player: the undercover mark the host sees is on one of the other seats
        val marks = listOf(R.id.userPosA, R.id.userPosB, R.id.userPosC, R.id.userPosD).map { chat.findViewById<View>(it).findViewById<View>(R.id.roleIconIv) }
        assertTrue(AppScreens.idle(3000) { marks.count { it.isShown } == 1 })
        assertFalse(marks[0].isShown)
    }

    // GAME-3: in a round the host taps 淘汰, picks player 2 and 确定: the server marks the player out; 公布身份 ends the
    // round, and the status the app reloads shows player 2 out.
    @Test
    fun hostMarksAPlayerOutAndEndsTheRound() {
        val (group, room, game) = groupWithGame("13800007160", "淘汰的基地")
        (1..3).forEach { i -> room.seats[i] = server.otherUser("1380000716$i", "玩家$i").uId }
        // copyInto copies from index 0, so players line up with seats A to D and the round counts
        // as running with status 1.
        room.seats.copyInto(game.players)
        game.status = 1
        val chat = enterGroup(AppScreens.signIn(server, "13800007160")!!, group.gId)
        assertTrue(AppScreens.idle(5000) { viewWithText(chat.window.decorView, "淘汰") != null })
        // dieOutTv is pressed twice: first to start choosing, then, after seat B's avatar is
        // picked, as 确定.
        AppScreens.tap(chat.findViewById<View>(R.id.dieOutTv)) // 淘汰
        val second = chat.findViewById<View>(R.id.userPosB)
        AppScreens.tap(second.findViewById<View>(R.id.userAvatarIv))
        AppScreens.idle(400)
        AppScreens.tap(chat.findViewById<View>(R.id.dieOutTv)) // 确定
        // labels is indexed like the seats, so index 1 is seat B, shown as 2号.
        assertTrue(AppScreens.idle(3000) { game.labels[1] == 1 })
        assertEquals("已淘汰【2号】", ShadowToast.getTextOfLatestToast())
        AppScreens.tap(viewWithText(chat.window.decorView, "公布身份")!!)
        confirm()
        // After status 2 the round's actions leave the view, and seat B keeps its out tag from the
        // reloaded status.
        assertTrue(AppScreens.idle(3000) { game.status == 2 })
        assertTrue(AppScreens.idle(5000) { viewWithText(chat.window.decorView, "公布身份") == null })
        assertTrue(second.findViewById<View>(R.id.dieOutIconTagTv).isShown)
    }

    // GAME-8: the game's rules from the undercover view's rules button: the rule dialog shows the game's rule.
    @Test
    fun gameViewShowsTheGameRules() {
        val (group, _, _) = groupWithGame("13800007121", "看规则的基地")
        val chat = enterGroup(AppScreens.signIn(server, "13800007121")!!, group.gId)
        // The undercover view must be in place before its rule icon can be tapped.
        AppScreens.idle(3000) { gameView(chat) is UndercoverGameView }
        AppScreens.tap(chat.findViewById<View>(R.id.undercoverGameRuleIc))
        // The rule icon opens a popup window, found as the application's latest popup; its roleBtn
        // opens the rule dialog.
        AppScreens.tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.roleBtn))
        assertTrue(AppScreens.idle(5000) { AppScreens.dialog()?.findViewById<TextView>(R.id.contentTextTv)?.text == "每人拿到一个词，其中一人的词不同" })
    }

    // GAME-9: a game of a kind the app doesn't know shows the fallback view; its host closes it on the server.
    @Test
    fun unknownGameShowsTheFallbackAndItsHostClosesIt() {
        val (group, _, game) = groupWithGame("13800007131", "新游戏的基地", "draw")
        val chat = enterGroup(AppScreens.signIn(server, "13800007131")!!, group.gId)
        // draw is a key the app has no game view for.
        assertTrue(AppScreens.idle(3000) { gameView(chat) is GroupUnknownGameView })
        AppScreens.tap(chat.findViewById<View>(R.id.finishMiniGameTv))
        confirm()
        // Status 3 records the host's close on the server.
        assertTrue(AppScreens.idle(3000) { game.status == 3 })
        // != true covers both a game area with no child and one whose child is hidden.
        assertTrue(AppScreens.idle(3000) { gameView(chat)?.isShown != true })
    }

    // GRP-17: the owner taps + → 发布惩罚: the dialog shows one of the operator's punishments, 发布 sends it into the chat.
    @Test
    fun ownerPublishesAPunishment() {
        val group = ownGroup("13800007141", "惩罚的基地")
        val chat = enterGroup(AppScreens.signIn(server, "13800007141")!!, group.gId)
        addPanelOption(chat, "发布惩罚")
        val dialog = AppScreens.dialog()!!
        // Moves the looper's clock on by 600 ms, so delayed work the dialog posts runs;
        // AppScreens.idle only runs work already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        val content = dialog.findViewById<TextView>(R.id.punishContentTv)
        // Whichever punishment shows, it must be one of the server's list.
        assertTrue(AppScreens.idle(3000) { content.text.toString() in server.groupChat.punishments })
        AppScreens.tap(dialog.findViewById<View>(R.id.sendPunishTv))
        // The sent message's body contains the shown text.
        assertTrue(AppScreens.idle(5000) { group.messages.any { it.msgBody.contains(content.text) } })
    }

    // LIVE-10: the host of the group's voice room opens 播客: with no music on the phone the list is empty and
    // 开始播放 does nothing; with a song in the phone's media store, tapping it plays it into the room.
    @Test
    fun roomHostPlaysLocalMusicIntoTheRoom() {
        InstallSp.putUserAgreementDialogShow(true)
        val group = ownGroup("13800007151", "播客的基地")
        val chat = enterGroup(AppScreens.signIn(server, "13800007151")!!, group.gId)
        addPanelOption(chat, "开启语聊")
        // The wait is for the permission request that 开启语聊 makes.
        AppScreens.idle(3000) { shadowOf(chat).lastRequestedPermission != null }
        val asked = shadowOf(chat).lastRequestedPermission
        // Robolectric asks no user, so the test grants the requested permissions and delivers the
        // result to the chat itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
        chat.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        AppScreens.idle(1000)
        addPanelOption(chat, "播客")
        AppScreens.idle(1000)
        // With nothing in the media store, 开始播放 leaves LocalMusicManager not playing.
        AppScreens.tap(AppScreens.dialog()!!.findViewById<View>(R.id.btnStartPlayMusic))
        assertFalse(LocalMusicManager.isPlaying())
        AppScreens.dialog()!!.dismiss()

        // A 20 480-byte file under the app's files dir, so _data and _size point at a real file.
        val song = File(RuntimeEnvironment.getApplication().filesDir, "Music/晚风.mp3").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(20480)) }
        // Registers the provider under media, the MediaStore authority, so the next 播客 dialog
        // queries it.
        ShadowContentResolver.registerProviderInternal("media", mediaStoreWith(song))
        addPanelOption(chat, "播客")
        val music = AppScreens.dialog()!!
        assertTrue(AppScreens.idle(3000) { viewWithText(music.window!!.decorView, "晚风.mp3") != null })
        // The row is the RecyclerView child holding the song's name.
        val row = rowOf(viewWithText(music.window!!.decorView, "晚风.mp3")!!)!!
        assertTrue(2 * row.height <= (row.parent as View).height) // the list's two rows take their own height, both shown
        AppScreens.tap(row)
        // Tapping the row starts playback; the button then reads 停止播放.
        assertTrue(AppScreens.idle(3000) { LocalMusicManager.isPlaying() })
        assertEquals("停止播放", music.findViewById<TextView>(R.id.btnStartPlayMusic).text.toString())
    }

    /** The phone's media store holding [song] (listed twice), answering the columns asked for. */
    private fun mediaStoreWith(song: File) = object : ContentProvider() {
        // Values by column name; query returns the asked columns in the asked order, and a column
        // missing from the map comes out null.
        val row = mapOf("_id" to 1L, "_display_name" to song.name, "_data" to song.path, "title" to "晚风", "artist" to "歌手",
            "duration" to 180000L, "album" to "专辑", "is_music" to 1, "_size" to song.length())
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(projection).apply { repeat(2) { addRow(projection!!.map { row[it] }) } }
        // Only query is used; the other operations return null or 0.
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
