/*
 * Runs a feeding game screen in which thrown food can be eaten, hit the head or hit a barrel, and
 * feeds those events into view-model requests, the food menu, animations, sounds and a saved
 * experience total. Each onResume builds a fresh HurlFoodGame in setupGame, wires its contact and
 * state listeners, and puts its view in gameContainer. Food lists from the barrel load or from the
 * create-food event are passed to the game once each icon exists locally, downloading it if
 * needed. MarsInfoSp decides what is shown: with no saved info, the new-user overlay and guide
 * arrow are used, and no barrel is loaded. The training overlays pause the game and audio, and
 * closing them fades the game views back in.
 */
package com.cyvaza.aichat.ui.activity.im

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.MarsTextTrain
import com.cyvaza.aichat.data.bo.hurlfood.EatFoodResultBo
import com.cyvaza.aichat.data.bo.hurlfood.HurlFoodBarrel
import com.cyvaza.aichat.data.bo.mars.FoodInfoBo
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.aichat.ui.activity.im.widget.HurlFoodCircleMenuView
import com.cyvaza.aichat.ui.activity.im.widget.HurlFoodMarsHeadView
import com.cyvaza.aichat.ui.activity.im.widget.HurlTrainIconsLayout
import com.cyvaza.aichat.ui.activity.im.widget.HurlTrainNewUserIconLayout
import com.cyvaza.aichat.ui.activity.im.widget.MarsTrainArrowView
import com.cyvaza.common.base.BaseVMActivity
import com.wetoo.aichat.R
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.CreateMarsFoodEvent
import unnamed.EatFullDialog
import unnamed.FileUtils as FileUtil
import unnamed.FoodContact
import unnamed.FoodImageLoader
import unnamed.FoodObject
import unnamed.HurlFoodGame
import unnamed.HurlFoodGameAudio
import unnamed.HurlFoodGameView
import unnamed.HurlFoodSound
import unnamed.ListUtils as ListUtil
import unnamed.RobotViewFactory
import unnamed.ShowObtainSkillManager
import unnamed.TimeStat
import unnamed.click as clickby
import unnamed.hide
import unnamed.show
import unnamed.gone as visibilityGone
import unnamed.toast

@Suppress("DEPRECATION")
class HurlFoodGameActivity : BaseVMActivity<HurlFoodGameView, HurlFoodGameViewModel>(), HurlFoodGameView {

    /**
     * Replaced by a new instance on every onResume, so the menu and listeners must be rewired each
     * time setupGame runs.
     */
    private var hurlFoodGame: HurlFoodGame? = null
    /**
     * The eat, head-hit and barrel-hit counters only count events since this activity was created,
     * and each is shown in its own text view.
     */
    private var tvEatCount = 0
    private var tvHeadCount = 0
    private var tvBarrelCount = 0
    /**
     * Running experience total, seeded from MarsInfoSp in initView and raised in onEatFoodSuccess,
     * which stores it back as an Int.
     */
    private var expNum = 0L
    /**
     * Last barrel result; showTrainIcons treats null as not loaded yet and asks the view model to
     * load it.
     */
    private var hurlFoodBarrel: HurlFoodBarrel? = null
    /**
     * Set at the end of onResume and passed to TimeStat.report in onPause, so each report covers
     * one foreground period.
     */
    private var lastResumeTime: Long = 0

