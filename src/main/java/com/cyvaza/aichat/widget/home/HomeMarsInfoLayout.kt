/*
 * Shows a rendered character figure sized to the screen width less a 28dp margin, and plays an
 * interaction animation on tap. updateMars loads a figure from a zip URL through RobotLoader, or
 * falls back to the built-in figure when no URL exists. mCurrentShowUrl and currentShowDefault
 * record what is on screen so the same figure is not rebuilt. The activity field is set only by
 * showDefaultMars, so the dress-up observer and checkShowDefaultMars do nothing until that has run
 * once.
 */
package com.cyvaza.aichat.widget.home

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.badlogic.gdx.files.FileHandle
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.mars.ShapeDataInfoInteractBo
import com.cyvaza.aichat.data.bo.robot.RobotBo
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.common.base.BaseActivity
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.home_mars_info_layout.view.*

import unnamed.Logger
import unnamed.RobotLoader
import unnamed.RobotRenderer
import unnamed.RobotViewFactory
import unnamed.SaveDressUpEvent
import unnamed.clickWithTrigger
import unnamed.DensityUtils.dp2px
import unnamed.ScreenUtils.getScreenWidth
import unnamed.toast as shortShow

/**
 * description ： 首页火星人形象展示
 */
class HomeMarsInfoLayout(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    /**
     * Zip URL of the figure on screen, or null while the built-in figure is shown; updateMars
     * compares against it to skip reloading.
     */
    var mCurrentShowUrl: String? = null
    private var marsView: RobotRenderer? = null
    /**
     * True while the built-in figure is on screen; checkShowDefaultMars reads it to avoid
     * rebuilding that figure.
     */
    var currentShowDefault: Boolean = false
    private var activity: BaseActivity? = null


    /**
     * Recomputed on every read; half of it is the horizontal centre given to every renderer.
     */
    private val viewWidth: Int
        get() = getScreenWidth() - dp2px(28)

    private val positionY : Float
        get() = dp2px(42).toFloat()

    init {
        inflate(context, R.layout.home_mars_info_layout, this)
        clipChildren = false
        // The placeholder's height is set once here from the default robot scaled to viewWidth, so
        // the tap area has a size before any figure loads.
        val params = marsPlaceHolder.layoutParams as ConstraintLayout.LayoutParams
        params.height = RobotRenderer.getRobotBo().getScaleRobotHeight(viewWidth).toInt()
        marsPlaceHolder.layoutParams = params
        // The tap acts on whichever renderer is current; before one exists, marsView is null and
        // nothing plays.
        marsPlaceHolder.clickWithTrigger {
            //点击火星人播放互动动画
            val interactDataInfo = infoInteractData
            marsView?.playAnimation(interactDataInfo.anim);
        }

    }

    /**
     * Read from MarsInfoSp on each tap; when no saved interaction data exists, a fixed head-pat
     * animation is used.
     */
    private val infoInteractData: ShapeDataInfoInteractBo
        get() = (MarsInfoSp.getMarsInfo()?.shapeData?.interactDataX ?: ShapeDataInfoInteractBo("anim_inte_pat_head", 1))


    fun updateMars(bo: MarsInfoBo?, activity: BaseActivity) {
        val zipAndroidUrl = bo?.shapeData?.shapeInfo?.zipAndroidUrl
        Logger.e("zipAndroidUrl: $zipAndroidUrl")
        val shapeData = bo?.shapeData
        if(shapeData != null){
            val zipAndroidUrl: String = shapeData.shapeInfo.zipAndroidUrl
            if (!TextUtils.isEmpty(zipAndroidUrl)) {
                // Same URL as the one on screen: return without loading, so repeated refreshes
                // keep the current figure.
                if (TextUtils.equals(mCurrentShowUrl, zipAndroidUrl)) {
                    return//正在展示的就是这个火星人
                }
                // The result arrives through the callback; on error the previous figure stays and
                // only the error text is toasted.
                RobotLoader.load(
                    activity,
                    zipAndroidUrl,
                    object : RobotLoader.Callback {
                        override fun onError(code: Int, error: String) {
                            //提示解析失败
                            context.shortShow(error)

                        }

                        override fun onSuccess(
                            robotBo: RobotBo,
                            atlasFileHandle: FileHandle,
                            jsonFileHandle: FileHandle
                        ) {
                            // Shown state is recorded only on success, so a failed load leaves the
                            // previous URL and figure in place.
                            mCurrentShowUrl = zipAndroidUrl
                            currentShowDefault = false
                            showSuit(
                                activity,
                                robotBo,
                                atlasFileHandle,
                                jsonFileHandle,
                                shapeData.defaultAnimName
                            )
                        }

                    })
                // Once a load has started, skip the default fallback below, whatever the load's
                // outcome.
                return
            }
        }

        //没有形象数据或 zipAndroidUrl 为空；
        //显示内置的默认火星人形象
        checkShowDefaultMars()

    }

    fun showDefaultMars(activity: BaseActivity) {
        Logger.e("showDefaultMars")
        this.activity = activity
        currentShowDefault = true
        mCurrentShowUrl = null;
        // Sized with this view's current height, so the result depends on whether layout has
        // already run.
        val newMars = RobotRenderer(viewWidth, height)
        newMars.setPosition(viewWidth / 2f, positionY);
        val marsView = RobotViewFactory.createRobotView(activity, newMars)
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // The container holds one figure view at a time; the old one is removed before the new one
        // is added.
        marsContainer.removeAllViews();
        marsContainer.addView(marsView, layoutParams);
        this.marsView = newMars
    }

    fun refreshMars(activity: BaseActivity, bo: MarsInfoBo?) {
        setData(bo)
        // Level data is set first, then the figure, which may load through the callback.
        updateMars(bo, activity)
    }

    fun showSuit(
        activity: BaseActivity,
        robotBo: RobotBo,
        atlasFileHandle: FileHandle,
        jsonFileHandle: FileHandle,
        animName: String
    ) {
        Logger.e("showSuit")
        // Scaled by robotBo to fit viewWidth, and starts with the shape's default animation.
        val marsView = RobotRenderer(atlasFileHandle, jsonFileHandle, robotBo.getScaleInWidth(viewWidth), animName)
        val marsStageView = RobotViewFactory.createRobotView(activity, marsView)
        marsView.setPosition(viewWidth / 2f, positionY);
        marsContainer.removeAllViews();
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        marsContainer.addView(marsStageView, layoutParams);
        this.marsView = marsView
    }


    fun showGreetTip(text: String?, showPrinter: Boolean, withBg: Boolean = false) {
        greetTipTextLayout.showTip(text, showPrinter, withBg)
    }


    /**
     * Reloads the saved figure info; it does nothing while activity is still null.
     */
    private val saveDressUpObserver = Observer<SaveDressUpEvent> {
        activity?.let {
            updateMars(MarsInfoSp.getMarsInfo(), it)
        }
    }

    override fun onAttachedToWindow() {
        // observeForever is not tied to a lifecycle, so the matching removeObserver on detach is
        // what stops events reaching a detached view.
        super.onAttachedToWindow()
        // 监听换装成功
        LiveEventBus.get("save_dress_up_success", SaveDressUpEvent::class.java).observeForever(saveDressUpObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LiveEventBus.get("save_dress_up_success", SaveDressUpEvent::class.java).removeObserver(saveDressUpObserver)
    }

    /** 如果没有设置过，就显示默认形象的火星人  */
    fun checkShowDefaultMars() {
        Logger.e("checkShowDefaultMars: $currentShowDefault --- $activity")
        // Both conditions must hold: the default is not already shown, and an activity has been
        // stored by showDefaultMars.
        if (!currentShowDefault && activity != null) {
            showDefaultMars(activity!!)//显示默认的形象
        }

    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        Logger.e("onLayout")
    }

    fun setData(bo: MarsInfoBo?) {
        // Updates only the level display; the figure is left unchanged.
        marsLevelLayout.setData(bo)

    }
}
