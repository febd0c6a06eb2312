/*
 * Shows a user's home page: a header with avatar, profile counters and an empty-state row sits
 * above a pull-to-refresh list of circle posts, paged through the base list fragment and
 * TabHomePageModel. Profile info comes from the view model or from MarsInfoSp, is kept in marsInfo
 * and is pushed into the header and toolbar by bindHeaderData. Event-bus observers for comments,
 * likes, deletions, releases, account switches, profile edits and blacklist changes either patch
 * the adapter data and marsInfo in place or trigger a reload. Adapter playback is stopped on
 * pause, on hide and on each list load, and restarted 500ms later when the fragment is resumed and
 * shown.
 */
package unnamed

import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.MainActivity
import com.cyvaza.aichat.data.bo.group.UserGroupDataBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.mars.MarsRelationBo
import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.aichat.data.sp.MarsStatNumSp
import com.cyvaza.aichat.data.sp.SelfConfSp
import com.cyvaza.aichat.ui.activity.mine.PreferencesEditPageActivity
import com.cyvaza.aichat.ui.activity.mine.SettingActivity
import com.cyvaza.aichat.ui.activity.mine.ShareMarsToFriendActivity
import com.cyvaza.aichat.ui.activity.mine.ShowAvatarActivity
import com.cyvaza.aichat.ui.activity.mine.widget.UserInfoLayout
import com.cyvaza.aichat.ui.activity.zone.CircleDetailsActivity
import com.cyvaza.aichat.ui.activity.zone.PublishZoneContentActivity
import com.cyvaza.aichat.ui.activity.zone.adapter.EnenZoneAdapter
import com.cyvaza.aichat.ui.activity.zone.fragment.TabHomePageModel
import com.cyvaza.aichat.widget.MarsAvatarView
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.fragment_tab_home_page_layout.*

/**
 * 主页-个人主页
 * 用于展示自己或者他人信息
 */

class UserHomePageFragment : BaseListFragment<CircleDataBo, TabHomePageModel>(), TabHomePageMvpView {

    // The flag goes straight to refreshList from the base list fragment; list reloads in this file
    // pass true, and the post-release path uses the default false.
    private fun onRefresh(refresh: Boolean = false) = refreshList(refresh)

    // Only ever assigned from the session's user id, both in initView and on an account switch.
    // getHomeUid returns it, so isSelf holds while the session user is unchanged.
    private var ownerId: Long? = null
    private var mruId: Long? = null
    // Last profile delivered by the view model. Event observers adjust its counters (likeBeNum,
    // likeNum, contentNum) in place between loads, and the next load replaces them.
    private var marsInfo: MarsInfoBo? = null
    private var marsRelation: MarsRelationBo? = null
    private var liked: Boolean = false
    private var blacked: Boolean = false

    private var circleAdapter: EnenZoneAdapter? = null

    // Running sum of vertical scroll deltas in pixels, which drives the toolbar fade. setList
    // resets it to 0 because a freshly loaded list starts at the top.
    private var scrollOffset: Float = 0f

    private var avatarView: MarsAvatarView? = null
    private var emptyLayout: LinearLayout? = null
    private var userInfoLayout: UserInfoLayout? = null

    private var editInfoButton: TextView? = null
    private var settingButton: ImageView? = null
    private var publishButton: TextView? = null

    // Mirrors onHiddenChanged. It starts as true, so refreshIfVisible restarts nothing from
    // onResume until onHiddenChanged(false) has been received once.
    var hidden = true

    override fun getLayoutId(): Int = R.layout.fragment_tab_home_page_layout

