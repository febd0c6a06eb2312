/*
 * Plays audio by putting a URL from the launching intent into HTML from HtmlTemplate.wrap and
 * loading that page into a WebView. start() passes the URL under the "url" extra. initView
 * configures the WebView, initData reads the extra and loads the page, and onDestroy releases the
 * WebView.
 */
package com.cyvaza.aichat.ui.activity.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cyvaza.common.base.BaseLayoutActivity
import com.wetoo.aichat.R
import unnamed.HtmlTemplate
import unnamed.ViewIds

/**
 * 音频播放
 */
class AudioPlayActivity: BaseLayoutActivity() {

    companion object {
        fun start(context: Context, url: String?) {
            // A null or empty URL is dropped silently and no activity opens; initData repeats the
            // check for intents built elsewhere.
            if (url.isNullOrEmpty()) return
            val intent = Intent(context, AudioPlayActivity::class.java).apply {
                putExtra("url", url)
            }
            context.startActivity(intent)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        val webView = findViewById<WebView>(ViewIds.webView)!!
        webView.settings.apply {
            savePassword = false
            defaultTextEncodingName = "UTF-8"
            javaScriptEnabled = true
            allowContentAccess = true
            setAppCacheEnabled(true)
            cacheMode = WebSettings.LOAD_DEFAULT
            builtInZoomControls = false
            setSupportZoom(false)
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            databaseEnabled = true
            blockNetworkImage = false
            // Allows the generated page to start audio without a user tap.
            mediaPlaybackRequiresUserGesture = false
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            pluginState = WebSettings.PluginState.ON
        }

        // Setting a WebViewClient, even an empty one, makes links load inside this WebView rather
        // than in an external browser.
        webView.webChromeClient = object : WebChromeClient() {}
        webView.webViewClient = object : WebViewClient() {}
    }

    override fun initData(savedInstanceState: Bundle?) {
        val url = intent?.getStringExtra("url")
        if (!url.isNullOrEmpty()) {
            // The HTML is loaded as data with a null base URL and a null history URL.
            val htmlContent = HtmlTemplate.wrap(url!!)
            findViewById<WebView>(ViewIds.webView)!!.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null)
        }
    }

    override fun initView() {
        setupWebView()
    }

    override fun onDestroy() {
        val webView = findViewById<WebView>(ViewIds.webView)!!
        // Child views are removed and the WebView is destroyed before super.onDestroy, which stops
        // playback; the view must not be used after this.
        webView.removeAllViews()
        webView.destroy()
        super.onDestroy()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.audio_play_activity
    }
}
