/*
 * Displays one user's profile: a header with avatar, counters and either follow and message
 * actions or edit and settings actions, above a paged list of that user's circle posts that
 * BaseListActivity loads and refreshes. The uid arrives as an intent extra that initView reads
 * before wiring views and event-bus observers; initListeners binds the view model's LiveData
 * results, and initData starts the first profile fetch and list refresh. Profile, relation, like
 * and blacklist state sit in fields that both view model results and cross-screen LiveEventBus
 * events update, after which refreshMarsViews and refreshFollowButton redraw from those fields.
 * isMuted chooses between the signed-in user's own variant of the page and the one shown for other
 * users.
 */
package com.cyvaza.aichat.ui.activity.zone

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.UserGroupDataBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.mars.MarsRelationBo
import com.cyvaza.aichat.data.db.IMManager
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.aichat.data.sp.MarsStatNumSp
import com.cyvaza.aichat.data.sp.SelfConfSp
import com.cyvaza.aichat.ui.activity.common.ReportActivity
import com.cyvaza.aichat.ui.activity.mine.PreferencesEditPageActivity
import com.cyvaza.aichat.ui.activity.mine.SettingActivity
import com.cyvaza.aichat.ui.activity.mine.ShareMarsToFriendActivity
import com.cyvaza.aichat.ui.activity.mine.ShowAvatarActivity
import com.cyvaza.aichat.ui.activity.mine.widget.UserInfoLayout
import com.cyvaza.aichat.ui.activity.zone.adapter.EnenZoneAdapter
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.aichat.widget.SpecialFollowImageView
import com.cyvaza.common.base.CommonConfirmDialog
import com.cyvaza.xuecheng.common.base.list.BaseListActivity
import com.cyvaza.xuecheng.common.dialog.CommonListMoreDialog
import com.wetoo.aichat.R

import kotlinx.android.synthetic.main.activity_user_home_page_layout.*

import unnamed.AppContext
import unnamed.BlackListEvent
import unnamed.ChangeAvatarEvent
import unnamed.EnenZoneHelper
import unnamed.EventTracker
import unnamed.ListUtils
import unnamed.LoadingDialog
import unnamed.Logger
import unnamed.MarsEvent
import unnamed.MarsRelationChangeEvent
import unnamed.PreferencesEditSaveEvent
import unnamed.ReleaseCircleEvent
import unnamed.ScreenUtils
import unnamed.SessionManager
import unnamed.UserGroupListDialog
import unnamed.UserStatusInfo
import unnamed.VideoPlayerManager
import unnamed.isGone
import unnamed.isVisible
import unnamed.loadImageSimple
import unnamed.onClick
import unnamed.setGone
import unnamed.setInvisible
import unnamed.setVisible
import unnamed.ToastUtils
import unnamed.SelfAssetsHelper
import com.cyvaza.aichat.data.bo.zone.CircleDataBo

/**
 * Acts as the UserStatusInfo source for this page through getPageUserId, getUserMruId, getStatus
 * and isMuted, all of which read the fields below.
 */
class UserHomePageActivity : BaseListActivity<CircleDataBo, UserHomePageModel>(), UserStatusInfo {

    // 参数
    private var pageUid: Long? = null
    /**
     * Copied from marsInfo whenever a profile arrives; getUserMruId reads marsInfo directly
     * instead of this field.
     */
    private var mruId: Long? = null
    private var marsInfo: MarsInfoBo? = null
    private var marsRelation: MarsRelationBo? = null
    /**
     * Local mirror of the follow state, set from relations, like results and the shared set_like
     * event, and read by the follow button and getStatus.
     */
    private var liked = false
    /**
     * Local mirror of the blacklist state; it blocks followUser and picks the block or unblock
     * label in the more menu.
     */
    private var inBlack = false

    // 动态列表相关
    private var circleAdapter: EnenZoneAdapter? = null
    /**
     * Running sum of every vertical scroll delta since the listener was attached, so it tracks the
     * offset from the top of the list.
     */
    private var scrollDy = 0f
    /**
     * Pixel height of the toolbar without the status bar; initView adds the status bar height to
     * it.
     */
    private val toolbarBaseHeight = ListUtils.dpToPx(54)
    /**
     * Scroll distance over which the toolbar title and small avatar fade from fully transparent to
     * fully opaque.
     */
    private val maxScrollDy = ListUtils.dpToPx(110)

