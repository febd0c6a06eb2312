/*
 * Connects common web views to the app. Each bound view gets a JS bridge named "xcgame", and its
 * calls pass through GroupGameJsInterceptor. callJs logs every H5 call and forwards it to
 * H5JsBridge.
 */
package com.cyvaza.aichat

import com.cyvaza.common.widget.CommonWebView
import unnamed.CommonWebBridge
import unnamed.GroupGameJsInterceptor
import unnamed.H5JsBridge
import unnamed.JsBridge
import unnamed.Logger

class AppWebBridge : CommonWebBridge {
    override fun bindWebView(webView: CommonWebView) {
        val jsBridge = webView.createJsBridge("xcgame")
        jsBridge.setInterceptor(GroupGameJsInterceptor(jsBridge))

    }

    override fun callJs(func: String, body: String, jsToAndroid: JsBridge) {
        Logger.log("onAppH5Callback: func=$func , body=$body")
        // Any throwable from handling is printed and swallowed, so a failing H5 call does not
        // reach the bridge that made it.
        try {
            H5JsBridge.handleH5Call(func, body, jsToAndroid)
        }catch (t: Throwable){
            t.printStackTrace()
        }
    }
}
