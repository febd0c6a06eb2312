/*
 * Shows a dress-up screen where the user picks a suit from a four-column grid and previews it on
 * an animated robot drawn in a GLTextureView inside dressUpContainer. The suit list comes from the
 * view model and returns through onSuitListSuccess, and a fixed default-suit entry is always
 * placed first. A tap on a suit downloads its package through RobotLoader, and showSuit either
 * reloads the existing renderer on the GL thread or builds a new renderer and view. The field
 * selectedSuit drives grid highlighting, saving and re-preview. onResume rebuilds the robot view
 * each time the screen returns, and onRestart reloads the list.
 */
package com.cyvaza.aichat.ui.activity.dressup

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.badlogic.gdx.backends.android.textureview.GLTextureView
import com.badlogic.gdx.files.FileHandle
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.dresup.DressUpSuitBo
import com.cyvaza.aichat.data.bo.mars.ShapeDataBo
import com.cyvaza.aichat.data.bo.mars.ShapeDataInfoInteractBo
import com.cyvaza.aichat.data.bo.robot.RobotBo
import com.cyvaza.aichat.data.sp.AppSettingSp
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.aichat.data.sp.MarsStatNumSp
import com.cyvaza.aichat.ui.activity.goods.DressupShopActivity
import com.cyvaza.aichat.ui.activity.goods.OrnamentsSpaceActivity
import com.cyvaza.aichat.ui.activity.goods.RechargeCenterActivity
import com.cyvaza.aichat.widget.ObserverFrameLayout
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.CommonConfirmDialog
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.activity_dress_up_v2.*

import unnamed.SelfAssetsHelper
import unnamed.TimeStat
import unnamed.setupSimpleAdapter
import unnamed.RobotRenderer
import unnamed.RobotViewFactory
import unnamed.UrlRouter
import unnamed.Logger
import unnamed.ListUtils
import unnamed.dpToPx
import unnamed.setOnQuickClickListener
import unnamed.setGone
import unnamed.setVisible
import unnamed.ScreenUtils
import unnamed.ImageLoaderUtils
import unnamed.ReceiveRewardSuccessEvent
import unnamed.DressUpView
import unnamed.RobotLoader
import unnamed.AppFeature

class DressUpV2Activity : BaseVMActivity<DressUpView, DressUpV2ViewModel>(), DressUpView {

    companion object {
        /**
         * Does nothing when the dress-up feature is turned off, so callers need no check of their
         * own.
         */
        fun start(context: Context) {
            if (!AppFeature.isDressUpEnabled()) return
            context.startActivity(Intent(context, DressUpV2Activity::class.java))
        }
    }

    private var suitAdapter: SimpleAdapter<DressUpSuitBo>? = null

    /**
     * Holds the suit shown on the robot, set only after a load succeeds in showSuit. Null means
     * the default suit, which is what the grid highlights and what saveSuit falls back to.
     */
    private var selectedSuit: DressUpSuitBo? = null

    private var robotRenderer: RobotRenderer? = null

    /**
     * Set at the end of onResume and handed to TimeStat in onPause, so each report covers one
     * visible period.
     */
    private var lastResumeTime = 0L

    override fun isImmersive() = true
    override fun getContentLayoutId() = R.layout.activity_dress_up_v2
    /**
     * Any merge or reward event reloads the suit list so progress and status stay current, and the
     * tip dot follows the backpack count. The final direct call sets the dot before any change
     * arrives.
     */
    override fun initListeners() {
        super.initListeners()
        LiveEventBus.get("suit_merge_success", Long::class.java).observe(this) {
            loadSuitList()
        }
        LiveEventBus.get("receive_task_reward_success", ReceiveRewardSuccessEvent::class.java)
            .observe(this, Observer {
                loadSuitList()
            })
        MarsStatNumSp.getMarsStatLiveData().observe(this, Observer {
            updateWupinTip()
        })
        updateWupinTip()
    }

