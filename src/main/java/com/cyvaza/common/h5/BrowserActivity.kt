/*
 * Screen that loads the url from its launch intent into a CommonWebView and links the page to the
 * toolbar through a JsBridge. Progress callbacks drive the progress bar, the title and the
 * back/forward bar. Bridge calls place a right toolbar action, and the url of the page that placed
 * it is kept in mLastUrl, so the action is dropped once the web view moves to another url. File
 * chooser requests open the photo dialog, and full-screen video replaces the web view container
 * with a video container in landscape.
 */
package com.cyvaza.common.h5

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import com.cyvaza.common.R
import com.cyvaza.common.base.BaseLayoutActivity
import com.cyvaza.common.dialog.ChoicePhotoDialog
import com.cyvaza.common.widget.CommonWebView

import org.json.JSONObject

import unnamed.GlobalState
import unnamed.JsBridge
import unnamed.Logger
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

internal open class BrowserActivity : BaseLayoutActivity(), JsBridge.MessageHandler, JsBridge.NavBarListener {

    companion object Launcher {

        /**
         * Null or empty urls are ignored, so an activity started here always carries a non-empty
         * url extra, which loadUrl relies on.
         */
        fun start(context: Context, url: String?) {
            if (TextUtils.isEmpty(url)) {
                return
            }
            val intent = Intent(context, BrowserActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    private var webController: JsBridge? = null
    private var url: String? = null
    /**
     * Url of the page that set the current right toolbar action, compared with the web view url to
     * decide when that action is stale.
     */
    private var mLastUrl: String? = null
    /**
     * Full-screen view handed over by WebChromeClient; it is non-null while a video is shown and
     * is used to refuse a second one.
     */
    private var mCustomView: View? = null
    private var mCustomViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Built on first use and reused for every later chooser request.
     */
    private val mPhotoDialog: ChoicePhotoDialog by lazy {
        ChoicePhotoDialog(this)
    }

    private fun initWebView() {
        val webView = findViewById<CommonWebView>(R.id.web_view)
        // Through the bridge, toolbar changes reach this activity via NavBarListener, and page
        // messages reach handle.
        webController = webView.createJsBridge()
        webController?.setActivity(this)
        webController?.setNavBar(this)
        webController?.setMessageHandler(this)
        GlobalState.getCommonWebBridge()?.bindWebView(webView)
        webView.setOnWebViewCallback(object : CommonWebView.WebViewCallback {
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                Logger.info("onReceivedError: $errorCode $description $failingUrl")
                showLoadError(view, errorCode, description, failingUrl)
            }

            override fun onProgressChanged(webView: WebView, progress: Int) {
                Logger.info("onProgressChanged: $progress")
                // Progress 100 marks the load as done: the bar is hidden, the page title is taken
                // and the back/forward icons are refreshed. Below 100 the bar shows the value, so
                // 40 sets it to 40.
                if (progress == 100) {
                    findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                    setTitle(webView.title)
                    updateNavigationButtons()
                } else {
                    Logger.info("mLastUrl: $mLastUrl")
                    Logger.info("newUrl: ${webView.url}")
                    // A url change during loading means the right action belongs to the previous
                    // page, so it is dropped early.
                    if (!TextUtils.equals(mLastUrl, webView.url)) {
                        clearRightMenu()
                    }
                    val pb = findViewById<ProgressBar>(R.id.progressBar)
                    if (pb?.visibility != View.VISIBLE) {
                        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
                    }
                    findViewById<ProgressBar>(R.id.progressBar)?.progress = progress
                }
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                setTitle(title)
            }

            // Returning true claims the request; the chosen image goes back through
            // CommonWebView.onImageSelected, not through filePathCallback.
            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
                openPhotoChooser()
                return true
            }
        })
        webView.setOnWebChromeClientCallback(object : CommonWebView.WebChromeCallback {
            override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
                if (view == null) {
                    return
                }
                // Only one custom view is allowed at a time, so a second one is refused by telling
                // its callback it is already hidden.
                if (mCustomView != null) {
                    callback?.onCustomViewHidden()
                    return
                }
                mCustomView = view
                mCustomViewCallback = callback
                mCustomView?.setVisible()
                findViewById<FrameLayout>(R.id.video_container).apply {
                    removeAllViews()
                    addView(view)
                }
                findViewById<FrameLayout>(R.id.video_container).setVisible()
                findViewById<FrameLayout>(R.id.web_view_container).setGone()
                // Video plays in landscape, and onHideCustomView switches back to portrait.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }

            override fun onHideCustomView() {
                if (mCustomView == null) {
                    return
                }
                mCustomView?.setGone()
                findViewById<FrameLayout>(R.id.video_container).setGone()
                findViewById<FrameLayout>(R.id.web_view_container).setVisible()
                mCustomView = null
                // A throwing callback is only logged, so the portrait orientation below is still
                // restored.
                try {
                    mCustomViewCallback?.onCustomViewHidden()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        })
    }

    private fun openPhotoChooser() {
        getPhotoDialog().setTakePictureClickListener {
            takePhoto(false)
        }
        getPhotoDialog().setAlbumClickListener {
            chooseImageMaybeCrop(false)
        }
        // Any dismissal of the dialog reports no image to the page through onPhotoCancel.
        getPhotoDialog().setOnDismissListener {
            onPhotoCancel()
        }

        getPhotoDialog().show()
    }

    override fun setRightButtonText(text: String?) {
        Logger.info("setRightButtonText: $text")
        // The toolbar views are changed here, so the work runs on the UI thread. The current url
        // is stored as the owner of the new button, and a null text leaves the menu empty.
        runOnUiThread {
            clearRightMenu()
            mLastUrl = findViewById<CommonWebView>(R.id.web_view).url
            if (text != null) getToolbar()?.apply {
                addRightText(text) {
                    webController?.invokeRightCallback()
                }
            }
        }
    }

    override fun resetRightButton() {
        runOnUiThread {
            clearRightMenu()
        }
    }

    override fun setRightImageIcon(image: String?) {
        Logger.info("setRightImageIcon: $image")
        runOnUiThread {
            clearRightMenu()
            mLastUrl = findViewById<CommonWebView>(R.id.web_view).url
            // getIdentifier returns 0 for an unknown drawable name, and a null name also maps to
            // 0. For example, "ic_share" adds an icon only if a drawable with that name exists in
            // this package.
            val iconRes = image?.let { resources.getIdentifier(it, "drawable", packageName) } ?: 0
            if (iconRes > 0) {
                getToolbar()?.apply {
                    addRightMenuIcon(iconRes) { v ->
                        webController?.invokeRightCallback()
                    }
                }
            }
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_browser
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun getBackgroundDrawable(): Drawable? {
        return ColorDrawable(Color.parseColor("#F3F8FF"))
    }

    /**
     * loadUrl starts the load with the intent url, initWebView then attaches the bridge and
     * callbacks, and reloadPage switches to the content state and calls loadContent.
     */
    override fun initView() {
        url = intent?.getStringExtra("url")
        Logger.info("url：${url}")
        loadUrl()
        initWebView()
        reloadPage()

        // Tapping the error view retries through the same path as the first load.
        getMultiStateView()?.getErrorView()?.setOnClickListener {
            reloadPage()
        }
        findViewById<FrameLayout>(R.id.h5_back_layout).setOnQuickClickListener {
            val webView = findViewById<CommonWebView>(R.id.web_view)
            if (webView.canGoBack()) {
                // Back and forward clear the right action first, since it belongs to the page
                // being left.
                clearRightMenu()
                webView.goBack()
            }
        }
        findViewById<FrameLayout>(R.id.h5_next_layout).setOnQuickClickListener {
            val webView = findViewById<CommonWebView>(R.id.web_view)
            if (webView.canGoForward()) {
                clearRightMenu()
                webView.goForward()
            }
        }
    }

    private fun showLoadError(webView: WebView, errorCode: Int, description: String?, failingUrl: String?) {
        Logger.error(Exception("onHtmlLoadError webView url: ${webView.url}"))
        Logger.error(Exception("onHtmlLoadError webView origin url: ${webView.originalUrl}"))
        Logger.error(Exception("onHtmlLoadError failingUrl: $failingUrl"))
        // An error is shown only when the failing url is the page's current url; failures of other
        // urls are logged and otherwise ignored.
        if (!TextUtils.equals(failingUrl, webView.url)) {
            return
        }
        setTitle("网络错误")
        showErrorState()
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    private fun reloadPage() {
        showContentState()
        findViewById<CommonWebView>(R.id.web_view)?.loadContent()
    }


    private fun loadUrl() {
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        findViewById<CommonWebView>(R.id.web_view).apply {
            // The non-null assertion needs the url extra that start always sets, so a launch
            // without that extra throws here.
            loadWithSession(this@BrowserActivity.url!!, false)
        }
    }

    private fun clearRightMenu() {
        getToolbar() ?: return
        getToolbar()?.getRightMenuContainer()?.removeAllViews()
    }

    private fun getPhotoDialog(): ChoicePhotoDialog {
        return mPhotoDialog
    }

    /**
     * Both results dismiss the dialog and hand the web view either the image path or, on cancel,
     * null.
     */
    override fun onImageSelected(realImagePath: String?, isCropped: Boolean) {
        getPhotoDialog().dismiss()
        findViewById<CommonWebView>(R.id.web_view).onImageSelected(realImagePath)
    }

    override fun onPhotoCancel() {
        getPhotoDialog().dismiss()
        findViewById<CommonWebView>(R.id.web_view).onImageSelected(null)
    }

    override fun onDestroy() {
        // Releases the web view before the activity's own teardown.
        if (findViewById<CommonWebView>(R.id.web_view) != null) {
            findViewById<CommonWebView>(R.id.web_view).destroyWebView()
        }
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Landscape, entered for full-screen video, hides the status bar and toolbar, and portrait
        // restores them.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                getToolbar()?.setGone()
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                getToolbar()?.setVisible()
            }
        }
    }

    private fun updateNavigationButtons() {
        val webView = findViewById<CommonWebView>(R.id.web_view)
        // Runs the same stale-action check as during loading, then makes the loaded url the new
        // reference.
        if (!TextUtils.equals(mLastUrl, webView.url)) {
            clearRightMenu()
        }
        mLastUrl = webView.url
        Logger.info("onPageLoadingFinish: ${webView.url}")
        // The back/forward bar appears only if history exists in either direction. Each icon uses
        // its _s drawable when that move is possible and _n otherwise, so back possible but not
        // forward gives h5_back_s and h5_next_n.
        if (webView.canGoBack() || webView.canGoForward()) {
            findViewById<FrameLayout>(R.id.h5_opt_layout).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.h5_back_icon).setImageResource(if (webView.canGoBack()) R.drawable.h5_back_s else R.drawable.h5_back_n)
            findViewById<ImageView>(R.id.h5_next_icon).setImageResource(if (webView.canGoForward()) R.drawable.h5_next_s else R.drawable.h5_next_n)
        } else {
            findViewById<FrameLayout>(R.id.h5_opt_layout).visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // The page is told through the bridge when the screen becomes visible, and onPause tells
        // it when the screen is hidden.
        webController?.invokeViewAppearCallback()
        findViewById<CommonWebView>(R.id.web_view)?.onViewAppear()
    }

    override fun onPause() {
        super.onPause()
        webController?.invokeDisappearCallback()
    }

    /**
     * Messages from the page are only logged.
     */
    override fun handle(functionName: String?, json: JSONObject) {
        Logger.info("function=$functionName, json=$json")
    }
}