    override fun initView() {
        //先获取ownerId
        ownerId = SessionManager.getUserId()
        // The share menu is only wired when the owner is not the system uid from the self config.
        if (!isSystemUser()) {
            menuBtnIv.setOnQuickClickListener {
                ShareMarsToFriendActivity.start(requireActivity())
                EventTracker.reportMeShareTap()
            }
        }
        circleAdapter = EnenZoneAdapter(requireActivity(), userCircleRecyclerView)
        userCircleRecyclerView.adapter = circleAdapter
        bindListView(userCircleRecyclerView, circleAdapter, userCircleSwipeRefreshLayout)
        // The toolbar avatar and title fade in over the first toolbarHeight pixels of scroll. For
        // example, with toolbarHeight 162px (54dp at density 3), an offset of 81px gives alpha
        // 0.5, and anything past 162px stays at 1.
        userCircleRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollOffset += dy
                var alpha = scrollOffset / toolbarHeight
                if (alpha > 1) {
                    alpha = 1f
                }
                if (alpha < 0) {
                    alpha = 0f
                }
                setToolViewAlpha(alpha, 1)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}
        })
        circleAdapter?.setOnItemClickListener { adapter, _, positionAdapter ->
            CircleDetailsActivity.start(requireActivity(), circleAdapter?.data?.get(positionAdapter) as CircleDataBo?)

        }
        addHeaderView()
        val helper = EnenZoneHelper

        helper.observeCommentEvent(this) {
            val list = circleAdapter?.data
            helper.onCommentEvent(list, it, userCircleRecyclerView, 1)
        }
        helper.observeDeleteCircleCommentEvent(this) {
            helper.onDeleteCircleCommentEvent(circleAdapter?.data, it)
            circleAdapter?.notifyDataSetChanged()
        }
        //删除圈子消息
        helper.observeDeleteCircleEvent(this) {
            // The helper's returned index is a data index, so the header count is added to reach
            // the adapter position; index 2 with one header removes row 3. With one row or fewer
            // left, or no index, the whole list is redrawn instead.
            val index = helper.onDeleteCircleEvent(circleAdapter?.data, it)
            val count = circleAdapter?.headerLayoutCount
            if (circleAdapter!!.data.size > 1) {
                if (index != null && count != null) {
                    circleAdapter?.notifyItemRemoved(index + count)
                } else {
                    circleAdapter?.notifyDataSetChanged()
                }
            } else {
                circleAdapter?.notifyDataSetChanged()
            }
            // Only the header's own empty row is shown here; the multi-state view keeps its
            // content state.
            if (circleAdapter!!.data.size == 0) {
                emptyLayout?.visible()
            }
            refreshIfVisible()
        }
        //点赞或取消点赞圈子消息
        helper.observeLikeEvent(this) {
            val list = circleAdapter?.data
            helper.onLikeEvent(list, it, userCircleRecyclerView, 1)
        }
        // Only the owner's page inserts a newly released post at the top.
        helper.observeReleaseCircleEvent(this) {
            if (isSelf()) {
                onCircleReleased(it)
            }
        }

        //切换账号
        LiveEventBus.get("quick_switch_account_event", QuickSwitchEvent::class.java).observe(this, {
            ownerId = SessionManager.getUserId()
            reloadContent()
            onRefresh(true)
        })
        //修改个人资料
        LiveEventBus.get("save_edit_preferences", PreferencesEditSaveEvent::class.java).observe(this, {
            reloadContent()
        })
        //修改头像
        LiveEventBus.get("change_avatar_event", ChangeAvatarEvent::class.java).observe(this, {
            reloadContent()
        })
        //点赞
        LiveEventBus.get("set_like", MarsEvent::class.java).observe(this, {
            liked = it.isLike
            if (!isSelf()) return@observe
            val bo = marsInfo
            if (bo != null) {
                if (liked) {
                    bo.likeBeNum = bo.likeBeNum + 1
                } else {
                    bo.likeBeNum = bo.likeBeNum - 1
                }
                userInfoLayout?.setVisitNumData(marsInfo)
            }
        })

        //add_black
        LiveEventBus.get("add_black", BlackListEvent::class.java).observe(this, {
            val blackId = it.uid
            val otherId = ownerId
            if (otherId != null) {
                if (blackId == otherId) {
                    marsRelation?.isBlack = 1
                    blacked = true
                }
            }
        })
        //del_black
        LiveEventBus.get("del_black", BlackListEvent::class.java).observe(this, {
            val blackId = it.uid
            val otherId = ownerId
            if (otherId != null) {
                if (blackId == otherId) {
                    marsRelation?.isBlack = 0
                    blacked = false
                }
            }
        })
        // This second delete observer changes only the post counter in marsInfo. The header is not
        // redrawn here, so the new count shows on the next bindHeaderData.
        helper.observeDeleteCircleEvent(this) {
            if (isSelf()) {
                val data = marsInfo
                if (data != null) {
                    data.contentNum = data.contentNum - 1
                }
            }
        }

        // Counts a release only with status 1, the same condition onCircleReleased uses before
        // inserting the post.
        helper.observeReleaseCircleEvent(this) {
            if (isSelf() && it.status == 1) {
                val data = marsInfo
                if (data != null) {
                    data.contentNum = data.contentNum + 1
                }
            }
        }
        SelfAssetsHelper.observeAssets(this) {
            userInfoLayout?.refreshAssetAndValue()
        }
        // The new-fan dot is cleared first, then set again on the owner's page when likeNewNum is
        // above zero. Like counts are copied from the stats, and the header is redrawn even when
        // the stats are null.
        MarsStatNumSp.marsStatLiveData.observe(this, {
            //如果是自己则更新数量
            userInfoLayout?.setNewFanNumStatus(false)
            if (isSelf()) {
                if (it != null) {
                    val newNum = it.likeNewNum
                    userInfoLayout?.setNewFanNumStatus((newNum > 0))
                }
            }
            if (isSelf()) {
                val bo = marsInfo
                if (bo != null) {
                    if (it != null) {
                        bo.likeNum = it.likeNum.toLong()
                        bo.likeBeNum = it.likeBeNum.toLong()
                    }
                }
                userInfoLayout?.setLikeNumData(marsInfo)
                userInfoLayout?.setVisitNumData(marsInfo)
            }
        })

        // 刷新
        multiStateView?.errorView?.setOnQuickClickListener {
            reloadContent()
            onRefresh(true)
        }
    }

    override fun initListeners() {
        super.initListeners()

        // 初始化-他人
        observe(viewModel.marsInfoLiveData) {

            // Switches the multi-state view from loading or error back to content once a profile
            // arrives.
            hideLoading()

            marsInfo = it
            mruId = it.mruId
            bindHeaderData()
        }
        //获得社群列表
        observe(viewModel.userGroupListLiveData) {
            onGroupsLoaded(it.list, it.next)
        }

        // 获取他人信息失败
        observe(viewModel.marsInfoErrorLiveData) {
            showEmptyState2()
        }
        // The emitted value is not used; the header is rebound from the current marsInfo field.
        MarsInfoSp.marsInfoLiveData.observe(this, {
            bindHeaderData()
        })
    }

    //true为系统用户
    private fun isSystemUser(): Boolean = SelfConfSp.getSelfConf()?.uIdSystem == ownerId

    override fun getHomeUid(): Long? = ownerId

    override fun isSelf(): Boolean = getHomeUid() == SessionManager.getUserId()

    override fun setList(data: List<CircleDataBo>) {
        super.setList(data)
        // With no posts the header stays in view, its own empty row below taking the place of the
        // whole-page empty state.
        hideLoading()
        // Unlike refreshIfVisible, this check reads the framework's isHidden, not the hidden
        // field.
        pauseCircleAdapter()
        // The adapter is paused on every load and resumed 500ms later only if the fragment is
        // resumed and not hidden.
        if (isResumed && !isHidden) {
            AppContext.postDelayed({
                refreshCircleAdapter()
            }, 500)
        }

        // The header's empty row is shown only when the loaded data is empty.
        if (JsonUtils.isNotEmpty(data)) emptyLayout?.gone() else emptyLayout?.visible()
        scrollOffset = 0f
        // The second argument only tags the log line; each list load hides the toolbar avatar and
        // title.
        setToolViewAlpha(0f, 2)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        this.hidden = hidden
        Logger.d("hidden = $hidden")
        if (hidden) {
            //切换为隐藏状态
            pauseCircleAdapter()
        } else {
            //切换为显示状态
            refreshIfVisible()
        }

    }


    override fun onPause() {
        super.onPause()
        pauseCircleAdapter()
    }


    fun pauseCircleAdapter() {
        circleAdapter?.stopPlayback()
    }

    override fun onResume() {
        super.onResume()
        refreshIfVisible()

    }

    private fun refreshIfVisible() {
        // isResumed and hidden are checked when the delay is posted; the runnable itself restarts
        // playback 500ms later without checking again.
        if (isResumed && !hidden) {
            AppContext.postDelayed({
                refreshCircleAdapter()
            }, 500)
        }
    }

    fun enableAutoRefresh(): Boolean = false

    override fun hasToolbar(): Boolean = false

    override fun getViewModelClass(): Class<TabHomePageModel> = TabHomePageModel::class.java


    override fun initData() {
        // The profile and the first page of posts are requested together; neither waits for the
        // other.
        viewModel.getMarsInfo()
        onRefresh(true)
    }

    fun onReload() {
        reloadContent()
        onRefresh(true)
    }

    // Puts the multi-state view into its loading state. The marsInfo observer returns it to
    // content, and the error observer switches it to the error view.
    fun reloadContent() {
        showContentState()
        viewModel.getMarsInfo()
    }

    // Fade distance for the toolbar, 54dp in pixels, computed once when the fragment is
    // constructed.
    private var toolbarHeight = JsonUtils.dpToPx(54)
    fun onCircleReleased(status: ReleaseCircleEvent) {
        Log.d("DellDell", "onObserveReleaseCircle() - event.status = ${status.status}")
        // Only status 1 with non-null data is acted on; any other status returns at once.
        if (1 != status.status) {
            return
        }
        val data = status.data
        data?.let {
            try {
                if (multiStateView?.viewState != 0) {
                    hideLoading()
                }
                // An empty adapter triggers a server refresh rather than a local insert. Otherwise
                // the post is placed at data index 0, and the list scrolls to the top in both
                // cases.
                if (circleAdapter!!.data.size == 0) {
                    onRefresh()
                } else {
                    circleAdapter?.addData(0, it)
                }
                userCircleRecyclerView.smoothScrollToPosition(0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun bindHeaderData() {

        // marsInfo may still be null here, and in that case null is passed to every bind call. The
        // large avatar gets a white 4dp border.
        avatarView?.bindMarsInfo(marsInfo)
        val dpToPx = JsonUtils.dpToPx(4)
        avatarView?.setBorder(dpToPx.toFloat(), AppContext.getColor(R.color.white))
        titleTv.text = marsInfo?.nickName
        smallMarsAvatarView.bindMarsInfo(marsInfo)
        //个人信息界面
        userInfoLayout?.setData(marsInfo)
        // The main activity's background is reloaded and own posts are synced after each profile
        // bind.
        updateMainTabState()
        refreshAvatarViews()
    }

    fun addHeaderView() {
        val view = LayoutInflater.from(requireActivity()).inflate(R.layout.include_tab_home_page_header_layout, null)
        initHeaderViews(view)
        circleAdapter?.setHeaderView(view)
    }

    fun onSwipeRefresh() {
        if (userCircleRecyclerView != null && userCircleSwipeRefreshLayout != null) {
            // If the list is not at the top, the tap only scrolls it back up. A refresh starts
            // only when the list is already at the top.
            if (userCircleRecyclerView.canScrollVertically(-1)) {
                scrollToTopOrJump()
            } else {
                userCircleSwipeRefreshLayout.isRefreshing = true
                onRefresh(true)
            }
        }
    }

    fun scrollToTopOrJump() {
        val layoutManager = userCircleRecyclerView.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        // For far positions the list first jumps to row 5 and then animates up 300ms later, so the
        // smooth scroll covers at most five rows. For example, with row 40 first visible, it jumps
        // to 5 and then animates to 0.
        if (firstVisibleItemPosition <= 5) {
            userCircleRecyclerView.smoothScrollToPosition(0)
        } else {
            // 先跳到第5项，再平滑滚动到顶部
            userCircleRecyclerView.scrollToPosition(5)
            AppContext.postDelayed({
                userCircleRecyclerView.smoothScrollToPosition(0)
            }, 300)
        }
    }

    // where is used only in the log message.
    fun setToolViewAlpha(alpha: Float, where: Int) {
        Logger.d("setToolViewAlpha()  - alpha = $alpha, where = $where")
        smallMarsAvatarView.alpha = alpha
        titleTv.alpha = alpha
    }

    fun updateMainTabState() {
        val activity = this.activity
        if (activity is MainActivity) {
            activity.loadUserBackground()
        }
    }

    fun initHeaderViews(view: View) {
        val dp = JsonUtils.dpToPx(390)
        val statusBarHeight = ScreenUtils.getStatusBarHeight()
        val contentHeight = dp + statusBarHeight
        val toolBarHeight = JsonUtils.dpToPx(222)
        val screenHeight = ScreenUtils.getScreenHeight()
        // Half of the height left after the 390dp header, the status bar and 222dp is used as top
        // and bottom padding, to centre the empty row. For example, a 2400px screen at density 3
        // with a 72px status bar gives (2400 − 1242 − 666) / 2 = 246px.
        val sPadding = (screenHeight - contentHeight - toolBarHeight) / 2
        Logger.d("sPadding = $sPadding")
        //头像
        avatarView = view.findViewById(R.id.userMarsAvatarView)
        //内容为空
        emptyLayout = view.findViewById(R.id.listEmptyLayout)
        emptyLayout?.setPadding(0, sPadding, 0, sPadding)

        userInfoLayout = view.findViewById(R.id.userInfoLayout)
        editInfoButton = view.findViewById(R.id.editUserInfoBtnTv)
        settingButton = view.findViewById(R.id.settingBtnIv)
        publishButton = view.findViewById(R.id.emptyPublishCircleTv)
        publishButton?.setOnQuickClickListener {
            PublishZoneContentActivity.launch(requireActivity())
            EventTracker.reportMePostStatusTap()
        }
        avatarView?.setOnQuickClickListener {
            val marsInfo = this.marsInfo
            ShowAvatarActivity.startWithParams(requireActivity(), marsInfo?.avatarUrl, marsInfo?.uId, marsInfo?.idNum)
        }
        editInfoButton?.setOnQuickClickListener {
            PreferencesEditPageActivity.start(requireActivity())
        }
        settingButton?.setOnQuickClickListener {
            SettingActivity.start(requireActivity())
        }
    }

    fun refreshCircleAdapter() {
        circleAdapter?.startPlayback()
    }

    private fun onGroupsLoaded(list: List<UserGroupDataBo>?, next: String?) {

    }

    fun hideLoading() {
        // Despite its name, this switches the multi-state view to content.
        multiStateView?.showContent()
    }

    fun showContentState() {
        // Despite its name, this switches the multi-state view to its loading state.
        multiStateView?.showLoading()
    }

    fun showEmptyState2() {
        // Switches the multi-state view to its error state, which the error-view tap listener set
        // in initView retries.
        multiStateView?.showError()
    }

    // 自己的资料变化后，同步列表中自己发布的圈子的头像和昵称
    fun refreshAvatarViews() {
        if (!isSelf()) {
            return
        }
        // Only the first post is compared with marsInfo. If its avatar, nickname and icon already
        // match, all posts are assumed current; otherwise every post's author fields are
        // overwritten with the owner's, without checking each post's author.
        val first = circleAdapter?.data?.firstOrNull() ?: return
        val firstMarsInfo = first.circleInfo?.marsInfo
        if (TextUtils.equals(firstMarsInfo?.avatar, marsInfo?.avatar)
            && TextUtils.equals(firstMarsInfo?.nickName, marsInfo?.nickName)
            && TextUtils.equals(firstMarsInfo?.avatarIcon, marsInfo?.avatarIcon)
        ) {
            return
        }
        val data = circleAdapter?.data
        if (data != null) {
            for (item in data) {
                val itemMarsInfo = item.circleInfo?.marsInfo
                val self = marsInfo ?: continue
                itemMarsInfo?.avatar = self.avatar
                itemMarsInfo?.nickName = self.nickName
                itemMarsInfo?.avatarIcon = self.avatarIcon
            }
        }
        circleAdapter?.notifyDataSetChanged()
    }
}