    // 用户信息头部
    private var userAvatarView: MarsAvatarView? = null
    private var specialFollowView: SpecialFollowImageView? = null
    private var emptyLayout: LinearLayout? = null
    private var userInfoLayout: UserInfoLayout? = null
    private var messageAndLikeLayout: LinearLayout? = null

    // 底部操作栏，非自己才显示
    private var sendMessageView: TextView? = null
    private var likePeopleView: ImageView? = null

    // 底部操作栏，自己才显示
    private var loginUserOptLayout: LinearLayout? = null
    private var editUserInfoView: TextView? = null
    private var settingBtnView: ImageView? = null

    /**
     * Built on first access with the pageUid of that moment, so that first access has to come
     * after initView has read the intent extra.
     */
    private val groupDialog by lazy {
        UserGroupListDialog(this, pageUid).apply { onDataLoaded = { } }
    }


    companion object Launcher {

        /**
         * Intent extra key that carries the profile uid.
         */
        private const val PARAM_UID = "param_uid"

        fun getParamKey(): String {
            return PARAM_UID
        }

        /**
         * A null MarsInfoBo gives a null uid, which startWithUid rejects with a toast.
         */
        fun start(context: Context, marsInfoBo: MarsInfoBo?) {
            startWithUid(context, marsInfoBo?.uId)
        }

        fun start3(context: Context, marsInfoBo: MarsInfoBo?) = start(context, marsInfoBo)

        fun startWithMarsInfo(context: Context, marsInfoBo: MarsInfoBo?) = start(context, marsInfoBo)

        fun start(context: Context, uId: Long?) = startWithUid(context, uId)

        /**
         * Starts the page only for a positive uid; null, 0 or a negative value logs, shows a toast
         * and opens nothing.
         */
        fun startWithUid(context: Context, uId: Long?) {
            if (uId != null && uId > 0) {
                val intent = Intent(context, UserHomePageActivity::class.java)
                intent.putExtra(getParamKey(), uId)
                context.startActivity(intent)
            } else {
                Logger.debug("参数不合法, uId = $uId")
                ToastUtils.show(context, "用户ID不合法")
            }
        }

    }


