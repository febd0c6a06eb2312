/*
 * Shows a user's home page with profile texts, counts, labels and an animated figure, plus like,
 * block, report and chat actions, and switches between a self view and a visitor view by comparing
 * the passed uid with the one saved in MarsInfoSp. Data comes from the view model: initData asks
 * for relation and info, and initListeners observes LiveData for info, relation, match labels and
 * the results of like, block, unblock and interaction requests. Each observer updates local flags
 * first and then redraws the views. The activity also implements MarsHomePageView, so the view
 * model reads uid, mruId, interaction id and like type back from it. Every action that sends a
 * request shows LoadingDialog first, and the matching result or error observer dismisses it,
 * except the interaction request.
 */
package com.cyvaza.aichat.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.label.LabelBo
import com.cyvaza.aichat.data.bo.label.MatchMarsLabelBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.mars.MarsRelationBo
import com.cyvaza.aichat.data.bo.mars.ShapeDataInfoInteractBo
import com.cyvaza.aichat.data.db.IMManager
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.aichat.dialog.MoreOperatePopWindow
import com.cyvaza.aichat.dialog.ShowMarsLabelDialog
import com.cyvaza.aichat.ui.activity.common.ShowImageActivity
import com.cyvaza.aichat.ui.activity.mine.adapter.ShowOtherUserLabelAdapter
import com.cyvaza.aichat.ui.activity.mine.adapter.ShowUserWantLabelAdapter
import com.cyvaza.aichat.widget.BoardRandomShowTipsView
import com.cyvaza.aichat.widget.HomeMarsSpineContainer
import com.cyvaza.aichat.widget.MarsLevelLayout
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.CommonConfirmDialog
import com.cyvaza.xuecheng.common.dialog.ChoiceReportTypeDialog
import com.wetoo.aichat.R

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

import unnamed.ImageLoaderUtils
import unnamed.ListUtils
import unnamed.LoadingDialog
import unnamed.Logger
import unnamed.MarsHomePageView
import unnamed.MarsEvent
import unnamed.PreferencesEditSaveEvent
import unnamed.ToastUtils
import unnamed.ViewExt

/**
 * Serves as its own MarsHomePageView, so getUid, getMruId, getInteractId and getLikeType below are
 * the values the view model reads when it builds requests.
 */
class MarsHomePageActivity : BaseVMActivity<MarsHomePageView, MarsHomePageViewModel>(), MarsHomePageView {
    /**
     * Set from the intent in initView, defaulting to 0 when the extra is absent; it drives isSelf,
     * the chat button and the report dialog.
     */
    private var userId: Long? = null
    private var marsMruId: Long? = null
    private var marsInfo: MarsInfoBo? = null
    private var marsRelation: MarsRelationBo? = null
    private var gender = 0
    /**
     * isLiked and isInBlack start from the fetched relation, and then the like, block and unblock
     * results flip them locally without fetching the relation again.
     */
    private var isLiked = false
    /**
     * Written by the figure's interact callback just before playMarsOption, so getInteractId
     * returns the item tapped most recently.
     */
    private var interactItcId: Long? = null
    private var hasShape = false
    private var isInBlack = false
    private var labelAdapter: ShowOtherUserLabelAdapter? = null
    private var wantAdapter: ShowUserWantLabelAdapter? = null
    /**
     * Backing list shared by labelAdapter and labelDialog; setBeLikeLabels clears and refills this
     * same instance, so both always see the same contents.
     */
    private var labelList: MutableList<LabelBo> = ArrayList()

    /**
     * Built on first use only; moreMenu is one instance, so its listeners and black state persist
     * between openings.
     */
    private val labelDialog: ShowMarsLabelDialog by lazy { ShowMarsLabelDialog(this@MarsHomePageActivity) }
    private val moreMenu: MoreOperatePopWindow by lazy { MoreOperatePopWindow(this@MarsHomePageActivity) }
    private val reportDialog: ChoiceReportTypeDialog by lazy { ChoiceReportTypeDialog(this@MarsHomePageActivity) }

