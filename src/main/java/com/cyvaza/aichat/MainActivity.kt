/*
 * Runs the app's main screen: four bottom tabs whose pages are fragments kept in one container and
 * switched by hiding and showing them by tag. Every way in leads to selectTab: the launch intent,
 * onNewIntent, tab clicks and the two message sub-tab buttons. selectTab records the tab and the
 * message sub-page, then updates the fragments, the tab highlights and the sub-tab bar. The
 * companion builds the intents: start clears the whole task, while mainIntent reuses a running
 * instance so that its extras arrive through onNewIntent. initData checks the login before any tab
 * is built.
 */
package com.cyvaza.aichat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cyvaza.aichat.data.sp.DialogAdSp
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.aichat.ui.activity.account.LoginActivity
import com.cyvaza.aichat.widget.TabItemView
import com.cyvaza.common.base.BaseLayoutActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wetoo.aichat.R
import unnamed.AdDialogHelper
import unnamed.ChatSessionListFragment
import unnamed.FriendListFragment
import unnamed.HomeGroupListFragmentV2
import unnamed.LoginJumpManager
import unnamed.OldUserTagsDialogManager
import unnamed.SessionManager
import unnamed.SubTabJumper
import unnamed.UrlRouter
import unnamed.UserHomePageFragment
import unnamed.ZoneFragment
import unnamed.loadAvatarSimple

/**
 * Main page: bottom tabs 0 groups (sub 0 hot, 1 mine), 1 messages (sub 2 sessions, 3 friends),
 * 2 zone, 3 me.
 */
class MainActivity : BaseLayoutActivity() {