    override fun getViewModelClass() = DressUpV2ViewModel::class.java

    private fun updateRobotPosition() {
        // Before the first layout the container size is zero, so the position is left alone. The
        // layout listener in initView calls this again once a real size exists.
        if (dressUpContainer.width <= 0 || dressUpContainer.height <= 0) return
        // The robot is centred horizontally and vertically by its scaled height. For example, a
        // 1000 px tall container and a 600 px robot give y = (1000 - 600) / 2 = 200.
        robotRenderer?.setPosition(
            dressUpContainer.width / 2f,
            (dressUpContainer.height - RobotRenderer.getRobotBo().getScaleRobotHeight()) / 2f
        )
    }

    private fun findInteractBo(): ShapeDataInfoInteractBo {
        // Picks a random interaction from the selected suit. When no suit is selected or the suit
        // has no interactions, it falls back to the fixed pat-head animation.
        val availablesInteract = selectedSuit?.shapeInfo?.interact?.randomOrNull()
        return availablesInteract ?: ShapeDataInfoInteractBo("anim_inte_pat_head", 1L)
    }

    override fun initData(intent: Bundle?) {
        loadSuitList()
    }

    override fun onSaveSuitSuccess(suitBo: DressUpSuitBo) {
        dismissLoadingDialog()
        // A default suit stores null shape data. Any other suit must carry shapeInfo, because the
        // !! throws on null.
        if (suitBo.isDefaultSuit) {
            MarsInfoSp.saveShapeData(null)
        } else {
            MarsInfoSp.saveShapeData(ShapeDataBo(suitBo.gtcId, suitBo.shapeInfo!!))
        }
        showToast("保存成功")
    }

    private fun showSuit(
        robotBo: RobotBo,
        atlasFileHandle: FileHandle,
        jsonFileHandle: FileHandle,
        suitBo: DressUpSuitBo?
    ) {
        Logger.d("showSuit")
        // A null suit (the default) or a suit without its own default animation uses the fixed
        // fallback animation name.
        val defaultAnim = suitBo?.getDefaultAnimName() ?: "anim_act_banguilian"
        // When a renderer and its view already exist, the model is swapped inside the same GL
        // context. loadModel runs through queueEvent so it executes on the GL thread instead of
        // the UI thread.
        if (robotRenderer != null && dressUpContainer.childCount > 0) {
            Logger.d("showSuit 1")
            val robotTextureView = dressUpContainer.getChildAt(0) as GLTextureView
            robotTextureView.queueEvent {
                Logger.d("showSuit 3")
                robotRenderer?.loadModel(
                    atlasFileHandle,
                    jsonFileHandle,
                    robotBo.getScaleInWidth(),
                    defaultAnim)
            }
        } else {
            Logger.d("showSuit 2")
            // This path runs on first show and after onResume has cleared the container. It
            // replaces any old view with a fresh one bound to the new renderer.
            robotRenderer =
                RobotRenderer(atlasFileHandle, jsonFileHandle, robotBo.getScaleInWidth(), defaultAnim)
            val robotView = RobotViewFactory.createRobotView(this, robotRenderer!!)
            dressUpContainer.removeAllViews()
            dressUpContainer.addView(robotView)
        }
        updateRobotPosition()
        // selectedSuit changes only here, after assets have loaded, so a failed download leaves
        // the previous selection and highlight in place.
        selectedSuit = suitBo
        suitAdapter?.notifyDataSetChanged()
    }

    private fun loadSuitList() {
        showContentState()
        viewModel.getSuitList()
    }

