package com.cyvaza.aichat

import android.app.Activity
import android.content.Intent
import android.view.View
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.server.StubServer
import com.cyvaza.aichat.server.mars
import com.cyvaza.aichat.server.zone
import com.cyvaza.aichat.dialog.NoFindFriendSkillDialog
import com.cyvaza.aichat.ui.activity.im.MarsTrainActivity
import com.cyvaza.aichat.ui.activity.im.MarsTrainAnswerActivity
import com.cyvaza.aichat.dialog.AIMatchTaskDialog
import com.cyvaza.aichat.ui.activity.game.chat.GameChatMainActivity
import android.os.Looper
import java.time.Duration
import com.cyvaza.aichat.ui.activity.mine.AiIntellectMatchActivity
import com.cyvaza.aichat.ui.activity.mine.FindFriendActivity
import com.cyvaza.aichat.ui.activity.mine.MarsHomePageActivity
import com.cyvaza.aichat.ui.activity.mine.TaskLevelActivity
import com.cyvaza.aichat.ui.activity.zone.ShowAiMatchUserActivity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertNull
import org.robolectric.Shadows.shadowOf
import unnamed.FoodImageLoader
import com.cyvaza.aichat.ui.activity.im.widget.HurlFoodCircleMenuView
import java.io.File
import com.wetoo.aichat.R
import androidx.recyclerview.widget.RecyclerView
import android.view.MotionEvent
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.im.IMMessageSenderBo
import com.cyvaza.aichat.data.db.DBMessageUtils
import com.cyvaza.aichat.data.db.IMManager
import com.drakeet.multitype.MultiTypeAdapter
import org.robolectric.RuntimeEnvironment
import unnamed.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Mars jobs (MARS-*) whose screens are in the build, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MarsJobsTest {

    private val server = StubServer.shared

    @After
    fun closeWindows() = AppScreens.closeWindows()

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
        AppScreens.tap(page.findViewById<View>(R.id.likePeopleLayout))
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
        AppScreens.tap(page.findViewById<View>(R.id.likePeopleLayout))
        AppScreens.idle(1000)
        assertEquals("你已拉黑对方，无法比心", ShadowToast.getTextOfLatestToast())
        assertFalse(Pair(me.uId, other.uId) in server.zone.follows)
    }

    // MARS-5: the user, who holds an apple, opens the feeding game (MarsTrainActivity.start opens it), where the
    // barrel hands out a cake; the user throws the apple at the Mars: the apple is used up, the cake kept, the Mars
    // gains the apple's experience, and the screen shows what the Mars says and its experience.
    @Test
    fun feedingTheMarsUsesTheFoodAndRaisesItsExperience() {
        val main = AppScreens.signIn(server, "13800000041")!!
        val me = server.state.userByMobile("13800000041")!!
        synchronized(server.state) { server.mars.of(me.uId).apply { stock[1L] = 1; barrel += 2L } }
        val game = feedingGame(main)
        AppScreens.idle(5000) {
            game.findViewById<HurlFoodCircleMenuView>(R.id.circleMenuView).containsFoodKey("apple") &&
                File(FoodImageLoader.getLocalPath(server.baseUrl + "img/apple.png")).exists()
        }
        AppScreens.idle(500)
        AppScreens.tap(game.findViewById<FrameLayout>(R.id.gameContainer).getChildAt(0))
        AppScreens.idle(5000) { AppScreens.texts(game).any { it.startsWith("苹果真好吃") } }
        assertEquals(listOf(1L), server.mars.of(me.uId).eaten)
        assertEquals(mapOf(1L to 0, 2L to 1), server.mars.of(me.uId).stock)
        assertEquals(5, me.mars!!.expNum)
        assertTrue(AppScreens.texts(game).toString(), "苹果真好吃，这是我吃的第1份食物" in AppScreens.texts(game))
        assertTrue(AppScreens.texts(game).toString(), "智能值：5" in AppScreens.texts(game))
    }

    // MARS-4: with the barrel empty the feeding game offers the Mars's question boxes; the user opens one,
    // an empty answer is refused, a typed answer is kept by the server, the Mars says it back and the
    // story's food is earned.
    @Test
    fun answeringAQuestionBoxTeachesTheMars() {
        val main = AppScreens.signIn(server, "13800000042")!!
        val me = server.state.userByMobile("13800000042")!!
        val game = feedingGame(main)
        AppScreens.idle(5000) { viewWithText(game.window.decorView, "最喜欢的季节") != null }
        AppScreens.tap(game.findViewById<View>(R.id.itemLayout1))
        val box = AppScreens.follow(game)!!
        assertEquals(MarsTrainAnswerActivity::class.java, box.javaClass)
        AppScreens.tap(box.findViewById<FrameLayout>(R.id.dialogContainerView).getChildAt(0))
        AppScreens.idle(5000) { viewWithText(box.window.decorView, "主人，你最喜欢哪个季节？") != null }

        val card = box.findViewById<FrameLayout>(R.id.dialogContainerView).getChildAt(0)
        AppScreens.tap(card.findViewById<View>(R.id.btnSubmit))
        AppScreens.idle(1000)
        assertTrue(server.mars.of(me.uId).answers.isEmpty())
        assertEquals(card, box.findViewById<FrameLayout>(R.id.dialogContainerView).getChildAt(0))

        (card.findViewById<FrameLayout>(R.id.flMarsTrainCardContent).getChildAt(0) as EditText).setText("秋天")
        AppScreens.tap(card.findViewById<View>(R.id.btnSubmit))
        AppScreens.idle(5000) { viewWithText(box.window.decorView, "我记住了：最喜欢的季节是「秋天」") != null }
        assertEquals(mapOf("story_love" to "秋天"), server.mars.of(me.uId).answers)
        assertEquals(1, server.mars.of(me.uId).stock[2L])
    }

    // MARS-6: the level page lists the level tasks; the one the Mars's level reaches is claimed once (its skill
    // card is given, the button then reads 已领取 and a second tap claims nothing); the next level's waits.
    @Test
    fun levelTaskRewardIsClaimedOnce() {
        val main = AppScreens.signIn(server, "13800000043")!!
        val me = server.state.userByMobile("13800000043")!!
        TaskLevelActivity.companion.start(main)
        val page = AppScreens.follow(main)!!
        AppScreens.idle(5000) { scrollToEnd(page); viewWithText(page.window.decorView, "恩恩学会AI匹配") != null }
        assertEquals("待完成", taskButton(page, "恩恩学会AI匹配").text.toString())
        AppScreens.tap(taskButton(page, "恩恩学会交朋友"))
        AppScreens.idle(5000) { scrollToEnd(page); viewWithText(page.window.decorView, "已领取") != null }
        assertEquals("已领取", taskButton(page, "恩恩学会交朋友").text.toString())
        assertEquals(setOf("SKILL_FIND_FRIEND"), server.mars.of(me.uId).skills)
        AppScreens.tap(taskButton(page, "恩恩学会交朋友"))
        AppScreens.tap(taskButton(page, "恩恩学会AI匹配"))
        AppScreens.idle(1000)
        assertEquals(setOf(1L), server.mars.of(me.uId).witGot)
    }

    // MARS-7: with the find-friend skill card the user opens friend finding, lets the Mars match, and the Mars
    // met are shown; they are then in the Mars's diary, which the page lists (met today) when opened again.
    @Test
    fun marsFindsFriendsAndKeepsThemInItsDiary() {
        server.otherUser("13800000044", "路过的火星")
        val main = AppScreens.signIn(server, "13800000045")!!
        val me = server.state.userByMobile("13800000045")!!
        synchronized(server.state) { server.mars.of(me.uId).skills += "SKILL_FIND_FRIEND" }
        FindFriendActivity.openFindFriend(main)
        AppScreens.idle(5000) { shadowOf(main).peekNextStartedActivity() != null }
        val find = AppScreens.follow(main)!!
        AppScreens.tap(find.findViewById<View>(R.id.btnMatchEmpty)) // no diary yet: the empty page's 去匹配
        AppScreens.idle(5000) { shadowOf(find).peekNextStartedActivity() != null }
        assertEquals(ShowAiMatchUserActivity::class.java.name, shadowOf(find).nextStartedActivity.component?.className)
        val met = server.mars.of(me.uId).met.keys
        assertTrue(met.isNotEmpty())

        FindFriendActivity.openFindFriend(main)
        AppScreens.idle(5000) { shadowOf(main).peekNextStartedActivity() != null }
        val again = AppScreens.follow(main)!!
        AppScreens.idle(5000) { viewWithText(again.window.decorView, "撩友日记 (${met.size})") != null }
        assertTrue(AppScreens.texts(again).toString(), "撩友日记 (${met.size})" in AppScreens.texts(again))
        assertTrue(AppScreens.texts(again).toString(), "今天" in AppScreens.texts(again))
    }

    // Without the skill card friend finding does not open: the app offers the skill instead.
    @Test
    fun findingFriendsNeedsTheSkillCard() {
        val main = AppScreens.signIn(server, "13800000046")!!
        FindFriendActivity.openFindFriend(main)
        AppScreens.idle(3000) { AppScreens.dialog() is NoFindFriendSkillDialog }
        assertTrue(AppScreens.dialog() is NoFindFriendSkillDialog)
        assertNull(shadowOf(main).nextStartedActivity)
    }

    // MARS-8: a user whose matches for today are used up opens AI matching: it offers the match tasks; the user
    // claims the one done (fed the Mars), which gives one more match, and the Mars matches again at once.
    @Test
    fun aiMatchTaskGivesOneMoreMatch() {
        server.otherUser("13800000047", "AI匹配对象")
        val main = AppScreens.signIn(server, "13800000048")!!
        val me = server.state.userByMobile("13800000048")!!
        synchronized(server.state) { server.mars.of(me.uId).apply { matchesUsed = 3; eaten += 1L } }
        main.startActivity(Intent(main, AiIntellectMatchActivity::class.java))
        val match = AppScreens.follow(main)!!
        AppScreens.idle(5000) { (AppScreens.dialog() as? AIMatchTaskDialog)?.let { viewWithText(it.window!!.decorView, "领取") } != null }
        val tasks = AppScreens.dialog()!!.window!!.decorView
        AppScreens.tap(rowOf(viewWithText(tasks, "喂恩恩吃东西（1/1)")!!)!!.findViewById<View>(R.id.operateBtn))
        AppScreens.idle(5000) { server.mars.of(me.uId).matchesUsed == 4 }
        assertEquals(setOf(1L), server.mars.of(me.uId).matchTaskGot)
        assertEquals(4, server.mars.of(me.uId).matchesUsed)
        assertTrue(server.mars.of(me.uId).met.isNotEmpty())
        assertTrue(ShadowToast.showedToast("领取成功"))
        match.finish()
    }

    // MARS-10: the user opens the chat-challenge game (no present starter: opened as its startActivity does), sees
    // the level to play, starts it and picks the right answer: the other side answers, the level is won, the
    // next one unlocked and play time earned.
    @Test
    fun chatChallengeLevelIsWonWithTheRightAnswer() {
        val main = AppScreens.signIn(server, "13800000049")!!
        val me = server.state.userByMobile("13800000049")!!
        GameChatMainActivity.startActivity(main)
        val game = AppScreens.follow(main)!!
        AppScreens.idle(5000) { viewWithText(game.window.decorView, "向学姐问路") != null }
        AppScreens.tap(game.findViewById<View>(R.id.clContainer))
        val play = AppScreens.follow(game)!!
        AppScreens.idle(5000) { viewWithText(play.window.decorView, "请问图书馆怎么走？") != null }
        assertTrue("没事，就想看看你" in AppScreens.texts(play))
        AppScreens.tap(viewWithText(play.window.decorView, "请问图书馆怎么走？")!!)
        AppScreens.idle(5000) { server.mars.game(me.uId).winNum == 1 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertTrue(AppScreens.texts(play).toString(), "往前走右转就到了，我也去，一起吧。" in AppScreens.texts(play))
        assertTrue("同学，有什么事吗？" in AppScreens.texts(play.findViewById<View>(R.id.recyclerView)))
        assertEquals(setOf(1L), server.mars.game(me.uId).won)
        assertEquals(1, server.mars.game(me.uId).rewardNum)
    }

    // MARS-2: the training chat shows the newest 20 of 25 stored messages; after the user sends one, scrolling
    // back to the top and dragging on loads the 5 older ones, each shown once.
    @Test
    fun olderTrainingMessagesLoadEachOnceAfterASend() {
        val mars = server.otherUser("13800000051", "陪练火星")
        AppScreens.signIn(server, "13800000052")
        val me = SessionManager.getUserId()
        val dialogKey = server.postAs(mars, "im/dialog/user", "uId" to me).asJsonObject.get("dialogKey").asString
        val t = System.currentTimeMillis() - 60_000
        DBMessageUtils.insertIMMessageList((1..25).map {
            IMMessageBo(IMMessageSenderBo(mars.uId, isMars = 1), dialogKey, IMManager.getMsgId(), t + it * 1000L, "k$it", 1, "{\"text\":\"消息$it\"}")
        }, me)
        InstallSp.isMarsTrainDialog = true
        // Nothing in the app opens this screen yet (MarsTrainActivity.start opens the feeding game).
        val train = AppScreens.start(Intent(RuntimeEnvironment.getApplication(), MarsTrainActivity::class.java).putExtra("dialogKey", dialogKey))
        val list = train.findViewById<RecyclerView>(R.id.recyclerView)
        fun shown() = list.adapter!!.let { (it as MultiTypeAdapter).items.map { m -> (m as IMMessageBo).getBody()?.text } }
        AppScreens.idle(5000) { shown().size == 20 }
        train.findViewById<EditText>(R.id.edtMessageView).setText("新消息")
        AppScreens.tap(train.findViewById<View>(R.id.tvSendView))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)) // the "receiving" placeholder times out
        AppScreens.idle(5000) { shown().size == 21 }

        list.scrollToPosition(0)
        AppScreens.idle()
        val x = list.width / 2f
        val down = android.os.SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 100f, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, x, 300f, 0))
        AppScreens.idle(5000) { shown().size > 21 } // the finger rests until the older messages show, then lets go
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_UP, x, 300f, 0))
        AppScreens.idle(1000)
        assertEquals((1..25).map { "消息$it" } + "新消息", shown())
    }

    /** The feeding game, opened as MarsTrainActivity.start opens it, once it has loaded. */
    private fun feedingGame(from: Activity): Activity {
        MarsTrainActivity.start(from)
        return AppScreens.follow(from)!!.also { AppScreens.idle(1000) }
    }

    /** Scrolls [page]'s list to its last row, as a user does past the header. */
    private fun scrollToEnd(page: Activity) {
        val list = page.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        list.scrollToPosition((list.adapter?.itemCount ?: 1) - 1)
    }

    /** The claim button of the level task named [name] on the level page. */
    private fun taskButton(page: Activity, name: String): TextView =
        rowOf(viewWithText(page.window.decorView, name)!!)!!.findViewById(R.id.btnStatusTv)

    /** Another user's Mars page, opened as MarsHomePageActivity.startWithIds opens it, once it shows the Mars. */
    private fun marsPage(from: Activity, uId: Long): Activity {
        val page = AppScreens.start(Intent(from, MarsHomePageActivity::class.java).putExtra(MarsHomePageActivity.getParamUidKey(), uId))
        AppScreens.idle(5000) { server.state.users[uId]!!.nickName in AppScreens.texts(page) }
        return page
    }
}
