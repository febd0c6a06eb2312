/*
 * An activity styled as a full-width bottom dialog that shows one matched user's profile, match
 * percentage, label lists and an animated robot figure. Data comes first from intent extras and
 * later from the "post_new_match_user" event channel. Both paths set marsInfo, matchIndexNumText,
 * progressValue and hasNextOne, then call updateUi to refill every view and reload the robot.
 * Robot loading is asynchronous: RobotLoader reports to RobotLoadCallback, whose success path lets
 * bindRobot size the touch area and swap in the rendered view. initView must run before updateUi,
 * because label visibility depends on adapters that initView creates.
 */
package com.cyvaza.aichat.dialog

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.badlogic.gdx.files.FileHandle
import com.jeremyliao.liveeventbus.LiveEventBus
import com.king.view.circleprogressview.CircleProgressView
import com.wetoo.aichat.R
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.mars.ShapeDataBo
import com.cyvaza.aichat.data.bo.robot.RobotBo
import com.cyvaza.aichat.data.db.IMManager
import com.cyvaza.aichat.ui.activity.mine.adapter.ShowOtherUserLabelAdapter
import com.cyvaza.aichat.ui.activity.mine.adapter.ShowUserWantLabelAdapter
import com.cyvaza.aichat.widget.BoardRandomShowTipsView
import com.cyvaza.common.base.BaseActivity
import unnamed.DensityUtils
import unnamed.AppContext
import unnamed.FadeAnimation
import unnamed.ChangeMatchResultEvent
import unnamed.MatchUserEvent
import unnamed.SelfApiRequest
import unnamed.launchRequest
import unnamed.RobotRenderer
import unnamed.RobotLoader
import unnamed.RobotViewFactory
import unnamed.ScreenUtils
import unnamed.ViewUtils

class ShowAiMatchHumanDialog : BaseActivity() {

    fun useDefaultStatusBar(): Boolean {
        return false
    }

    private var marsInfo: MarsInfoBo? = null

    /**
     * Raw match index text: shown with "%" appended and parsed into progressValue.
     */
    private var matchIndexNumText: String? = null

    /**
     * Null when the text is absent or not numeric; the circle progress then keeps its previous
     * value.
     */
    private var progressValue: Float? = null

    /**
     * Defaults to true when the extra is missing; false means the shown match is the last one
     * available.
     */
    private var hasNextOne: Boolean = true

    private var wantAdapter: ShowUserWantLabelAdapter? = null

    private var labelAdapter: ShowOtherUserLabelAdapter? = null

    private var robotAnimator: RobotRenderer? = null

    /**
     * Captured in updateUi and read later by bindRobot to choose the greeting animation.
     */
    private var shapeData: ShapeDataBo? = null

    private val animationDuration: Int = 1500

    /**
     * Being lazy, the labels are fixed at first show, so later match updates do not change this
     * dialog's labels.
     */
    private val marsLabelDialog: ShowMarsLabelDialog by lazy {
        ShowMarsLabelDialog(this).apply {
            setLabels(marsInfo?.getBeLikeListShowLabel())
        }
    }

    /**
     * One shared instance; fillAfter keeps the faded end state on the content layout.
     */
    private val fadeAnimation: FadeAnimation by lazy {
        FadeAnimation().apply {
            duration = animationDuration.toLong()
            fillAfter = true
            interpolator = AccelerateInterpolator()
        }
    }