    private fun previewSuit(suitBo: DressUpSuitBo) {
        Logger.d("previewSuit")
        // Tapping the suit already on display does nothing. onResume clears selectedSuit first,
        // which makes this check pass when it forces a reload.
        if (selectedSuit?.mscId == suitBo.mscId) {
            Logger.d("previewSuit 同样的套装")
            return
        }

        val zipAndroidUrl = suitBo.shapeInfo?.zipAndroidUrl
        if (TextUtils.isEmpty(zipAndroidUrl)) {
            showToast("套装地址为空")
            return
        }

        // The download is asynchronous. On error only a toast is shown, and on success showSuit
        // takes over.
        RobotLoader.load(this, zipAndroidUrl!!, object : RobotLoader.Callback {

            override fun onError(code: Int, error: String) {
                Logger.d("onSuitLoadFail: $code $error")
                showToast(error)
            }

            override fun onSuccess(
                robotBo: RobotBo,
                atlasFileHandle: FileHandle,
                jsonFileHandle: FileHandle
            ) {
                showSuit(robotBo, atlasFileHandle, jsonFileHandle, suitBo)
            }
        })
    }

    override fun onSuitListSuccess(list: List<DressUpSuitBo>?) {
        Logger.d("onSuitListSuccess")
        showContentState()

        //添加默认套装
        val wrapList = ArrayList<DressUpSuitBo>()
        // The default entry goes in at index 0 so saveSuit can use getItem(0) as its fallback. It
        // has no server data and is recognised only by isDefaultSuit.
        wrapList.add(DressUpSuitBo().apply {
            isDefaultSuit = true
        })

        //添加真实数据
        var selectedSuit: DressUpSuitBo? = null
        if (ListUtils.isNotEmpty(list)) {
            wrapList.addAll(list!!)

            for (bo in list) {
                if (bo.isUse == 1) {
                    selectedSuit = bo
                }
            }
        }

        // When no suit is in use, nothing is previewed here, and the robot keeps whatever onResume
        // loaded.
        if (selectedSuit != null) {
            Logger.d("显示默认套装")
            previewSuit(selectedSuit)
            //和本地保存的套装不一样时更新本地
            val marsInfoBo = MarsInfoSp.getMarsInfo()
            val shapeData = marsInfoBo?.shapeData
            if (shapeData != null) {
                // The stored shape data is rewritten only when its package URL differs from the
                // in-use suit or nothing is stored yet. This calls onSaveSuitSuccess directly, so
                // a toast appears even though no save request was sent.
                if (!TextUtils.equals(shapeData.shapeInfo.zipAndroidUrl, selectedSuit.shapeInfo?.zipAndroidUrl)) {
                    onSaveSuitSuccess(selectedSuit)
                }
            } else {
                onSaveSuitSuccess(selectedSuit)
            }
        }

        suitAdapter?.setNewData(wrapList)
    }

    private fun previewDefaultSuit() {
        Logger.d("previewDefaultSuit")
        // This overload takes no URL and loads the robot's default assets. Passing null to
        // showSuit clears selectedSuit, which moves the highlight to the default entry.
        RobotLoader.load(this, object : RobotLoader.Callback {
            override fun onError(code: Int, error: String) {
                showToast(error)
            }

            override fun onSuccess(robotBo: RobotBo, atlasFileHandle: FileHandle, jsonFileHandle: FileHandle) {
                showSuit(robotBo, atlasFileHandle, jsonFileHandle, null)
            }
        })
    }

    private fun showMergeDialog(suitBo: DressUpSuitBo) {
        // The explanatory dialog appears only once. The flag is set before the dialog is shown, so
        // later taps on unmerged suits open the preview screen directly.
        if (InstallSp.isMergeTipShow) {
            DressUpSuitPreviewActivity.start(this, suitBo.mscId)
        } else {
            InstallSp.isMergeTipShow = true            //只提示一次
            val dialog = CommonConfirmDialog(this)
            dialog.setDialogTitle("还未合成装扮")
            dialog.setContent("集齐所有部位即可合成该装扮")
            dialog.setOkText("前往合成")
            dialog.setOnConfirmListener {
                DressUpSuitPreviewActivity.start(this@DressUpV2Activity, suitBo.mscId)
            }
            dialog.show()
        }
    }

