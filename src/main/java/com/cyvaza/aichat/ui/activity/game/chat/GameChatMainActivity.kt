/*
 * Runs the chat game's main screen. On each resume it asks GameChatViewModel for the user's level
 * and the chat status, and its observers fill the header counters, the level card and the error
 * view from the results. A header built in code is added to the toolbar, and its award and
 * duration text views are kept in fields that showStatus later writes. A level chosen in
 * LevelDialog goes through handleLevel to showLevelInfo, which arms the container click. That
 * click starts GameChatPlayActivity only when the stored status has time available; otherwise it
 * opens the play dialog.
 */
package com.cyvaza.aichat.ui.activity.game.chat

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.cyvaza.aichat.data.bo.game.chat.GameChatLevelBO
import com.cyvaza.aichat.data.bo.game.chat.GameChatStatusBO
import com.cyvaza.common.base.BaseVMActivity
import com.wetoo.aichat.R
import io.microshow.rxffmpeg.RxFFmpegInvoke
import kotlinx.android.synthetic.main.activity_game_chat_main.*
import unnamed.AwardDialog
import unnamed.LevelDialog
import unnamed.PlayDialogFragment
import unnamed.StatusBarUtils
import unnamed.TimeFormatter2
import unnamed.BaseView
import unnamed.setCompoundDrawablesRes
import unnamed.setGone
import unnamed.setOnClick
import unnamed.setVisible

class GameChatMainActivity : BaseVMActivity<BaseView, GameChatViewModel>() {

    /**
     * Builds the award pill, the available-duration pill and the add button in a ConstraintLayout,
     * and stores the two text views in the lateinit fields. showStatus writes those fields, so
     * calling it before this method has run throws UninitializedPropertyAccessException.
     */
    private fun createHeaderLayout(): ConstraintLayout {
        // Award Count
        val finalTvAwardCount = TextView(this).apply {
            // Each child needs an id because ConstraintSet keys every constraint by view id.
            id = View.generateViewId()
            setCompoundDrawablesRes(left = R.drawable.index_ic_lw)
            text = "--"
            gravity = Gravity.CENTER
            setTextColor(resources.getColor(R.color.white))
            setBackgroundResource(R.drawable.shape_fill_33000000_radius_15)
            compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.size_8)
            val paddingH = resources.getDimensionPixelSize(R.dimen.size_8)
            setPadding(
                paddingH, resources.getDimensionPixelSize(R.dimen.size_4),
                paddingH, resources.getDimensionPixelSize(R.dimen.size_4)
            )

            // Any earlier award dialog is dismissed before a new one is made, so repeated taps
            // leave only one dialog held in the field.
            setOnClick {
                awardDialog?.dismiss()
                awardDialog = AwardDialog.create()
                awardDialog?.show(supportFragmentManager)
            }
        }
        tvAwardCount = finalTvAwardCount

