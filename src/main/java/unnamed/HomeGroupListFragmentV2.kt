/*
 * Builds the group-list home screen: a pull-to-refresh, sticky-nav layout with an ad-set banner
 * carousel and a daily group-activity header stacked above a two-page pager of GroupListFragment
 * tabs. initView wires the toolbar menu buttons, the banner, the pager adapter and the tab view,
 * then sets isPageReady. initData and pull-to-refresh both call requestDayGroupActList, whose
 * callback shows or hides the header and ends the refresh animation. The public helpers find the
 * child list fragments through ViewPagerFragmentFinder and do nothing while isPageReady is false;
 * onDestroyView clears it. The top view is shown only while the banner container or the activity
 * header is visible, so every change to either calls updateTopViewVisibility.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import cn.bingoogolapple.refreshlayout.BGARefreshLayout
import cn.bingoogolapple.refreshlayout.BGAStickyNavLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.MainActivity
import com.cyvaza.aichat.data.bo.AdPkSetBo
import com.cyvaza.aichat.data.bo.group.HomeGroupActDayInfoBo
import com.cyvaza.aichat.data.bo.group.HomeGroupActPageBo
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.ui.activity.group.widget.GroupListViewPager
import com.cyvaza.aichat.ui.activity.group.widget.HomeGroupActPageSwitchView
import com.cyvaza.aichat.ui.activity.group.widget.HomeGroupActPageView
import com.cyvaza.aichat.ui.activity.group.widget.HomeGroupListTabViewV2
import com.cyvaza.common.CommonApp
import unnamed.BaseToolbarFragment
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import unnamed.dpToPx
import unnamed.isVisible
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible
import unnamed.setVisibleOrGone
import unnamed.ActivityTracker
import unnamed.ListUtils
import unnamed.Logger
import unnamed.TimeFormatter3
import unnamed.Analytics
import unnamed.requestWithOwner
import com.zhpan.bannerview.BannerViewPager
import com.wetoo.aichat.R
import unnamed.GroupChatApiRequest
import unnamed.GroupListFragment
import com.cyvaza.aichat.ui.activity.group.UserMatchActivity
import com.cyvaza.aichat.ui.activity.group.SearchGroupActivity
import com.cyvaza.aichat.ui.activity.group.RecentGroupActListActivity

/**
 * As the refresh delegate, a pull reloads the header and retries the current tab, and loading more
 * is refused.
 */