    companion object {
        private val paramUid = "param_uid"

        fun getParamUidKey() = paramUid

        /**
         * Starts the page only for a positive uId; null, zero or negative ids log both values and
         * show a toast instead. mruId appears only in that log line, and the intent carries just
         * the uid.
         */
        fun startWithIds(context: Context, uId: Long?, mruId: Long? = null) {
            if (uId != null && uId > 0) {
                val intent = Intent(context, MarsHomePageActivity::class.java)
                intent.putExtra(getParamUidKey(), uId)
                context.startActivity(intent)
            } else {
                Logger.log("参数不合法, uId = $uId, mruId = $mruId")
                ToastUtils.show(context, "用户ID不合法")
            }
        }

        /**
         * A null bo gives a null uId, which takes the invalid branch of startWithIds.
         */
        fun startFromInfo(context: Context, bo: MarsInfoBo?) {
            startWithIds(context, bo?.uId, bo?.mruId)
        }
    }

    /**
     * Read by the view model for the like request: liked gives 0, not liked gives 1.
     */
    override fun getLikeType(): Int {
        return if (isLiked) 0 else 1
    }

    private fun blockUser() {
        LoadingDialog.show("")
        viewModel.addBlack()
    }

    private fun unblockUser() {
        LoadingDialog.show("")
        viewModel.delBlack()
    }

    override fun getUid() = userId

    /**
     * True only when both ids are non-null and equal; with no saved profile every page counts as
     * another user's.
     */
    override fun isSelf(): Boolean {
        val cUid = MarsInfoSp.getMarsInfo()?.uId
        val mUid = getUid()
        return cUid != null && mUid != null && cUid == mUid
    }

    override fun getInteractId() = interactItcId

    private fun loadMarsData() {
        showLoadingState()
        viewModel.fetchMarsInfo()
    }

    /**
     * Reads getMruId, so it must run after marsInfo has been assigned, as the marsInfo observer
     * does.
     */
    private fun refreshMarsViews() {
        findViewById<BoardRandomShowTipsView>(R.id.boardRandomShowTipsView)?.loadData(getUid(), getMruId())
        viewModel.fetchMatchLabels()
    }

    /**
     * Called on load and again after like and block results to show the updated counts; a null
     * info clears the text fields.
     */
    private fun refreshInfoViews() {
        setTitle(if (isSelf()) "我的主页" else "好友主页")

        val info = marsInfo
        info?.apply {
            findViewById<CircleImageView>(R.id.avatarIv)?.apply {
                ImageLoaderUtils.loadUserAvatar(this, info)
            }
        }
        findViewById<TextView>(R.id.visitNumTv)?.text = info?.getLikeBeNumText()
        findViewById<TextView>(R.id.likeNumTv)?.text = info?.getLikeNumText()
        findViewById<TextView>(R.id.nickNameTv)?.text = info?.nickName
        findViewById<TextView>(R.id.idNumTv)?.apply {
            text = info?.getMruIdText()
            val leftDrawableRes = info?.getGenderIconResId() ?: 0
            ViewExt.setDrawable(this, leftDrawableRes)
        }
        findViewById<TextView>(R.id.userInfoAgeTv)?.text = info?.getAgeKidneyStarDayText()
        findViewById<MarsLevelLayout>(R.id.marsLevelLayout)?.setData(info)

        // The wish section is made visible only when dailyAim is non-null.
        info?.dailyAim?.also {
            wantAdapter?.setNewData(it)
            ViewExt.visible(findViewById<LinearLayout>(R.id.myLoveStateAddressLayout))
        }

        setBeLikeLabels(info?.getBeLikeListShowLabel())
    }

    /**
     * A blocked user cannot like, so it returns before any request; otherwise the outcome arrives
     * through likeResult or likeError.
     */
    private fun toggleLike() {
        if (isInBlack) {
            showToast("你已拉黑对方，无法比心")
            return
        }
        LoadingDialog.show("")
        viewModel.setLikeMars()
    }

    private fun updateLikeIcon() {
        findViewById<ImageView>(R.id.likePeopleIv)?.setImageResource(
                if (isLiked) R.drawable.access_ic_xin_s else R.drawable.access_ic_xin
        )
    }

