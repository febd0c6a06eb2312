/*
 * Shows a card with the user's avatar, name, ID text, background image and a QR code, and shares a
 * snapshot of that card to a chosen platform. initData asks the view model for the user's info,
 * and the sharePlatform observer fills the card and switches to content. Tapping a platform sets
 * platformKey and shareTitle, then calls shareBefore. Its success result leads to a storage
 * permission check, a snapshot of the card layout, a saved PNG and a ShareHelper share. The
 * outcome goes back through shareAfter.
 */
package com.cyvaza.aichat.ui.activity.mine

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.sharesdk.framework.Platform
import com.cyvaza.aichat.MainActivity
import com.cyvaza.aichat.data.bo.share.SharePlatformBo
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.common.base.BaseVMActivity
import com.wetoo.aichat.R
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.AppContext
import unnamed.BitmapSaver
import unnamed.ImageLoaderUtils
import unnamed.Logger
import unnamed.MethodKey
import unnamed.PermissionHelper
import unnamed.PermissionUtils
import unnamed.QrCodeUtils
import unnamed.ShareDataView
import unnamed.SharePlatformListener
import unnamed.ShareHelper
import unnamed.ViewIds
import unnamed.setOnQuickClickListener

class ShareMarsToFriendActivity : BaseVMActivity<ShareDataView, ShareMarsToFriendViewModel>(), ShareDataView {

    /**
     * Platform label used as the prefix of the toast shown when shareBefore fails.
     */
    private var shareTitle: String? = null
    /**
     * Set to "weChat", "qq" or "weChatCircle" by the share buttons; stays null until one is
     * tapped.
     */
    private var platformKey: String? = null
    private var sharePlatform: SharePlatformBo? = null
    /**
     * Snapshot of the card; if it is still null when sharing, the logo bitmap is used instead.
     */
    private var cardBitmap: Bitmap? = null
    /**
     * When false, the page slides in from the bottom and back press does not route to the main
     * page.
     */
    private var defaultTransition = true

    override fun getContentLayoutId(): Int = R.layout.activity_share_mars_to_friend_layout