class HomeGroupListFragmentV2 : BaseToolbarFragment(), BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Toolbar menu badges are looked up once in initView; before that they are null, so updates
     * through ?. do nothing.
     */
    private var groupActRiliRemindView: View? = null
    private var userMatchRedPointView: View? = null
    private var userMatchNewTipView: View? = null
    private var bannerViewPager: BannerViewPager<AdPkSetBo>? = null
    /**
     * Guards the tab helpers: set only at the end of initView, once the adapter and tab view
     * exist, and cleared in onDestroyView.
     */
    private var isPageReady = false
    /**
     * Registered in onCreate and removed in onDestroyView; only the leave-foreground callback does
     * any work.
     */
    private val backgroundListener: ActivityTracker.ForegroundListener = object : ActivityTracker.ForegroundListener {
        override fun onEnterForeground() {
        }

        // Logs an analytics event naming the visible tab, but only when the top activity is
        // MainActivity with its home tab selected. Pager index 0 counts as the hot list and any
        // other index as my list.
        override fun onLeaveForeground() {
            val activity = ActivityTracker.topActivityRef
            Logger.log("进入后台: ${this@HomeGroupListFragmentV2.isVisible} ${this@HomeGroupListFragmentV2.isHidden} ${this@HomeGroupListFragmentV2.isResumed} ${activity?.javaClass?.simpleName}")
            if (activity !is MainActivity) {
                Logger.log("不在基地列表首页1")
                return
            }
            if (!activity.isHomeTabSelected) {
                Logger.log("不在基地列表首页2")
                return
            }
            // requireView throws when no view exists, so the lookup is wrapped and failures are
            // only printed.
            try {
                val currentIndex = requireView().findViewById<GroupListViewPager>(R.id.viewpager).currentItem
                if (currentIndex == 0) {
                    Analytics.trackEvent("5_t_group_hot_list_enter_bg")
                } else {
                    Analytics.trackEvent("5_t_group_my_list_enter_bg")
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

    }

    override fun getLayoutId() = R.layout.fragment_home_group_list_v2

    override fun hasToolbar() = true

    /**
     * Order matters: the banner container is hidden and the top view recomputed before any ad data
     * arrives, and isPageReady is set only after the pager and tab view are bound.
     */
    override fun initView() {
        setTitle("")
        toolbar?.setBackgroundColor(resources.getColor(R.color.transparent))
        requireView().findViewById<BGARefreshLayout>(R.id.refreshLayout)
                .setRefreshViewHolder(GroupRefreshViewHolder(requireActivity(), false))
        requireView().findViewById<BGARefreshLayout>(R.id.refreshLayout).setDelegate(this)

        // Inflated against the right menu container so it gets that parent's layout params, but
        // attachToRoot is false and it is added on the next line.
        val rightMenuView = LayoutInflater.from(requireView().findViewById<BGARefreshLayout>(R.id.refreshLayout).context).inflate(R.layout.group_list_right_menu_layout, toolbar!!.rightMenuContainer, false)

        toolbar!!.rightMenuContainer.addView(rightMenuView)

        groupActRiliRemindView = toolbar!!.rightMenuContainer.findViewById(R.id.menuGroupActRiliRemind)

        userMatchNewTipView = toolbar!!.rightMenuContainer.findViewById(R.id.menuUserMatchNewTip)
        userMatchRedPointView = toolbar!!.rightMenuContainer.findViewById(R.id.menuUserMatchRedPoint)

        bannerViewPager = requireView().findViewById(R.id.bannerViewPager)
        // The banner stays hidden until the ad-set callback reports a non-empty list.
        requireView().findViewById<View>(R.id.bannerViewContainer).setGone()
        updateTopViewVisibility()

        bannerViewPager?.setInterval(5000)
        // 8 is the value of View.GONE, so the carousel's own indicator is hidden; bannerIndexTv
        // and bannerCountTv show the position instead.
        bannerViewPager?.setIndicatorVisibility(8)
        bannerViewPager?.setAdapter(GroupPkAdBinder())
        // Passing the fragment lifecycle lets the banner tie its looping to it; onPause and
        // onResume also stop and start the loop directly.
        bannerViewPager?.setLifecycleRegistry(lifecycle)
        bannerViewPager?.setOffScreenPageLimit(1)
        bannerViewPager?.setScrollDuration(200)
        bannerViewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // State 1 is ViewPager2.SCROLL_STATE_DRAGGING; the flag is raised on a drag and
            // cleared at the next page selection.
            private var isDragging = false
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == 1) {
                    isDragging = true
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Converts the zero-based position to a one-based label: position 2 shows "3",
                // read as "3/5" next to a count of five.
                requireView().findViewById<TextView>(R.id.bannerIndexTv).text = "" + (position + 1)

                if(isDragging) {
                    isDragging = false
                }
            }
        })

        bannerViewPager?.create()

        // A null or empty list hides the container, and the top view is then recomputed. With
        // three sets the labels read "1/3"; with null the count falls back to "/0".
        AdPkSetManager.loadAdPkSets(object : AdPkSetManager.Callback {
            override fun onAdPkSetsLoaded(adPkSets: List<AdPkSetBo>?) {
                requireView().findViewById<View>(R.id.bannerViewContainer).setVisibleOrGone(ListUtils.isNotEmpty(adPkSets))
                updateTopViewVisibility()
                requireView().findViewById<TextView>(R.id.bannerIndexTv).text = "1"
                requireView().findViewById<TextView>(R.id.bannerCountTv).text = "/" + (adPkSets?.size?:0)
                bannerViewPager?.refreshData(adPkSets)
            }
        })

        // The "new" tip shows until the user first taps the match menu, which clears the stored
        // flag.
        if (InstallSp.isMenuUserMatchNew) {
            userMatchNewTipView?.setVisible()
        } else {
            userMatchNewTipView?.setGone()
        }

        // Records the tap time before updateUserMatchRedPoint runs, so the red point hides for the
        // rest of the same day.
        rightMenuView.findViewById<View>(R.id.menuUserMatch).setOnQuickClickListener {
            InstallSp.setUserMenuClickTime(System.currentTimeMillis())
            if (InstallSp.isMenuUserMatchNew) {
                InstallSp.isMenuUserMatchNew = false
                userMatchNewTipView?.setGone()
            }
            updateUserMatchRedPoint()

            AnalyticsEventTracker.trackGroupListMatchTap()
            UserMatchActivity.start(requireActivity())
        }

        rightMenuView.findViewById<View>(R.id.menuSearchGroup).setOnQuickClickListener {
            AnalyticsEventTracker.trackGroupListSearchTap()
            SearchGroupActivity.start(requireActivity())
        }

        rightMenuView.findViewById<View>(R.id.menuGroupActRili).setOnQuickClickListener {
            RecentGroupActListActivity.start(requireActivity())

            AnalyticsEventTracker.trackGroupListCalTap()
            CurrentDayCalendarRemindHelper.resetHasAct()
        }

        // Adds a logo image to the left toolbar area, vertically centred with a 20dp left margin.
        toolbar?.leftMenuContainer?.let {
            val imageView = ImageView(it.context)
            imageView.setImageResource(R.drawable.home_title_enen_icon)
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = Gravity.CENTER_VERTICAL
            layoutParams.leftMargin = 20.dpToPx()
            it.addView(imageView, layoutParams)
        }

        // On each pager layout both tabs get the same sticky offset: topview's measured height
        // plus 50dp, for example 300px + 150px at density 3 gives 450px.
        requireView().findViewById<GroupListViewPager>(R.id.viewpager).setOnViewPagerLayoutListener(object : GroupListViewPager.OnViewPagerLayoutListener {
            override fun onLayoutChanged(left: Int, top: Int, right: Int, bottom: Int) {
                val topViewFinalHeight = requireView().findViewById<LinearLayout>(R.id.topview).measuredHeight + 50.dpToPx()
                updateStickyNavForTab(0, left, top, right, topViewFinalHeight)
                updateStickyNavForTab(1, left, top, right, topViewFinalHeight)
            }
        })

        // Only after the adapter is set can the tab view bind to the pager and the finder locate
        // child fragments.
        requireView().findViewById<ViewPager>(R.id.viewpager).adapter = HomePagerAdapter(childFragmentManager)
        requireView().findViewById<HomeGroupListTabViewV2>(R.id.groupListTabView).setViewPager(requireView().findViewById(R.id.viewpager))
        isPageReady = true
    }

    /**
     * Any failure, such as a view that is already destroyed, is printed and ignored.
     */
    private fun stopRefreshingLayout() {
        try {
            requireView().findViewById<BGARefreshLayout>(R.id.refreshLayout).endRefreshing()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Shown only when the "new" tip is no longer active and the last menu tap was not today; a tap
     * yesterday shows it, and a tap today hides it.
     */
    private fun updateUserMatchRedPoint() {
        userMatchRedPointView?.setVisibleOrGone(!InstallSp.isMenuUserMatchNew && !TimeFormatter3.isSameDay(System.currentTimeMillis(), InstallSp.getUserMenuClickTime()))
    }

    override fun initData() {
        requestDayGroupActList()
    }

    /**
     * Reloads the activity header and asks the currently shown tab's list to retry.
     */
    override fun onBGARefreshLayoutBeginRefreshing(refreshLayout: BGARefreshLayout?) {
        requestDayGroupActList()
        notifyPageSelected(requireView().findViewById<GroupListViewPager>(R.id.viewpager).currentItem)
    }

    /**
     * Returning false tells the layout there is no more data to load.
     */
    override fun onBGARefreshLayoutBeginLoadingMore(refreshLayout: BGARefreshLayout?): Boolean {
        return false
    }

    /**
     * Fetches the daily activity list; both the success path and the error path end the refresh
     * animation.
     */
    fun requestDayGroupActList() {
        requestWithOwner<HttpResult<HttpListBo<HomeGroupActDayInfoBo>>> {
            loader = { GroupChatApiRequest.getCheckChatInfoList() }
            onSuccess = onSuccess@{
                // The response may arrive after the view is destroyed; returning early avoids
                // requireView throwing.
                if (view == null) return@onSuccess
               val list = it.data.list
                val dayCount = list?.size ?: 0
                with (requireView()) {
                    val groupActPageSwitchView = findViewById<HomeGroupActPageSwitchView>(R.id.groupActPageSwitchView)
                    groupActPageSwitchView.setGroupActList(list)
                }
                Logger.log("getDayGroupActList: ${list?.size}")
                if (ListUtils.isNotEmpty(list)) {
                    with (requireView()) {
                        findViewById<View>(R.id.headerGroupActLayout).setVisible()
                        updateTopViewVisibility()
                        // More than one day uses the switch view; exactly one day hides it and
                        // shows the single page view, built from that one item passed twice.
                        if (dayCount > 1) {
                            findViewById<View>(R.id.groupActPageSwitchView).setVisible()
                            findViewById<View>(R.id.groupActPageView).setGone()
                        } else {
                            findViewById<View>(R.id.groupActPageSwitchView).setGone()
                            findViewById<View>(R.id.groupActPageView).setVisible()
                            list!![0].let {
                                findViewById<HomeGroupActPageView>(R.id.groupActPageView)
                                    .setData(HomeGroupActPageBo(it, it))
                            }
                        }
                    }
                } else {
                    // A null or empty list hides the header; the top view is recomputed so it
                    // collapses if the banner is hidden too.
                    requireView().findViewById<View>(R.id.headerGroupActLayout).setGone()
                    updateTopViewVisibility()
                }
                stopRefreshingLayout()
            }
            // Errors only log and end refreshing, leaving any header from an earlier load on
            // screen.
            onError = { code, msg ->
                Logger.log("getDayGroupActList error: $code $msg")
                stopRefreshingLayout()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityTracker.getInstance().addListener(backgroundListener);
    }

    /**
     * isPageReady is cleared here so helpers called after the view is gone skip their work.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        isPageReady = false
        ActivityTracker.getInstance().removeListener(backgroundListener);
    }

    /**
     * The banner loop pauses while the fragment is not resumed.
     */
    override fun onPause() {
        super.onPause()
        bannerViewPager?.stopLoop()
    }

    override fun onResume() {
        super.onResume()
        // Recomputed on every resume so the red point appears once the day has changed since the
        // last tap.
        updateUserMatchRedPoint()
        bannerViewPager?.startLoop()
    }

    override fun initListeners() {
        super.initListeners()

        // Each observer is registered and then applied once with the current state, so the badge
        // is right before any change is posted.
        CurrentDayCalendarRemindHelper.hasActLiveData.observe(this, Observer {
            updateGroupActRiliRemind()
        })

        updateGroupActRiliRemind()

        GroupUnreadStatManager.getGroupStatLiveData().observe(this, Observer {
            updateMyGroupUnreadCount()
        })

        updateMyGroupUnreadCount()

        //监听Tab切换事件
        LiveEventBus.get("jump_sub_tab", Int::class.java).observe(this, Observer {
            // Each posted tab jump goes through the same check as the pending one below.
            switchToSubTab(it)
        })

        // Applies a jump that was recorded before this fragment began observing.
        switchToSubTab(SubTabJumper.getInstance().jumpSubTab)
    }

    /**
     * Non-primary tab types are ignored. For a primary type the pending jump is reset so it is not
     * applied twice; type 1 selects page 1 (my groups) and any other type selects page 0, without
     * animation.
     */
    fun switchToSubTab(tabType: Int) {
        if (SubTabJumper.getInstance().isPrimaryTab(tabType)) {
            SubTabJumper.getInstance().resetJumpSubTab()
            if (tabType == 1) {
                requireView().findViewById<GroupListViewPager>(R.id.viewpager).setCurrentItem(1, false)
            } else {
                requireView().findViewById<GroupListViewPager>(R.id.viewpager).setCurrentItem(0, false)
            }
        }
    }

    /**
     * The tab fragment may not exist yet, in which case the safe call skips it; exceptions from
     * the cast or lookups are printed.
     */
    private fun updateStickyNavForTab(tab: Int, left: Int, top: Int, right: Int, stickyOffset: Int) {
        try {
            val currentFragment = ViewPagerFragmentFinder.findSwitcherFragment(childFragmentManager, requireView().findViewById<GroupListViewPager>(R.id.viewpager).id, tab) as GroupListFragment?
            currentFragment?.onStickyScroll(requireView().findViewById(R.id.stickyNavLayout), requireView().findViewById<View>(R.id.topview), requireView().findViewById<BGARefreshLayout>(R.id.refreshLayout).measuredHeight, left, top, right, stickyOffset)
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    /**
     * Refreshes the groups of both tabs, page 1 first, then reloads the activity header.
     */
    fun refreshAllFragments() {
        try {
            if (isPageReady) {
                (ViewPagerFragmentFinder.findSwitcherFragment(childFragmentManager, requireView().findViewById<GroupListViewPager>(R.id.viewpager).id, 1) as GroupListFragment?)?.refreshMyGroups()
                (ViewPagerFragmentFinder.findSwitcherFragment(childFragmentManager, requireView().findViewById<GroupListViewPager>(R.id.viewpager).id, 0) as GroupListFragment?)?.refreshMyGroups()
                requestDayGroupActList()
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    /**
     * Asks the fragment at the given page index to retry its load.
     */
    fun notifyPageSelected(page: Int) {
        try {
            if (isPageReady) {
                (ViewPagerFragmentFinder.findSwitcherFragment(childFragmentManager, requireView().findViewById<GroupListViewPager>(R.id.viewpager).id, page) as GroupListFragment?)?.onRetry()
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    /**
     * Refreshes only page 1's group list, then reloads the activity header.
     */
    fun refreshFragmentAndRequest() {
        try {
            if (isPageReady) {
                (ViewPagerFragmentFinder.findSwitcherFragment(childFragmentManager, requireView().findViewById<GroupListViewPager>(R.id.viewpager).id, 1) as GroupListFragment?)?.refreshMyGroupList()
                requestDayGroupActList()
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    /**
     * Scrolls the sticky layout back to y 0 while keeping its x, then scrolls the currently shown
     * tab's list to its top.
     */
    fun resetCurrentTabScroll() {
        try {
            if (isPageReady) {
                requireView().findViewById<BGAStickyNavLayout>(R.id.stickyNavLayout).scrollTo(requireView().findViewById<BGAStickyNavLayout>(R.id.stickyNavLayout).scrollX, 0)
                (ViewPagerFragmentFinder.findSwitcherFragment(childFragmentManager, requireView().findViewById<GroupListViewPager>(R.id.viewpager).id, requireView().findViewById<GroupListViewPager>(R.id.viewpager).currentItem) as GroupListFragment?)?.scrollToTop()
            }
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    /**
     * The top view is visible only while the banner container or the activity header is; it is
     * gone when both are hidden.
     */
    private fun updateTopViewVisibility() {
        if (requireView().findViewById<View>(R.id.bannerViewContainer).isVisible() || requireView().findViewById<View>(R.id.headerGroupActLayout).isVisible()) {
            requireView().findViewById<View>(R.id.topview).setVisible()
        } else {
            requireView().findViewById<View>(R.id.topview).setGone()
        }
    }

    /**
     * Toggles the calendar badge from the helper's current state; it is called at start-up and on
     * each hasActLiveData change.
     */
    fun updateGroupActRiliRemind() {
        if (CurrentDayCalendarRemindHelper.isHasAct()) {
            groupActRiliRemindView?.setVisible()
        } else {
            groupActRiliRemindView?.setGone()
        }
    }

    /**
     * Shows the total unread count from GroupUnreadStatManager on the "my groups" tab.
     */
    fun updateMyGroupUnreadCount() {
        requireView().findViewById<HomeGroupListTabViewV2>(R.id.groupListTabView).setMyGroupUnreadCount(GroupUnreadStatManager.getTotalUnreadCount())
    }

    /**
     * Always two pages: page 0 creates a list fragment with false and page 1 with true, titled as
     * the hot list and my groups.
     */
    inner class HomePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return GroupListFragment.newInstance(position != 0)
        }

        override fun getCount() = 2

        override fun getPageTitle(position: Int): CharSequence {
            return if (position == 0) "热聊基地" else "我的基地"
        }
    }
}