    /**
     * Installs both callbacks before showMars so the show callback can position the board.
     * marsInfo must be non-null here, as it is when called from the marsInfo observer or from
     * onRestart's check.
     */
    fun bindSpineContainer() {
        findViewById<HomeMarsSpineContainer>(R.id.homeMarsSpineContainer)?.onShowMarsCallback = (object : HomeMarsSpineContainer.ShowMarsCallback {
            override fun show() {
                adjustBoardMargin()
            }
        })
        findViewById<HomeMarsSpineContainer>(R.id.homeMarsSpineContainer)?.onInteractCallback = (object : HomeMarsSpineContainer.InteractCallback {
            override fun onInteract(bo: ShapeDataInfoInteractBo) {
                interactItcId = bo.itcId
                viewModel.playMarsOption()
            }
        })
        findViewById<HomeMarsSpineContainer>(R.id.homeMarsSpineContainer)?.apply { showMars(this@MarsHomePageActivity, marsInfo!!) }
    }

    private fun showBlockDialog() {
        CommonConfirmDialog(this).apply {
            setDialogTitle("拉黑ta吗？")
            setContent("拉黑后将无法收到对方消息也无法与ta成为好友")
            setOnConfirmListener(object : CommonConfirmDialog.ConfirmListener {
                override fun onClick(dialog: CommonConfirmDialog) {
                    blockUser()
                }
            })
        }.show()
    }

    /**
     * Only unliking asks for confirmation; the likePeopleLayout click likes directly.
     */
    private fun showUnlikeDialog() {
        CommonConfirmDialog(this).apply {
            setDialogTitle("取消比心吗？")
            setContent("取消后将无法和与ta成为好友")
            setOnConfirmListener(object : CommonConfirmDialog.ConfirmListener {
                override fun onClick(dialog: CommonConfirmDialog) {
                    toggleLike()
                }
            })
        }.show()
    }

    private fun showReportDialog() {
        reportDialog.firstId = getUid()
        reportDialog.secondId = getMruId()
        reportDialog.show()
    }

    /**
     * Listeners are reassigned on every opening. The black item toggles: unblocking runs at once,
     * while blocking goes through the confirm dialog.
     */
    private fun showMoreMenu() {
        moreMenu.pullBlackListener = (object : MoreOperatePopWindow.PullBlackListener {
            override fun onPullBlack() {
                if (isInBlack)
                    unblockUser()
                else
                    showBlockDialog()
            }
        })
        moreMenu.reportListener = (object : MoreOperatePopWindow.ReportListener {
            override fun onReport() {
                showReportDialog()
            }
        })
        getToolbar()?.apply { moreMenu.showAsDropDown(this) }
    }

    /**
     * Lifts the board above the figure by using the figure height as its bottom margin, e.g. a 300
     * px figure gives a 300 px margin, or 0 if the container is absent. The cast requires the
     * board's parent to be a RelativeLayout.
     */
    private fun adjustBoardMargin() {
        findViewById<BoardRandomShowTipsView>(R.id.boardRandomShowTipsView)?.also {
            ViewExt.visible(it)
            val lp = it.layoutParams as RelativeLayout.LayoutParams
            lp.bottomMargin = findViewById<HomeMarsSpineContainer>(R.id.homeMarsSpineContainer)?.marsImageHeight ?: 0
            it.layoutParams = lp
        }
    }

    private fun showLabelDialog() {
        labelDialog.setLabels(labelList)
        labelDialog.show()
    }

    /**
     * A missing index makes the slot invisible, not gone, so the layout keeps its space; e.g. with
     * three labels, index 3 hides the love-status slot.
     */
    private fun bindLabelSlot(index: Int, list: List<MatchMarsLabelBo>, group: ViewGroup, view: TextView) {
        if (list.size > index) {
            ViewExt.visible(group)
            view.text = list[index].text
        } else {
            ViewExt.invisible(group)
        }
    }

    /**
     * Only starts the requests; their results are handled by the observers registered in
     * initListeners.
     */
    override fun initData(bundle: Bundle?) {
        viewModel.fetchMarsRelation(marsInfo)
        loadMarsData()
    }

    fun useDefaultStatusBar() = false
    override fun getContentLayoutId() = R.layout.activity_mars_home_page_layout