        // Duration
        val finalTvGameAvaDuration = TextView(this).apply {
            id = View.generateViewId()
            setCompoundDrawablesRes(left = R.drawable.index_ic_clock)
            text = "--:--"
            gravity = Gravity.CENTER
            setTextColor(resources.getColor(R.color.white))
            setBackgroundResource(R.drawable.shape_fill_33000000_radius_15)
            compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.size_8)
            val paddingH1 = resources.getDimensionPixelSize(R.dimen.size_8)
            val paddingH2 = resources.getDimensionPixelSize(R.dimen.size_20)
            setPadding(
                paddingH1,
                resources.getDimensionPixelSize(R.dimen.size_4),
                paddingH2,
                resources.getDimensionPixelSize(R.dimen.size_4)
            )
            // Tapping the duration pill and tapping the add button both open the same play dialog.
            setOnClick {
                showPlayDialog()
            }
        }
        tvGameAvaDuration = finalTvGameAvaDuration

        // Add Button
        val finalImage = ImageView(this).apply {
            id = View.generateViewId()
            setImageResource(R.drawable.index_ic_add)
            setOnClick {
                showPlayDialog()
            }
        }
        val finalCl = ConstraintLayout(this).apply {
            addView(finalTvAwardCount)
            addView(finalTvGameAvaDuration)
            addView(finalImage)
        }


        val cs = ConstraintSet().apply {
            // clone copies the layout params of the children already added, so it must run after
            // the addView calls. Otherwise applyTo would have no entries for these ids.
            clone(finalCl)
            setVisibility(finalTvAwardCount.id, ConstraintSet.VISIBLE)
            setVisibility(finalTvGameAvaDuration.id, ConstraintSet.VISIBLE)
            setVisibility(finalImage.id, ConstraintSet.VISIBLE)

            connect(
                finalTvAwardCount.id, ConstraintSet.START,
                ConstraintSet.PARENT_ID, ConstraintSet.START
            )
            connect(
                finalTvGameAvaDuration.id, ConstraintSet.START,
                finalTvAwardCount.id, ConstraintSet.END,
                finalCl.resources.getDimensionPixelSize(R.dimen.size_8)
            )

            connect(
                finalImage.id, ConstraintSet.START,
                finalTvGameAvaDuration.id, ConstraintSet.END,
                finalCl.resources.getDimensionPixelSize(R.dimen.size_8)
            )
            // The image has both its start and its end constrained against the duration pill's
            // end, which places it over that pill's right edge. The wider right padding on that
            // pill makes room for it.
            connect(
                finalImage.id, ConstraintSet.END,
                finalTvGameAvaDuration.id, ConstraintSet.END
            )

            // applyTo writes the constraints back to the layout, so it must come after every
            // connect.
            applyTo(finalCl)
        }

        return finalCl
    }

    /**
     * Holds the last status received. It is null until the first one arrives. The message observer
     * reads it to skip the error state, and the container click reads it to decide between playing
     * and the play dialog.
     */
    private var status: GameChatStatusBO? = null

    private var levelDialog: LevelDialog? = null
    private lateinit var tvGameAvaDuration: TextView
    private lateinit var tvAwardCount: TextView
    private var playDialogFragment: PlayDialogFragment? = null
    private var awardDialog: AwardDialog? = null

    /**
     * Moves the error bar below the status bar, since initView makes the status bar translucent
     * and content draws under it. It also shows a back icon that finishes the activity.
     */
    private fun adjustErrorView() {
        val errorBarLayout = multiStateView?.errorView?.findViewById<RelativeLayout>(
            R.id.errorBarLayout
        )
        val errorBackIv = multiStateView?.errorView?.findViewById<ImageView>(R.id.errorBackIv)
        errorBarLayout?.let {
            val layoutParams = it.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this)
            it.layoutParams = layoutParams
        }
        if (errorBackIv != null) {
            errorBackIv.setVisible()
        }
        errorBackIv?.setOnClick {
            finish()
        }
    }

    /**
     * Used only by the message observer. It adjusts the error view after showErrorState has
     * switched to it.
     */
    private fun reload() {
        showErrorState()
        adjustErrorView()
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, GameChatMainActivity::class.java))
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_game_chat_main
    }

    override fun getViewModelClass(): Class<GameChatViewModel> {
        return GameChatViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setErrorLayout(R.layout.msv_error_view_bar)
        // Turns off RxFFmpeg debug output.
        RxFFmpegInvoke.getInstance().setDebug(false)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * Both requests run again on every resume, so returning from GameChatPlayActivity refreshes
     * the counts and the time.
     */
    override fun onResume() {
        super.onResume()
        viewModel.getUserGameLevel()
        viewModel.getChatStatus()
    }

    override fun initListeners() {
        super.initListeners()
        // Each emission of the level list replaces any open level dialog. The selected position is
        // ignored.
        observe(viewModel.levels) {
            levelDialog?.dismiss()
            levelDialog = LevelDialog.create()
            levelDialog?.onLevelSelected = { position, levelData ->
                handleLevel(levelData)
            }
            levelDialog?.show(supportFragmentManager)
        }
        // A status emission also moves the screen into its content state.
        observe(viewModel.status) { status ->
            showStatus(status)
            showContentState()
        }
        observe(viewModel.level) {
            showLevelInfo(it)
        }
        // A message shows the error state only while no status has ever loaded; after that,
        // messages are ignored. Tapping the error view retries both requests.
        observe(viewModel.message) {
            if (status != null) {
                return@observe
            }
            reload()
            multiStateView?.errorView?.setOnClick {
                viewModel.getUserGameLevel()
                viewModel.getChatStatus()
            }
        }
        // showPlayDialog skips the call while a play dialog is already visible.
        observe(viewModel.error) {
            showPlayDialog()
        }
    }

    /**
     * A null selection is ignored. An unlocked level is shown as the current choice and closes the
     * dialog. For a locked level, the start area is disabled, its hint is hidden and a toast is
     * shown.
     */
    private fun handleLevel(levelData: GameChatLevelBO?) {
        levelData ?: return
        // Only isLocked == 1 counts as locked; any other value is treated as unlocked.
        if (levelData.isLocked != 1) {
            showLevelInfo(levelData)
            levelDialog?.dismiss()
        } else {
            // Removing the listener stops a level selected earlier from being started from the
            // locked selection. The previous title stays visible.
            clContainer.setOnClickListener(null)
            val tvClickToStart: TextView = findViewById(R.id.tvClickToStart)
            tvClickToStart.setGone()
            showToast("暂未解锁")
        }
    }

    private fun showStatus(status: GameChatStatusBO) {
        this.status = status
        // The challenge count is wins plus losses; for example, 3 wins and 2 losses show 5.
        tvChallengeCount.text = (status.winNum + status.loseNum).toString()
        tvStep.text = status.maxNum.toString()
        tvPlayDuration.text = TimeFormatter2.formatDuration(status.timeUse)
        tvGameAvaDuration.text = TimeFormatter2.formatDuration(status.timeAva)
        tvAwardCount.text = "${status.rewardNum}"
    }

    private fun showLevelInfo(levelData: GameChatLevelBO?) {
        levelData ?: return
        // lllNum is truncated with toInt before it is shown.
        tvSelectStep.text = "选择：" + "第 ${levelData.lllNum.toInt()} 关"
        tvStepContent.text = levelData.title
        tvStepContent.setVisible()
        tvClickToStart.setVisible()
        // The click captures this levelData but reads status at click time. If no status has
        // loaded yet, the tap does nothing.
        clContainer.setOnClick {
            status?.apply {
                if (hasTimeAva()) {
                    GameChatPlayActivity.start(this@GameChatMainActivity, levelData.lllId)
                } else {
                    showPlayDialog()
                }
            }
        }
    }

    override fun initView() {
        // The translucent status bar lets the toolbar draw under it, so the toolbar gets a top
        // margin of the status bar's height.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        toolbar?.apply {
            var layoutParams = layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this@GameChatMainActivity)
            this.layoutParams = layoutParams
        }
        toolbar?.setNavigationOnClickListener {
            onBackPressed()
        }
        // The header sits at the toolbar's end, centred vertically, with a size_16 end margin.
        val headerLayout = createHeaderLayout()
        toolbar?.apply {
            addView(
                headerLayout, Toolbar.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    Gravity.END or Gravity.CENTER_VERTICAL
                ).apply {
                    marginEnd = resources.getDimensionPixelSize(R.dimen.size_16)
                }
            )
        }
        // Opens the same level dialog as the levels observer, with the same selection handling.
        tvSelectStep.setOnClick {
            levelDialog?.dismiss()
            levelDialog = LevelDialog.create()
            levelDialog?.onLevelSelected = { position, levelData ->
                handleLevel(levelData)
            }
            levelDialog?.show(supportFragmentManager)
        }
        // Consumes clicks on the history area
        clHistory.setOnClickListener { }
    }

    /**
     * Returns early while the current play dialog is visible; otherwise a new dialog replaces the
     * reference and is shown.
     */
    private fun showPlayDialog() {
        if (playDialogFragment?.isVisible == true) {
            return
        }
        playDialogFragment = PlayDialogFragment.create()
        playDialogFragment?.show(supportFragmentManager)
    }

    /**
     * Returns null, so the base class receives no background drawable from this screen.
     */
    override fun getBackgroundDrawable(): Drawable? {
        return null
    }
}
