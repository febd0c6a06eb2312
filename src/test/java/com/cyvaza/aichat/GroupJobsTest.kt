package com.cyvaza.aichat

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.server.StubGroup
import com.cyvaza.aichat.server.StubServer
import com.cyvaza.aichat.server.groups
import com.cyvaza.aichat.ui.activity.group.CreateGroupActivity
import com.cyvaza.aichat.ui.activity.group.GroupChatActivity
import com.cyvaza.aichat.ui.activity.group.SearchGroupActivity
import com.wetoo.aichat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Group jobs (HOME-2, HOME-3, GRP-1..4) through the 基地 tab and the group screens against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class GroupJobsTest {

    private val server = StubServer.shared

    @Before
    fun pointAtServer() {
        InstallSp.putHostUrl(server.baseUrl)
    }

    /** A group another user created, that needs no application to join. */
    private fun groupOfOther(mobile: String, name: String): StubGroup {
        val owner = server.state.userByMobile(mobile) ?: server.state.createUser(mobile).also { server.state.createMars(it) }
        val g = StubGroup(server.groups.nextGid++, owner.uId, name, "upload/avatar.png")
        g.members += owner.uId
        server.groups.groups[g.gId] = g
        return g
    }

    private fun findText(root: View, text: String): TextView? {
        if (!root.isShown) return null
        if (root is TextView && root.text?.toString() == text) return root
        if (root !is ViewGroup) return null
        return (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
    }

    /** A finger drags [view] down from near its top and lets go. */
    private fun pullDown(view: View) {
        val x = view.width / 2f
        var y = 5f
        val t = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        repeat(20) {
            y += 30f
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10L * it, MotionEvent.ACTION_MOVE, x, y, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y, 0))
    }

    private fun shows(activity: Activity, text: String): Boolean = findText(activity.window.decorView, text) != null

    /** Opens the group's chat as the app does (the join request first) and returns the chat screen. */
    private fun enterGroup(from: Activity, gId: Long): Activity {
        GroupChatActivity.start(from, gId)
        AppScreens.idle(5000) { shadowOf(from).peekNextStartedActivity() != null }
        return AppScreens.follow(from)!!
    }

    // HOME-2: the 基地 tab shows the hot groups the server holds.
    @Test
    fun groupTabShowsHotGroups() {
        groupOfOther("13800000101", "热聊测试基地")
        val main = AppScreens.signIn(server, "13800000102")!!
        assertTrue(AppScreens.idle(5000) { shows(main, "热聊测试基地") })
    }

    // GRP-2 + HOME-3: a user creates a group with an avatar and a name; the server holds it with the
    // user as owner, its chat opens, and my groups lists it.
    @Test
    fun createdGroupOpensAndIsInMyGroups() {
        val main = AppScreens.signIn(server, "13800000103")!!
        val me = server.state.userByMobile("13800000103")!!
        CreateGroupActivity.start(main)
        val create = AppScreens.follow(main) as CreateGroupActivity
        val avatar = File(RuntimeEnvironment.getApplication().cacheDir, "avatar.png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        create.onImageSelected(avatar.path, false)
        create.findViewById<EditText>(R.id.groupName).setText("我的新基地")
        create.findViewById<View>(R.id.btnCreateGroup).performClick()
        AppScreens.idle(8000) { shadowOf(create).peekNextStartedActivity() != null }
        val group = server.groups.groups.values.single { it.name == "我的新基地" }
        assertEquals(me.uId, group.uId)
        assertTrue(server.groups.files.keys.any { it.endsWith(group.avatar) })
        assertEquals(GroupChatActivity::class.java.name, shadowOf(create).nextStartedActivity.component?.className)

        // Back on the main page, the user opens 我的基地 and pulls to refresh.
        main.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        pullDown(main.findViewById(R.id.refreshLayout))
        assertTrue(AppScreens.idle(5000) { shows(main, "我的新基地") })
    }

    // Creating without a name is refused on the form: nothing reaches the server.
    @Test
    fun groupWithoutNameIsNotCreated() {
        val main = AppScreens.signIn(server, "13800000104")!!
        CreateGroupActivity.start(main)
        val create = AppScreens.follow(main) as CreateGroupActivity
        val avatar = File(RuntimeEnvironment.getApplication().cacheDir, "avatar2.png").apply { writeBytes(ByteArray(64)) }
        create.onImageSelected(avatar.path, false)
        create.findViewById<View>(R.id.btnCreateGroup).performClick()
        AppScreens.idle(1000)
        assertNull(shadowOf(create).nextStartedActivity)
        val me = server.state.userByMobile("13800000104")!!
        assertTrue(server.groups.groups.values.none { it.uId == me.uId })
    }

    // GRP-1: searching by name lists the group.
    @Test
    fun searchListsGroupByName() {
        groupOfOther("13800000105", "搜索用的基地")
        val main = AppScreens.signIn(server, "13800000106")!!
        SearchGroupActivity.start(main)
        val search = AppScreens.follow(main)!!
        val edit = search.findViewById<EditText>(R.id.edtSearchView)
        edit.setText("搜索用")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(AppScreens.idle(5000) { shows(search, "搜索用的基地") })
    }

    // GRP-3: tapping a hot group joins it and opens its chat.
    @Test
    fun tappingHotGroupJoinsAndOpensChat() {
        val group = groupOfOther("13800000107", "去加入的基地")
        val main = AppScreens.signIn(server, "13800000108")!!
        val me = server.state.userByMobile("13800000108")!!
        AppScreens.idle(5000) { shows(main, "去加入的基地") }
        val row = findText(main.window.decorView, "去加入的基地")!!.parent as View
        row.findViewById<View>(R.id.itemContentLayout).performClick()
        AppScreens.idle(5000) { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(GroupChatActivity::class.java, AppScreens.follow(main)?.javaClass)
        assertTrue(me.uId in group.members)
    }

    // GRP-4: a member sends a text: the server stores it in the group and the chat shows it.
    @Test
    fun memberSendsGroupMessage() {
        val group = groupOfOther("13800000109", "聊天的基地")
        val main = AppScreens.signIn(server, "13800000110")!!
        val chat = enterGroup(main, group.gId)
        chat.findViewById<EditText>(R.id.messageContentEd).setText("大家好")
        chat.findViewById<View>(R.id.sendBtnTv).performClick()
        AppScreens.idle(5000) { group.messages.isNotEmpty() }
        val me = server.state.userByMobile("13800000110")!!
        assertEquals(listOf(me.uId to "大家好"), group.messages.map { it.uId to it.msgBody.let(::textOf) })
        assertTrue(AppScreens.idle(3000) { shows(chat, "大家好") })
    }

    // An empty message is not sent.
    @Test
    fun emptyMessageIsNotSent() {
        val group = groupOfOther("13800000111", "安静的基地")
        val main = AppScreens.signIn(server, "13800000112")!!
        val chat = enterGroup(main, group.gId)
        chat.findViewById<EditText>(R.id.messageContentEd).setText("   ")
        chat.findViewById<View>(R.id.sendBtnTv).performClick()
        AppScreens.idle(1000)
        assertTrue(group.messages.isEmpty())
        assertNotNull(chat)
    }

    /** The text of a message body as the app sends it ({"text": ...} or plain). */
    private fun textOf(body: String): String =
        runCatching { org.json.JSONObject(body).optString("text", body) }.getOrDefault(body)
}
