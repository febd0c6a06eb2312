/*
 * Shows a group activity as swipeable share images and shares the page on screen to a chosen
 * social platform. The id pair from the launching intent goes to the view model via loadData, and
 * the merged result comes back through groupActShareData into handleMergeData, which sizes the
 * ViewPager and builds its adapter. A platform tap records the platform key in _share, asks the
 * view model through shareBefore, and only its shareBeforeResult reply starts the permission
 * check, page snapshot, PNG save and share. The share listener reports the outcome back through
 * shareAfter, and getShareParams and getShareType expose the same _share key through
 * ParamsCallback.
 */
package com.cyvaza.aichat.ui.activity.group

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import cn.sharesdk.framework.Platform
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.GroupActInfoBo
import com.cyvaza.aichat.data.bo.group.GroupActShareDataBo
import com.cyvaza.aichat.data.bo.group.GroupActShareMergeDataBo
import com.cyvaza.aichat.data.bo.group.GroupChatInfoBo
import com.cyvaza.aichat.data.bo.share.ShareInfoBo
import com.cyvaza.aichat.data.bo.share.SharePlatformBo
import com.cyvaza.common.base.BaseVMActivity
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.wetoo.aichat.R
import unnamed.GroupActSharePagerAdapter
import unnamed.GroupActDeleteEvent
import unnamed.MethodKey
import unnamed.ParamsCallback
import unnamed.PermissionHelper
import androidx.core.app.ActivityCompat
import unnamed.PlatformActionListenerBase
import unnamed.ScreenUtils
import unnamed.ShareHelper
import unnamed.StatusBarUtils
import unnamed.ViewIds
import unnamed.JsonUtils
import unnamed.FileUtils
import unnamed.setOnQuickClickListener

class ShareGroupActImageActivity : BaseVMActivity<ParamsCallback, ShareGroupActImageViewModel>(), ParamsCallback {

    companion object {

        private const val paramDataKey = "param_data"

        /**
         * The bo goes in as an extra under paramDataKey, and initView reads it back with
         * getParcelableExtra. A null bo leaves _groupActInfo null, so loadData sends null ids and
         * handleMergeData builds no adapter.
         */
        fun start(context: Context, bo: GroupActInfoBo?) {
            Intent(context, ShareGroupActImageActivity::class.java).apply {
                this.putExtra(paramDataKey, bo)
            }.also {
                context.startActivity(it)
            }
        }

    }

    private var _groupActInfo: GroupActInfoBo? = null
    private var _groupChatInfo: GroupChatInfoBo? = null
    /**
     * _share holds the platform key from the last tap, and _info holds that platform's
     * ShareInfoBo. _sharePlatform comes only from handleMergeData, so taps before data arrives
     * leave _info null.
     */
    private var _info: ShareInfoBo? = null
    private var _share: String? = null
    private var _sharePlatform: SharePlatformBo? = null
    /**
     * Once a snapshot sets _bitmap it is replaced only by the next snapshot. The logo fallback in
     * saveAndShare applies only while it is still null.
     */
    private var _bitmap: Bitmap? = null

    private var _adapter: GroupActSharePagerAdapter? = null
    private var _view: View? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_group_act_share_image_layout
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun initData(bundle: Bundle?) {
        loadData()
    }

    override fun initListeners() {
        super.initListeners()
        observe2(viewModel.groupActShareData) { data ->
            showContentState()
            handleMergeData(data)
        }
        // Sharing goes on only after the view model answers shareBefore. A tap whose check yields
        // no result here never reaches the snapshot.
        observe2(viewModel.shareBeforeResult) {
            checkPermissionAndShare()
        }
        observe2(viewModel.shareBeforeMessage) { message ->
            showToast(message.toString())
        }
    }

