/*
 * A frame that hosts one CommonWebView for a group game, with a progress bar and an error overlay
 * that retries the load when tapped. On construction it takes the web view's default JS bridge and
 * creates a second bridge named "xcgame". A GroupGameJsInterceptor on that second bridge receives
 * the host's chat, layout, game-status and audio events through the dispatch methods. setGameUrl
 * loads a page only when the URL differs from the stored gameUrl, and reset clears that URL after
 * destroying the web view. Attach and detach events are passed on to the page through the default
 * bridge.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.cyvaza.aichat.data.bo.group.GameWebInfoBo
import com.cyvaza.aichat.data.bo.group.GameWebStatusBo
import com.cyvaza.aichat.data.bo.group.GamesInfoBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.common.widget.CommonWebView
import com.wetoo.aichat.R
import org.json.JSONObject

class GameWebView(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), JsBridge.NavBarListener, JsBridge.MessageHandler {
    @JvmField
    var webViewBridge: JsBridge? = null
    @JvmField
    var gameBridge: JsBridge? = null
    @JvmField
    var gameCallback: GroupGameJsInterceptor? = null
    @JvmField
    var gameUrl = ""

    /**
     * The layout must be inflated before initWebViews, because every view lookup depends on it.
     */
    init {
        inflate(context, R.layout.group_game_webview_layout, this)
        initWebViews()

        // Tapping the error overlay hides it and loads the content again.
        findViewById<FrameLayout>(ViewIds.errorLayout).setOnQuickClickListener {
            findViewById<FrameLayout>(ViewIds.errorLayout).setGone()
            findViewById<CommonWebView>(ViewIds.webView).loadContent()
        }

        findViewById<ProgressBar>(ViewIds.progressBar).setGone()
        findViewById<FrameLayout>(ViewIds.errorLayout).setGone()
    }

    override fun setRightButtonText(text: String?) {
    }

    override fun resetRightButton() {
    }

    override fun setRightImageIcon(icon: String?) {
    }

    override fun handle(method: String?, jsonObject: JSONObject) {

    }

    /**
     * gameUrl is stored before loading, so a later setGameUrl with the same URL is skipped.
     */
    private fun setLoadUrl(url: String) {
        gameUrl = url
        val webView = findViewById<CommonWebView>(ViewIds.webView)
        webView.loadWithSession(url, false)
    }

    /**
     * Each dispatch method forwards to gameCallback and does nothing while that field is null.
     */
    fun dispatchMessage(msg: IMMessageBo) {
        gameCallback?.consumeJsCallOnChatMessage(msg)
    }

    fun dispatchPoints(points: IntArray) {
        gameCallback?.consumeJsCallOnContentFrameChange(points)
    }

    fun dispatchGamesInfo(boGamesInfo: GamesInfoBo?) {
        gameCallback?.onGameInfoChange(boGamesInfo)
    }

    fun dispatchStatus(status: GameWebStatusBo) {
        gameCallback?.onGameStatusChange(status)
    }

    fun dispatchWebInfo(gameWebInfoBo: GameWebInfoBo) {
        gameCallback?.onGameSubjectChange(gameWebInfoBo)
    }

    fun dispatchCode(code: Int) {
        gameCallback?.onGameWindowModeChange(code)
    }

    /**
     * The three log lines are written before the check, so every error is recorded. The overlay
     * appears only when the failing URL equals the web view's current URL. A failed sub-resource
     * such as an image therefore leaves the page visible.
     */
    fun handleLoadError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        Logger.error(Exception("onHtmlLoadError webView url: ${view.url}"))
        Logger.error(Exception("onHtmlLoadError webView origin url: ${view.originalUrl}"))
        Logger.error(Exception("onHtmlLoadError failingUrl: $failingUrl"))
        if (!TextUtils.equals(failingUrl, view.url)) {
            return
        }
        // 加载失败时，显示错误背景界面
        showErrorLayout()
    }

    fun dispatchProgress(queueId: Long, topicId: Int, subId: Int) {
        gameCallback?.onLiveAudioStatusChange(queueId, topicId, subId)
    }

    fun dispatchFinish() {
        gameCallback?.onLiveSeatsChange()
    }

    /**
     * Clearing gameUrl makes the next setGameUrl load even a URL it had loaded before.
     */
    fun reset() {
        findViewById<CommonWebView>(ViewIds.webView).destroyWebView()
        gameUrl = ""
    }

    fun reload() {

    }


    /**
     * The interceptor must be built from gameBridge before it is installed. The `!!` throws if
     * createJsBridge gave null.
     */
    fun initWebViews() {
        webViewBridge = findViewById<CommonWebView>(ViewIds.webView).getJsBridge()
        gameBridge = findViewById<CommonWebView>(ViewIds.webView).createJsBridge("xcgame")

        webViewBridge?.setNavBar(this)
        webViewBridge?.setMessageHandler(this)
        // Interceptor on the default bridge that only logs each message and returns false.
        webViewBridge?.setInterceptor { id, msg ->
            Logger.debug("$id --> $msg")
            false
        }

        gameBridge?.setMessageHandler(this)
        gameCallback = GroupGameJsInterceptor(gameBridge!!)
        gameBridge?.setInterceptor(gameCallback!!)

        findViewById<CommonWebView>(ViewIds.webView).setOnWebViewCallback(object :
            CommonWebView.WebViewCallback {
            override fun onReceivedTitle(view: WebView, title: String) {
            }

            // At 100 the progress bar is hidden. For any lower value it is shown, and setVisible
            // is called only if the bar is not already visible.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                Logger.debug("onProgressChanged: $newProgress")
                if (newProgress == 100) {
                    Logger.debug("${this@GameWebView.isVisible()} --> ${findViewById<CommonWebView>(ViewIds.webView).isVisible()}")
                    findViewById<ProgressBar>(ViewIds.progressBar).setGone()
                    reload()
                } else {
                    if (!findViewById<ProgressBar>(ViewIds.progressBar).isVisible()) {
                        findViewById<ProgressBar>(ViewIds.progressBar).setVisible()
                    }
                }
            }

            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String
            ) {
                Logger.debug("onReceivedError: $errorCode $description $failingUrl")

                handleLoadError(view, errorCode, description, failingUrl)
            }

            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: WebChromeClient.FileChooserParams
            ): Boolean {
                return true
            }
        })
    }


    /**
     * The page hears about appearing and disappearing through the default bridge. The web view
     * also gets onViewAppear when attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        webViewBridge?.invokeViewAppearCallback()
        findViewById<CommonWebView>(ViewIds.webView).onViewAppear()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        webViewBridge?.invokeDisappearCallback()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        Logger.debug("${ScreenUtils.getScreenWidth()} -> ${ScreenUtils.getScreenHeight()} -> $measuredWidth --> $measuredHeight")
    }

    fun showErrorLayout() {
        findViewById<FrameLayout>(ViewIds.errorLayout).setVisible()
    }

    /**
     * TextUtils.equals compares by content. After setLoadUrl starts loadWithSession, loadContent
     * is also called on the same web view.
     */
    fun setGameUrl(url: String) {
        Logger.debug("setGameUrl: $url")
        if (TextUtils.equals(url, gameUrl)) {
            Logger.debug("setGameUrl same url")
            return
        }
        setLoadUrl(url)
        findViewById<CommonWebView>(ViewIds.webView).loadContent()
    }

}