    companion object {
        /**
         * These keys are written by startTab and read by initData and onNewIntent.
         */
        private const val EXTRA_TAB = "tab"
        private const val EXTRA_SUB = "sub"

        /**
         * The tab constants are also indexes into tabViews, in the order initView adds the views,
         * so both orders have to match for clicks and highlights to line up.
         */
        const val TAB_GROUP = 0
        const val TAB_MESSAGE = 1
        const val TAB_ZONE = 2
        const val TAB_ME = 3

        /**
         * Message sub-pages share one number range with the group sub-tabs (0 hot, 1 mine), so
         * selectTab treats 2 and 3 as message sub-pages only when the tab is TAB_MESSAGE.
         */
        const val SUB_SESSION = 2
        const val SUB_FRIEND = 3

        /**
         * Exposes the Navigator object through the companion, so callers can write
         * MainActivity.navigator.startTab(...).
         */
        val navigator = Navigator

        /**
         * Opens a new main page in place of every screen of the app.
         */
        fun start(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            // CLEAR_TASK with NEW_TASK removes every activity in the task, so the new main page is
            // the only screen and back leaves the app.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }

        /**
         * Goes back to the main page already open, on the tab it shows.
         */
        fun goMainPage(context: Context) {
            // The intent carries no EXTRA_TAB, so a running main page keeps its tab, and a new
            // instance opens on TAB_GROUP.
            context.startActivity(mainIntent(context))
        }

        /**
         * sub -1 means no sub-tab. On the group tab any sub of 0 or more is forwarded to the group
         * page; on the messages tab only 2 or 3 change the sub-page.
         */
        fun startTab(context: Context, tab: Int, sub: Int = -1) {
            val intent = mainIntent(context)
            intent.putExtra(EXTRA_TAB, tab)
            intent.putExtra(EXTRA_SUB, sub)
            context.startActivity(intent)
        }

        private fun mainIntent(context: Context): Intent {
            val intent = Intent(context, MainActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP closes the screens above a running main page and hands it
            // the intent through onNewIntent instead of creating a second instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // Starting an activity from a context that is not an Activity needs NEW_TASK, or
            // startActivity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }
    }

    /**
     * Forwards to the companion functions; startHome opens the groups tab with no sub-tab.
     */
    object Navigator {
        fun startTab(context: Context, tab: Int, sub: Int = -1) {
            MainActivity.startTab(context, tab, sub)
        }

        fun startHome(context: Context) {
            MainActivity.startTab(context, TAB_GROUP)
        }

        /**
         * A null activity is ignored; otherwise the task is cleared as in start.
         */
        fun navigateToMain(activity: Activity?) {
            activity ?: return
            start(activity)
        }
    }

    /**
     * Filled by initView in tab order. loadUserBackground indexes into it with TAB_ME, so initView
     * has to run first.
     */
    private val tabViews = ArrayList<TabItemView>()
    /**
     * Stays -1 until the first selectTab, so isHomeTabSelected is false until then.
     */
    private var currentTab = -1
    /**
     * Kept across tab switches, so coming back to messages with sub -1 reopens the sub-page that
     * was last shown.
     */
    private var messageSub = SUB_SESSION

    val isHomeTabSelected: Boolean
        get() = currentTab == TAB_GROUP

    override fun hasToolbar(): Boolean = false
    override fun isSwipeBackEnabled(): Boolean = false
    override fun getContentLayoutId(): Int = R.layout.activity_main

    override fun initView() {
        tabViews.add(findViewById(R.id.tabGroupView))
        tabViews.add(findViewById(R.id.tabMessageView))
        tabViews.add(findViewById(R.id.tabZoneView))
        tabViews.add(findViewById(R.id.tabMeView))
        // The string array needs at least four items, or titles[index] throws.
        val titles = resources.getStringArray(R.array.main_tab_titles)
        tabViews.forEachIndexed { index, tabView ->
            tabView.textTab.text = titles[index]
            // A tab click passes -1, so the remembered message sub-page is kept.
            tabView.setOnClickListener { selectTab(index, -1) }
        }
        // The sub-tab buttons must exist in the layout, because !! throws on a missing view.
        findViewById<View>(R.id.chatTabNoticeLayout)!!.setOnClickListener { selectTab(TAB_MESSAGE, SUB_SESSION) }
        findViewById<View>(R.id.chatTabFriendLayout)!!.setOnClickListener { selectTab(TAB_MESSAGE, SUB_FRIEND) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Restarted after the session ended (SessionManager.restartMainPage): sign in again.
        if (!SessionManager.isLoggedInWithUser()) {
            LoginActivity.start(this)
            finish()
            return
        }
        SessionManager.onEnterMainPage()
        DialogAdSp.enterAppTime = System.currentTimeMillis()
        // When the intent has no extras, the page opens on the groups tab with no sub-tab.
        selectTab(intent.getIntExtra(EXTRA_TAB, TAB_GROUP), intent.getIntExtra(EXTRA_SUB, -1))
        loadUserBackground()
        // A splash ad tapped before login opens now.
        LoginJumpManager.take()?.let { UrlRouter.navigateToUrl(this, it) }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only intents that carry EXTRA_TAB switch tabs; the intent from goMainPage has none, so
        // the current tab stays.
        if (intent != null && intent.hasExtra(EXTRA_TAB)) {
            selectTab(intent.getIntExtra(EXTRA_TAB, TAB_GROUP), intent.getIntExtra(EXTRA_SUB, -1))
        }
    }

    override fun onResume() {
        super.onResume()
        // Both calls run every time the page comes to the front, including on return from other
        // screens.
        AdDialogHelper.scheduleShow()
        OldUserTagsDialogManager.showOldUserTagsDialog()
    }

    /**
     * The own Mars avatar on the "me" tab.
     */
    fun loadUserBackground() {
        // The me tab view must contain a tab_icon ImageView, because !! throws otherwise.
        val iconIv = tabViews[TAB_ME].findViewById<android.widget.ImageView>(R.id.tab_icon)!!
        iconIv.visibility = View.VISIBLE
        iconIv.loadAvatarSimple(MarsInfoSp.getMarsInfo()?.avatar)
    }

    private fun selectTab(tab: Int, sub: Int) {
        // For example, selectTab(1, -1) keeps the previous sub-page, and selectTab(0, 3) leaves
        // messageSub unchanged.
        if (tab == TAB_MESSAGE && (sub == SUB_SESSION || sub == SUB_FRIEND)) {
            messageSub = sub
        }
        currentTab = tab
        // Any tab outside 0 to 2 falls through to "main_me". For example, tab 7 shows the me page,
        // but no tab view is highlighted, because none has index 7.
        val page = when (tab) {
            TAB_GROUP -> "main_group"
            TAB_MESSAGE -> if (messageSub == SUB_FRIEND) "main_friend" else "main_session"
            TAB_ZONE -> "main_zone"
            else -> "main_me"
        }
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        // Hides every fragment tagged with "main_" except the target; fragments without that
        // prefix are left alone. Sessions and friends are separate fragments, so switching
        // sub-pages hides the other one.
        fm.fragments.filter { it.tag?.startsWith("main_") == true && it.tag != page }
            .forEach { transaction.hide(it) }
        // Reusing the fragment found by its tag keeps the page's state. After the activity is
        // recreated, the FragmentManager restores the tagged fragments, so they are found here
        // rather than added twice.
        val fragment = fm.findFragmentByTag(page)
        if (fragment == null) {
            transaction.add(R.id.fragment_container, createPage(page), page)
        } else {
            transaction.show(fragment)
        }
        // Allows the commit after the state has been saved (for example, from onNewIntent while
        // the activity is stopped), but this change may then be lost if the activity is restored.
        transaction.commitAllowingStateLoss()

        tabViews.forEachIndexed { index, tabView -> tabView.isSelected = index == tab }
        // The session/friend switch bar is shown only on the messages tab.
        findViewById<View>(R.id.chatTabLayout)!!.visibility = if (tab == TAB_MESSAGE) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.chatTabNoticeTv)!!.isSelected = messageSub == SUB_SESSION
        findViewById<TextView>(R.id.chatTabFriendTv)!!.isSelected = messageSub == SUB_FRIEND
        // The group sub-tab is stored in SubTabJumper for a group page created later, and also
        // posted on "jump_sub_tab" for one already listening. For example, startTab(ctx, 0, 1)
        // asks for the "mine" sub-tab.
        if (tab == TAB_GROUP && sub >= 0) {
            SubTabJumper.getInstance().jumpSubTab = sub
            LiveEventBus.get("jump_sub_tab", Int::class.java).post(sub)
        }
    }

    /**
     * The tags here must match the ones selectTab computes; any unknown tag gets
     * UserHomePageFragment.
     */
    private fun createPage(page: String): Fragment = when (page) {
        "main_group" -> HomeGroupListFragmentV2()
        "main_session" -> ChatSessionListFragment()
        "main_friend" -> FriendListFragment()
        "main_zone" -> ZoneFragment()
        else -> UserHomePageFragment()
    }
}