    override fun initView() {

        // Placeholder title, replaced by the nickname in refreshMarsViews or by the error text if
        // the fetch fails.
        titleTv.text = "加载中..."

        // The toolbar is drawn under the status bar, so its height and the list's top margin both
        // add the status bar height; at density 3 with a 72px status bar that is 162 + 72 = 234px
        // for each.
        val statusbarHeight = ScreenUtils.getStatusBarHeight()
        toolbarLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            height = toolbarBaseHeight + statusbarHeight
        }
        findViewById<View>(R.id.multiStateView).updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = toolbarBaseHeight + statusbarHeight
        }

        // The extra is a Long; 0L stands in when it is absent.
        pageUid = intent.getLongExtra(getParamKey(), 0L)

        backBtnIv.onClick { finish() }

        // mars映射码
        if (!isOwnProfile()) {

            menuBtnIv.setVisible()

            if (isMuted) {
                menuBtnIv.setImageResource(R.drawable.access_ic_code_l)
                menuBtnIv.onClick {
                    ShareMarsToFriendActivity.start(this)
                }
            } else {
                menuBtnIv.setImageResource(R.drawable.menu_w_ic_uh)
                menuBtnIv.onClick {
                    showMoreMenu()
                }
            }
        } else {
            menuBtnIv.setInvisible()
        }

        // 发圈列表初始化
        circleAdapter = EnenZoneAdapter(this, userCircleRecyclerView)
        userCircleRecyclerView.adapter = circleAdapter

        // Gives the recycler, the adapter and the swipe layout to the base class, which drives
        // paging and pull-to-refresh and calls setList with the results.
        bindListView(userCircleRecyclerView, circleAdapter, userCircleSwipeRefreshLayout)

        // 监听圈子滚动事件
        userCircleRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }

            // The alpha is scrollDy / maxScrollDy clamped to 0..1. At density 3, maxScrollDy is
            // 330px, so 165px of scroll gives alpha 0.5 with the bottom bar hidden. From 330px on,
            // alpha is 1 and the bottom bar appears for other users but stays hidden on the own
            // page.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollDy += dy
                var alpha = scrollDy / maxScrollDy
                if (alpha > 1f) {
                    alpha = 1f
                }
                if (alpha < 0f) {
                    alpha = 0f
                }
                titleTv.alpha = alpha
                smallMarsAvatarView.alpha = alpha

                Logger.info("mDy = $scrollDy, alpha = $alpha")

                if (alpha >= 1) {
                    if (isMuted) {
                        hideBottomOpt()
                    } else {
                        showBottomOpt()
                    }
                } else {
                    hideBottomOpt()
                }
            }
        })

        circleAdapter?.setOnItemClickListener { _, _, position ->
            CircleDetailsActivity.start(this, circleAdapter?.data?.get(position))
        }

        // 初始化头部
        addHeaderView()

        EnenZoneHelper.observeLikeEvent(this) {
            EnenZoneHelper.onLikeEvent(circleAdapter?.data, it, userCircleRecyclerView, 1)
        }
        EnenZoneHelper.observeDeleteCircleCommentEvent(this) {
            EnenZoneHelper.onDeleteCircleCommentEvent(circleAdapter?.data, it)
            circleAdapter?.notifyDataSetChanged()
        }
        // The helper returns the removed item's data index, and adapter positions count the header
        // rows first. With one header, data index 2 becomes adapter position 3. When one item or
        // fewer remain, or the index is unknown, the whole list is rebound. An empty list reveals
        // the empty layout inside the header, and playback restarts after the 500ms delay.
        EnenZoneHelper.observeDeleteCircleEvent(this) {
            val index = EnenZoneHelper.onDeleteCircleEvent(circleAdapter?.data, it)
            val headerCount = circleAdapter?.headerLayoutCount
            if (circleAdapter!!.data.size > 1) {
                if (index != null && headerCount != null) {
                    circleAdapter?.notifyItemRemoved(index + headerCount)
                } else {
                    circleAdapter?.notifyDataSetChanged()
                }
            } else {
                circleAdapter?.notifyDataSetChanged()
            }
            if (circleAdapter!!.data.size == 0) {
                emptyLayout?.setVisible()
            }
            scheduleCircleRefresh()
        }
        EnenZoneHelper.observeCommentEvent(this) {
            EnenZoneHelper.onCommentEvent(circleAdapter?.data, it, userCircleRecyclerView, 1)
        }
        // 发状态成功
        EnenZoneHelper.observeReleaseCircleEvent(this) {
            if (isMuted) {
                insertReleasedCircle(it)
            }
        }
        // 保存后的修改购结果
        LiveEventBus.get("save_edit_preferences", PreferencesEditSaveEvent::class.java)
            .observe(this) { reloadPage() }
        // 接收头像更新
        LiveEventBus.get("change_avatar_event", ChangeAvatarEvent::class.java)
            .observe(this) { reloadPage() }
        // 喜欢或不喜欢事件
        LiveEventBus.get("set_like", MarsEvent::class.java)
            .observe(this) { event ->
                liked = event.isLike
                refreshFollowButton()
                if (isMuted) {
                    marsInfo?.let {
                        if (liked) {
                            it.likeBeNum = it.likeBeNum + 1
                        } else {
                            it.likeBeNum = it.likeBeNum - 1
                        }
                        userInfoLayout?.setVisitNumData(marsInfo)
                    }
                }
            }
        // 添加黑名单
        LiveEventBus.get("add_black", BlackListEvent::class.java)
            .observe(this) { event ->
                if (event.uid == pageUid) {
                    marsRelation?.isBlack = 1
                    inBlack = true
                }
            }
        // 删除黑名单
        LiveEventBus.get("del_black", BlackListEvent::class.java)
            .observe(this) { event ->
                if (event.uid == pageUid) {
                    marsRelation?.isBlack = 0
                    inBlack = false
                }
            }
        // 关系更改
        LiveEventBus.get("mars_relation_change_key", MarsRelationChangeEvent::class.java)
            .observe(this) { event ->
                if (event.uid == pageUid) {
                    event.relation?.let { applyRelation(it) }
                }
            }
        // 监听删除动态事件
        EnenZoneHelper.observeDeleteCircleEvent(this) {
            if (isMuted) {
                marsInfo?.let { it.contentNum = it.contentNum - 1 }
            }
        }
        // 新建动态变化事件
        EnenZoneHelper.observeReleaseCircleEvent(this) { event ->
            if (isMuted && event.status == 1) {
                marsInfo?.let { it.contentNum = it.contentNum + 1 }
            }
        }
        // 账户资源变化
        SelfAssetsHelper.observeAssets(this) { userInfoLayout?.refreshAssetAndValue() }
        // mars统计变化
        MarsStatNumSp.marsStatLiveData
            .observe(this) { statNum ->
                userInfoLayout?.setNewFanNumStatus(false)
                if (isMuted && statNum != null) {
                    userInfoLayout?.setNewFanNumStatus(statNum.likeNewNum > 0)
                }
                if (isMuted) {
                    if (marsInfo != null && statNum != null) {
                        marsInfo!!.likeNum = statNum.likeNum.toLong()
                        marsInfo!!.likeBeNum = statNum.likeBeNum.toLong()
                    }
                    userInfoLayout?.setLikeNumData(marsInfo)
                    userInfoLayout?.setVisitNumData(marsInfo)
                }
            }

        (multiStateView?.errorView)?.onClick {
            reloadPage()
            refreshList(true)
        }
    }

    /**
     * Handles only status 1; other statuses do nothing. An empty list is reloaded through
     * refreshList so setList can reset the empty layout, while a non-empty list gets the post at
     * data index 0, below the header. The list then scrolls to the top, and any exception is
     * printed and swallowed.
     */
    private fun insertReleasedCircle(al: ReleaseCircleEvent) {
        Log.d("DellDell", "onObserveReleaseCircle() - event.status = ${al.status}")
        when (al.status) {
            1 -> {
                val item = al.data
                item?.let {
                    try {
                        // Leaves the loading or error state first, so the inserted post can be
                        // seen.
                        if (multiStateView?.viewState != 0) {
                            showContent()
                        }
                        val adapter = circleAdapter!!
                        if (adapter.data.size == 0) {
                            refreshList()
                        } else {
                            circleAdapter?.addData(0, item)
                        }
                        userCircleRecyclerView.smoothScrollToPosition(0)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * On the own page, compares the first post's author avatar, nickname and avatarIcon with the
     * cached profile. If all three match it returns without touching the list; otherwise it
     * overwrites those fields on every post and rebinds the list. An empty list returns at once.
     */
    private fun syncCircleInfo() {
        if (!isMuted) {
            return
        }
        val firstItem = circleAdapter?.data ?.firstOrNull { true }
        firstItem ?: return

        val circleInfoBo = firstItem.circleInfo
        val marsInfoBo = circleInfoBo?.marsInfo
        if (TextUtils.equals(marsInfoBo?.avatar, marsInfo?.avatar)
            && TextUtils.equals(marsInfoBo?.nickName, marsInfo?.nickName)
            && TextUtils.equals(marsInfoBo?.avatarIcon, marsInfo?.avatarIcon)) {
            return
        }

        circleAdapter?.data ?.forEach {
            val circle = it.circleInfo
            val mars = circle?.marsInfo
            val newMars = marsInfo ?: return@forEach
            mars?.avatar = newMars.avatar
            mars?.nickName = newMars.nickName
            mars?.avatarIcon = newMars.avatarIcon
        }
        circleAdapter?.notifyDataSetChanged()
    }


    override fun initListeners() {
        super.initListeners()

        // Each fetched profile goes through showAllOfMarsInfo, which leaves the loading state and
        // redraws everything from it.
        observeLiveData(viewModel.marsInfo) {
            showAllOfMarsInfo(it)
        }
        observeLiveData(viewModel.marsRelation) {
            applyRelation(it)
        }
        // Updates the group counter in the header and hands the page of groups, with a null cursor
        // turned into an empty string, to the lazy dialog.
        observeLiveData(viewModel.userGroupList) {
            applyGroupList(it.list, it.next, it.totalSize)
        }
        // A fetch failure shows the error state, whose click handler in initView retries.
        observeLiveData(viewModel.errorMessage) {
            showError()
            titleTv.text = "加载出现异常"
        }

        // liked is read back from the relation the call returns, not toggled, since toggleLike serves
        // both follow and unfollow. The count is adjusted by one either way, and the new state is
        // broadcast on "set_like", which this activity also observes.
        observeLiveData(viewModel.likeResult) {
            LoadingDialog.dismiss()
            // Expects an HttpResult whose data is a MarsRelationBo; any other shape throws a
            // ClassCastException here.
            liked = ((it as com.cyvaza.common.bo.HttpResult<*>).data as MarsRelationBo).isLiked
            if (liked) {
                marsInfo?.addLikeNumOne()
                showToast("关注成功，相互关注可以成为好友")
            } else {
                marsInfo?.subLikeNumOne()
            }
            // marsInfo!! makes this path depend on the profile having been loaded already.
            LiveEventBus.get("set_like", MarsEvent::class.java).post(MarsEvent(marsInfo!!, liked))
            refreshMarsViews()
            refreshFollowButton()
        }
        observeLiveData(viewModel.likeError) {
            LoadingDialog.dismiss()
            it?.let { msg -> showToast(msg) }
        }

        // A successful block also drops an existing follow locally: the flag is cleared, the
        // change is broadcast and the count is decremented, all without a separate unfollow
        // request.
        observeLiveData(viewModel.addBlackResult) {
            LoadingDialog.dismiss()
            inBlack = true
            showToast("拉黑成功")
            if (liked) {
                liked = false
                LiveEventBus.get("set_like", MarsEvent::class.java).post(MarsEvent(marsInfo!!, liked))
                marsInfo?.subLikeNumOne()
                refreshMarsViews()
                refreshFollowButton()
            }
        }
        observeLiveData(viewModel.addBlackError) {
            LoadingDialog.dismiss()
            it?.let { msg -> showToast(msg) }
        }

        // Unblocking only clears the flag; the follow state is left as it is.
        observeLiveData(viewModel.delBlackResult) {
            LoadingDialog.dismiss()
            inBlack = false
            showToast("取消成功")
        }
        observeLiveData(viewModel.delBlackError) {
            LoadingDialog.dismiss()
            it?.let { msg -> showToast(msg) }
        }

        // 监听mars信息变化
        MarsInfoSp.marsInfoLiveData.observe(this) { refreshMarsViews() }
    }

    private fun showAllOfMarsInfo(marsInfoBo: MarsInfoBo) {
        showContent()
        this.marsInfo = marsInfoBo
        mruId = marsInfo?.mruId
        refreshMarsViews()
    }

    /**
     * Order: binds the toolbar and header views, loads the background, then updates the author
     * fields of the own posts in the list.
     */
    private fun refreshMarsViews() {
        smallMarsAvatarView.bindMarsInfo(marsInfo, false)
        titleTv.text = marsInfo?.nickName
        userAvatarView?.bindMarsInfo(marsInfo)
        // Width is 4dp converted to pixels.
        userAvatarView?.setBorder(ListUtils.dpToPx(4).toFloat(), AppContext.getColor(R.color.white))
        userInfoLayout?.setData(marsInfo)

        loadBackground()

        // 同步更新列表中的信息， 只针对自己的动态
        syncCircleInfo()

    }

    /**
     * Inflated with a null parent, so the root element's layout_ attributes in the XML are not
     * applied; the view is then installed as the adapter header.
     */
    private fun addHeaderView() {
        val header = LayoutInflater.from(this)
            .inflate(R.layout.include_user_home_page_header_layout, null)
        bindHeaderViews(header)
        circleAdapter?.setHeaderView(header)
    }

    private fun bindHeaderViews(header: View) {

        // The empty layout gets equal top and bottom padding of half the screen height left after
        // the header, status bar and body. For example, (2340 - 936 - 72 - 666) / 2 = 333px.
        val screenH = ScreenUtils.getScreenHeight()
        val topH = ListUtils.dpToPx(312)
        val statusBarH = ScreenUtils.getStatusBarHeight()
        val bodyH = ListUtils.dpToPx(222)
        val sp = (screenH - topH - statusBarH - bodyH) / 2
        Logger.debug("sPadding = $sp")

        userAvatarView = header.findViewById(R.id.userMarsAvatarView)
        specialFollowView = header.findViewById(R.id.specialFollowImageView)
        emptyLayout = header.findViewById(R.id.listEmptyLayout)
        // A local copy of the field used for the padding call.
        val emptyLayout = emptyLayout
        emptyLayout?.setPadding(0, sp, 0, sp)

        userInfoLayout = header.findViewById(R.id.userInfoLayout)
        messageAndLikeLayout = header.findViewById(R.id.messageAndLikeLayout)
        sendMessageView = header.findViewById(R.id.sendMessageIv)
        likePeopleView = header.findViewById(R.id.likePeopleIv)

        loginUserOptLayout = header.findViewById(R.id.loginUserOptLayout)
        editUserInfoView = header.findViewById(R.id.editUserInfoBtnTv)
        settingBtnView = header.findViewById(R.id.settingBtnIv)

        likePeopleView?.onClick {
            onFollowClicked()
        }

        // followPeoLayout and sendMsgLayout belong to the activity layout's bottom bar; they
        // repeat the header's follow and message actions.
        followPeoLayout.onClick {
            onFollowClicked()
        }

        sendMessageView?.onClick {
            pageUid?.let { uid -> IMManager.toUserChatByUid(this, uid) }
            EventTracker.reportUserChatTap()
        }

        sendMsgLayout.onClick {
            pageUid?.let { uid -> IMManager.toUserChatByUid(this, uid) }
            EventTracker.reportUserChatTap()
        }

        editUserInfoView?.onClick {
            PreferencesEditPageActivity.start(this)
        }

        settingBtnView?.onClick {
            SettingActivity.start(this)
        }

        userAvatarView?.onClick {
            ShowAvatarActivity.startWithParams(this, marsInfo?.avatarUrl, marsInfo?.uId, marsInfo?.idNum)
        }

        // Tapping the group count in the info layout opens the lazy group dialog.
        userInfoLayout?.onGroupNumberCallback = {
            showGroupDialog()
        }

        // 拦截点击，不向下传递
        messageAndLikeLayout?.onClick { }

        // Like messageAndLikeLayout above, an empty handler consumes taps on the area.
        loginUserOptLayout?.onClick { }

        // Own page: message and follow row hidden, edit and settings row shown, special-follow
        // icon hidden; other users get the reverse.
        if (isMuted) {
            messageAndLikeLayout?.setGone()
            loginUserOptLayout?.setVisible()
            specialFollowView?.setGone()
        } else {
            messageAndLikeLayout?.setVisible()
            loginUserOptLayout?.setGone()
            specialFollowView?.setVisible()
        }
    }

    /**
     * Playback stops while the base class rebinds the list and restarts 500ms later if the window
     * is still attached. The empty layout follows whether the new page of data is empty.
     */
    override fun setList(data: List<CircleDataBo>) {
        super.setList(data)

        pauseCircles()

        if (isAttached()) {
            AppContext.postDelayed({ reloadCircles() }, 500L)
        }

        if (ListUtils.isNotEmpty(data)) {
            emptyLayout?.setGone()
        } else {
            emptyLayout?.setVisible()
        }
    }

    /**
     * The same delayed playback restart as in setList, used after a post is deleted.
     */
    private fun scheduleCircleRefresh() {
        if (isAttached()) {
            AppContext.postDelayed({ reloadCircles() }, 500L)
        }
    }

    /**
     * Compares SelfConfSp's uIdSystem with the page uid, unlike isMuted, which uses
     * SessionManager. A missing self config gives null, which never equals the non-null pageUid
     * set in initView.
     */
    private fun isOwnProfile(): Boolean {
        val selfUid = SelfConfSp.getSelfConf()?.uIdSystem
        val pageUid = pageUid
        return selfUid == pageUid
    }

    /**
     * Caches the relation, copies its like and block flags, then redraws the follow button and the
     * special-follow icon.
     */
    private fun applyRelation(relation: MarsRelationBo) {
        this.marsRelation = relation
        liked = relation.isLiked
        inBlack = relation.isInBlack
        refreshFollowButton()
        bindFollowView(relation)
    }

    private fun applyGroupList(list: List<UserGroupDataBo>?, next: String?, totalSize: Int) {
        userInfoLayout?.setUserGroupData(totalSize)
        groupDialog.updateList(list?.toMutableList(), next ?: "")
    }

    override fun getViewModelClass(): Class<UserHomePageModel> {
        return UserHomePageModel::class.java
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_user_home_page_layout
    }

    /**
     * The first load shows the loading state, fetches the profile and forces a list refresh.
     */
    override fun initData(bundle: Bundle?) {
        reloadPage()
        refreshList(true)
    }

    /**
     * Pull-to-refresh also refetches the profile before the base class reloads the list.
     */
    override fun onRefreshStart() {
        viewModel.fetchMarsInfo()
        super.onRefreshStart()
    }

    /**
     * When the window is attached, the shared video player is stopped and adapter playback
     * restarts; otherwise playback is paused. The own page also refreshes account assets on each
     * resume.
     */
    override fun onResume() {
        super.onResume()
        if (isAttached()) {
            VideoPlayerManager.getInstance().stop()
            reloadCircles()
        } else {
            pauseCircles()
        }
        if (isMuted) {
            SelfAssetsHelper.refreshAssets()
        }
    }

    override fun onPause() {
        super.onPause()
        pauseCircles()
    }

    override fun isEmptyViewEnabled() = false

    /**
     * Depends on the decor view being attached to the window; the delayed playback restarts check
     * it before running.
     */
    private fun isAttached() = window.decorView.isAttachedToWindow

    override fun hasToolbar() = false

    //region listeners

    private fun onFollowClicked() {
        if (liked) {
            showUnfollowConfirm()
        } else {
            followUser()
            EventTracker.reportUserFollowTap()
        }
    }

    private fun removeFromBlacklist() {
        LoadingDialog.show("")
        viewModel.delBlack()
    }

    private fun addToBlacklist() {
        LoadingDialog.show("")
        viewModel.addBlack()
    }

    /**
     * Both following and unfollowing come here and call the same view model method; either one is
     * refused with a toast while the user is blocked.
     */
    private fun followUser() {
        if (inBlack) {
            showToast("你已拉黑对方，无法关注")
            return
        }
        LoadingDialog.show("")
        viewModel.setLikeMars()
    }

    /**
     * Styles two controls from liked: the header's icon button and the bottom bar's follow layout,
     * whose plus icon is hidden once the user is followed.
     */
    private fun refreshFollowButton() {
        val showCancel = liked
        val cancelBg = R.drawable.shape_d1d4d9_line_corner_100
        val addBg = R.drawable.shape_1cadff_line_corner_100
        val likeBg = if (showCancel) cancelBg else addBg
        val likeRes = if (showCancel) R.drawable.home_follow_cancle_ic else R.drawable.home_follow_add_ic
        likePeopleView?.setBackgroundResource(likeBg)
        likePeopleView?.setImageResource(likeRes)

        val addPeopleBg = if (showCancel) R.drawable.shape_f4f5f8_100 else addBg
        followPeoLayout.setBackgroundResource(addPeopleBg)
        if (showCancel) {
            followPeoIconIv.setGone()
        } else {
            followPeoIconIv.setVisible()
        }
        val color = if (showCancel) R.color.colorD1D4D9 else R.color.color1CADFF
        followPeoTv.setTextColor(AppContext.getColor(color))
        followPeoTv.text = if (showCancel) "已关注" else "关注"
    }

    private fun showGroupDialog() {
        this.groupDialog.show()
    }

    /**
     * The own page gets settings, profile edit and circle messages. Other users get block or
     * unblock, with the label picked from inBlack when the menu opens, plus report. Each action
     * dismisses the dialog first.
     */
    private fun showMoreMenu() {
        val list = ArrayList<CommonListMoreDialog.ListItem>()
        if (isMuted) {
            list.add(buildMoreItem("设置") {
                it.dismiss()
                SettingActivity.start(this@UserHomePageActivity)
            })
            list.add(buildMoreItem("修改资料") {
                it.dismiss()
                PreferencesEditPageActivity.start(this@UserHomePageActivity)
            })
            list.add(buildMoreItem("空间消息") {
                it.dismiss()
                CircleMsgListActivity.launch(this@UserHomePageActivity)
            })
        } else {
            // Unblocking runs directly; blocking goes through a confirmation dialog first.
            list.add(buildMoreItem(if (inBlack) "取消拉黑" else "拉黑") {
                it.dismiss()
                if (inBlack) {
                    removeFromBlacklist()
                } else {
                    showBlacklistConfirm()
                }
            })
            list.add(buildMoreItem("举报") {
                it.dismiss()
                openReport()
                EventTracker.reportUserReportTap()
            })
        }
        CommonListMoreDialog(this, list, R.color.colorD8D8D8).show()
    }

    /**
     * Every menu item uses the same color and a 17sp text size.
     */
    private fun buildMoreItem(s: String, ma: (CommonListMoreDialog) -> Unit): CommonListMoreDialog.ListItem {
        return CommonListMoreDialog.createItem(s, R.color.color_gray_100, 17f, ma)
    }

    /**
     * Confirming starts the block request and records the tap.
     */
    private fun showBlacklistConfirm() {
        val dialog = CommonConfirmDialog(this)
        dialog.setDialogTitle("拉黑ta吗？")
        dialog.setContent("拉黑后将无法收到对方消息也无法与ta成为好友")
        dialog.positiveListener = (object : CommonConfirmDialog.ConfirmListener {
            override fun onClick(d: CommonConfirmDialog) {
                addToBlacklist()
                EventTracker.reportUserBlockTap()
            }
        })
        dialog.show()
    }

    /**
     * Confirming calls followUser, which sends the same like request used to follow, and records
     * the unfollow tap.
     */
    private fun showUnfollowConfirm() {
        val dialog = CommonConfirmDialog(this)
        dialog.setDialogTitle("取消关注吗？")
        dialog.setContent("取消后将无法和与ta成为好友")
        dialog.positiveListener = (object : CommonConfirmDialog.ConfirmListener {
            override fun onClick(d: CommonConfirmDialog) {
                followUser()
                EventTracker.reportUserUnfollowTap()
            }
        })
        dialog.show()
    }

    private fun openReport() {
        // Passes the page uid and the mruId of the loaded profile, which is null until the profile
        // arrives.
        ReportActivity.startUserReport(this, getPageUserId(), getUserMruId())
    }

    override fun getPageUserId(): Long? {
        return pageUid
    }

    override fun getUserMruId(): Long? {
        return marsInfo?.mruId
    }

    private fun bindFollowView(relation: MarsRelationBo) {
        specialFollowView?.setData(pageUid, relation)
    }

    private fun pauseCircles() {
        circleAdapter?.stopPlayback()
    }

    private fun reloadCircles() {
        circleAdapter?.startPlayback()
    }

    // endregion

    override fun getStatus(): Int {
        return if (liked) {
            0
        } else {
            1
        }
    }

    /**
     * True only when the page uid is non-null and equals SessionManager.getUserId(). Every
     * isMuted branch in this class selects the signed-in user's own variant of the header,
     * counters, bottom bar and release handling.
     */
    override val isMuted: Boolean
        get() {
            val uid = getPageUserId()
            val currentUid = SessionManager.getUserId()
            return uid != null && uid == currentUid
        }

    /**
     * Switches the state view to loading; showAllOfMarsInfo or showError moves it on when the
     * fetch finishes.
     */
    private fun reloadPage() {
        showLoading()
        viewModel.fetchMarsInfo()
    }

    /**
     * Uses bgImage when it is set and falls back to the avatar URL; the same placeholder covers
     * both loading and failure.
     */
    private fun loadBackground() {
        val avatar = if (TextUtils.isEmpty(marsInfo?.bgImage)) {
            marsInfo?.avatarUrl
        } else {
            marsInfo?.bgImage
        }
        userBgImageView.loadImageSimple(avatar, R.drawable.ic_default_avatar_blue, R.drawable.ic_default_avatar_blue)
    }

    /**
     * Returns early if the bar is already visible, so repeated scroll callbacks do not restart the
     * fade; otherwise it fades alpha to 1 over 200ms.
     */
    private fun showBottomOpt() {
        if (bottomOptLayout.isVisible()) {
            return
        }
        bottomOptLayout.setVisible()
        bottomOptLayout.animate()
            .setDuration(200)
            .alpha(1f)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    bottomOptLayout.alpha = 1f
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            .start()
    }

    /**
     * Returns early if the bar is already gone; otherwise it fades it out over 50ms and sets it
     * gone when the fade ends, leaving alpha at 0 for the next fade-in.
     */
    private fun hideBottomOpt() {
        if (bottomOptLayout.isGone()) {
            return
        }
        bottomOptLayout.animate()
            .setDuration(50)
            .alpha(0f)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    bottomOptLayout.alpha = 0f
                    bottomOptLayout.setGone()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            .start()
    }

    /**
     * These three wrappers switch multiStateView between loading, error and content.
     */
    private fun showLoading() {
        multiStateView?.showLoading()
    }

    private fun showError() {
        multiStateView?.showError()
    }

    private fun showContent() {
        multiStateView?.showContent()
    }

}
