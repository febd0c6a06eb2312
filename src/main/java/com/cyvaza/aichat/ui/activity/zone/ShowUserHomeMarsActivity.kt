/*
 * Shows another user's mars character in a translucent screen opened through start with a
 * MarsInfoBo extra. initView reads that extra, loads the tips view with the home and mars user
 * ids, binds the spine container, sizes the container to 70% of screen height, and closes the
 * screen on a tap on the root layout. When the container reports the character shown, the tips
 * view is hidden and its bottom margin set to the image height. When the user interacts, the
 * interaction id is stored and the view model sends it, reading all ids back through the
 * ShowUserHomeMarsView getters. The spine is cleared in onPause when finishing and bound again in
 * onRestart.
 */
package com.cyvaza.aichat.ui.activity.zone

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.mars.ShapeDataInfoInteractBo
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.aichat.data.sp.SelfConfSp
import com.cyvaza.aichat.widget.HomeMarsSpineContainer
import com.cyvaza.aichat.widget.WhiteBoardRandomShowTipsView
import com.cyvaza.common.base.BaseVMActivity
import com.wetoo.aichat.R
import unnamed.ScreenUtils
import unnamed.ShowUserHomeMarsView
import unnamed.setOnQuickClickListener
import unnamed.gone

class ShowUserHomeMarsActivity : BaseVMActivity<ShowUserHomeMarsView, ShowUserHomeMarsViewModel>(),
    ShowUserHomeMarsView {

    companion object {
        /**
         * Extra key shared by start and initView, which reads the value back with
         * getParcelableExtra.
         */
        val PARAM_KEY = "param_data"
        /**
         * A null bo still opens the screen; marsInfo and userId then stay null, bindMarsSpine
         * returns early and the tips view gets null ids.
         */
        fun start(context: Context, bo: MarsInfoBo?) {
            val intent = Intent(context, ShowUserHomeMarsActivity::class.java)
            intent.putExtra(PARAM_KEY, bo)
            context.startActivity(intent)
        }
    }

    /**
     * Set only in initView from the launch intent; bindMarsSpine shows nothing while it is null.
     */
    private var marsInfo: MarsInfoBo? = null
    private var userId: Long? = null

    @Suppress("PropertyName")
    private var v_interactId: Long? = null

    fun isTranslucent(): Boolean {
        return true
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_show_home_mars_layout
    }

    fun onPreCreate(savedInstanceState: Bundle?) {
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun getViewModelClass(): Class<ShowUserHomeMarsViewModel> {
        return ShowUserHomeMarsViewModel::class.java
    }

    override fun initListeners() {
        super.initListeners()
        viewModel.toastMessage.observe(this) {
            it?.let { it -> showToast(it) }
        }
    }

    override fun getHomeUserId(): Long? {
        return userId
    }

    override fun getMarsUserId(): Long? {
        return marsInfo?.mruId
    }

    override fun getInteractId(): Long? {
        return v_interactId
    }

    /**
     * Compares the home user id (marsInfo.uId), not the mars user id, with the uId of the stored
     * own mars info; false when nothing is stored.
     */
    override fun isSelfMars(): Boolean {
        val self = MarsInfoSp.getMarsInfo()
        return self != null && getHomeUserId() == self.uId
    }

    override fun initView() {
        marsInfo = intent.getParcelableExtra(PARAM_KEY)
        userId = marsInfo?.uId
        val marsUserId = marsInfo?.mruId
        val selfConf = SelfConfSp.getSelfConf()
        val selfIsOwnMars = selfConf?.uIdSystem == userId
        val ownerHasMars = marsInfo?.isHasShape()?: false

        showTips()
        bindMarsSpine()

        // Example: a 2000 px screen height gives a 1400 px container.
        val spineContainer = findViewById<HomeMarsSpineContainer>(R.id.homeMarsSpineContainer)
        val lp = spineContainer.layoutParams as ViewGroup.MarginLayoutParams
        val sh = ScreenUtils.getScreenHeight()
        lp.height = (sh * 0.7f).toInt()
        spineContainer.layoutParams = lp
        // A tap anywhere on the root layout closes the screen.
        findViewById<FrameLayout>(R.id.showHomeMarsLayout).setOnQuickClickListener {
            finish()
        }
    }

    private fun showTips() {
        val tv = findViewById<WhiteBoardRandomShowTipsView>(R.id.whiteBoardRandomShowTipsView)
        tv?.loadData(getHomeUserId(), getMarsUserId())
    }

    private fun bindMarsSpine() {
        // Without mars info no callbacks are set and nothing is shown; the later marsInfo!! relies
        // on this return.
        marsInfo?: return
        findViewById<HomeMarsSpineContainer>(R.id.homeMarsSpineContainer).onShowMarsCallback = (object :
            HomeMarsSpineContainer.ShowMarsCallback {
            override fun show() {
                updateTipsMargin()
            }

        })

        findViewById<HomeMarsSpineContainer>(R.id.homeMarsSpineContainer).onInteractCallback = (object :
            HomeMarsSpineContainer.InteractCallback {
            override fun onInteract(bo: ShapeDataInfoInteractBo) {
                // Stored before playMarsOption because the view model reads the id back through
                // getInteractId.
                v_interactId = bo.itcId
                viewModel.playMarsOption()
            }
        })

        findViewById<HomeMarsSpineContainer>(R.id.homeMarsSpineContainer).showMars(
            this,
            marsInfo!!
        )
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    fun initListener() {
    }

    /**
     * Hides the tips view and sets its bottom margin to the mars image height that the spine
     * container reports.
     */
    private fun updateTipsMargin(){
        findViewById<WhiteBoardRandomShowTipsView>(R.id.whiteBoardRandomShowTipsView)?.gone()
        findViewById<WhiteBoardRandomShowTipsView>(R.id.whiteBoardRandomShowTipsView)?.apply {
            val lp = layoutParams as ViewGroup.MarginLayoutParams
            lp.bottomMargin = this@ShowUserHomeMarsActivity.findViewById<HomeMarsSpineContainer>(R.id.homeMarsSpineContainer).getMarsImageHeight()
            Log.d("DellDell", "bottomMargin = ${lp.bottomMargin}")
            layoutParams = lp
        }
    }

    override fun onPause() {
        super.onPause()
        // Clears the spine only when the activity is finishing, not on every pause.
        if (isFinishing) {
            findViewById<HomeMarsSpineContainer>(R.id.homeMarsSpineContainer).clearSpine()
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Sets the callbacks and shows the mars again after the activity returns from being
        // stopped.
        bindMarsSpine()
    }

    override fun getBackgroundDrawable(): Drawable? {
        // A transparent color drawable is used as the background.
        return getDrawable(R.color.transparent)
    }
}