    companion object {
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, HurlFoodGameActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP brings an existing instance to the front instead of
            // stacking a second game screen.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
        }

    }

    fun useRootLayout(): Boolean {
        return true
    }

    override fun getContentLayoutId(): Int  = R.layout.activity_hurl_food_game_layout

    override fun getLayoutResId(): Int =  R.layout.activity_hurl_food_game_root_layout

    override fun getViewModelClass(): Class<HurlFoodGameViewModel> {
        return HurlFoodGameViewModel::class.java
    }

    override fun getBackgroundDrawable(): Drawable? {
        return null
    }

    override fun initListeners() {
        super.initListeners()
        // The listener is bound to this lifecycle, and each event is handled 800 ms later on the
        // main-thread handler.
        LiveEventBus.get("create_mars_get_food", CreateMarsFoodEvent::class.java).observe(this,
            Observer {
                handler.postDelayed({
                    onMarsFoodCreated(it)
                },800)
            })
    }

    override fun initData(bundle: Bundle?) {
        // With no saved info, nothing is loaded here, and the new-user overlay path is used
        // instead.
        if (MarsInfoSp.getMarsInfo() != null) {
            viewModel.loadMarsTextTrain()
            // Only a fresh launch loads the barrel, so a restored instance does not request it
            // again.
            if (bundle == null) {
                viewModel.loadFoodBarrel()
            }
        }
    }

    override fun onMarsTextTrain(train: MarsTextTrain?) {
        val textTrain = train?.textTrain
        if(!TextUtils.isEmpty(textTrain)){
            findViewById<HurlFoodMarsHeadView>(R.id.hurlFoodMarsHeadView).setMarsText(textTrain)
        }
    }

    override fun onFoodBarrel(hurlFoodBarrel: HurlFoodBarrel) {
        this.hurlFoodBarrel = hurlFoodBarrel
        // A non-empty food list goes to the game without a menu refresh, and the tip pops from 0.8
        // to full size with an overshoot over 500 ms. An empty list instead fills the training
        // icons with the dialog list and tries to show them.
        if(ListUtil.isNotEmpty(hurlFoodBarrel.getFoodList)){
            setBarrelLoading(hurlFoodBarrel.getFoodList,false)
            findViewById<TextView>(R.id.lineTipView).text = "点击切换食物"
            findViewById<TextView>(R.id.lineTipView).scaleX = 0.8f
            findViewById<TextView>(R.id.lineTipView).scaleY = 0.8f
            findViewById<TextView>(R.id.lineTipView).animate()
                .scaleX(1f)
                .scaleY(1f)
                .setInterpolator(OvershootInterpolator())
                .setDuration(500)
                .start()
        }else {
            hurlFoodBarrel.dialogList?.let {
                findViewById<HurlTrainIconsLayout>(R.id.hurlTrainIconsLayout)
                    .setDialogList(it)
            }
            showTrainIcons()
        }
    }

    override fun onEatFoodSuccess(foodInfoBo: FoodInfoBo, eatFoodResultBo: EatFoodResultBo) {
        runOnUiThread {
            // Removed on the UI thread so the eaten food no longer appears in the circle menu.
            findViewById<HurlFoodCircleMenuView>(R.id.circleMenuView).removeFoodInfoBo(foodInfoBo)
        }
        // When the result is full and carries skills, the full dialog is deferred until the skill
        // manager reports all tasks finished. Without skills it opens at once.
        if(eatFoodResultBo.eatIsFull == 1){
            //吃满
            if(ListUtil.isNotEmpty(eatFoodResultBo.skillList)){
                ShowObtainSkillManager.instance.listener = object : ShowObtainSkillManager.OnAllTasksFinishedListener{
                    override fun onAllTasksFinished() {
                        EatFullDialog(this@HurlFoodGameActivity,eatFoodResultBo.eatFullData!!).show()
                    }
                }
                ShowObtainSkillManager.instance.save(eatFoodResultBo.skillList!!)
                ShowObtainSkillManager.instance.showNext()
            }else {
                EatFullDialog(this,eatFoodResultBo.eatFullData!!).show()
            }
        }else {
            if(ListUtil.isNotEmpty(eatFoodResultBo.skillList)){
                // Clears a listener left by an earlier full result, so showing these skills does
                // not open a full dialog.
                ShowObtainSkillManager.instance.listener = null
                ShowObtainSkillManager.instance.save(eatFoodResultBo.skillList!!)
                ShowObtainSkillManager.instance.showNext()
            }
            findViewById<HurlFoodMarsHeadView>(R.id.hurlFoodMarsHeadView).setMarsText(eatFoodResultBo.eatText)
        }

        // 增加智能值总量
        val expNum = eatFoodResultBo.expNum
        if(expNum > 0){
            this.expNum += expNum
            val marsInfo = MarsInfoSp.getMarsInfo()
            marsInfo?.apply {
                level = level?.copy(expNum = this@HurlFoodGameActivity.expNum.toInt())
                MarsInfoSp.setMarsInfo(marsInfo)
            }
            refreshExpNumText()

            // The previous run is cancelled before the view is shown again, so the end listener of
            // the earlier run, which hides the view, cannot undo this show.
            findViewById<TextView>(R.id.tvExpNumAdd).animate().cancel()
            findViewById<TextView>(R.id.tvExpNumAdd).show()
            findViewById<TextView>(R.id.tvExpNumAdd).alpha = 1f
            findViewById<TextView>(R.id.tvExpNumAdd).translationY = 0f
            findViewById<TextView>(R.id.tvExpNumAdd).text = "+$expNum"

            // Floats up by its own height while fading over 1000 ms, then becomes GONE.
            findViewById<TextView>(R.id.tvExpNumAdd).animate()
                .alpha(0f)
                .translationY(-findViewById<TextView>(R.id.tvExpNumAdd).height.toFloat())
                .setDuration(1000)
                .setListener(object : Animator.AnimatorListener{
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        findViewById<TextView>(R.id.tvExpNumAdd).visibilityGone()
                    }
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                }).start()
        }
    }

    private fun onMarsFoodCreated(event: CreateMarsFoodEvent) {
        if(!TextUtils.isEmpty(event.getText())){
            // A non-empty text also sets the flag for the shoot arrow, and the text goes to the
            // head view.
            InstallSp.setShowHurlFoodShootArrow(true)
            findViewById<HurlFoodMarsHeadView>(R.id.hurlFoodMarsHeadView).setMarsText(event.getText())
        }
        setBarrelLoading(event.getFoodList(), false)
    }

    override fun onEatFoodFail(
        foodInfoBo: FoodInfoBo,
        i: Int,
        s: String?
    ) {
    }

    private fun handleFoodClick() {
        // The selection is not changed while a food is in flight. Otherwise the menu's current
        // food is selected.
        if (hurlFoodGame?.getFlyingFood() == null) {
            val foodData = findViewById<HurlFoodCircleMenuView>(R.id.circleMenuView)
                .getFoodData()
            if (foodData != null) {
                changeSelectFood(foodData.foodInfo)
            }
        }
    }

    /**
     * Foods whose icon is already on disk are added at once. Missing ones are added from an IO
     * coroutine after a successful download, so they can appear after the UI block below has run.
     * Foods with an empty icon are skipped.
     */
    private fun setBarrelLoading(list: List<FoodInfoBo>?, refreshMenu: Boolean = true) {
        if (list != null) {
            for (bo in list) {
                val icon = bo.icon
                if (TextUtils.isEmpty(icon)) {
                    continue
                }
                if (FileUtil.isFileExists(FoodImageLoader.getLocalPath(icon))) {
                    hurlFoodGame?.addFood(bo)
                    continue
                }
                lifecycleScope.launch(Dispatchers.IO) {
                    if (FoodImageLoader.download(icon) != null) {
                        hurlFoodGame?.addFood(bo)
                    }
                }
            }
        }
        // runs even for a null list, so the current menu food is still reselected, and the menu is
        // refreshed unless the caller passed false.
        runOnUiThread {
            handleFoodClick()
            if (refreshMenu) {
                findViewById<HurlFoodCircleMenuView>(R.id.circleMenuView).refreshData()
            }
        }
    }

    override fun initView() {
        // The container layout is added into hurlFoodGameLayout only once, since attachToRoot is
        // false and addView follows.
        val loadingView = layoutInflater.inflate(R.layout.hurl_food_game_container_layout, findViewById<FrameLayout>(R.id.hurlFoodGameLayout),false)
        findViewById<FrameLayout>(R.id.hurlFoodGameLayout).addView(loadingView)

        getToolbar()?.setBackgroundColor(Color.TRANSPARENT)

        var mars = MarsInfoSp.getMarsInfo()

        // With no saved info, the guide arrow stays visible. While it is visible, the menu show
        // and hide callbacks and the tip click do nothing, until the first shot hides it.
        if(mars == null){
            findViewById<MarsTrainArrowView>(R.id.guideArrowView).show()
            getToolbar()?.setTitle("幼年期")
        }else {
            findViewById<MarsTrainArrowView>(R.id.guideArrowView).hide()
            getToolbar()?.setTitle(MarsInfoSp.getMarsInfo()?.level?.name)
        }

        findViewById<LinearLayout>(R.id.debugViews).hide()

        // When the menu finishes loading its foods, the tip text is set and the menu's current
        // food becomes the game's selection.
        findViewById<HurlFoodCircleMenuView>(R.id.circleMenuView).onLoadFoodStatusCallback = {loadFoodFinish ->
            if(loadFoodFinish){
                findViewById<TextView>(R.id.lineTipView).text = "点击切换食物"
                handleFoodClick()
            }
        }
        findViewById<HurlFoodCircleMenuView>(R.id.circleMenuView).onSwitchoverFoodCallback = {
            if(it == null){
                hurlFoodGame?.clearSelectedFood()
            }else {
                changeSelectFood(it.foodInfo)
            }
        }

        mars = MarsInfoSp.getMarsInfo()
        expNum = mars?.level?.expNum?.toLong() ?: 0
        refreshExpNumText()
    }

    override fun onBackPressed() {
        // Back first closes a visible training or new-user overlay, and leaves the screen only
        // when none is showing.
        if(getNewUserOrTrainLayout().visibility == View.VISIBLE){
            hideGuideAndRestore()
        }else {
            super.onBackPressed()
        }
    }

    private fun hideGuideAndRestore(){
        // Reverses showTrainLayout: audio resumes, the overlay fades out, and the four game views
        // fade in over 300 ms.
        HurlFoodGameAudio.resume()
        hideView(getNewUserOrTrainLayout())
        showAppearAnimation(findViewById(R.id.gameContainer))
        showAppearAnimation(findViewById(R.id.hurlFoodMarsHeadView))
        showAppearAnimation(findViewById(R.id.tvExpNum))
        showAppearAnimation(findViewById(R.id.lineTipView))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        TimeStat.report(lastResumeTime)
    }

    override fun onResume() {
        // setupGame runs before super.onResume, so the new game exists before its input view is
        // set and the menu is refreshed.
        setupGame()
        super.onResume()
        findViewById<HurlFoodMarsHeadView>(R.id.hurlFoodMarsHeadView).startIdleAnim()
        hurlFoodGame?.setInput(getInput())

        findViewById<HurlFoodCircleMenuView>(R.id.circleMenuView).refreshData()

        // An overlay left open when the screen went to the background is closed on return.
        if(getNewUserOrTrainLayout().visibility == View.VISIBLE){
            hideGuideAndRestore()
        }

        lastResumeTime = System.currentTimeMillis()
    }

    override fun onStart() {
        super.onStart()
        // Audio resumes on start only if no overlay is showing, because the overlays keep the game
        // audio paused.
        if(getNewUserOrTrainLayout().visibility != View.VISIBLE){
            HurlFoodGameAudio.resume()
        }
    }

    override fun onStop() {
        super.onStop()
        HurlFoodGameAudio.pause()
    }

    private fun changeSelectFood(foodInfo: FoodInfoBo) {
        val icon = foodInfo.icon
        if(TextUtils.isEmpty(icon)){
            hurlFoodGame?.clearSelectedFood()
            return
        }

        // A cached icon selects the food at once. Otherwise the download runs on IO, and a
        // successful download selects it from that coroutine.
        if(FileUtil.isFileExists(FoodImageLoader.getLocalPath(icon))){
            hurlFoodGame?.selectFood(foodInfo)
        }else {
            lifecycleScope.launch(Dispatchers.IO) {
                val file = FoodImageLoader.download(icon)
                if(file == null){
                    // A null result while the icon is still downloading ends quietly. Only a
                    // finished, failed download clears the selection and shows the toast.
                    if(FoodImageLoader.isDownloading(icon)){
                        return@launch
                    }
                    runOnUiThread {
                        hurlFoodGame?.clearSelectedFood()
                        toast("食物图片下载失败")
                    }
                    return@launch
                }
                hurlFoodGame?.selectFood(foodInfo)
            }
        }
    }

    private fun setupGame() {

        findViewById<TextView>(R.id.lineTipView).show()
        findViewById<HurlFoodCircleMenuView>(R.id.circleMenuView).hideMenu()

        // The contact callbacks may arrive off the main thread, so each one moves its view work
        // onto it with runOnUiThread.
        hurlFoodGame = HurlFoodGame().also {
            it.contactListener = object : FoodContact.Listener {
                override fun onDrop(foodObject: FoodObject) {
                    runOnUiThread {
                        val isShowSelectedFood = hurlFoodGame?.isShowSelectedFood() ?: false
                        // The drop animation plays only when the food has dropped and no selected
                        // food is being shown, but the drop sound plays on any drop.
                        if(foodObject.isDropped() && !isShowSelectedFood){
                            findViewById<HurlFoodMarsHeadView>(R.id.hurlFoodMarsHeadView).playDropAnim()
                        }
                        if(foodObject.isDropped()){
                            HurlFoodSound.playDrop()
                        }
                    }
                }

                override fun onEat(foodObject: FoodObject) {
                    runOnUiThread {
                        findViewById<TextView>(R.id.tvEat).text = "喂食：${++tvEatCount}"
                        findViewById<HurlFoodMarsHeadView>(R.id.hurlFoodMarsHeadView).playEatAnim()
                        HurlFoodGameAudio.onEat()
                        val bo = foodObject.getFoodInfo()
                        // The view model is asked to eat a food only if the menu still holds its
                        // key, so other eaten objects only animate.
                        if (bo != null && findViewById<HurlFoodCircleMenuView>(R.id.circleMenuView).containsFoodKey(bo.key)) {
                            viewModel.eatFood(bo)
                            HurlFoodSound.playEat()
                        }
                    }
                }

                override fun onHitHead(foodObject: FoodObject) {
                    runOnUiThread {
                        tvHeadCount ++
                        findViewById<TextView>(R.id.tvHead).text = "敲头：${tvHeadCount}"
                        findViewById<HurlFoodMarsHeadView>(R.id.hurlFoodMarsHeadView).playHitHeadAnim()
                        HurlFoodGameAudio.onHitHead()
                        HurlFoodSound.playHitHead()
                    }
                }

                override fun onHitBarrel(foodObject: FoodObject) {
                    runOnUiThread {
                        // Objects that carry food info are ignored here. Only the others make the
                        // barrel sound, count and either show training icons without saved info or
                        // load a new barrel.
                        if(foodObject.getFoodInfo() != null){
                            return@runOnUiThread
                        }
                        HurlFoodSound.playHitBarrel()
                        ++tvBarrelCount
                        findViewById<TextView>(R.id.tvBarrel).text = "抽签：${tvBarrelCount}"

                        val mars = MarsInfoSp.getMarsInfo()
                        if(mars == null){
                            showTrainIcons()
                        }else {
                            viewModel.loadFoodBarrel()
                            HurlFoodGameAudio.onHitBarrel()
                        }
                    }
                }

                override fun onFoodEaten(foodObject: FoodObject) {
                    runOnUiThread {
                        showFoodEatenTip(foodObject)
                    }
                }
            }
            it.setStateListener(object : HurlFoodGame.StateListener{
                override fun onShoot() {
                    runOnUiThread {
                        if(findViewById<MarsTrainArrowView>(R.id.guideArrowView).visibility == View.VISIBLE){
                            findViewById<MarsTrainArrowView>(R.id.guideArrowView).hide()
                        }
                    }
                }

                override fun onSelectFood(bo: FoodInfoBo) {
                }

                override fun onShowMenu() {
                    // While the guide arrow is visible, the menu is neither shown nor hidden, and
                    // the tip stays as it is.
                    if(isGuideArrowVisible()){
                        return
                    }
                    findViewById<TextView>(R.id.lineTipView).hide()
                    findViewById<HurlFoodCircleMenuView>(R.id.circleMenuView).apply {
                        // The menu scrolls to the game's selected food before it opens.
                        scrollToFoodKey(hurlFoodGame?.getSelectedFood()?.key)
                        showMenu()
                    }
                }

                override fun onHideMenu() {
                    if(isGuideArrowVisible()){
                        return
                    }
                    findViewById<TextView>(R.id.lineTipView).show()
                    findViewById<HurlFoodCircleMenuView>(R.id.circleMenuView).hideMenu()
                }
            })
        }
        // The menu gets the new game instance, because setupGame replaces it on each resume.
        findViewById<HurlFoodCircleMenuView>(R.id.circleMenuView).hurlFoodGame = hurlFoodGame
        val gameView = RobotViewFactory.createRobotView(this, hurlFoodGame!!, true, true)
        // The container holds only the newest game view, which getInput reads as child 0.
        findViewById<FrameLayout>(R.id.gameContainer).removeAllViews()
        findViewById<FrameLayout>(R.id.gameContainer).addView(gameView)

        findViewById<HurlFoodCircleMenuView>(R.id.circleMenuView).apply {
            setAnchorView(findViewById<ImageView>(R.id.iconFoodChoose))
            onChooiceFoodClick = {
                it?.foodInfo?.apply {
                    changeSelectFood(this)
                }
            }
        }
        // Tapping the tip switches food in the game, except while the guide arrow is visible.
        findViewById<TextView>(R.id.lineTipView).clickby {
            if(isGuideArrowVisible()){
                return@clickby
            }
            hurlFoodGame?.switchFood()
        }
    }

    // The game reads its touches from its own view, the one setupGame put in the container.
    private fun getInput(): View = findViewById<FrameLayout>(R.id.gameContainer).getChildAt(0)

    private fun isGuideArrowVisible():Boolean {
        return findViewById<MarsTrainArrowView>(R.id.guideArrowView).visibility == View.VISIBLE
    }

    private fun showFoodEatenTip(foodObject: FoodObject) {
    }

    /**
     * Without saved info, the new-user layout is always used. With it, the new-user layout is used
     * if visible, else the training icons layout. Back, onResume and onStart all check this view.
     */
    private fun getNewUserOrTrainLayout(): View {
        val mars = MarsInfoSp.getMarsInfo()
        val newUserIconLayout = findViewById<HurlTrainNewUserIconLayout>(R.id.newUserIconLayout)
        if(mars != null){
            return if(newUserIconLayout.visibility == View.VISIBLE){
                newUserIconLayout
            }else {
                findViewById<HurlTrainIconsLayout>(R.id.hurlTrainIconsLayout)
            }
        }
        return newUserIconLayout
    }

    private fun hideView(view: View) {
        // Fades out over 300 ms and sets the view GONE when the animation ends.
        view.animate().alpha(0f).setListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                view.visibilityGone()
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        }).setDuration(300).start()
    }

    private fun showAppearAnimation(view: View) {
        view.show()
        view.alpha = 0f
        // A listener with empty methods is set because ViewPropertyAnimator keeps the last
        // listener. Without it, the GONE listener from hideView would hide the view again after it
        // fades in.
        view.animate().alpha(1f).setListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        }).setDuration(300).start()
    }

    // Fades the given layout in and the game views out
    private fun showTrainLayout(view: View) {
        showAppearAnimation(view)
        hideView(findViewById<FrameLayout>(R.id.gameContainer))
        hideView(findViewById<HurlFoodMarsHeadView>(R.id.hurlFoodMarsHeadView))
        hideView(findViewById<TextView>(R.id.tvExpNum))
        hideView(findViewById<TextView>(R.id.lineTipView))
    }

    private fun showTrainIcons() {
        // With saved info, a missing barrel is loaded first, and onFoodBarrel with an empty food
        // list calls back here. A barrel with no dialogs shows nothing.
        if(MarsInfoSp.getMarsInfo() != null){
            val barrel = hurlFoodBarrel
            if(barrel == null){
                viewModel.loadFoodBarrel()
                return
            }
            if(barrel.dialogList.isNullOrEmpty()){
                return
            }
        }

        var target: View = findViewById<HurlTrainIconsLayout>(R.id.hurlTrainIconsLayout)
        if(MarsInfoSp.getMarsInfo() == null){
            target = findViewById<HurlTrainNewUserIconLayout>(R.id.newUserIconLayout)
        }

        // Does nothing if the overlay is already up, so the game and audio are paused only once
        // per opening.
        if(target.visibility == View.VISIBLE){
            return
        }
        hurlFoodGame?.pause()
        HurlFoodGameAudio.pause()

        showTrainLayout(target)
    }

    private fun refreshExpNumText(){
        val mars = MarsInfoSp.getMarsInfo()
        // Reads the saved total, not the field, and shows 0 when there is no saved info or level.
        val addExp = mars?.level?.expNum ?: 0
        findViewById<TextView>(R.id.tvExpNum).text = "智能值：${addExp}"
    }

    /**
     * Created as the activity is constructed on the main thread, so delayed posts run on the main
     * looper.
     */
    private val handler = Handler()
}
