package unnamed;

import android.os.Bundle;
import android.webkit.WebView;

import java.util.HashMap;

/**
 * Forwards bridge callbacks to the WebView given through setWebView. That call must come first, or
 * the loads below hit a null webView.
 */
public class WebViewContent extends ClientBridge {

    public WebView webView;

    /**
     * Loads the supplied content with its base URL and history URL; the attributes map is ignored.
     */
    @Override
    public void onRecord(String baseUrl, String data, String mimeType, String encoding, String historyUrl, HashMap<String, String> attributes) {
        loadDataWithBaseUrl(baseUrl, data, mimeType, encoding, historyUrl);
    }

    /**
     * Loads only the URL; the Bundle args are not used.
     */
    @Override
    public void onMessage(String url, Bundle args) {
        webView.loadUrl(url);
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

}