    private fun saveSuit() {
        // With no selected suit, the first grid item is saved, which is the default entry after a
        // list load. If the list has not loaded yet, nothing is saved.
        val suitBo = selectedSuit ?: suitAdapter?.getItem(0)
        suitBo?.let {
            showLoadingDialog()
            // The loading dialog stays up until onSaveSuitSuccess or onRequestFail dismisses it.
            viewModel.setSuit(it)
        }
    }

    private fun updateWupinTip() {
        if (MarsStatNumSp.getBackPackNewNum() > 0) {
            wupinTipPoint.setVisible()
        } else {
            wupinTipPoint.setGone()
        }
    }

    override fun getBackgroundDrawable(): Drawable {
        return ColorDrawable(resources.getColor(R.color.colorDFEAF2))
    }

    override fun onLoadError(code: Int, message: String?) {
        showErrorState()
        // The content view is made visible again alongside the error state, so the grid and robot
        // stay on screen. Tapping the error view retries the load.
        multiStateView?.contentView?.let {
            it.setVisible()
        }
        multiStateView?.errorView?.let {
            it.setOnQuickClickListener {
                loadSuitList()
            }
        }
    }

    override fun initView() {
        //recycler view
        dressUpRecyclerView.layoutManager = GridLayoutManager(this, 4)
        // The grid width is the screen width less 119 dp of fixed space, split into four square
        // cells, and the leftover is shared as equal side margins. At 1080 px and 3x density: 723
        // px wide, 180 px cells, 144 px icons, and (1080 - 720 - 228) / 2 = 66 px per margin.
        val parentWidth = ScreenUtils.screenWidth() - 62.dpToPx() - 57.dpToPx()
        val dressUpItemWidth = parentWidth / 4
        val dressUpIconWidth = dressUpItemWidth - 12.dpToPx()
        val margin = (ScreenUtils.screenWidth() - dressUpItemWidth * 4 - 76.dpToPx()) / 2
        (dressUpRecyclerView.layoutParams as FrameLayout.LayoutParams).let {
            it.leftMargin = margin
            it.rightMargin = margin
            dressUpRecyclerView.layoutParams = it
        }

        suitAdapter = dressUpRecyclerView.setupSimpleAdapter<DressUpSuitBo>(R.layout.list_item_dress_up_v2_grid_item, ArrayList()) {
            // Cells are recycled, so isSelected is cleared on every bind before it is set again.
            // The default entry is selected only while selectedSuit is null, and any other entry
            // only when its mscId matches.
            itemBindListener = { helper, item ->
                val dressUpItem = helper.getView<View>(R.id.dressUpItem)
                val dressUpIcon = helper.getView<ImageView>(R.id.dressUpIcon)
                val dressUpName = helper.getView<TextView>(R.id.dressUpName)

                (dressUpItem.layoutParams as LinearLayout.LayoutParams).let {
                    it.height = dressUpItemWidth
                    it.width = dressUpItemWidth
                    dressUpItem.layoutParams = it
                }
                (dressUpIcon.layoutParams as FrameLayout.LayoutParams).let {
                    it.height = dressUpIconWidth
                    it.width = dressUpIconWidth
                    dressUpIcon.layoutParams = it
                }

                val dressUpMaskLayer = helper.getView<FrameLayout>(R.id.dressUpMaskLayer)
                val dressUpProgress = helper.getView<TextView>(R.id.dressUpProgress)

                dressUpItem.isSelected = false
                if (item.isDefaultSuit) {
                    dressUpName.text = "默认套装"
                    ImageLoaderUtils.loadImageSimple(dressUpIcon, "", R.drawable.ic_default_suit_icon, R.drawable.ic_default_suit_icon)
                    dressUpMaskLayer.setGone()
                    if (selectedSuit == null) {
                        dressUpItem.isSelected = true
                    }
                } else {
                    dressUpName.text = item.name
                    ImageLoaderUtils.loadImageSimple(dressUpIcon, item.iconUrl)

                    if (selectedSuit != null && selectedSuit?.mscId == item.mscId) {
                        dressUpItem.isSelected = true
                    }
                    if (item.status == 1) {
                        //已合成，隐藏遮罩
                        dressUpMaskLayer.setGone()
                    } else {
                        //未合成，显示遮罩和进度
                        dressUpMaskLayer.setVisible()
                        // Unmerged suits show collected pieces over the total, for example 3/5.
                        dressUpProgress.text = "${item.currNum}/${item.maxNum}"
                    }
                }

                dressUpItem.setOnQuickClickListener {
                    // The default entry loads the built-in robot, merged suits are previewed, and
                    // unmerged suits lead to the merge prompt.
                    if (item.isDefaultSuit) {
                        previewDefaultSuit()
                    } else {
                        if (item.status == 1) {
                            //预览套装
                            previewSuit(item)
                        } else {
                            //提示合成
                            showMergeDialog(item)
                        }
                    }
                }
            }
        }

        //bottom view
        btnSave.setOnQuickClickListener { saveSuit() }

        //robot
        dressUpContainer.onLayoutChangeListener = object : ObserverFrameLayout.OnLayoutChangeListener {
            // Both size and layout changes recompute the robot position, so it stays centred after
            // the container first gets a size or is resized.
            override fun sizeChanged(width: Int, height: Int,
                oldWidth: Int, oldHeight: Int) {
                updateRobotPosition()
            }

            override fun layoutChanged(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
                updateRobotPosition()
            }
        }
        dressUpContainer.setOnQuickClickListener {
            val interactBo = findInteractBo()
            // Tapping the robot area plays an interaction animation. It has no effect until a
            // renderer exists.
            robotRenderer?.playAnimation(interactBo.anim)
        }

        // 充值
        btnRecharge.setOnQuickClickListener {
            RechargeCenterActivity.start(this)
        }
        // 物品
        btnWupin.setOnQuickClickListener {
            OrnamentsSpaceActivity.start(this)
        }
        // 商店
        btnShop.setOnQuickClickListener {
            DressupShopActivity.companion.start(this)
        }
        // 转盘
        btnZhuanpan.setOnQuickClickListener {
            // The roulette target URL comes from the stored system config. Its visibility is set
            // in onResume.
            val systemConf = AppSettingSp.getSystemConf()
            UrlRouter.navigateToUrl(this, systemConf?.rouletteBtnUrl)
        }
    }