    companion object {
        const val PARAM_DATA = "param_data"
        const val MATCH_INDEX_NUM_TEXT = "matchIndexNumText"
        const val HAS_NEXT_ONE = "hasNextOne"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_show_ai_match_human_layout)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.attributes.windowAnimations = R.style.BottomDialogAnimation
        hasNextOne = intent.getBooleanExtra(HAS_NEXT_ONE, true)
        if (intent.hasExtra(PARAM_DATA)) {
            marsInfo = intent.getParcelableExtra(PARAM_DATA)
        }
        matchIndexNumText = intent.getStringExtra(MATCH_INDEX_NUM_TEXT)
        matchIndexNumText?.run {
            progressValue = this.toFloatOrNull()
        }
        // finish() only schedules closing, so initView and refresh still run here; updateUi reads
        // marsInfo through safe calls.
        if (marsInfo == null) finish()
        // A newly matched user replaces the one currently shown
        LiveEventBus.get("post_new_match_user", MatchUserEvent::class.java).observe(this) {
            hasNextOne = it.hasNextOne
            matchIndexNumText = it.matchData?.matchIndexNum
            marsInfo = it.matchData?.marsInfo
            // When matchData is null both fields become null, this block is skipped, and
            // progressValue keeps its old value.
            matchIndexNumText?.run {
                progressValue = this.toFloatOrNull()
            }
            updateUi()
        }
        initView()
        refresh()
    }

    fun initData() {}

    fun initListener() {}

    private fun postChangeOneMatch() {
        // The payload is true when no further match exists, telling the receiver the list has run
        // out.
        LiveEventBus.get("change_one_match_result", ChangeMatchResultEvent::class.java)
            .post(ChangeMatchResultEvent(!hasNextOne))
    }

    private fun refresh() {
        updateUi()
    }

    private fun showMarsLabelDialog() {
        marsLabelDialog.show()
    }

    private fun animateContent() {
        // Ignores taps while a fade is still running, so repeated taps cannot restart it midway.
        if (fadeAnimation.hasStarted() && !fadeAnimation.hasEnded()) return
        val contentLayout = findViewById<LinearLayout>(R.id.dialogContentLayout)
        contentLayout.startAnimation(fadeAnimation)
    }

    private fun setLikeMars() {
        // The request's result and errors are both ignored; the caller opens the chat without
        // waiting for it.
        launchRequest({
            onRequest { SelfApiRequest.setLikeMars(marsInfo?.uId, 1) }
            onSuccess { }
            onError { code, message -> }
        })
    }

    private fun updateUi() {
        shapeData = marsInfo?.shapeData
        findViewById<BoardRandomShowTipsView>(R.id.boardRandomShowTipsView)!!.loadDataFromBo(marsInfo)
        findViewById<TextView>(R.id.userInfoNameTv)!!.text = marsInfo?.nickName
        ViewUtils.setCompoundDrawables(
            findViewById<TextView>(R.id.userInfoNameTv),
            0,
            0,
            marsInfo?.getGenderIconResId() ?: 0,
            0
        )
        findViewById<TextView>(R.id.userInfoAgeTv)!!.text = marsInfo?.getAgeKidneyStarDayText()
        // The float is truncated, so a text of "87.9" gives progress 87.
        progressValue?.run { findViewById<CircleProgressView>(R.id.circleProgressView)!!.setProgress(this.toInt()) }
        matchIndexNumText?.run { findViewById<TextView>(R.id.progressTv)!!.text = "$this%" }
        wantAdapter?.setNewData(marsInfo?.dailyAim)
        findViewById<LinearLayout>(R.id.myLoveStateAddressLayout).run {
            // The layout is also hidden when the adapter is still null, since the size then counts
            // as 0.
            if ((wantAdapter?.data?.size ?: 0) > 0) ViewUtils.show(this) else ViewUtils.hide(this)
        }
        labelAdapter?.setLabels(marsInfo?.getBeLikeListShowLabel())
        findViewById<RelativeLayout>(R.id.labelLayout).run {
            if ((labelAdapter?.data?.size ?: 0) > 0) ViewUtils.show(this) else ViewUtils.hide(this)
        }
        // A missing shape URL falls through to the default robot in loadRobot.
        loadRobot(this, marsInfo?.shapeData?.shapeInfo?.zipAndroidUrl)
    }

    /**
     * Inner so the success path can call bindRobot on the owning activity instance.
     */
    private inner class RobotLoadCallback(private val activity: BaseActivity) : RobotLoader.Callback {
        override fun onSuccess(robotBo: RobotBo, atlasFileHandle: FileHandle, jsonFileHandle: FileHandle) {
            bindRobot(activity, robotBo, atlasFileHandle, jsonFileHandle)
        }

        override fun onError(code: Int, error: String) {
            activity.showToast(error)
        }
    }

    private fun bindRobot(
        activity: BaseActivity, robotBo: RobotBo, atlasFileHandle: FileHandle, jsonFileHandle: FileHandle
    ) {
        // Robot width is the screen width minus 80dp, e.g. 1080px at density 3 gives 1080 − 240 =
        // 840px.
        val mViewWidth = ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(80)
        Log.d("DellDell", "targetWidth = $mViewWidth")
        // Scale and height are both derived from that width by RobotBo, keeping the figure's
        // aspect.
        val mScale = robotBo.getScaleInWidth(mViewWidth)
        Log.d("DellDell", "mScale = $mScale")
        val mViewHeight = robotBo.getScaleRobotHeight(mViewWidth)
        val bottomMargin = AppContext.getDimenPx(R.dimen.spacing_20)
        // A null or empty greeting animation falls back to the fixed default name.
        val defaultAnimName = shapeData?.greetData?.anim
            .takeIf { !it.isNullOrEmpty() } ?: "anim_act_banguilian"
        robotAnimator = RobotRenderer(
            atlasFileHandle, jsonFileHandle,
            mScale,
            defaultAnimName
        ).also {
            // Centres the figure horizontally inside the robot width and raises it by the bottom
            // margin.
            it.setPosition(mViewWidth / 2f, bottomMargin.toFloat())
        }
        val touchView = findViewById<View>(R.id.touchView)
        (touchView.layoutParams as FrameLayout.LayoutParams).also {
            it.bottomMargin = bottomMargin
            it.width = mViewWidth
            it.height = mViewHeight.toInt()
        }
        ViewUtils.setClickListener(findViewById<View>(R.id.touchView), 800) {
            // A tap replays whatever animation the renderer currently reports.
            robotAnimator?.run { playAnimation(animName) }
        }
        val containerLayout = findViewById<FrameLayout>(R.id.containerLayout)
        // Clearing first keeps repeated updates from stacking several robot views.
        containerLayout.removeAllViews()
        // Non-null here because robotAnimator was assigned just above.
        val view = RobotViewFactory.createRobotView(activity, robotAnimator!!)
        containerLayout.addView(view)
    }

    // Without a shape package the default robot is loaded
    private fun loadRobot(activity: BaseActivity, zipAndroidUrl: String?) {
        if (!zipAndroidUrl.isNullOrEmpty()) {
            RobotLoader.load(activity, zipAndroidUrl, RobotLoadCallback(activity))
        } else {
            RobotLoader.load(activity, RobotLoadCallback(activity))
        }
    }

    private fun initView() {
        // One tap both sends the like request and opens the chat with this user.
        ViewUtils.setClickListener(findViewById<TextView>(R.id.likePeopleIv)) {
            setLikeMars()
            marsInfo?.run { IMManager.toUserChatByUid(this@ShowAiMatchHumanDialog, uId) }
        }
        ViewUtils.setClickListener(findViewById<TextView>(R.id.changeOneTv)) {
            // With more matches the dialog stays open and fades its content while the next user
            // arrives by event; otherwise it notifies and closes.
            if (hasNextOne) {
                postChangeOneMatch()
                animateContent()
            } else {
                postChangeOneMatch()
                finish()
            }
        }
        ViewUtils.setClickListener(findViewById<ImageView>(R.id.closeBtnIv)) {
            finish()
        }
        ViewUtils.setClickListener(findViewById<FrameLayout>(R.id.lookMoreLayout)) {
            showMarsLabelDialog()
        }
        // Adapters are created here, before refresh calls updateUi to fill them.
        wantAdapter = ShowUserWantLabelAdapter()
        findViewById<RecyclerView>(R.id.wantRecyclerView)!!.adapter = wantAdapter
        labelAdapter = ShowOtherUserLabelAdapter()
        findViewById<RecyclerView>(R.id.labelRecyclerView)!!.adapter = labelAdapter
    }
}