    override fun hasToolbar(): Boolean = false

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ShareMarsToFriendActivity::class.java))
        }
    }

    override fun getViewModelClass(): Class<ShareMarsToFriendViewModel> = ShareMarsToFriendViewModel::class.java

    /**
     * Returns the selected platform key, so it is null before any share button is tapped.
     */
    override fun getPageKey(): String? {
        return platformKey
    }

    /**
     * Picks the share payload for the selected platform; null or any other key falls through to
     * the more entry.
     */
    override fun getShareData(): Map<String, Any>? {
        return when (platformKey) {
            "weChat" -> sharePlatform?.weChat?.shareData
            "weChatCircle" -> sharePlatform?.weChatCircle?.shareData
            "qq" -> sharePlatform?.qq?.shareData
            else -> sharePlatform?.more?.shareData
        }
    }

    override fun initData(bundle: Bundle?) {
        loadData()
    }

    override fun initListeners() {
        super.initListeners()
        // Fills the card first, then shows the content state 500 ms later.
        observe(viewModel.sharePlatform) {
            sharePlatform = it
            populateShareContent()
            AppContext.postDelayed({ showContentState() }, 500)
        }
        observe(viewModel.errorMessage) {
            showErrorState()
        }
        // A successful pre-share check starts the snapshot-and-share chain.
        observe(viewModel.shareBeforeResult) {
            shareImage()
        }
        observe(viewModel.shareBeforeError) {
            // Shows the error with the platform label, for example "QQ分享：" followed by the error.
            showToast("$shareTitle：${it}")
        }
    }

    fun isDefaultTransition(): Boolean {
        return defaultTransition
    }

    override fun applyEnterAnimation() {
        if (defaultTransition) {
            super.applyEnterAnimation()
        } else {
            overridePendingTransition(R.anim.slide_bottom_in, R.anim.nothing)
        }
    }

    override fun applyExitAnimation() {
        if (defaultTransition) {
            super.applyExitAnimation()
        } else {
            overridePendingTransition(R.anim.nothing, R.anim.slide_down)
        }
    }

    private fun loadData() {
        showLoadingState()
        viewModel.getSelfMarsInfo()
    }

    private fun shareImage() {
        Logger.debug("shareImage: ${hasStoragePermission()}")
        if (hasStoragePermission()) {
            doViewSnapshot()
        } else {
            // 1389 is the same code as the MethodKey on doViewSnapshot, tying the permission
            // request to that method.
            requestStoragePermission(1389)
        }
    }

    fun hasStoragePermission(): Boolean = PermissionHelper.hasStoragePermission(this@ShareMarsToFriendActivity)

    fun requestStoragePermission(rq: Int) {
        val permissions = mutableListOf<String>()
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        PermissionUtils.requestPermissions(this@ShareMarsToFriendActivity, "需要存储权限", rq, *permissions.toTypedArray())
    }

    @MethodKey(1389)
    fun doViewSnapshot() {
        Logger.debug("doViewSnapshot")
        val layoutShare = findViewById<FrameLayout>(ViewIds.marsShareCardLayout)
        // Posting defers the capture to the view's message queue, so it runs after pending layout
        // and the card has its measured size.
        layoutShare.post {
            val layoutShare = findViewById<FrameLayout>(ViewIds.marsShareCardLayout)
            cardBitmap = captureView(layoutShare) // 截图
            Logger.debug("screenShot: $cardBitmap")
            saveAndShareCard()
        }
    }

    fun captureView(view: View): Bitmap {
        // Bitmap.createBitmap throws if the card's width or height is zero, so the view must be
        // laid out by now.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // Clears to transparent, so areas the view does not paint stay transparent in the saved
        // PNG.
        bitmap.eraseColor(Color.TRANSPARENT)

        val canvas = Canvas(bitmap)
        view.draw(canvas)

        return bitmap
    }

    override fun initView() {
        // Tapping the outer layout closes the page.
        findViewById<LinearLayout>(ViewIds.shareContentLayout).setOnQuickClickListener {
            finish()
        }
        // Consumes clicks on the card so they do not reach the closing outer layout
        findViewById<FrameLayout>(ViewIds.marsShareCardLayout).setOnQuickClickListener {
        }
        // The error view's click retries loading.
        multiStateView?.errorView?.setOnQuickClickListener {
            loadData()
        }
        findViewById<LinearLayout>(ViewIds.chatShareLayout).setOnQuickClickListener {
            shareTitle = "微信分享"
            platformKey = "weChat"
            requestShareData()
        }
        findViewById<LinearLayout>(ViewIds.qqShareLayout).setOnQuickClickListener {
            shareTitle = "QQ分享"
            platformKey = "qq"
            requestShareData()
        }
        findViewById<LinearLayout>(ViewIds.momentsShareLayout).setOnQuickClickListener {
            shareTitle = "朋友圈分享"
            platformKey = "weChatCircle"
            requestShareData()
        }
    }

    override fun onBackPressed() {
        // With the default transition, back press also opens the main page before this page
        // finishes.
        if (defaultTransition) {
            MainActivity.goMainPage(this)
        }
        super.onBackPressed()
    }

    private fun populateShareContent() {
        // The card is filled from stored user info, not from the view model result; only the QR
        // code uses sharePlatform.
        val marsInfo = MarsInfoSp.getMarsInfo()
        findViewById<CircleImageView>(ViewIds.avatarIv).apply {
            ImageLoaderUtils.loadUserAvatar(this, marsInfo)
        }
        findViewById<TextView>(ViewIds.nameTv).apply {
            // Kotlin's toString on a null receiver gives "null", so a missing nickname shows that
            // text.
            text = marsInfo?.nickName.toString()
        }

        findViewById<TextView>(ViewIds.idNumberTv).apply {
            text = marsInfo?.getMruIdText().toString()
        }

        // Uses the avatar as the background when bgImage is null or empty.
        val bgImg = if (TextUtils.isEmpty(marsInfo?.bgImage)) marsInfo?.avatar else marsInfo?.bgImage
        findViewById<ImageView>(ViewIds.topBgIv).apply {
            ImageLoaderUtils.loadImageSimple(this, bgImg, R.drawable.ic_default_avatar_blue, R.drawable.ic_default_avatar_blue)
        }

        // The QR code encodes the more entry's url; if that is null or empty, placeholder text is
        // encoded instead.
        val url = if (TextUtils.isEmpty(sharePlatform?.more?.url)) "二维码文本为空" else sharePlatform?.more?.url
        // Renders a 100 by 100 QR bitmap.
        val qrCodeBitmap = QrCodeUtils.createQrCode(url.toString(), 100, 100, true)
        findViewById<ImageView>(ViewIds.shareQrCodeIv).apply {
            setImageBitmap(qrCodeBitmap)
        }
    }

    fun saveAndShareCard() {
        // The logo is decoded on every call so it can stand in for a missing snapshot.
        val logoIconDrawable = BitmapFactory.decodeResource(resources, R.drawable.share_logo_icon)
        if (this.cardBitmap == null) {
            this.cardBitmap = logoIconDrawable
        }
        val timestamp = System.currentTimeMillis()
        // The file name is the current millisecond count, such as 123.png under the save
        // directory, so repeated shares write separate files.
        val targetImagePath = BitmapSaver.getSaveDir() + "/$timestamp.png"
        BitmapSaver.saveBitmap(cardBitmap, targetImagePath, 100) // 保存图片
        // A string template turns a null key into the text "null".
        val platform = "$platformKey"
        // The listener reports each outcome with a code through reportResult: 1 for complete, 2
        // for error and 3 for cancel.
        ShareHelper.shareBitmap(
            cardBitmap!!,
            platform,
            targetImagePath,
            object : SharePlatformListener() {
                override fun handleCancel(platform: Platform?, action: Int) {
                    ShareHelper.logDebug("onUICancel(): $action")
                    showToast("分享取消")
                    reportResult(3)
                }

                override fun handleComplete(platform: Platform?, action: Int, res: HashMap<String, Any>?) {
                    ShareHelper.logDebug("onUIComplete()")
                    showToast("分享成功")
                    reportResult(1)
                }

                override fun handleError(platform: Platform?, action: Int, e: Throwable?) {
                    ShareHelper.logDebug("onUIError()")
                    showToast("分享异常: ${action} ${e?.message}")
                    reportResult(2)
                }

            },
            "长按扫描我的居民码，一起挖掘宝藏同好和新鲜事吧",
            "我是恩恩社交星球的居民"
        )
    }

    /**
     * Forwards the share outcome code to the view model.
     */
    private fun reportResult(integer: Int?) {
        viewModel.shareAfter(integer)
    }

    /**
     * Asks the view model for the pre-share check; its result or error comes back through the
     * observers set in initListeners.
     */
    private fun requestShareData() {
        viewModel.shareBefore()
    }
}