    override fun onPause() {
        super.onPause()
        TimeStat.report(lastResumeTime)
    }

    override fun onRestart() {
        super.onRestart()
        // Returning from another screen may have changed merge progress or the suit in use, so the
        // list and the stat counts are fetched again.
        loadSuitList()
        MarsStatNumSp.updateMarsStatNum()
    }

    override fun onResume() {
        super.onResume()
        Logger.d("onResume")

        //回来的时候需要重新加入Robot
        dressUpContainer.removeAllViews()
        selectedSuit?.let {
            //重新预览当前套装
            selectedSuit = null
            previewSuit(it)
        } ?: run {
            previewDefaultSuit()
        }

        tvCoin.text = "火星币: ${SelfAssetsHelper.getGemDisplay()}"

        val systemConf = AppSettingSp.getSystemConf()
        // A missing config or a switch value of 0 hides the roulette button. Any other value shows
        // it.
        if ((systemConf?.rouletteBtnSwitch ?: 0) == 0) {
            btnZhuanpan.setGone()
        } else {
            btnZhuanpan.setVisible()
        }

        lastResumeTime = System.currentTimeMillis()
    }

    /**
     * Failed requests end the save spinner and show the server message when one is given. A null
     * message shows nothing.
     */
    override fun onRequestFail(code: Int, s: String?) {
        dismissLoadingDialog()
        s?.let { showToast(it) }
    }
}
