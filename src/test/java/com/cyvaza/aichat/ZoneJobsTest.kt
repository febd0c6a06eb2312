/*
 * Covers the zone feed, post details, topics, sharing, reporting, user home pages and the me tab,
 * driving the real screens against the shared stub server. Each test seeds other users and their
 * posts, groups, follows or chats through server.postAs, which calls the server's endpoints as
 * that user, then signs in a fresh account, moves through screens with AppScreens.tap and follow,
 * and checks the server's zone or im state under the lock on server.state. The private helpers at
 * the end open a post or an author's page, scroll a list until a text loads, tap a row in a list
 * dialog, and find or click text in the view tree. Each test uses its own mobile numbers because
 * the server keeps its state across tests.
 */
package com.cyvaza.aichat

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.server.StubServer
import com.cyvaza.aichat.server.im
import com.cyvaza.aichat.server.zone
import com.cyvaza.aichat.ui.activity.common.ReportActivity
import com.cyvaza.aichat.ui.activity.common.ShowImageActivity
import com.cyvaza.aichat.ui.activity.group.ShareConversationActivity
import com.cyvaza.aichat.ui.activity.im.ChatMessageActivity
import com.cyvaza.aichat.ui.activity.mine.FollowMeListActivity
import com.cyvaza.aichat.ui.activity.mine.MyFollowListActivity
import com.cyvaza.aichat.ui.activity.mine.ShowAvatarActivity
import com.cyvaza.aichat.ui.activity.mine.UserAvatarPendantActivity
import com.cyvaza.aichat.ui.activity.zone.CircleDetailsActivity
import com.cyvaza.aichat.ui.activity.zone.CircleMsgListActivity
import com.cyvaza.aichat.ui.activity.zone.CircleTopicListActivity
import com.cyvaza.aichat.ui.activity.zone.CircleTopicNameListActivity
import com.cyvaza.aichat.ui.activity.zone.PlayVideoActivity
import com.cyvaza.aichat.ui.activity.zone.PublishTopicContentActivity
import com.cyvaza.aichat.ui.activity.zone.PublishZoneContentActivity
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.wetoo.aichat.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Zone jobs (ZONE-1, ZONE-2 ...) and user home page jobs from the zone tab against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ZoneJobsTest {

    /**
     * One server instance serves every test and keeps users, posts and follows between them.
     */
    private val server = StubServer.shared

    @After
    fun closeWindows() = AppScreens.closeWindows()

    @Before
    fun pointAtServer() {
        // Runs before every test so the app's requests reach this server rather than a stored
        // host.
        InstallSp.putHostUrl(server.baseUrl)
    }

    // ZONE-1: a post another user published shows in the zone tab's feed with its author.
    @Test
    fun zoneTabShowsAnotherUsersPost() {
        // otherUser makes an account with a display name, and postAs publishes through the
        // server's own endpoint, so the post exists before the reader signs in.
        val author = server.otherUser("13800000201", "阿星")
        server.postAs(author, "circle/release", "type" to 1, "text" to "今天天气真好")

        val main = AppScreens.signIn(server, "13800000202")!!
        AppScreens.tap(main.findViewById<View>(R.id.tabZoneView))
        // The feed loads asynchronously; the wait ends as soon as the post's text is in the view
        // tree, up to 8 seconds.
        AppScreens.idle(8000) { viewWithText(main.window.decorView, "今天天气真好") != null }
        // The screen's texts are the failure message, so a failed check shows what the feed held.
        assertTrue(AppScreens.texts(main).toString(), "今天天气真好" in AppScreens.texts(main))
        assertTrue(AppScreens.texts(main).toString(), "阿星" in AppScreens.texts(main))
    }

    // ZONE-2: I write a text post from the zone tab's publish button; the server holds it as mine.
    @Test
    fun publishTextPostReachesTheServer() {
        val main = AppScreens.signIn(server, "13800000203")!!
        val me = server.state.userByMobile("13800000203")!!
        AppScreens.tap(main.findViewById<View>(R.id.tabZoneView))
        AppScreens.idle()
        // The publish button belongs to the zone tab, so the tab must be opened and settled first.
        AppScreens.tap(main.findViewById<View>(R.id.publishCircleBtn))
        val publish = AppScreens.follow(main)!!
        assertEquals(PublishZoneContentActivity::class.java, publish.javaClass)
        publish.findViewById<EditText>(R.id.descContentTv).setText("第一条动态")
        AppScreens.tap(publish.findViewById<View>(R.id.submitBtn))
        // The condition reads the server's posts under its lock, since the server thread may be
        // adding to the list at that moment.
        AppScreens.idle(8000) { synchronized(server.state) { server.zone.posts.any { it.uId == me.uId } } }
        // last picks the newest of this user's posts, the one just written.
        assertEquals("第一条动态", server.zone.posts.last { it.uId == me.uId }.text)
    }

    // USER-1, USER-2: from a post's avatar I open its author's home page, with the groups they created and joined, follow them, and go back.
    @Test
    fun authorsHomePageOpensFromFeedAndFollows() {
        val author = server.otherUser("13800000290", "阿月")
        server.postAs(author, "circle/release", "type" to 1, "text" to "来关注我吧")
        // The author creates one group and joins another user's group below, so the home page's
        // joined-group count is 2.
        server.postAs(author, "group/create", "groupName" to "阿月的基地", "avatarKey" to "upload/a.png")
        val other = server.postAs(server.otherUser("13800000208", "阿云"), "group/create", "groupName" to "阿云的基地", "avatarKey" to "upload/b.png")
        // The join request needs the other group's id, read from groupChatInfo.gId in its creation
        // response.
        server.postAs(author, "group/join", "gId" to other.asJsonObject.getAsJsonObject("groupChatInfo").get("gId").asLong)
        val main = AppScreens.signIn(server, "13800000205")!!
        val me = server.state.userByMobile("13800000205")!!
        AppScreens.tap(main.findViewById<View>(R.id.tabMeView))
        // Waiting for the follow count to load as 0 sets the starting value the last check of this
        // test returns to.
        AppScreens.idle(3000) { main.findViewById<TextView>(R.id.visitNumTv).text.toString() == "0" }
        AppScreens.tap(main.findViewById<View>(R.id.tabZoneView))
        AppScreens.idle(8000) { viewWithText(main.window.decorView, "来关注我吧") != null }
        // Tapping the avatar area of the post's row opens the author's home page, not the post.
        AppScreens.tap(rowOf(viewWithText(main.window.decorView, "来关注我吧")!!)!!.findViewById<View>(R.id.marsAvatarLayout))

        val home = AppScreens.follow(main)!!
        assertEquals(UserHomePageActivity::class.java, home.javaClass)
        AppScreens.idle(5000) { viewWithText(home.window.decorView, "阿月") != null }
        assertTrue(AppScreens.texts(home).toString(), "阿月" in AppScreens.texts(home))
        assertTrue(AppScreens.idle(5000) { home.findViewById<TextView>(R.id.joinGroupNumTv).text.toString() == "2" })
        // The header's avatar shows below the toolbar, not under it.
        val (bar, avatar) = listOf(R.id.toolbarLayout, R.id.userMarsAvatarView).map { IntArray(2).also { at -> home.findViewById<View>(it).getLocationInWindow(at) }[1] }
        // The avatar's top must be at or below the toolbar's bottom edge; the numbers are the
        // failure message.
        assertTrue("$bar $avatar", avatar >= bar + home.findViewById<View>(R.id.toolbarLayout).height)
        AppScreens.tap(home.findViewById<View>(R.id.likePeopleIv))
        AppScreens.idle(5000) { synchronized(server.state) { Pair(me.uId, author.uId) in server.zone.follows } }
        assertTrue(Pair(me.uId, author.uId) in server.zone.follows)
        // Special follow (a finger-sized control), then 取消关注 after its confirmation.
        val special = home.findViewById<View>(R.id.specialFollowImageView)
        // The height is at least 40 dp in pixels; at density 2.0 that is 80 px.
        assertTrue("${special.height}", special.height >= 40 * special.resources.displayMetrics.density)
        AppScreens.tap(special)
        AppScreens.idle(5000) { synchronized(server.state) { Pair(me.uId, author.uId) in server.zone.specialFollows } }
        assertTrue(Pair(me.uId, author.uId) in server.zone.specialFollows)
        // Lets the screen settle after the special follow before the next tap on the follow
        // button.
        AppScreens.idle(350)
        // With the author already followed, this tap asks to unfollow, and okTv confirms it.
        AppScreens.tap(home.findViewById<View>(R.id.likePeopleIv))
        AppScreens.tap(AppScreens.dialog()!!.findViewById<View>(R.id.okTv))
        AppScreens.idle(5000) { synchronized(server.state) { Pair(me.uId, author.uId) !in server.zone.follows } }
        assertFalse(Pair(me.uId, author.uId) in server.zone.follows)
        AppScreens.tap(home.findViewById<View>(R.id.backBtnIv))
        // The back button finishes the home page rather than opening anything.
        assertTrue(home.isFinishing)
        // 我的 tab's 关注 column counts the follow and the unfollow.
        AppScreens.tap(main.findViewById<View>(R.id.tabMeView))
        // Following and then unfollowing leaves the count back at the 0 it showed before.
        assertEquals("0", main.findViewById<TextView>(R.id.visitNumTv).text.toString())
    }

    // ZONE-4: I like another user's post from the feed; the server counts my like on it.
    @Test
    fun likingAPostInTheFeedReachesTheServer() {
        val author = server.otherUser("13800000206", "阿花")
        server.postAs(author, "circle/release", "type" to 1, "text" to "给我点个赞")
        val main = AppScreens.signIn(server, "13800000207")!!
        val me = server.state.userByMobile("13800000207")!!
        AppScreens.tap(main.findViewById<View>(R.id.tabZoneView))
        AppScreens.idle(8000) { viewWithText(main.window.decorView, "给我点个赞") != null }
        // The like count view is the like control; tapping it sends the like.
        AppScreens.tap(rowOf(viewWithText(main.window.decorView, "给我点个赞")!!)!!.findViewById<View>(R.id.likeNumberTv))
        // The server's post object is kept so its likes can be polled under the lock below.
        val post = server.zone.posts.last { it.uId == author.uId }
        AppScreens.idle(5000) { synchronized(server.state) { me.uId in post.likes } }
        assertTrue(me.uId in post.likes)
    }

    // ZONE-3: from the feed I open another user's post and see its comment; an empty comment is refused;
    // I comment, then reply to the comment: the server holds both and the post's list shows them.
    @Test
    fun commentAndReplyInAPostsDetails() {
        val author = server.otherUser("13800000210", "阿山")
        val other = server.otherUser("13800000211", "阿水")
        // ctrIdOf reads the new post's id from the publish response, needed to comment on it and
        // to match the stored comments.
        val ctrId = ctrIdOf(server.postAs(author, "circle/release", "type" to 1, "text" to "周末去爬山"))
        server.postAs(other, "circle/comment/release", "ctrId" to ctrId, "content" to "带上我")
        val details = openPost("13800000212", "周末去爬山")
        val me = server.state.userByMobile("13800000212")!!
        // scrollTo returns whether the comment appeared, scrolling the comment list down until it
        // does.
        assertTrue(AppScreens.texts(details).toString(), scrollTo(details, R.id.commentRecyclerView, "带上我"))
        assertTrue(AppScreens.texts(details).toString(), "阿水" in AppScreens.texts(details))

        AppScreens.tap(details.findViewById<View>(R.id.sendTv))
        AppScreens.idle(350)
        // An empty input gives this toast; the short wait lets it show first.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast())
        // The refused comment must not reach the server under my account.
        assertFalse(synchronized(server.state) { server.zone.comments.any { it.uId == me.uId } })

        details.findViewById<EditText>(R.id.commentEt).setText("一起去")
        AppScreens.tap(details.findViewById<View>(R.id.sendTv))
        // Sending and then finding the new comment in the list shows the list reloaded with it.
        assertTrue(AppScreens.texts(details).toString(), scrollTo(details, R.id.commentRecyclerView, "一起去"))
        // uIdAt null marks a comment on the post itself, not a reply.
        assertTrue(server.zone.comments.any { it.ctrId == ctrId && it.uId == me.uId && it.content == "一起去" && it.uIdAt == null })

        scrollTo(details, R.id.commentRecyclerView, "带上我")
        // Tapping an existing comment's row makes the next send a reply to that comment's writer.
        AppScreens.tap(rowOf(viewWithText(details.window.decorView, "带上我")!!)!!)
        details.findViewById<EditText>(R.id.commentEt).setText("好呀")
        AppScreens.idle(350)
        AppScreens.tap(details.findViewById<View>(R.id.sendTv))
        // A reply is listed as 回复 plus the writer's name and then the text.
        assertTrue(AppScreens.texts(details).toString(), scrollTo(details, R.id.commentRecyclerView, "回复阿水：好呀"))
        // The reply is stored with uIdAt set to the replied writer's id.
        assertTrue(server.zone.comments.any { it.ctrId == ctrId && it.uId == me.uId && it.content == "好呀" && it.uIdAt == other.uId })
    }

    // ZONE-7: another user's comment on my post shows as a new message on the zone tab; it opens my zone
    // notifications, which list the comment and its writer; the comment opens the post.
    @Test
    fun commentOnMyPostShowsInMyZoneNotifications() {
        val me = server.otherUser("13800000213", "阿主")
        val fan = server.otherUser("13800000214", "阿评")
        // The post and its comment are made before the owner signs in, so the comment counts as
        // one new message on the zone tab.
        val ctrId = ctrIdOf(server.postAs(me, "circle/release", "type" to 1, "text" to "我的新动态"))
        server.postAs(fan, "circle/comment/release", "ctrId" to ctrId, "content" to "沙发")

        val main = AppScreens.signIn(server, "13800000213")!!
        AppScreens.tap(main.findViewById<View>(R.id.tabZoneView))
        // With exactly one comment, the banner reads 1 new message.
        AppScreens.idle(8000) { viewWithText(main.window.decorView, "你有1条新消息") != null }
        AppScreens.tap(viewWithText(main.window.decorView, "你有1条新消息")!!)
        val msgs = AppScreens.follow(main)!!
        assertEquals(CircleMsgListActivity::class.java, msgs.javaClass)
        AppScreens.idle(5000) { viewWithText(msgs.window.decorView, "沙发") != null }
        assertTrue(AppScreens.texts(msgs).toString(), "阿评" in AppScreens.texts(msgs))
        AppScreens.tap(rowOf(viewWithText(msgs.window.decorView, "沙发")!!)!!)
        val details = AppScreens.follow(msgs)!!
        assertEquals(CircleDetailsActivity::class.java, details.javaClass)
        // The details screen is opened for the commented post, carried in the param_ctrId extra.
        assertEquals(ctrId, details.intent.getLongExtra("param_ctrId", 0L))
    }

    // ZONE-5: a post's menu offers the outside platforms, and from it I share the post into a chat I have; that
    // chat gets a message with the post.
    @Test
    fun postIsSharedIntoAChat() {
        val friend = server.otherUser("13800000215", "阿友")
        val author = server.otherUser("13800000216", "阿享")
        val me = server.otherUser("13800000217", "阿分")
        server.postAs(author, "circle/release", "type" to 1, "text" to "分享给朋友看看")
        // The friend opens a direct chat with me; its dialogKey from the response keys the chat's
        // messages.
        val dialogKey = server.postAs(friend, "im/dialog/user", "uId" to me.uId).asJsonObject.get("dialogKey").asString
        server.postAs(me, "mars/like/set", "uId" to friend.uId, "type" to 1)
        server.postAs(friend, "im/msg/send", "dialogKey" to dialogKey, "msgType" to 1, "msgBody" to "{\"text\":\"在吗\"}")

        val main = AppScreens.signIn(server, "13800000217")!!
        AppScreens.tap(main.findViewById<View>(R.id.tabMessageView))
        // Every poll first scrolls the session list of the message tab to its last row, then
        // checks whether the friend's message has come into view.
        AppScreens.idle(15000) { scrollToEnd(main, "main_session"); viewWithText(main.window.decorView, "在吗") != null }
        AppScreens.tap(main.findViewById<View>(R.id.tabZoneView))
        AppScreens.idle(8000) { viewWithText(main.window.decorView, "分享给朋友看看") != null }
        AppScreens.tap(rowOf(viewWithText(main.window.decorView, "分享给朋友看看")!!)!!)
        val details = AppScreens.follow(main)!!
        AppScreens.idle(5000) { viewWithText(details.window.decorView, "阿享") != null }
        AppScreens.tap(details.findViewById<View>(R.id.moreMenuIv))
        val menu = AppScreens.dialog()!!
        // The share menu's platform row must be shown within 5 seconds.
        assertTrue(AppScreens.idle(5000) { menu.findViewById<View>(R.id.sharePlatformLayout).isShown })
        // This entry shares inside the app and opens the chat picker.
        AppScreens.tap(menu.findViewById<View>(R.id.enenShareTv))
        val share = AppScreens.follow(details)!!
        assertEquals(ShareConversationActivity::class.java, share.javaClass)
        AppScreens.idle(5000) { viewWithText(share.window.decorView, "阿友") != null }
        // Tapping the friend's row selects that chat before sending.
        AppScreens.tap(rowOf(viewWithText(share.window.decorView, "阿友")!!)!!)
        AppScreens.tap(share.findViewById<View>(R.id.btnSend))
        // Waits for a message from me in that chat on the server.
        AppScreens.idle(5000) { synchronized(server.state) { server.im.messages.any { it.dialogKey == dialogKey && it.uId == me.uId } } }
        val sent = server.im.messages.last { it.dialogKey == dialogKey && it.uId == me.uId }
        // The shared message's body carries the post's text; the body is the failure message.
        assertTrue(sent.msgBody, "分享给朋友看看" in sent.msgBody)
    }

    // ZONE-6: a post's system topic opens the topic's page with its posts; there I write on the topic,
    // and the server holds my post under it.
    @Test
    fun topicPageListsItsPostsAndTakesMine() {
        synchronized(server.state) {
            // A topic with id 7 is added straight to server state; the button text and placeholder
            // seed the topic page's labels.
            server.zone.topics += mutableMapOf("tprsId" to 7L, "topicName" to "猫咪", "placeholder" to "说说你的猫",
                "topicBgImgUrl" to null, "btnGoToText" to "我也说说", "descText" to "一起聊猫")
        }
        val author = server.otherUser("13800000218", "阿猫")
        // tprsIdList ties the post to topic 7, so the feed shows the topic as a link in the post's
        // text.
        server.postAs(author, "circle/release", "type" to 1, "text" to "来撸猫", "tprsIdList" to listOf(7L))
        val main = AppScreens.signIn(server, "13800000219")!!
        val me = server.state.userByMobile("13800000219")!!
        AppScreens.tap(main.findViewById<View>(R.id.tabZoneView))
        // The match uses containment because the post's text view also holds the topic link.
        AppScreens.idle(8000) { textViewContaining(main.window.decorView, "来撸猫") != null }
        // The first link in the text is the topic link, which opens the topic page.
        clickSpan(textViewContaining(main.window.decorView, "来撸猫")!!)

        val topic = AppScreens.follow(main)!!
        assertEquals(CircleTopicListActivity::class.java, topic.javaClass)
        assertTrue(AppScreens.texts(topic).toString(), scrollTo(topic, R.id.topicRecyclerView, "来撸猫"))
        // The topic page's header shows the topic name between hash signs.
        assertTrue(AppScreens.texts(topic).toString(), "# 猫咪 #" in AppScreens.texts(topic))
        // The topic's button opens the publish screen for this topic.
        AppScreens.tap(viewWithText(topic.window.decorView, "我也说说")!!)
        val publish = AppScreens.follow(topic)!!
        assertEquals(PublishTopicContentActivity::class.java, publish.javaClass)
        publish.findViewById<EditText>(R.id.descContentTv).setText("我家猫三岁了")
        AppScreens.tap(publish.findViewById<View>(R.id.submitBtn))
        AppScreens.idle(5000) { synchronized(server.state) { server.zone.posts.any { it.uId == me.uId } } }
        val mine = server.zone.posts.last { it.uId == me.uId }
        // The post written from the topic page is stored under topic 7 only.
        assertEquals(listOf(7L), mine.topics)
        // Containment is used because the stored text may hold more than the typed words.
        assertTrue(mine.text, "我家猫三岁了" in mine.text)
    }

    // ZONE-6: a "#name" in a post's text opens the page of that user topic, which lists the posts naming it.
    @Test
    fun userTopicInAPostOpensItsPosts() {
        val author = server.otherUser("13800000234", "阿游")
        // A #name in the text makes the feed show a user topic link, with no system topic
        // attached.
        server.postAs(author, "circle/release", "type" to 1, "text" to "去海边了 #旅行日记")
        val main = AppScreens.signIn(server, "13800000235")!!
        AppScreens.tap(main.findViewById<View>(R.id.tabZoneView))
        AppScreens.idle(8000) { textViewContaining(main.window.decorView, "去海边了") != null }
        // The only link in this text is the #旅行日记 topic.
        clickSpan(textViewContaining(main.window.decorView, "去海边了")!!)

        val topic = AppScreens.follow(main)!!
        // A user topic opens a different screen from the system topic above.
        assertEquals(CircleTopicNameListActivity::class.java, topic.javaClass)
        assertTrue(AppScreens.texts(topic).toString(), scrollTo(topic, R.id.topicRecyclerView, "去海边了"))
    }

    // ZONE-9: the menu of another user's comment offers to report it: the report form opens on that comment.
    @Test
    fun commentIsReportedFromItsMenu() {
        val author = server.otherUser("13800000220", "阿报")
        val other = server.otherUser("13800000221", "阿广告")
        val ctrId = ctrIdOf(server.postAs(author, "circle/release", "type" to 1, "text" to "求推荐好书"))
        // The comment's id, from the comment response, is what the report form must receive.
        val cmtId = server.postAs(other, "circle/comment/release", "ctrId" to ctrId, "content" to "加我领红包")
            .asJsonObject.get("cmtId").asLong
        val details = openPost("13800000222", "求推荐好书")
        scrollTo(details, R.id.commentRecyclerView, "加我领红包")
        // The comment row's own menu button opens the list with 举报.
        AppScreens.tap(rowOf(viewWithText(details.window.decorView, "加我领红包")!!)!!.findViewById<View>(R.id.moreMenuIv))
        tapInDialog("举报")
        val report = AppScreens.follow(details)!!
        assertEquals(ReportActivity::class.java, report.javaClass)
        // The form receives type 5 and the comment's id as extras.
        assertEquals(5, report.intent.getIntExtra("type", 0))
        assertEquals(cmtId, report.intent.getLongExtra("cmtId", 0L))
    }

    // ZONE-10: a video post in the feed plays in the player on a tap; an image post's picture opens the image viewer.
    @Test
    fun feedVideoPlaysAndImageOpensTheViewer() {
        val author = server.otherUser("13800000223", "阿影")
        // The image post is published first and the video post after it; each media entry has a
        // type, a storage key and a size.
        server.postAs(author, "circle/release", "type" to 1, "text" to "看我拍的图",
            "mediaList" to listOf(mapOf("type" to 1, "urlKey" to "circle/cat.jpg", "width" to 300, "height" to 200)))
        server.postAs(author, "circle/release", "type" to 1, "text" to "看我拍的视频",
            "mediaList" to listOf(mapOf("type" to 2, "urlKey" to "circle/cat.mp4", "urlKeyImg" to "circle/cat.jpg",
                "width" to 320, "height" to 180)))
        val main = AppScreens.signIn(server, "13800000224")!!
        AppScreens.tap(main.findViewById<View>(R.id.tabZoneView))
        AppScreens.idle(8000) { viewWithText(main.window.decorView, "看我拍的视频") != null }
        // The mask over the video thumbnail is the tap target that starts the player.
        AppScreens.tap(rowOf(viewWithText(main.window.decorView, "看我拍的视频")!!)!!.findViewById<View>(R.id.maskImageView))
        val player = AppScreens.follow(main)!!
        assertEquals(PlayVideoActivity::class.java, player.javaClass)
        // The player's URL ends in the video's storage key; the host before it is not checked.
        assertTrue(player.intent.getStringExtra("param_url").orEmpty().endsWith("circle/cat.mp4"))
        // The player stays open after starting.
        assertFalse(player.isFinishing)

        // Scrolls down until the image post comes into view before tapping its picture.
        scrollTo(main, R.id.zoneRecyclerView, "看我拍的图")
        AppScreens.tap(rowOf(viewWithText(main.window.decorView, "看我拍的图")!!)!!.findViewById<View>(R.id.itemImageView))
        val viewer = AppScreens.follow(main)!!
        assertEquals(ShowImageActivity::class.java, viewer.javaClass)
    }

    // USER-3: the chat button on a user's home page opens the chat with them.
    @Test
    fun chatButtonOnAUsersPageOpensTheirChat() {
        val home = openAuthorsPage("13800000225", "阿聊", "找我聊天吧", "13800000226")
        val author = server.state.userByMobile("13800000225")!!
        val me = server.state.userByMobile("13800000226")!!
        AppScreens.tap(home.findViewById<View>(R.id.sendMessageIv))
        AppScreens.idle(5000) { shadowOf(home).peekNextStartedActivity() != null }
        val chat = AppScreens.follow(home)!!
        assertEquals(ChatMessageActivity::class.java, chat.javaClass)
        // getValue fails the test if the chat key from the intent is unknown on the server.
        val dialog = server.im.dialogs.getValue(chat.intent.getStringExtra("dialogKey")!!)
        // The chat must be between me and the author, in either order.
        assertEquals(setOf(me.uId, author.uId), setOf(dialog.uIdA, dialog.uIdB))
    }

    // USER-4: a user's page menu blocks them after a confirmation, and offers to report them.
    @Test
    fun userIsBlockedAndReportedFromTheirPage() {
        val home = openAuthorsPage("13800000227", "阿扰", "加我好友", "13800000228")
        val author = server.state.userByMobile("13800000227")!!
        val me = server.state.userByMobile("13800000228")!!
        AppScreens.tap(home.findViewById<View>(R.id.menuBtnIv))
        tapInDialog("拉黑")
        // Blocking asks for confirmation; okTv confirms it.
        AppScreens.tap(AppScreens.dialog()!!.findViewById<View>(R.id.okTv))
        // The block is stored as the pair of my id and the blocked user's id.
        AppScreens.idle(5000) { synchronized(server.state) { Pair(me.uId, author.uId) in server.zone.blacks } }
        assertTrue(Pair(me.uId, author.uId) in server.zone.blacks)

        // Lets the menu list close before the menu button is tapped again.
        AppScreens.idle(350)
        AppScreens.tap(home.findViewById<View>(R.id.menuBtnIv))
        tapInDialog("举报")
        val report = AppScreens.follow(home)!!
        assertEquals(ReportActivity::class.java, report.javaClass)
        // The report form receives the blocked user's id in the uid extra.
        assertEquals(author.uId, report.intent.getLongExtra("uid", 0L))
    }

    // USER-5: the me tab shows my name and the posts I published.
    @Test
    fun meTabShowsMyNameAndMyPosts() {
        val me = server.otherUser("13800000229", "阿自己")
        server.postAs(me, "circle/release", "type" to 1, "text" to "我自己的动态")
        val main = AppScreens.signIn(server, "13800000229")!!
        AppScreens.tap(main.findViewById<View>(R.id.tabMeView))
        AppScreens.idle(5000) { viewWithText(main.window.decorView, "阿自己") != null }
        assertTrue(AppScreens.texts(main).toString(), "阿自己" in AppScreens.texts(main))
        // scrollTo also waits for my posts to load.
        assertTrue(AppScreens.texts(main).toString(), scrollTo(main, R.id.userCircleRecyclerView, "我自己的动态"))
        // With a post, the header's empty row and its 发布动态 are hidden.
        main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.userCircleRecyclerView).scrollToPosition(0)
        AppScreens.idle()
        // The settings button must be shown while the empty-list publish prompt is hidden.
        assertTrue(main.findViewById<View>(R.id.settingBtnIv).isShown && !main.findViewById<View>(R.id.emptyPublishCircleTv).isShown)
    }

    // USER-6: from my avatar on the me tab I open the avatar pendants and put one on; the server records it.
    @Test
    fun avatarPendantIsPutOn() {
        synchronized(server.state) {
            // One pendant, with aturId 31, is put in the list the pendant screen loads.
            server.zone.pendantList += mutableMapOf("aturId" to 31L, "useStatus" to 0, "stopTime" to 0L,
                "avatarConfigInfo" to mapOf("acfgId" to 3L, "avatarName" to "星星挂件", "avatarUrl" to "pendant/star.png"))
        }
        val main = AppScreens.signIn(server, "13800000230")!!
        val me = server.state.userByMobile("13800000230")!!
        AppScreens.tap(main.findViewById<View>(R.id.tabMeView))
        AppScreens.idle()
        // Tapping my avatar opens the avatar screen, whose right button offers 更换头像挂件.
        AppScreens.tap(main.findViewById<View>(R.id.userMarsAvatarView))
        val avatar = AppScreens.follow(main)!!
        assertEquals(ShowAvatarActivity::class.java, avatar.javaClass)
        AppScreens.tap(avatar.findViewById<View>(R.id.rightBtn))
        tapInDialog("更换头像挂件")
        val pendants = AppScreens.follow(avatar)!!
        assertEquals(UserAvatarPendantActivity::class.java, pendants.javaClass)
        AppScreens.idle(5000) { viewWithText(pendants.window.decorView, "星星挂件") != null }
        // The apply button is in the row of the named pendant.
        AppScreens.tap(rowOf(viewWithText(pendants.window.decorView, "星星挂件")!!)!!.findViewById<View>(R.id.btnApplyPendant))
        AppScreens.idle(5000) { synchronized(server.state) { server.zone.pendants[me.uId] == 31L } }
        // The server keeps the applied pendant's aturId under my user id.
        assertEquals(31L, server.zone.pendants[me.uId])
    }

    // USER-7: the me tab counts whom I follow (关注) and who follows me (粉丝, with the new-fan dot), and opens both lists.
    @Test
    fun meTabOpensMyFollowingAndMyFans() {
        val me = server.otherUser("13800000231", "阿中")
        val idol = server.otherUser("13800000232", "阿偶像")
        val fan = server.otherUser("13800000233", "阿粉丝")
        server.postAs(me, "mars/like/set", "uId" to idol.uId, "type" to 1)
        server.postAs(fan, "mars/like/set", "uId" to me.uId, "type" to 1)
        server.postAs(idol, "mars/like/set", "uId" to me.uId, "type" to 1)
        val main = AppScreens.signIn(server, "13800000231")!!
        AppScreens.tap(main.findViewById<View>(R.id.tabMeView))
        val follows = main.findViewById<ViewGroup>(R.id.visitNumLayout)
        val fans = main.findViewById<ViewGroup>(R.id.likeNumLayout)
        AppScreens.idle(3000) { main.findViewById<TextView>(R.id.likeNumTv).text.toString() == "关注: 2" && main.findViewById<TextView>(R.id.visitNumTv).text.toString() == "1" }
        assertEquals("1", main.findViewById<TextView>(R.id.visitNumTv).text.toString())
        assertEquals("关注: 2", main.findViewById<TextView>(R.id.likeNumTv).text.toString())
        // Each column is checked for its label, and the new-fan dot shows since followers were
        // added before sign-in.
        assertTrue(viewWithText(follows, "关注") != null && viewWithText(fans, "粉丝") != null && fans.findViewById<View>(R.id.newFanNumIv).isShown)
        // A new fan while I am in the app: the socket's follow message refreshes the count.
        server.postAs(server.otherUser("13800000237", "阿新粉"), "mars/like/set", "uId" to me.uId, "type" to 1)
        AppScreens.idle(5000) { main.findViewById<TextView>(R.id.likeNumTv).text.toString() == "关注: 3" }
        assertEquals("关注: 3", main.findViewById<TextView>(R.id.likeNumTv).text.toString())
        AppScreens.tap(follows)
        val following = AppScreens.follow(main)!!
        assertEquals(MyFollowListActivity::class.java, following.javaClass)
        AppScreens.idle(5000) { viewWithText(following.window.decorView, "阿偶像") != null }
        assertTrue(AppScreens.texts(following).toString(), "阿偶像" in AppScreens.texts(following))

        // Back on the main screen, the fans column opens the list of those following me.
        AppScreens.tap(fans)
        val fanList = AppScreens.follow(main)!!
        assertEquals(FollowMeListActivity::class.java, fanList.javaClass)
        AppScreens.idle(5000) { viewWithText(fanList.window.decorView, "阿粉丝") != null }
        assertTrue(AppScreens.texts(fanList).toString(), "阿粉丝" in AppScreens.texts(fanList))
    }

    /**
     * Reads the post id from a publish response; a response without circleInfo makes the read
     * fail.
     */
    private fun ctrIdOf(data: com.google.gson.JsonElement): Long =
        data.asJsonObject.getAsJsonObject("circleInfo").get("ctrId").asLong

    /** Signs [mobile] in, opens the zone tab and, from the feed, the post showing [text]. */
    private fun openPost(mobile: String, text: String): Activity {
        // The row of the matching post, not just its text view, is tapped so the tap lands on the
        // row's own handler.
        val main = AppScreens.signIn(server, mobile)!!
        AppScreens.tap(main.findViewById<View>(R.id.tabZoneView))
        AppScreens.idle(8000) { viewWithText(main.window.decorView, text) != null }
        AppScreens.tap(rowOf(viewWithText(main.window.decorView, text)!!)!!)
        val details = AppScreens.follow(main)!!
        assertEquals(CircleDetailsActivity::class.java, details.javaClass)
        return details
    }

    /** [author] publishes [text]; [mobile] signs in and opens the author's home page from the post's avatar. */
    private fun openAuthorsPage(author: String, name: String, text: String, mobile: String): Activity {
        // The author account is created and posts before [mobile] signs in, so the post is already
        // in the feed.
        server.postAs(server.otherUser(author, name), "circle/release", "type" to 1, "text" to text)
        val main = AppScreens.signIn(server, mobile)!!
        AppScreens.tap(main.findViewById<View>(R.id.tabZoneView))
        AppScreens.idle(8000) { viewWithText(main.window.decorView, text) != null }
        AppScreens.tap(rowOf(viewWithText(main.window.decorView, text)!!)!!.findViewById<View>(R.id.marsAvatarLayout))
        val home = AppScreens.follow(main)!!
        assertEquals(UserHomePageActivity::class.java, home.javaClass)
        // The page is returned only after the author's name has loaded on it.
        AppScreens.idle(5000) { viewWithText(home.window.decorView, name) != null }
        return home
    }

    /** Scrolls the list [listId] of [screen] down, as a finger does, until it shows a text holding [text] (waiting for it to load). */
    private fun scrollTo(screen: Activity, listId: Int, text: String): Boolean {
        val list = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(listId)
        // Each poll checks for the text and otherwise scrolls down 150 pixels and answers false,
        // so polling continues until a match or the 8 seconds run out; the result is idle's, which
        // callers assert on.
        return AppScreens.idle(8000) { textViewContaining(list, text) != null || false.also { list.scrollBy(0, 150) } }
    }

    /** Taps the row showing [text] in the list dialog on top. */
    private fun tapInDialog(text: String) {
        // The list dialog may open after a delay, so the wait polls the dialog on top for the text
        // before tapping.
        AppScreens.idle(3000) { AppScreens.dialog()?.window?.decorView?.let { viewWithText(it, text) } != null }
        // The tap goes to the row holding the text, not the text view itself.
        AppScreens.tap(rowOf(viewWithText(AppScreens.dialog()!!.window!!.decorView, text)!!)!!)
        AppScreens.idle()
    }

    /** The first visible text view under [root] whose text holds [part]. */
    private fun textViewContaining(root: View, part: String): TextView? {
        // isShown is false when the view or any parent is hidden, so hidden subtrees are never
        // searched.
        if (!root.isShown) return null
        // A null text never matches.
        if (root is TextView && root.text?.contains(part) == true) return root
        // A view that is neither a matching text view nor a group has nothing more to search.
        if (root !is android.view.ViewGroup) return null
        // Children are searched depth first in their order, and the first match found is returned.
        return (0 until root.childCount).firstNotNullOfOrNull { textViewContaining(root.getChildAt(it), part) }
    }

    /** Taps the (first) link in [view]'s text, as a finger on it does. */
    private fun clickSpan(view: TextView) {
        // The cast fails if the text is plain, which a view without links can be.
        val text = view.text as Spanned
        // first() fails when the text holds no clickable span; the span's onClick runs as a tap on
        // it would.
        text.getSpans(0, text.length, ClickableSpan::class.java).first().onClick(view)
    }

    /** Scrolls the list of the main page's [page] to its last row, as a user does past the list's header. */
    private fun scrollToEnd(main: Activity, page: String) {
        // The list is looked up through the fragment added under [page]; with no such fragment or
        // list the call does nothing.
        val list = (main as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentByTag(page)
            ?.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView) ?: return
        // With no adapter the count is taken as 1, so the list scrolls to position 0.
        list.scrollToPosition((list.adapter?.itemCount ?: 1) - 1)
    }
}
