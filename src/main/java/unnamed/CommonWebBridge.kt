/*
 * Binds a web view and calls named script functions, reporting back through a callback.
 */
package unnamed

import com.cyvaza.common.widget.CommonWebView

interface CommonWebBridge {
    fun bindWebView(webView: CommonWebView)

    fun callJs(function: String, params: String, callback: JsBridge)

}
