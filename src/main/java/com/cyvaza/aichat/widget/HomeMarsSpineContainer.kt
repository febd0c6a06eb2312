/*
 * Loads an animated robot figure for a user's data and shows it in a container with a tappable
 * hotspot. showMars stores the shape data and asks RobotLoader for either the downloaded figure or
 * the default one. On success, showRobot computes the scale and height, builds a RobotRenderer
 * playing the greet animation, and replaces the container's child. It then sizes the touch area
 * and wires taps to play the interact animation and notify onInteractCallback, and finally calls
 * onShowMarsCallback. The tap reads shapeData and spineView at tap time, so a later showMars or
 * clearSpine changes what an earlier hotspot does.
 */
package com.cyvaza.aichat.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.badlogic.gdx.files.FileHandle
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.mars.ShapeDataBo
import com.cyvaza.aichat.data.bo.mars.ShapeDataInfoInteractBo
import com.cyvaza.aichat.data.bo.robot.RobotBo
import com.cyvaza.common.base.BaseActivity
import com.wetoo.aichat.R
import unnamed.AppContext
import unnamed.RobotLoader
import unnamed.RobotRenderer
import unnamed.RobotViewFactory
import unnamed.ScreenUtils
import unnamed.click
import unnamed.dp

/**
 * <p>火星人布局</p>
 */
class HomeMarsSpineContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {
    
    
    init {
        LayoutInflater.from(context).inflate(R.layout.view_home_mars_spine_container_layout, this)
    }
    
    // 显示星人出来的回调接口
    var onShowMarsCallback: ShowMarsCallback? = null
    
    // 触发交互星人的回调接口
    var onInteractCallback: InteractCallback? = null
    
    // 用户的火星人数据，可能为空
    private var shapeData: ShapeDataBo? = null
    
    /**
     * Without shape data or interact data, a tap falls back to the pat-head animation.
     */
    private fun getInfoInteractData(): ShapeDataInfoInteractBo {
        return shapeData?.interactDataX ?: ShapeDataInfoInteractBo("anim_inte_pat_head", 1L)
    }
    
    // 公共接口
    interface InteractCallback {
        fun onInteract(interactData: ShapeDataInfoInteractBo)
    }
    
    // 公共接口
    interface ShowMarsCallback {
        fun show()
    }
    
    // 记录火星人spine
    private var spineView: RobotRenderer? = null
    
    // 清除spine
    fun clearSpine() {
        // After this, a tap on the touch view still reaches onInteractCallback, but the
        // spineView?.playAnimation call does nothing.
        findViewById<FrameLayout>(R.id.containerLayout)!!.removeAllViews()
        spineView = null
    }
    
    /**
     * The JVM name is changed so the generated getter does not clash with the explicit
     * getMarsImageHeight below, which has the same signature.
     */
    @get:JvmName("marsImageHeightValue")
    var marsImageHeight: Int = 0
        /**
         * This is written only in showRobot, so it stays 0 until a figure has loaded successfully.
         */
        private set

    fun getMarsImageHeight(): Int = marsImageHeight
    
    /**
     * position feeds both the height scaling and the horizontal placement, where the figure is
     * drawn at position / 2.
     */
    fun showMars(activity: BaseActivity, data: MarsInfoBo, position: Int = ScreenUtils.screenWidth()) {
        shapeData = data.shapeData
        // Both null-url routes end in loadRobot(null), and loadRobot checks for emptiness again,
        // so this branching only changes the log line.
        if (shapeData != null) {
            Log.d("DellDell", "火星人已获得套装")
            val androidUrl = shapeData?.shapeInfo?.zipAndroidUrl
            if (TextUtils.isEmpty(androidUrl)) {
                loadRobot(activity, null, position)
            } else {
                loadRobot(activity, androidUrl, position)
            }
        } else { // 使用默认形象
            Log.d("DellDell", "火星人使用默认形象")
            // 使用默认火星人
            loadRobot(activity, null, position)
        }
    }
    
    private fun loadRobot(activity: BaseActivity, androidUrl: String?, position: Int) {
        if (!TextUtils.isEmpty(androidUrl)) {
            // Only a downloaded figure passes withSpacing true, which adds 20.dp to
            // marsImageHeight in showRobot.
            RobotLoader.load(activity, androidUrl!!, RobotLoadListener(activity, true, position))
        } else {
            // 使用默认火星人
            RobotLoader.load(activity, RobotLoadListener(activity, position = position))
        }
    }
    
    /**
     * The listener is inner so it can call showRobot, which reads and writes this container's
     * state.
     */
    inner class RobotLoadListener(
        private val activity: BaseActivity,
        private val withSpacing: Boolean = false,
        private val position: Int,
    ) : RobotLoader.Callback {
        
        override fun onSuccess(robotBo: RobotBo, atlasFileHandle: FileHandle, jsonFileHandle: FileHandle) {
            showRobot(activity, withSpacing, robotBo, atlasFileHandle, jsonFileHandle, position)
        }
        
        /**
         * On failure, only a toast is shown; marsImageHeight, spineView and onShowMarsCallback are
         * left untouched.
         */
        override fun onError(code: Int, error: String) {
            activity.showToast(error)
        }
        
    }
    
    private fun showRobot(activity: BaseActivity, withSpacing: Boolean, robotBo: RobotBo, atlasFileHandle: FileHandle, jsonFileHandle: FileHandle, position: Int) {
        val scaleRobotHeight = robotBo.getScaleRobotHeight(position)
        val mScale = robotBo.getScaleInWidth()
        Log.d("DellDell", "mScale = $mScale")
        val bottomMargin = AppContext.getDimenPx(R.dimen.spacing_20)
        // 设置H
        marsImageHeight = (scaleRobotHeight + bottomMargin + (if (withSpacing) 20.dp else 0)).toInt()
        // 根据shapeData配置的greetData展示相应spine
        val greetAnim = shapeData?.greetData?.anim
        // Without greet data or with an empty anim name, the figure falls back to this fixed
        // animation.
        val animName = if (!TextUtils.isEmpty(greetAnim)) greetAnim!! else "anim_act_banguilian"
        spineView = RobotRenderer(atlasFileHandle, jsonFileHandle, mScale, animName).apply {
            setPosition(position / 2F, bottomMargin.toFloat())
        }
        // Clearing first keeps repeated showMars calls from stacking several figures in the
        // container.
        findViewById<FrameLayout>(R.id.containerLayout)!!.removeAllViews()
        val view = RobotViewFactory.createRobotView(activity, spineView!!)
        findViewById<FrameLayout>(R.id.containerLayout)!!.addView(view)
        // 设置点击区域宽高（热区）
        val touchView = findViewById<View>(R.id.touchView)
        // The touch view's params are RelativeLayout params, so they carry the bottom margin. The
        // hotspot gets the figure's scaled width and height and sits at the same bottom offset as
        // the figure.
        val lp = touchView.layoutParams as LayoutParams
        lp.bottomMargin = bottomMargin
        lp.width = (robotBo.width * mScale).toInt()
        lp.height = scaleRobotHeight.toInt()
        // 设置点击后动作
        touchView.click(800L) {
            // 触发星人互动
            getInfoInteractData().let {
                spineView?.playAnimation(it.anim)
                onInteractCallback?.onInteract(it)
            }
        }
        // 回调给上层已经添加星人布局
        onShowMarsCallback?.show()
    }
    
}
