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
import com.cyvaza.aichat.server.StubUser
import com.cyvaza.aichat.server.acts
import com.cyvaza.aichat.server.noticeActStarted
import com.cyvaza.aichat.server.StubServer
import com.cyvaza.aichat.server.groups
import com.cyvaza.aichat.server.reports
import com.cyvaza.aichat.ui.activity.common.ReportActivity
import com.cyvaza.aichat.ui.activity.group.ChangeGroupInfoActivity
import com.cyvaza.aichat.ui.activity.group.CreateGroupActActivity
import com.cyvaza.aichat.ui.activity.group.CreateGroupActivity
import com.cyvaza.aichat.ui.activity.group.GroupCertificationActivity
import com.cyvaza.aichat.ui.activity.group.GroupChatActivity
import com.cyvaza.aichat.ui.activity.group.SearchGroupActivity
import com.cyvaza.aichat.widget.DayHourMinutesChoiceLayout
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
import java.io.File

/** Group jobs (HOME-2, HOME-3, GRP-1..4, GRP-9..12, GRP-14 (both sides), GRP-15, GRP-16, GRP-19, GRP-22, ACT-1..5, ACT-7) through the 基地 tab and the group screens against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class GroupJobsTest {

    private val server = StubServer.shared

    @After
    fun closeWindows() = AppScreens.closeWindows()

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

    // HOME-2: the 基地 tab shows the hot groups the server holds, and today's activities above them.
    @Test
    fun groupTabShowsHotGroups() {
        val group = groupOfOther("13800000101", "热聊测试基地")
        createAct(server.state.userByMobile("13800000101")!!, group, "今天的热聊活动", -60)
        val main = AppScreens.signIn(server, "13800000102")!!
        assertTrue(AppScreens.idle(5000) { shows(main, "热聊测试基地") })
        assertTrue(AppScreens.idle(5000) { shows(main, "今天的热聊活动") })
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
        AppScreens.tap(create.findViewById<View>(R.id.btnCreateGroup))
        AppScreens.idle(8000) { shadowOf(create).peekNextStartedActivity() != null }
        val group = server.groups.groups.values.single { it.name == "我的新基地" }
        assertEquals(me.uId, group.uId)
        assertTrue(server.groups.files.keys.any { it.endsWith(group.avatar) })
        assertEquals(GroupChatActivity::class.java.name, shadowOf(create).nextStartedActivity.component?.className)

        // A friend joins and says two things; back on the main page, the user opens 我的基地 and pulls to refresh:
        // the row shows 2 people, 2 unread messages and the last one said first.
        val friend = server.otherUser("13800005140", "来聊天的朋友")
        group.members += friend.uId
        listOf("第一句", "第二句").forEach {
            server.postAs(friend, "group/msg/send", "dialogKey" to group.dialogKey, "msgType" to 1, "msgBody" to "{\"text\":\"$it\"}")
        }
        main.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        pullDown(main.findViewById(R.id.refreshLayout))
        assertTrue(AppScreens.idle(5000) { shows(main, "我的新基地") })
        val row = rowOf(findText(main.window.decorView, "我的新基地")!!)!!
        assertEquals("2", row.findViewById<TextView>(R.id.groupListUnreadTipView).text.toString())
        assertEquals("2", row.findViewById<TextView>(R.id.tvUserCount).text.toString())
        assertTrue(row.findViewById<TextView>(R.id.tvLastMsg).text.endsWith("第二句"))
    }

    // Creating without a name is refused on the form: nothing reaches the server.
    @Test
    fun groupWithoutNameIsNotCreated() {
        val main = AppScreens.signIn(server, "13800000104")!!
        CreateGroupActivity.start(main)
        val create = AppScreens.follow(main) as CreateGroupActivity
        val avatar = File(RuntimeEnvironment.getApplication().cacheDir, "avatar2.png").apply { writeBytes(ByteArray(64)) }
        create.onImageSelected(avatar.path, false)
        AppScreens.tap(create.findViewById<View>(R.id.btnCreateGroup))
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
        AppScreens.tap(rowOf(findText(main.window.decorView, "去加入的基地")!!)!!.findViewById<View>(R.id.itemContentLayout))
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
        AppScreens.tap(chat.findViewById<View>(R.id.sendBtnTv))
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
        AppScreens.tap(chat.findViewById<View>(R.id.sendBtnTv))
        AppScreens.idle(1000)
        assertTrue(group.messages.isEmpty())
        assertNotNull(chat)
    }

    /**
     * Runs the main looper for up to [ms] (or until [done]), letting its clock move on so that
     * frames (layouts of lists and dialogs) run too.
     */
    private fun idle(ms: Long = 300, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + ms
        do {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            if (done()) return true
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        return done()
    }

    /** A group [owner] runs, with [members] in it. */
    private fun groupOwnedBy(owner: StubUser, name: String, vararg members: StubUser): StubGroup {
        val g = StubGroup(server.groups.nextGid++, owner.uId, name, "upload/avatar.png")
        g.members += owner.uId
        members.forEach { g.members += it.uId }
        server.groups.groups[g.gId] = g
        return g
    }

    /** From the group's chat, taps its name in the toolbar: the group info screen opens. */
    private fun openGroupInfo(main: Activity, gId: Long): Activity {
        val chat = enterGroup(main, gId)
        idle(500)
        AppScreens.tap(chat.findViewById<View>(R.id.groupNameTv))
        val info = AppScreens.follow(chat)!!
        idle(5000) { info.findViewById<TextView>(R.id.groupMemberNumberTv)?.text?.isNotEmpty() == true }
        return info
    }

    /** Taps the row or button that shows [text] in the dialog on top. */
    private fun tapInDialog(text: String) {
        val dialog = AppScreens.dialog() ?: error("no dialog showing for $text")
        idle(50)
        val v = viewWithText(dialog.window!!.decorView, text) ?: error("$text not in ${AppScreens.texts(dialog.window!!.decorView)}")
        AppScreens.tap((rowOf(v) ?: v))
        idle()
    }

    /** Taps [id] and returns the screen it opens. */
    private fun open(from: Activity, id: Int): Activity {
        AppScreens.tap(from.findViewById<View>(id))
        idle(5000) { shadowOf(from).peekNextStartedActivity() != null }
        return AppScreens.follow(from) ?: error("nothing opened from ${from.javaClass.simpleName}")
    }

    // GRP-9: a member follows the group from its info screen, then quits it through the more menu.
    @Test
    fun memberFollowsAndQuitsGroupFromInfo() {
        val owner = server.otherUser("13800005101", "基地主人")
        val me = server.otherUser("13800005102", "想退出的人")
        val group = groupOwnedBy(owner, "要退出的基地", me)
        val main = AppScreens.signIn(server, "13800005102")!!
        val info = openGroupInfo(main, group.gId)
        assertEquals("要退出的基地", info.findViewById<TextView>(R.id.groupNameTv).text.toString())

        AppScreens.tap(info.findViewById<View>(R.id.subscribeBtnTv))
        idle(5000) { info.findViewById<TextView>(R.id.subscribeBtnTv).text.toString() == "已关注" }
        assertTrue(me.uId in group.subscribers)
        assertEquals("已关注", info.findViewById<TextView>(R.id.subscribeBtnTv).text.toString())

        AppScreens.tap(info.findViewById<View>(R.id.menuBtnIv))
        tapInDialog("退出基地")
        tapInDialog("悄悄退出")
        idle(5000) { info.isFinishing }
        assertTrue(me.uId !in group.members)
        assertTrue(info.isFinishing)
    }

    // GRP-9: the owner makes joining need an application and lets members give gifts, then disbands the group.
    @Test
    fun ownerChangesSettingsAndDisbandsGroup() {
        val me = server.otherUser("13800005103", "基地主")
        val group = groupOwnedBy(me, "设置的基地")
        val main = AppScreens.signIn(server, "13800005103")!!
        val info = openGroupInfo(main, group.gId)

        AppScreens.tap(info.findViewById<View>(R.id.applyExamineSwitchIv))
        idle(5000) { group.applyJoinSet == 1 }
        assertEquals(1, group.applyJoinSet)
        AppScreens.tap(info.findViewById<View>(R.id.giveGiftSetIv))
        idle(5000) { group.giveGiftSet == 1 }
        assertEquals(1, group.giveGiftSet)

        AppScreens.tap(info.findViewById<View>(R.id.menuBtnIv))
        tapInDialog("解散基地")
        tapInDialog("我知道了")
        tapInDialog("确定解散")
        idle(5000) { group.gId !in server.groups.groups }
        assertTrue(group.gId !in server.groups.groups)
    }

    // GRP-11: the owner makes a member a manager and mutes another from the member list; the list shows both.
    @Test
    fun ownerSetsManagerAndMutesMember() {
        val me = server.otherUser("13800005104", "管事的")
        val helper = server.otherUser("13800005105", "帮手")
        val noisy = server.otherUser("13800005106", "话多的")
        val group = groupOwnedBy(me, "管理的基地", helper, noisy)
        val main = AppScreens.signIn(server, "13800005104")!!
        val info = openGroupInfo(main, group.gId)
        val list = open(info, R.id.groupMemberNumberLayout)
        idle(5000) { viewWithText(list.window.decorView, "话多的") != null }

        AppScreens.tap(rowOf(viewWithText(list.window.decorView, "帮手")!!)!!.findViewById<View>(R.id.groupMemberMoreIv))
        tapInDialog("设为管理员")
        tapInDialog("确定")
        idle(5000) { helper.uId in group.managers }
        assertTrue(helper.uId in group.managers)

        val noisyRow = rowOf(viewWithText(list.window.decorView, "话多的")!!)!!
        AppScreens.tap(noisyRow.findViewById<View>(R.id.groupMemberMoreIv))
        tapInDialog("禁言")
        tapInDialog("确定禁言")
        idle(5000) { noisy.uId in group.muted }
        assertTrue(noisy.uId in group.muted)
        idle()
        assertTrue(rowOf(viewWithText(list.window.decorView, "话多的")!!)!!.findViewById<View>(R.id.speechDisableIconIv).isShown)
        assertTrue("管理员" in AppScreens.texts(rowOf(viewWithText(list.window.decorView, "帮手")!!)!!))
    }

    // GRP-9/GRP-11: the owner hands the group over from the more menu: 转让基地 lists the members, the owner picks one
    // and confirms; the server holds the member as the owner.
    @Test
    fun ownerTransfersGroupToMember() {
        val me = server.otherUser("13800005130", "要转让的主人")
        val heir = server.otherUser("13800005131", "接手的成员")
        val group = groupOwnedBy(me, "转让的基地", heir)
        val main = AppScreens.signIn(server, "13800005130")!!
        val info = openGroupInfo(main, group.gId)
        AppScreens.tap(info.findViewById<View>(R.id.menuBtnIv))
        tapInDialog("转让基地")
        val choose = AppScreens.follow(info)!!
        idle(1000)
        AppScreens.dialog()?.dismiss()
        assertTrue(idle(5000) { viewWithText(choose.window.decorView, "接手的成员") != null })
        AppScreens.tap(rowOf(viewWithText(choose.window.decorView, "接手的成员")!!)!!)
        AppScreens.tap(viewWithText(choose.window.decorView, "完成")!!)
        tapInDialog("确定")
        idle(5000) { group.uId == heir.uId }
        assertEquals(heir.uId, group.uId)
    }

    // GRP-12: a user applies to join; the messages tab's 基地申请 row tells who applied to which group and when
    // (the zone row beside it names itself); the owner opens the applications from it and agrees;
    // the application moves to the handled tab.
    @Test
    fun ownerAgreesToJoinApplication() {
        val me = server.otherUser("13800005107", "审核的人")
        val applicant = server.otherUser("13800005108", "申请的人")
        val group = groupOwnedBy(me, "要申请的基地").apply { applyJoinSet = 1 }
        server.postAs(applicant, "group/apply/join", "gId" to group.gId)

        val main = AppScreens.signIn(server, "13800005107")!!
        AppScreens.tap(main.findViewById<View>(R.id.tabMessageView))
        idle()
        val tip = main.findViewById<TextView>(R.id.tvGroupApplyTip)
        idle(5000) { tip.text.isNotEmpty() }
        assertEquals("申请的人申请加入「要申请的基地」", tip.text.toString())
        assertTrue(main.findViewById<TextView>(R.id.tvGroupApplyTimeView).text.startsWith("今天"))
        assertEquals("空间消息", main.findViewById<TextView>(R.id.tvSpaceCommentTip).hint.toString())
        assertEquals("基地申请", tip.hint.toString())
        val applies = open(main, R.id.groupApplyItemView)
        idle(5000) { viewWithText(applies.window.decorView, "申请的人") != null }
        AppScreens.tap(rowOf(viewWithText(applies.window.decorView, "申请的人")!!)!!.findViewById<View>(R.id.btnAgree))
        idle(5000) { applicant.uId in group.members }
        assertTrue(applicant.uId in group.members)
        assertTrue(applicant.uId !in group.applies)

        // The handled tab lists it as agreed.
        applies.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        idle(5000) { viewWithText(applies.window.decorView, "申请的人") != null }
        assertTrue(rowOf(viewWithText(applies.window.decorView, "申请的人")!!)!!.findViewById<View>(R.id.agreeIcon).isShown)
    }

    // GRP-10: the owner renames the group; an empty name and one over 26 characters are refused.
    @Test
    fun ownerRenamesGroupButNotEmptyOrTooLong() {
        val me = server.otherUser("13800005109", "改名的人")
        val group = groupOwnedBy(me, "旧名字基地")
        val main = AppScreens.signIn(server, "13800005109")!!
        val info = openGroupInfo(main, group.gId)
        val change = open(info, R.id.groupEditIv)
        val edit = open(change, R.id.groupNameLayout)
        val name = edit.findViewById<EditText>(R.id.nameContentTv)

        name.setText("")
        AppScreens.tap(edit.findViewById<View>(R.id.submitBtn))
        idle()
        assertEquals("请输入基地名称", ShadowToast.getTextOfLatestToast())
        name.setText("长".repeat(27))
        idle(400)
        AppScreens.tap(edit.findViewById<View>(R.id.submitBtn))
        idle()
        assertEquals("基地名称不能大于26个字", ShadowToast.getTextOfLatestToast())
        assertEquals("旧名字基地", group.name)

        name.setText("新名字基地")
        idle(400)
        AppScreens.tap(edit.findViewById<View>(R.id.submitBtn))
        idle(5000) { group.name == "新名字基地" }
        assertEquals("新名字基地", group.name)
    }

    // GRP-10: the owner changes the group's avatar (a picture), its chat background (one the operator offers) and its
    // tags (one of those offered); the server holds each.
    @Test
    fun ownerChangesAvatarBackgroundAndTags() {
        val me = server.otherUser("13800005141", "装修的主人")
        val group = groupOwnedBy(me, "装修的基地")
        server.groups.backgrounds += mapOf("gbgrId" to 9001L, "name" to "星空背景", "icon" to "upload/bg.png", "url" to "upload/bg.png")
        val main = AppScreens.signIn(server, "13800005141")!!
        val change = open(openGroupInfo(main, group.gId), R.id.groupEditIv) as ChangeGroupInfoActivity

        AppScreens.tap(change.findViewById<View>(R.id.groupAvatarLayout))
        tapInDialog("从手机相册选择")
        change.onImageSelected(picture("group.png").path, true)
        idle(8000) { group.avatar != "upload/avatar.png" }
        assertTrue(server.groups.files.keys.any { it.endsWith(group.avatar) })

        AppScreens.tap(change.findViewById<View>(R.id.groupBgLayout))
        tapInDialog("选择个性背景")
        val bgs = AppScreens.follow(change)!!
        idle(5000) { viewWithText(bgs.window.decorView, "星空背景") != null }
        AppScreens.tap(rowOf(viewWithText(bgs.window.decorView, "星空背景")!!)!!)
        AppScreens.tap(viewWithText(bgs.window.decorView, "完成")!!)
        idle(5000) { group.bgImage != null }
        assertEquals("upload/bg.png", group.bgImage)

        val tags = open(change, R.id.groupLabelLayout)
        idle(5000) { viewWithText(tags.window.decorView, "美食") != null }
        AppScreens.tap(viewWithText(tags.window.decorView, "美食")!!)
        AppScreens.tap(tags.findViewById<View>(R.id.menu_save_tags))
        idle(5000) { group.tags.isNotEmpty() }
        assertEquals(listOf("美食"), group.tags)
        // The tags screen hands its choice back: the edit screen lists it.
        shadowOf(change).receiveResult(tags.intent, shadowOf(tags).resultCode, shadowOf(tags).resultIntent)
        assertTrue(idle(1000) { viewWithText(change.window.decorView, "美食") != null })
    }

    // GRP-11: the owner takes a user off the group's blacklist from the member list, and finds a member by name.
    @Test
    fun ownerUnblocksUserAndSearchesMembers() {
        val me = server.otherUser("13800005142", "管黑名单的")
        val blocked = server.otherUser("13800005143", "被拉黑的人")
        val member = server.otherUser("13800005144", "好找的成员")
        val group = groupOwnedBy(me, "黑名单基地", member).apply { blacks += blocked.uId }
        val main = AppScreens.signIn(server, "13800005142")!!
        val list = open(openGroupInfo(main, group.gId), R.id.groupMemberNumberLayout)
        idle(5000) { viewWithText(list.window.decorView, "黑名单") != null }
        AppScreens.tap(viewWithText(list.window.decorView, "黑名单")!!)
        val dialog = AppScreens.dialog()!!.window!!.decorView
        assertTrue(idle(5000) { viewWithText(dialog, "被拉黑的人") != null })
        AppScreens.tap(rowOf(viewWithText(dialog, "被拉黑的人")!!)!!.findViewById<View>(R.id.removeBtn))
        idle(5000) { blocked.uId !in group.blacks }
        assertTrue(blocked.uId !in group.blacks)
        AppScreens.dialog()?.dismiss()

        val search = open(list, R.id.searchMemberTv)
        search.findViewById<EditText>(R.id.edtSearchView).apply { setText("好找") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(idle(5000) { viewWithText(search.window.decorView, "好找的成员") != null })
    }

    // GRP-15: the owner applies for certification with a phone, a reason and two pictures; the server holds it.
    @Test
    fun ownerAppliesForCertification() {
        val me = server.otherUser("13800005110", "认证的人")
        val group = groupOwnedBy(me, "认证的基地")
        val main = AppScreens.signIn(server, "13800005110")!!
        val info = openGroupInfo(main, group.gId)
        val cert = open(info, R.id.applyAuthTv) as GroupCertificationActivity
        idle(3000)
        cert.findViewById<EditText>(R.id.edtPhone).setText("13800005110")
        cert.findViewById<EditText>(R.id.edtDesc).setText("我们是学校的社团")
        cert.onImagesSelected(mutableListOf(picture("cert.png").path, picture("cert2.png").path), false)
        idle()
        AppScreens.tap(cert.findViewById<View>(R.id.submitBtn))
        idle(8000) { group.verify != null }
        assertEquals("我们是学校的社团", group.verify?.desc)
        assertEquals(2, group.verify!!.images.size)
        assertTrue(group.verify!!.images.all { key -> server.groups.files.keys.any { it.endsWith(key) } })
    }

    // GRP-16: from the group info a member opens the group's reward page; no campaign runs yet, so it shows the not-started page.
    @Test
    fun memberOpensRewardPageBeforeCampaign() {
        val owner = server.otherUser("13800005122", "奖励基地主")
        server.otherUser("13800005123", "看奖励的人")
        val group = groupOwnedBy(owner, "奖励基地", server.state.userByMobile("13800005123")!!)
        val main = AppScreens.signIn(server, "13800005123")!!
        val info = openGroupInfo(main, group.gId)
        val reward = open(info, R.id.rewardNumLayout)
        assertTrue(idle(5000) { reward.findViewById<View>(R.id.noStartStatusLayout).isShown })
    }

    // GRP-22: a member reports the group from its info screen with a kind, a reason and a picture (a group report needs one).
    @Test
    fun memberReportsGroup() {
        val owner = server.otherUser("13800005111", "被举报的主人")
        val me = server.otherUser("13800005112", "举报的人")
        val group = groupOwnedBy(owner, "被举报的基地", me)
        val main = AppScreens.signIn(server, "13800005112")!!
        val info = openGroupInfo(main, group.gId)
        AppScreens.tap(info.findViewById<View>(R.id.menuBtnIv))
        tapInDialog("举报")
        val report = AppScreens.follow(info)!!
        idle(5000) { viewWithText(report.window.decorView, "诈骗") != null }
        viewWithText(report.window.decorView, "诈骗")!!.let { AppScreens.tap((rowOf(it) ?: it)) }
        report.findViewById<EditText>(R.id.descContentTv).setText("骗钱")
        // A group report needs a picture: submit stays off until one is picked.
        (report as ReportActivity).onImagesSelected(mutableListOf(picture("report.png").path), false)
        AppScreens.tap(report.findViewById<View>(R.id.submitBtn))
        idle(5000) { server.state.reports.any { it.uId == me.uId } }
        val sent = server.state.reports.single { it.uId == me.uId }
        assertEquals(group.gId, sent.gId)
        assertEquals(3L, sent.rtId)
    }

    // ACT-1: the owner of a school's group creates an activity from its (empty) activity list: cover, title, text, start and end.
    @Test
    fun memberCreatesGroupActivity() {
        val me = server.otherUser("13800005113", "办活动的人")
        val group = groupOwnedBy(me, "有活动的基地").apply { school = 1L to "山城大学" }
        val main = AppScreens.signIn(server, "13800005113")!!
        val info = openGroupInfo(main, group.gId)
        val actList = open(info, R.id.groupActivtyLayout)
        idle(3000)
        val create = open(actList, R.id.createActTv) as CreateGroupActActivity
        create.onImageSelected(picture("act.png").path, false)
        idle(3000)
        create.findViewById<EditText>(R.id.edtGroupActTitle).setText("周末一起去爬山")
        create.findViewById<EditText>(R.id.edtGroupActDesc).setText("早上八点山脚集合")
        AppScreens.tap(create.findViewById<View>(R.id.startTimeTv))
        idle()
        dialogConfirm()
        AppScreens.tap(create.findViewById<View>(R.id.endTimeTv))
        idle()
        dialogConfirm()
        AppScreens.tap(create.findViewById<View>(R.id.btnCreateGroupAct))
        idle(8000) { server.acts.acts.values.any { it.gId == group.gId } }
        val act = server.acts.acts.values.single { it.gId == group.gId }
        assertEquals("周末一起去爬山", act.title)
        assertTrue(act.stopTime > act.startTime)
        assertTrue(server.groups.files.keys.any { it.endsWith(act.image) })
    }

    // ACT-1: the activity's time picker gives each month its own days, so no date past a month's end is picked.
    @Test
    fun activityTimePickerGivesEachMonthItsDays() {
        val picker = DayHourMinutesChoiceLayout(RuntimeEnvironment.getApplication(), null)
        assertEquals(28, picker.getDaysForMonth("2", "2027").size)
        assertEquals(30, picker.getDaysForMonth("4", "2027").size)
    }

    // ACT-2: the owner sees a member's activity in the group's activity list and deletes it.
    @Test
    fun ownerDeletesActivityFromGroupList() {
        val me = server.otherUser("13800005120", "删活动的主人")
        val member = server.otherUser("13800005121", "发活动的成员")
        val group = groupOwnedBy(me, "删活动基地", member)
        val garId = createAct(member, group, "要删掉的活动啊", 3600)

        val main = AppScreens.signIn(server, "13800005120")!!
        val info = openGroupInfo(main, group.gId)
        val actList = open(info, R.id.groupActivtyLayout)
        idle(5000) { viewWithText(actList.window.decorView, "要删掉的活动啊") != null }
        AppScreens.tap(rowOf(viewWithText(actList.window.decorView, "要删掉的活动啊")!!)!!.findViewById<View>(R.id.deleteBtn))
        tapInDialog("确定")
        idle(5000) { garId !in server.acts.acts }
        assertTrue(garId !in server.acts.acts)
    }

    // ACT-2: the activity list of a group removed meanwhile shows the error view (tap to retry), not endless loading.
    @Test
    fun actListOfRemovedGroupShowsError() {
        val me = server.otherUser("13800005150", "基地没了的人")
        val group = groupOwnedBy(me, "被撤掉的基地")
        val main = AppScreens.signIn(server, "13800005150")!!
        val info = openGroupInfo(main, group.gId)
        synchronized(server.groups) { server.groups.groups.remove(group.gId) }
        val actList = open(info, R.id.groupActivtyLayout)
        assertTrue(idle(5000) { actList.findViewById<View>(R.id.error_text).isShown })
    }

    /** [user] creates an activity in [group] starting in [startsIn] seconds, as from their own phone; returns its id. */
    private fun createAct(user: StubUser, group: StubGroup, title: String, startsIn: Long): Long {
        val now = System.currentTimeMillis() / 1000
        return server.postAs(user, "group/act/create", "gId" to group.gId, "title" to title, "content" to "内容",
            "startTime" to now + startsIn, "stopTime" to now + startsIn + 7200, "imageKey" to "upload/act.png",
            "imageWidth" to 100, "imageHeight" to 100).asJsonObject.getAsJsonObject("groupChatActInfo").get("garId").asLong
    }

    // ACT-5 + ACT-3 + ACT-4 + ACT-6: another user finds the activity in the recent list, signs up, greets its group,
    // sees the sign-up on its page and among those who signed up, and opens its share page.
    @Test
    fun userSignsUpForRecentActivity() {
        val owner = server.otherUser("13800005114", "活动发起人")
        val me = server.otherUser("13800005115", "报名的人")
        val group = groupOwnedBy(owner, "爬山基地")
        val garId = createAct(owner, group, "一起看日出啊", 3600)

        val main = AppScreens.signIn(server, "13800005115")!!
        val recent = open(main, R.id.menuGroupActRili)
        idle(5000) { viewWithText(recent.window.decorView, "一起看日出啊") != null }
        val row = rowOf(viewWithText(recent.window.decorView, "一起看日出啊")!!)!!
        AppScreens.tap(row.findViewById<View>(R.id.btnLikeGroupAct))
        idle(5000) { me.uId in server.acts.acts[garId]!!.followers }
        assertTrue(me.uId in server.acts.acts[garId]!!.followers)
        // The greeting dialog offers one of the operator's greetings; 加入基地 joins the group with it and opens its chat.
        assertTrue(idle(5000) { AppScreens.dialog()?.findViewById<EditText>(R.id.greetTextTv) != null })
        val greet = AppScreens.dialog()!!.findViewById<EditText>(R.id.greetTextTv).text.toString()
        assertTrue(greet, greet in server.groups.greets)
        AppScreens.tap(AppScreens.dialog()!!.findViewById<View>(R.id.joinBtn))
        idle(5000) { shadowOf(recent).peekNextStartedActivity() != null }
        assertTrue(me.uId in group.members)
        assertEquals(listOf(me.uId to greet), group.messages.map { it.uId to textOf(it.msgBody) })
        assertEquals(GroupChatActivity::class.java.name, shadowOf(recent).nextStartedActivity?.component?.className)

        val page = open(row, R.id.imageIv, recent)
        idle(5000) { viewWithText(page.window.decorView, "2人已报名") != null }
        assertEquals("一起看日出啊", page.findViewById<TextView>(R.id.actTitleTv).text.toString())
        val followers = open(page, R.id.followActNumberTv)
        idle(5000) { viewWithText(followers.window.decorView, "报名的人") != null }
        assertNotNull(viewWithText(followers.window.decorView, "报名的人"))
        // ACT-6: its share page shows the activity's card with its group.
        val share = open(page, R.id.shareIconIv)
        assertTrue(idle(5000) { viewWithText(share.window.decorView, "爬山基地") != null })
    }

    // ACT-3: closing the greeting dialog without joining neither joins the group nor opens its chat.
    @Test
    fun closingGreetingDialogDoesNotJoin() {
        val owner = server.otherUser("13800005187", "活动发起人")
        val me = server.otherUser("13800005188", "不打招呼的人")
        val group = groupOwnedBy(owner, "看海基地")
        val garId = createAct(owner, group, "一起去看海啊", 3600)

        val recent = open(AppScreens.signIn(server, "13800005188")!!, R.id.menuGroupActRili)
        idle(5000) { viewWithText(recent.window.decorView, "一起去看海啊") != null }
        AppScreens.tap(rowOf(viewWithText(recent.window.decorView, "一起去看海啊")!!)!!.findViewById<View>(R.id.btnLikeGroupAct))
        assertTrue(idle(5000) { AppScreens.dialog()?.findViewById<View>(R.id.closeBtnIv) != null })
        AppScreens.tap(AppScreens.dialog()!!.findViewById<View>(R.id.closeBtnIv))
        idle(1000)
        assertNull(AppScreens.dialog())
        assertNull(shadowOf(recent).peekNextStartedActivity())
        assertTrue(me.uId !in group.members && group.messages.isEmpty())
        // Ended here, so the other cases find their own activities among the first rows of the recent list.
        synchronized(server.acts) { server.acts.acts.remove(garId) }
    }

    // ACT-7: when an activity a user signed up for starts, the page the user is on shows its notice.
    @Test
    fun startedActivityNoticeShows() {
        val owner = server.otherUser("13800005118", "开场的人")
        val me = server.otherUser("13800005119", "等开场的人")
        val group = groupOwnedBy(owner, "开场基地")
        val garId = createAct(owner, group, "篝火晚会开始", 60)
        server.postAs(me, "group/act/follow/set", "garId" to garId, "result" to 1)

        val main = AppScreens.signIn(server, "13800005119")!!
        idle(5000) { server.isSocketOpen(me.uId) }
        assertEquals(1, server.noticeActStarted(garId))
        assertTrue(idle(5000) { viewWithText(main.window.decorView, "篝火晚会开始") != null })
    }

    // GRP-19: from the 基地 tab's menu a user opens the day's matches and sees a newly joined user.
    @Test
    fun dailyMatchListsAnotherUser() {
        server.otherUser("13800005116", "今天的缘分")
        server.otherUser("13800005117", "找缘分的人")
        val main = AppScreens.signIn(server, "13800005117")!!
        val match = open(main, R.id.menuUserMatch)
        assertTrue(idle(5000) { viewWithText(match.window.decorView, "今天的缘分") != null })
    }

    // GRP-14: the owner opens the member manage dialog from the chat's toolbar, goes to 一键扩列, selects
    // all the recommended users (the list shows them) and sends: the server holds them as invited, members are not among them.
    @Test
    fun ownerInvitesRecommendedUsersByOneKeyExpansion() {
        val me = server.otherUser("13800005118", "扩列的群主")
        val member = server.otherUser("13800005119", "老成员")
        val stranger = server.otherUser("13800005120", "新朋友")
        val group = groupOwnedBy(me, "扩列的基地", member)
        val main = AppScreens.signIn(server, "13800005118")!!
        val chat = enterGroup(main, group.gId)
        idle(500)
        AppScreens.tap(chat.findViewById<View>(R.id.memberContentLayout))
        idle()
        val dialog = AppScreens.dialog()!!.window!!.decorView
        AppScreens.tap(viewWithText(dialog, "一键扩列")!!)
        val rows = dialog.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.userRecyclerView)
        assertTrue(idle(5000) { rows.isShown && rows.childCount > 0 && onScreen(rows) })
        assertNull(viewWithText(rows, "老成员"))
        AppScreens.tap(dialog.findViewById<View>(R.id.allSelectedTv))
        AppScreens.tap(dialog.findViewById<View>(R.id.oneKeyBtn))
        idle(5000) { group.expandCount > 0 }
        assertEquals(1, group.expandCount)
        assertTrue(stranger.uId in group.expandInvites)
        assertTrue(member.uId !in group.expandInvites && me.uId !in group.expandInvites)
    }

    // GRP-14 (invited side): a one-key expansion invitation reaches the invited user's main page as a notice
    // naming who invites them; joining from it makes them a member and opens the group's chat.
    @Test
    fun invitedUserJoinsFromTheExpansionNotice() {
        val owner = server.otherUser("13800005124", "拉人的群主")
        val me = server.otherUser("13800005125", "被拉的人")
        val group = groupOwnedBy(owner, "拉人的基地")
        val main = AppScreens.signIn(server, "13800005125")!!
        idle(5000) { server.isSocketOpen(me.uId) }
        server.postAs(owner, "group/expand/send", "gId" to group.gId, "uIdList" to listOf(me.uId))
        assertTrue(idle(5000) { viewWithText(main.window.decorView, "拉人的群主邀请你加入基地") != null })
        AppScreens.tap(main.findViewById<View>(R.id.btnJoin))
        idle(5000) { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(1, server.groups.expandRecords.single { it.uId == me.uId }.result)
        assertTrue(me.uId in group.members)
        assertEquals(GroupChatActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }

    // GRP-14 (invited side, list): the invitations wait as a header on 我的基地; it opens the list, where the user
    // joins one group and ignores the rest with 一键忽略.
    @Test
    fun invitedUserAnswersInvitationsFromMyGroups() {
        val owner = server.otherUser("13800005126", "邀请多的群主")
        val me = server.otherUser("13800005127", "收邀请的人")
        val joined = groupOwnedBy(owner, "去加入的邀请基地")
        val ignored = groupOwnedBy(owner, "不去的邀请基地")
        listOf(joined, ignored).forEach { server.postAs(owner, "group/expand/send", "gId" to it.gId, "uIdList" to listOf(me.uId)) }
        val main = AppScreens.signIn(server, "13800005127")!!
        AppScreens.tap(viewWithText(main.window.decorView, "我的基地")!!)
        assertTrue(idle(5000) { main.findViewById<View>(R.id.headerGroupInviteAvatarLayout)?.let { it.isShown && onScreen(it) } == true })
        val list = open(main, R.id.headerGroupInviteAvatarLayout)
        assertTrue(idle(5000) { viewWithText(list.window.decorView, "去加入的邀请基地") != null })
        AppScreens.tap(rowOf(viewWithText(list.window.decorView, "去加入的邀请基地")!!)!!.findViewById<View>(R.id.joinBtn))
        idle(5000) { me.uId in joined.members }
        AppScreens.tap(viewWithText(list.window.decorView, "一键忽略")!!)
        idle(5000) { server.groups.expandRecords.all { it.uId != me.uId || it.result != 0 } }
        assertEquals(listOf(1, 2), listOf(joined, ignored).map { g -> server.groups.expandRecords.single { it.gId == g.gId }.result })
        assertTrue(me.uId in joined.members && me.uId !in ignored.members)
    }

    /** Taps [id] inside [view] (a row of [screen]) and returns the screen it opens. */
    private fun open(view: View, id: Int, screen: Activity): Activity {
        AppScreens.tap(view.findViewById<View>(id))
        idle(5000) { shadowOf(screen).peekNextStartedActivity() != null }
        return AppScreens.follow(screen)!!
    }

    /** Whether [view] has come wholly into its window; each call is a drawn frame, in which a pager's swipe moves on (computeScroll). */
    private fun onScreen(view: View): Boolean {
        generateSequence(view.parent as? View) { it.parent as? View }.forEach { it.computeScroll() }
        val x = IntArray(2).also { view.getLocationInWindow(it) }[0]
        return x >= 0 && x + view.width <= view.rootView.width
    }

    /** Confirms the time picker on top. */
    private fun dialogConfirm() {
        AppScreens.tap(AppScreens.dialog()!!.findViewById<View>(R.id.btnConfirm))
        idle()
    }

    /** A small real PNG in the app's cache, as a picture picked from the gallery. */
    private fun picture(name: String): File {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        val bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(android.graphics.Color.BLUE)
        file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** The text of a message body as the app sends it ({"text": ...} or plain). */
    private fun textOf(body: String): String =
        runCatching { org.json.JSONObject(body).optString("text", body) }.getOrDefault(body)
}