    override fun applyEnterAnimation() {
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.nothing)
    }

    override fun applyExitAnimation() {
        overridePendingTransition(R.anim.nothing, R.anim.slide_down)
    }

    override fun initView() {
        // State 1 gets a share-specific error layout, and the close button and retry listener
        // below are looked up inside that layout.
        getMultiStateView()?.setViewForState(R.layout.msv_error_view_share_act, 1)

        _groupActInfo = intent.getParcelableExtra(paramDataKey)

        // The margin is dpToPx(20) plus the status bar height, pushing the close button below the
        // status bar. For example, 60 plus 75 gives a 135px top margin.
        val margins: Int = JsonUtils.dpToPx(20) + StatusBarUtils.getStatusBarHeight(this@ShareGroupActImageActivity)
        val closeView = getMultiStateView()?.errorView?.findViewById<ImageView>(R.id.errorCloseBtnTv)
        closeView?.apply {
            val lp = this.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = margins
            this.layoutParams = lp
        }

        findViewById<ImageView>(ViewIds.groupActShareImageIv).setOnQuickClickListener {
            finish()
        }

        // A tap anywhere on the error view retries the load. loadData switches back to the content
        // state first.
        getMultiStateView()?.errorView?.let { it.setOnQuickClickListener {
            loadData()
        } }

        closeView?.let {
            it.setOnQuickClickListener {
                finish()
            }
        }

        findViewById<ViewPager>(ViewIds.pagerView)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    // This tracks the selected page, but doViewSnapshot reads the current item
                    // again before capturing, so the snapshot does not depend on this value.
                    this@ShareGroupActImageActivity._view = this@ShareGroupActImageActivity._adapter?.getViewAt(position)
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })

        // The four keys set here must match the branches in getShareParams and the check in
        // isWeiboShare, and are also passed to ShareHelper.shareImageByKey.
        findViewById<LinearLayout>(ViewIds.momentsShareLayout).setOnQuickClickListener {
            _share = "weChatCircle"
            _info = _sharePlatform?.weChatCircle
            requestShareStatus()
        }

        findViewById<LinearLayout>(ViewIds.chatShareLayout).setOnQuickClickListener {
            _share = "weChat"
            _info = _sharePlatform?.weChat
            requestShareStatus()
        }

        findViewById<LinearLayout>(ViewIds.qqShareLayout).setOnQuickClickListener {
            _share = "qq"
            _info = _sharePlatform?.qq
            requestShareStatus()
        }

        findViewById<LinearLayout>(ViewIds.weiboShareLayout).setOnQuickClickListener {
            _share = "weiBo"
            _info = _sharePlatform?.weiBo
            requestShareStatus()
        }
    }

    override fun getViewModelClass(): Class<ShareGroupActImageViewModel> {
        return ShareGroupActImageViewModel::class.java
    }

    override fun getShareParams(): Map<String, Any?>? {
        // A null or unrecognised _share falls through to the "more" entry's shareData.
        return when (_share) {
            "weChatCircle" -> _sharePlatform?.weChatCircle?.shareData
            "weChat" -> _sharePlatform?.weChat?.shareData
            "qq" -> _sharePlatform?.qq?.shareData
            "weiBo" -> _sharePlatform?.weiBo?.shareData
            else -> _sharePlatform?.more?.shareData
        }
    }

    override fun getShareType(): String? {
        return _share
    }

    /**
     * The snapshot is written to a new timestamped PNG at quality 100. The listener turns the
     * outcome into a status for shareAfter: completed is 1, error is 2 and cancelled is 3.
     */
    private fun saveAndShare() {
        var logo = BitmapFactory.decodeResource(resources, R.drawable.share_logo_icon)
        if (_bitmap == null) {
            _bitmap = logo
        }
        val path: String = "${FileUtils.getImageDir()}/${System.currentTimeMillis()}" + ".png"
        FileUtils.saveBitmap(_bitmap, path, 100)
        // If no platform was tapped, toString turns the null key into the string "null".
        val share = _share.toString()
        val listener = object : PlatformActionListenerBase() {
            override fun onCancel(platform: Platform?, action: Int) {
                ShareHelper.logDebug("onUICancel()")
                this@ShareGroupActImageActivity.showToast("分享取消")
                this@ShareGroupActImageActivity.updateShareStatus(3)
            }

            override fun onComplete(platform: Platform?, action: Int, data: HashMap<String, Any>?) {
                ShareHelper.logDebug("onUIComplete()")
                this@ShareGroupActImageActivity.showToast("分享成功")
                this@ShareGroupActImageActivity.updateShareStatus(1)
            }

            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                ShareHelper.logDebug("onUIError()")
                this@ShareGroupActImageActivity.showToast("分享异常")
                this@ShareGroupActImageActivity.updateShareStatus(2)
            }
        }
        val text = _info?.text.toString()
        // Only Weibo shares carry the text along with the image
        ShareHelper.shareImageByKey(share, path, if (!isWeiboShare()) "" else text, listener)
    }

    private fun hasStoragePermission(): Boolean {
        return PermissionHelper.hasStoragePermission(this@ShareGroupActImageActivity)
    }

    private fun isWeiboShare(): Boolean {
        return TextUtils.equals("weiBo", _share)
    }

    private fun loadData() {
        showContentState()
        viewModel.getShareData(_groupActInfo?.gId, _groupActInfo?.garId)
    }

    private fun requestShareStatus() {
        viewModel.shareBefore()
    }

    private fun checkPermissionAndShare() {
        if (hasStoragePermission()) {
            doViewSnapshot()
        } else {
            requestStoragePermission(1389)
        }
    }

    // Also invoked by the permission library once storage access has been granted
    @MethodKey(1389)
    fun doViewSnapshot() {
        // If the adapter or the current page view is null, nothing is captured or shared and no
        // status is reported.
        _view = _adapter?.getViewAt(findViewById<ViewPager>(ViewIds.pagerView).currentItem)
        _view?.let {
            _bitmap = createViewBitmap(it)
            saveAndShare()
        }
    }

    private fun requestStoragePermission(requestCode: Int) {
        ActivityCompat.requestPermissions(this@ShareGroupActImageActivity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), requestCode)
    }

    /**
     * The bitmap takes the view's current width and height, so the view must already be laid out.
     * Bitmap.createBitmap throws IllegalArgumentException on a zero width or height.
     */
    fun createViewBitmap(view: View): Bitmap {
        var bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.RGB_565)
        bitmap.eraseColor(Color.TRANSPARENT)
        var canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    private fun handleMergeData(bo: GroupActShareMergeDataBo) {
        _sharePlatform = bo.shareData
        _groupChatInfo = bo.groupChatInfoBo

        val margins: Int = JsonUtils.dpToPx(20) + StatusBarUtils.getStatusBarHeight(this@ShareGroupActImageActivity)
        val screenHeight: Int = ScreenUtils.getScreenHeight()
        // Space for the pager is the screen height minus the margin and dpToPx(180). If that is
        // below dpToPx(452), the pager is shrunk to it and the adapter gets 72dp less. For
        // example, with screen 2000, margin 135, 540 and 1356 as the converted values, useHeight
        // is 1325. That is under 1356, so the pager is 1325 and the adapter gets 1325 − 216 =
        // 1109. Otherwise the adapter gets 0.
        var useHeight: Int = screenHeight - (margins + JsonUtils.dpToPx(180))

        val macKeHeight: Int = JsonUtils.dpToPx(452)
        var flag: Boolean
        Log.d(ShareGroupActImageActivity::class.java.simpleName, "trueHeight = ${useHeight}, targetHeight = ${macKeHeight}")
        if (useHeight < macKeHeight) {
            findViewById<ViewPager>(ViewIds.pagerView).apply {
                this.layoutParams = (this.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    this.height = useHeight
                }
            }
            flag = true
        } else {
            flag = false
        }


        _groupActInfo?.let { act ->

            val imageDataList: MutableList<GroupActShareDataBo> = ArrayList<GroupActShareDataBo>()

            // Pages hold one image for each media url (type 1), then three built-in drawables
            // (type 0), so there are at least three pages.
            act.mediaList?.forEach { mediaBo ->
                imageDataList.add(GroupActShareDataBo(mediaType = 1, medidUrl = mediaBo.url))
            }

            imageDataList.add(GroupActShareDataBo(0, medidResId = R.drawable.group_act_default_1))
            imageDataList.add(GroupActShareDataBo(0, medidResId = R.drawable.group_act_default_2))
            imageDataList.add(GroupActShareDataBo(0, medidResId = R.drawable.group_act_default_3))

            // The !! throws if the merged data has no group chat info. A missing "more" url
            // reaches the adapter as the string "null".
            _adapter = GroupActSharePagerAdapter(this@ShareGroupActImageActivity,
                    _groupChatInfo!!,
                    act,
                    imageDataList,
                    _sharePlatform?.more?.url.toString(),
                    if (flag) useHeight - JsonUtils.dpToPx(72) else 0)
            findViewById<ViewPager>(ViewIds.pagerView).let {
                it.adapter = _adapter
                findViewById<SmartTabLayout>(ViewIds.smartTabLayout).setViewPager(it)
            }
        }

    }

    private fun updateShareStatus(status: Int?) {
        viewModel.shareAfter(status)
    }

    override fun onError(requestCode: Int, errorMsg: String) {
        // Code 200803 broadcasts a delete event for this activity's ids and closes the screen. Any
        // other code shows the error state, and both paths show the message.
        if (200803 == requestCode) {
            _groupActInfo?.let {
                LiveEventBus.get("delete_group_act_event", GroupActDeleteEvent::class.java).post(GroupActDeleteEvent(it.gId, it.garId))
            }
            finish()
        } else {
            showErrorState()
        }
        showToast(errorMsg.toString())
    }
}