    /**
     * Null or empty hides the whole area. A single label goes into the bottom-left slot only,
     * leaving the top-left slot's visibility unchanged. Two or more fill top-left, bottom-left,
     * use-app and love-status in that order; e.g. two labels show slots 0 and 1 and make 2 and 3
     * invisible, and any label past the fourth is not shown.
     */
    private fun bindHomeLabels(list: List<MatchMarsLabelBo>?) {
        if (list.isNullOrEmpty()) {
            ViewExt.gone(findViewById<RelativeLayout>(R.id.homeLabelLightLayout))
        } else {
            ViewExt.visible(findViewById<RelativeLayout>(R.id.homeLabelLightLayout))
            if (list.size == 1) {
                bindLabelSlot(0, list, findViewById(R.id.leftLabelBottomLayout), findViewById(R.id.leftLabelBottomTv))
            } else {
                bindLabelSlot(0, list, findViewById(R.id.leftLabelTopLayout), findViewById(R.id.leftLabelTopTv))
                bindLabelSlot(1, list, findViewById(R.id.leftLabelBottomLayout), findViewById(R.id.leftLabelBottomTv))
                bindLabelSlot(2, list, findViewById(R.id.useAppGetLayout), findViewById(R.id.useAppGetLabelTv))

                bindLabelSlot(3, list, findViewById(R.id.loveStatusLayout), checkNotNull(findViewById(R.id.loveStatusLabelTv)))
            }

        }
    }


    /**
     * Copies into labelList rather than replacing the field, so the adapter and dialog keep a
     * valid reference; the label area is gone when the list is null or empty.
     */
    private fun setBeLikeLabels(list: List<LabelBo>?) {
        labelList.clear()
        if (ListUtils.isNotEmpty(list)) {
            labelList.addAll(list!!)
        }
        labelAdapter?.setLabels(labelList)

        findViewById<RelativeLayout>(R.id.labelLayout)?.also {
            if (ListUtils.isNotEmpty(list)) {
                ViewExt.visible(it)
            } else {
                ViewExt.gone(it)
            }
        }
    }

    override fun initView() {

        setTitle("加载中...")
        labelAdapter = ShowOtherUserLabelAdapter().apply { findViewById<RecyclerView>(R.id.labelRecyclerView)?.adapter = this }
        wantAdapter = ShowUserWantLabelAdapter().apply { findViewById<RecyclerView>(R.id.wantRecyclerView)?.adapter = this }

        // A missing extra gives 0, which isSelf treats as another user unless the saved uid is
        // also 0.
        userId = intent.getLongExtra(paramUid, 0)

        // The self view shows edit controls and a settings icon; the visitor view shows message
        // and like buttons and the more menu.
        if (isSelf()) {
            ViewExt.gone(findViewById<LinearLayout>(R.id.sendMessageLikeLayout))
            ViewExt.visible(findViewById<LinearLayout>(R.id.selfEditLayout))
            getToolbar()?.setRightIcon(R.drawable.preferences_setting_ic) { SettingActivity.start(this) }

        } else {
            ViewExt.visible(findViewById<LinearLayout>(R.id.sendMessageLikeLayout))
            ViewExt.gone(findViewById<LinearLayout>(R.id.selfEditLayout))
            getToolbar()?.setRightIcon(R.drawable.mars_home_menu_ic) { showMoreMenu() }

        }

        ViewExt.click(findViewById<FrameLayout>(R.id.shareCodeIconLayout)) {
            ShareMarsToFriendActivity.start(this)
        }

        ViewExt.click(findViewById<FrameLayout>(R.id.editSelfInfoLayout)) { PreferencesEditPageActivity.start(this) }

        ViewExt.click(findViewById<FrameLayout>(R.id.likePeopleLayout)) {
            if (isLiked) {
                showUnlikeDialog()
            } else {
                toggleLike()
            }
        }
        // Opens chat only when userId is non-null.
        ViewExt.click(findViewById<FrameLayout>(R.id.sendMessageLayout)) { userId?.apply { IMManager.toUserChatByUid(this@MarsHomePageActivity, this) } }

        // The error view's retry reloads the info, the same path as the first load.
        getMultiStateView()?.errorView?.apply { ViewExt.click(this) { loadMarsData() } }

        ViewExt.click(findViewById<FrameLayout>(R.id.lookMoreLayout)) { showLabelDialog() }
        ViewExt.click(findViewById<FrameLayout>(R.id.avatarLayout)) { ShowImageActivity.showImageFromUrl(this@MarsHomePageActivity, marsInfo?.idNum, marsInfo?.avatar, true) }

        //有修改，就刷新我的信息页面
        LiveEventBus.get("save_edit_preferences", PreferencesEditSaveEvent::class.java).observe(this, Observer {
            loadMarsData()
        })

    }

