package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import com.cyvaza.aichat.data.bo.group.CdInfoBo
import com.cyvaza.common.widget.CommonWebView
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.cd_pager_view.view.*
import org.json.JSONObject
import unnamed.JsBridge
import unnamed.JsonUtils
import unnamed.Logger
import unnamed.ScreenUtils
import unnamed.isVisible
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class CdPagerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), JsBridge.NavBarListener,
    JsBridge.MessageHandler {

    // ========== 属性定义 ==========
    var onShowMaxPagerView: (() -> Unit)? = null
    private var jsBridge: JsBridge? = null
    var cdInfoBo: CdInfoBo? = null
        private set
    private var backCallback: String? = null
    private var modeCallback: String? = null
    var dismissCdPagerView: (() -> Unit)? = null
    var minCdPagerView: (() -> Unit)? = null
    var onShowMiddlePagerView: (() -> Unit)? = null // 展示中间
    var onTitleChange: ((String) -> Unit)? = null
    private var openMode: Int = 0
    var middleHeight = 0
    var middleTopMargin = 0
    private var currentUrl = ""

    init {
        inflate(context, R.layout.cd_pager_view, this)

        backView.setOnQuickClickListener { handleBack() }

        minIv.setGone()
        minIv.setOnQuickClickListener { showMinimized() }

        errorLayout.setOnQuickClickListener {
            errorLayout.setGone()
            webView.loadContent()
        }
        setupWebView()
        titleLayout.setOnQuickClickListener {}
    }

    /**
     * 处理返回操作
     */
    fun handleBack(): Boolean {
        // 注意：现在的页面是半屏，所以不需要拦截返回上一页.
        if (openMode != 0) return false

        val callback = backCallback
        return if (callback.isNullOrEmpty()) {
            dismissCdPagerView?.invoke()
            false
        } else {
            jsBridge?.callJs(callback, "true")
            true
        }
    }

    private fun onHtmlLoadError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        Logger.error(Exception("onHtmlLoadError webView url: ${webView?.url}"))
        Logger.error(Exception("onHtmlLoadError webView origin url: ${webView?.originalUrl}"))
        Logger.error(Exception("onHtmlLoadError failingUrl: $failingUrl"))

        if (TextUtils.equals(failingUrl, webView?.url)) {
            showErrorLayout()
        }
    }

    private fun onPageFinished() {

    }

    private fun setupWebView() {

        jsBridge = webView.createJsBridge()

        // 设置导航栏监听器
        jsBridge?.setNavBar(this)
        // 设置消息处理器
        jsBridge?.setMessageHandler(this)

        jsBridge?.setInterceptor { messageType, body ->
            when {
                TextUtils.equals("popView", messageType) -> {
                    post { dismissCdPagerView?.invoke() }
                    true
                }

                TextUtils.equals("onViewBack", messageType) -> {
                    post { backCallback = JSONObject(body).optString("callback") }
                    true
                }

                TextUtils.equals("updateViewsForMode", messageType) -> {
                    toggleViewMode(body)
                    true
                }

                TextUtils.equals("toggleViewMode", messageType) -> {
                    toggleViewMode(body)
                    true
                }

                else -> false
            }
        }

        // 设置 web view 回调事件.
        webView.setOnWebViewCallback(
            object : CommonWebView.WebViewCallback {

                override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                    Logger.debug("onReceivedError: $errorCode $description $failingUrl")
                    onHtmlLoadError(view, errorCode, description, failingUrl)
                }

                override fun onReceivedTitle(view: WebView, title: String) {
                }

                override fun onShowFileChooser(
                    webView: WebView,
                    filePathCallback: ValueCallback<Array<Uri>>,
                    fileChooserParams: WebChromeClient.FileChooserParams
                ): Boolean {
                    return true
                }

                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    Logger.debug("onProgressChanged: $newProgress")

                    if (newProgress == 100) {
                        progressBar.setGone()
                        onPageFinished()
                    } else {
                        if (!progressBar.isVisible()) {
                            progressBar.setVisible()
                        }
                    }
                }
            }
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        jsBridge?.invokeViewAppearCallback()
        webView.onViewAppear()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        jsBridge?.invokeDisappearCallback()
    }

    // ========== 布局控制方法 ==========
    private fun showErrorLayout() = errorLayout.setVisible()

    fun showFullScreen() {
        setVisible()
        showTitle()

        // 修改cdPagerContainer布局参数
        (cdPagerContainer.layoutParams as LayoutParams).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            topMargin = 0
            cdPagerContainer.layoutParams = this
        }
        openMode = 0
        onShowMaxPagerView?.invoke()

        notifyModeChanged() // 通知模式修改了.
    }

    private fun hideTitle() {
        titleLayout.setGone()
    }

    // 加载 URL.
    private fun loadUrl2(url: String) {
        currentUrl = url
        webView.loadWithSession(url, addOriginParams = false)
    }

    /**
     * 设置 Cd 页面数据
     */
    fun setCdData(cdInfoBo: CdInfoBo) {
        this.cdInfoBo = cdInfoBo

        loadUrl2(cdInfoBo.openUrl)
        // 手动加载 web view
        webView.loadContent()
        val openModel = cdInfoBo.openModel
        when (openModel) {
            0 -> {
                showFullScreen()
            }

            1 -> {
                showMiddleLayout()
            }

            2 -> {
                // 悬浮球模式.
                showMinimized()
            }
        }
    }

    fun showMiddleLayout() {
        setVisible()
        hideTitle()

        val width = ScreenUtils.getScreenWidth() - JsonUtils.dpToPx(40 + 40)
        var height = width * 471 / 343
        middleHeight = height
        middleTopMargin = JsonUtils.dpToPx(63)

        (cdPagerContainer.layoutParams as LayoutParams).apply {
            this.width = width
            this.height = height
            topMargin = middleTopMargin
            cdPagerContainer.layoutParams = this
        }

        openMode = 1
        onShowMiddlePagerView?.invoke()

        notifyModeChanged() // 通知模式修改了.
    }

    fun showMinimized() {
        openMode = 2
        setGone()
        minCdPagerView?.invoke()

        notifyModeChanged() // 通知模式修改了.
    }

    private fun showTitle() {
        titleLayout.setVisible()
    }

    // ========== NavBarListener 实现 ==========
    override fun setRightButtonText(text: String?) {} // 空实现
    override fun resetRightButton() {} // 空实现
    override fun setRightImageIcon(icon: String?) {} // 空实现

    // ========== MessageHandler 实现 ==========
    override fun handle(funcName: String?, jsonObj: JSONObject) {} // 空实现

    private fun notifyModeChanged() {
        val callback = modeCallback
        if (callback.isNullOrEmpty()) {
            return
        }

        jsBridge?.callJs(callback, openMode.toString())
    }

    private fun toggleViewMode(body: String?) {
        if (TextUtils.isEmpty(body)) {
            return
        }

        val bodyJson = JSONObject(body)
        modeCallback = bodyJson.optString("callback")
        val paramsJson = bodyJson.optJSONObject("params")
        val mode = paramsJson?.optInt("mode", 0)
        val title = paramsJson?.optString("title")

        Logger.debug("body: $body")
        Logger.debug("mode: $mode")

        Logger.debug("dealToggleViewMode: $body")
        Logger.debug(
            "dealToggleViewMode: " +
                    "mode=" + mode + " , " +
                    "title=" + title
        )

        post {

            when (mode) {
                0 -> {
                    showFullScreen()
                }

                1 -> {
                    showMiddleLayout()
                }

                else -> {
                    showMinimized()
                }
            }

            if (!TextUtils.isEmpty(title)) {
                onTitleChange?.invoke(title!!)
            }
        }
    }

    companion object
}
