/*
 * Configures the WebView once in init. Page errors, progress and titles go to a WebViewCallback,
 * and file choosers and full-screen views go to a WebChromeCallback; each is held in a nullable
 * field, so an unset callback is skipped. Loading takes two steps: loadWithSession stores the
 * address in contentUrl and sets the token cookie, then loadContent loads whatever was stored,
 * doing nothing before the first loadWithSession. A file chooser that the callback takes on waits
 * in filePathCallback until onImageSelected answers it.
 */
package com.cyvaza.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cyvaza.common.sp.CommonLoginSp
import unnamed.JsBridge
import java.io.File

/**
 * WebView of the app's H5 pages: JavaScript on, the login token given to the page as a cookie,
 * JS bridges added by name, and the page's load events reported to a WebViewCallback.
 * loadWithSession sets the page to show; loadContent (re)loads it.
 */
@SuppressLint("SetJavaScriptEnabled")
open class CommonWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    interface WebViewCallback {
        fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {}

        fun onProgressChanged(view: WebView, progress: Int) {}

        fun onReceivedTitle(view: WebView, title: String) {}

        /**
         * true: the callback answers the chooser later, through onImageSelected.
         */
        fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean = false
    }

    interface WebChromeCallback {
        fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {}

        fun onHideCustomView() {}
    }

    private var contentUrl: String? = null
    private var jsBridge: JsBridge? = null
    private var webViewCallback: WebViewCallback? = null
    private var webChromeCallback: WebChromeCallback? = null
    /**
     * The chooser waiting for an answer: set only when the callback takes it on, cleared once it
     * is answered.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = object : WebViewClient() {
            @Deprecated("still the callback of the main frame's errors")
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                webViewCallback?.onReceivedError(view, errorCode, description, failingUrl)
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                // Reports 0 at the start of every page load, so a progress indicator starts over.
                webViewCallback?.onProgressChanged(view, 0)
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                webViewCallback?.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView, title: String?) {
                // A null title is passed on as an empty string, so the callback never sees null.
                webViewCallback?.onReceivedTitle(view, title ?: "")
            }

            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
                // With no callback, or one that declines, false lets the WebView apply its
                // default, and nothing is stored.
                val handled = webViewCallback?.onShowFileChooser(webView, filePathCallback, fileChooserParams) ?: false
                if (handled) {
                    this@CommonWebView.filePathCallback = filePathCallback
                }
                return handled
            }

            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                webChromeCallback?.onShowCustomView(view, callback)
            }

            override fun onHideCustomView() {
                webChromeCallback?.onHideCustomView()
            }
        }
    }

    /**
     * Adds a bridge the page reaches as window.<name>; the first one made is the view's own
     * (getJsBridge).
     */
    @SuppressLint("JavascriptInterface")
    @JvmOverloads
    fun createJsBridge(name: String = "android"): JsBridge {
        val bridge = JsBridge(context, this)
        // The page sees a bridge only from its next load, so bridges are added before loadContent.
        // A second bridge under the same name replaces the first on the page, while getJsBridge
        // still returns the first.
        addJavascriptInterface(bridge, name)
        if (jsBridge == null) {
            jsBridge = bridge
        }
        return bridge
    }

    fun getJsBridge(): JsBridge? = jsBridge

    fun setOnWebViewCallback(callback: WebViewCallback?) {
        webViewCallback = callback
    }

    fun setOnWebChromeClientCallback(callback: WebChromeCallback?) {
        webChromeCallback = callback
    }

    /**
     * Sets the page to show and gives it the login token as a cookie; addOriginParams also puts
     * the token in the page's query.
     */
    fun loadWithSession(url: String, addOriginParams: Boolean) {
        val token = CommonLoginSp.token
        if (!token.isNullOrEmpty()) {
            // The cookie is set before the page loads, so its first request carries the token;
            // with no token, no cookie is set.
            CookieManager.getInstance().setCookie(url, "token=$token")
        }
        contentUrl = if (addOriginParams && !token.isNullOrEmpty()) {
            // Appends the token to the existing query: page?a=1 becomes page?a=1&token=<token>.
            Uri.parse(url).buildUpon().appendQueryParameter("token", token).build().toString()
        } else {
            url
        }
    }

    fun loadContent() {
        contentUrl?.let { loadUrl(it) }
    }

    /**
     * The screen holding the page is shown again.
     */
    fun onViewAppear() {
        // WebView.onResume restarts what WebView.onPause stopped.
        onResume()
    }

    /**
     * Answers the page's file chooser: the chosen image, or null when none was chosen.
     */
    fun onImageSelected(path: String?) {
        // A null path answers with null, which the WebView takes as a cancelled choice; clearing
        // the field afterwards makes a second call do nothing.
        filePathCallback?.onReceiveValue(path?.let { arrayOf(Uri.fromFile(File(it))) })
        filePathCallback = null
    }

    fun destroyWebView() {
        (parent as? ViewGroup)?.removeView(this)
        stopLoading()
        removeAllViews()
        destroy()
    }
}