    /**
     * Null until the first info result arrives.
     */
    override fun getMruId(): Long? {
        return marsInfo?.mruId
    }

    override fun initListeners() {
        super.initListeners()
        observeData(viewModel.matchLabels, { list ->
            bindHomeLabels(list)
        })

        // Assigns marsInfo and the derived fields before refreshing, because refreshMarsViews and
        // bindSpineContainer read them.
        observeData(viewModel.marsInfo, {
            showContentState()
            gender = it.gender
            marsInfo = it
            marsMruId = it.mruId
            hasShape = it.isHasShape()
            refreshMarsViews()
            refreshInfoViews()
            bindSpineContainer()
        })

        // Updates the like icon and the menu's black state from the fetched relation.
        observeData(viewModel.marsRelation, {
            marsRelation = it
            isLiked = it.isLiked
            isInBlack = it.isInBlack
            updateLikeIcon()
            updateMoreMenu(isInBlack)
        })

        observeData(viewModel.marsInfoError, {
            showErrorState()
            setTitle("加载出现异常")
        })


        // Success flips isLiked and moves the like count by one, e.g. 5 becomes 6 on like and 4 on
        // unlike. It then posts the new state on set_like and redraws.
        observeData(viewModel.likeResult, {
            LoadingDialog.dismiss()
            isLiked = !isLiked
            if (isLiked) {
                marsInfo?.apply { addLikeNumOne() }
                showToast("比心成功，相互比心可以成为好友")
            } else {
                marsInfo?.apply { subLikeNumOne() }

            }
            LiveEventBus.get("set_like", MarsEvent::class.java).post(MarsEvent(marsInfo!!, isLiked))
            refreshInfoViews()
            updateLikeIcon()
        })

        // Error text is shown when present; the like state stays unchanged.
        observeData(viewModel.likeError, {
            LoadingDialog.dismiss()
            it?.apply { showToast(this) }
        })

        //点击互动结果回调什么都不做
        observeData(viewModel.playOptionResult, { })

        // Interaction failures show a toast, while success is ignored.
        observeData(viewModel.playOptionError, {
            it?.apply { showToast(this) }
        })

        // Blocking also drops an existing like locally: it clears isLiked, posts set_like with
        // false and decrements the count, all without sending an unlike request.
        observeData(viewModel.blackResult, {
            LoadingDialog.dismiss()
            isInBlack = true
            showToast("拉黑成功")
            updateMoreMenu(isInBlack)
            if (isLiked) {
                isLiked = false
                LiveEventBus.get("set_like", MarsEvent::class.java).post(MarsEvent(marsInfo!!, isLiked))
                marsInfo?.apply { subLikeNumOne() }
                refreshInfoViews()
                updateLikeIcon()
            }
        })

        observeData(viewModel.blackError, {
            LoadingDialog.dismiss()
            it?.apply { showToast(this) }
        })

        // Unblocking does not restore a like removed when blocking.
        observeData(viewModel.unblackResult, {
            LoadingDialog.dismiss()
            isInBlack = false
            showToast("取消成功")
            updateMoreMenu(isInBlack)
        })

        observeData(viewModel.unblackError, {
            LoadingDialog.dismiss()
            it?.apply { showToast(this) }
        })

    }

    /**
     * When returning to the page, reinstalls the figure's callbacks and shows it again once info
     * is loaded.
     */
    override fun onRestart() {
        super.onRestart()

        marsInfo?.also {
            bindSpineContainer()
        }

    }

    override fun getViewModelClass(): Class<MarsHomePageViewModel> {
        return MarsHomePageViewModel::class.java
    }

    /**
     * Lets the popup show the block or unblock state matching isInBlack.
     */
    private fun updateMoreMenu(flag: Boolean) {
        moreMenu.setInBlack(flag)
    }
}
