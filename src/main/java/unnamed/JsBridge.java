/*
 * Connects a WebView page to native code. The page calls postMessage with a JSON string whose
 * "function" names an action and whose "callback" names a JavaScript function to answer.
 * postMessage first offers each message to the interceptor, then dispatches it. A handler either
 * acts on the activity or nav bar, forwards the raw message to the CommonWebBridge held by
 * GlobalState, or replies through callJs. Unmatched functions reach the messageHandler. Callbacks
 * stored by setRightButton, onViewAppear and onViewDisappear are fired later by the host through
 * the invoke methods.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.cyvaza.common.base.BaseLayoutActivity;
import com.cyvaza.common.bo.DeviceInfoBo;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    public Context context;

    public WebView webView;

    public BaseLayoutActivity activity;

    /**
     * JavaScript function name set by setRightButton; empty or null means tapping the button calls
     * nothing.
     */
    public String rightCallback;

    public String viewAppearCallback;

    public String viewDisappearCallback;

    public Interceptor interceptor;

    public MessageHandler messageHandler;

    public NavBarListener navBar;

    /**
     * JavascriptInterface methods run on a WebView background thread, so UI work and script
     * evaluation are posted here to the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface NavBarListener {

        void resetRightButton();

        void setRightButtonText(String text);

        void setRightImageIcon(String imagePath);
    }

    public void setNavBar(NavBarListener navBar) {
        this.navBar = navBar;
    }

    public interface MessageHandler {
        void handle(String function, JSONObject json);
    }

    public void setMessageHandler(MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public interface Interceptor {
        boolean handleJsCall(String functionName, String message);
    }

    public JsBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public static WebView getWebView(JsBridge bridge) {
        return bridge.webView;
    }

    public void setActivity(BaseLayoutActivity activity) {
        this.activity = activity;
    }

    public void setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void invokeRightCallback() {
        invokeCallback(rightCallback);
    }

    public void invokeViewAppearCallback() {
        invokeCallback(viewAppearCallback);
    }

    public void invokeDisappearCallback() {
        invokeCallback(viewDisappearCallback);
    }

    public final void invokeCallback(String callback) {
        // A missing callback is skipped; otherwise the function is called with no arguments, as in
        // "javascript:cb()".
        if (TextUtils.isEmpty(callback)) {
            return;
        }

        callJs(callback, "");
    }

    /**
     * args is inserted verbatim, so it must already be valid JavaScript. For example, functionName
     * "cb" with args "[0,0]" evaluates "javascript:cb([0,0])". Nothing returns to the caller; any
     * result is only logged.
     */
    public void callJs(final String functionName, final String args) {
        Logger.log("callJs: %s(%s)", functionName, args);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                final String script = "javascript:" + functionName + "(" + args + ")";
                // evaluateJavascript exists from KitKat on; older WebViews run the script as a
                // javascript: URL instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getWebView(JsBridge.this).evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            Logger.log("onReceiveValue() - value = " + value);
                        }
                    });
                } else {
                    getWebView(JsBridge.this).loadUrl(script);
                }
            }
        });
    }

    public final void callbackApiHeader(JSONObject json) throws JSONException {
        Logger.log("callbackApiHeader");

        // getString throws JSONException when "callback" is absent; postMessage catches it.
        String callback = json.getString("callback");
        if (!TextUtils.isEmpty(callback)) {
            // A TreeMap keeps header names sorted, so Gson writes a JSON object with keys in
            // sorted order.
            TreeMap<String, String> headers = HttpClientProvider.INSTANCE.getApiHeaders();
            String headerString = new Gson().toJson(headers);
            callJs(callback, headerString);
        }
    }

    @JavascriptInterface
    public void postMessage(String data) {
        try {
            Logger.log("postMessage: " + data);
            JSONObject json = new JSONObject(data);

            // optString gives "" for a missing key, so a message without "function" falls to the
            // default branch.
            String functionName = json.optString("function");
            String callback = json.optString("callback");

            // A true return means the interceptor consumed the message and nothing below runs.
            if (interceptor != null && interceptor.handleJsCall(functionName, data)) {
                return;
            }

            switch (functionName) {
                case "getApiHeader":
                    callbackApiHeader(json);
                    break;
                case "getUserInfo":
                    getUserInfo(json);
                    break;
                case "popView":
                    // After posting the finish, popView also runs the next branch: it hides the
                    // nav bar and forwards hideTextInputView.
                    mainHandler.post(() -> finishActivity());
                    // falls through
                case "setNaviBarHidden":
                    // Any parameters in the message are ignored; the toolbar is always hidden.
                    mainHandler.post(() -> hideNavBar());
                    hideTextInputView(json, data);
                    break;
                case "setRightButton":
                    setRightButton(json);
                    break;
                case "onViewAppear":
                    onViewAppear(json);
                    break;
                case "onViewDisappear":
                    onViewDisappear(json);
                    break;
                //返回当前的安全区域，我们这里强制给到没有安全区
                case "getSafeArea":
                case "onSafeAreaChange":
                    if (!TextUtils.isEmpty(callback)) {
                        // Four zeros serialize as [0,0,0,0].
                        List<Integer> result = new ArrayList<>();
                        result.add(0);
                        result.add(0);
                        result.add(0);
                        result.add(0);
                        callJs(callback, new Gson().toJson(result));
                    }
                    break;
                case "getMarsInfo":
                    getMarsInfo(json, data);
                    break;
                case "showTextInputView":
                    showTextInputView(json, data);
                    break;
                case "hideTextInputView":
                    hideTextInputView(json, data);
                    break;
                case "shareWithMenu":
                    shareWithMenu(json, data);
                    break;
                case "shareActCards":
                    shareActCards(json, data);
                    break;
                // Recognised but takes no action.
                case "share":
                    break;
                case "eventLog":
                    // eventLog then continues through the getDeviceInfo branch and the default
                    // branch. It gets a device-info reply and also reaches the messageHandler.
                    logEvent(data);
                    // falls through
                //获取设备基础信息
                case "getDeviceInfo":
                    // After replying with device info, this branch also passes the message to the
                    // messageHandler below.
                    callJs(callback, new Gson().toJson(getDeviceInfo()));
                    // falls through
                default:
                    if (messageHandler != null) {
                        messageHandler.handle(functionName, json);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void logEvent(String data) {
        // The raw message string is passed on unchanged; it is dropped when GlobalState holds no
        // CommonWebBridge.
        CommonWebBridge commonWebBridge = GlobalState.INSTANCE.getDeviceInfo();
        if (commonWebBridge != null) {
            commonWebBridge.callJs("eventLog", data, this);
        }
    }

    public final DeviceInfoBo getDeviceInfo() {
        //DataDirectory
        long availableSize = Environment.getDataDirectory().getFreeSpace();
        long useMemory = SmsUtils.getUsedMemory();
        long totalMemory = SmsUtils.getTotalMemory();
        // The model string joins brand and model with a space, and the system string has none, as
        // in "Android30". Available memory is total minus used.
        return new DeviceInfoBo(Build.BRAND + " " + Build.MODEL, "Android" + Build.VERSION.SDK_INT, availableSize,
                totalMemory - useMemory, useMemory, 0, false);
    }

    /**
     * 分享信息
     */
    public void shareWithMenu(JSONObject json, String data) {
        if (json == null || TextUtils.isEmpty(data)) {
            return;
        }
        CommonWebBridge commonWebBridge = GlobalState.INSTANCE.getDeviceInfo();
        if (commonWebBridge != null) {
            commonWebBridge.callJs("shareWithMenu", data, this);
        }
    }

    /**
     * 分享活动卡片
     */
    public void shareActCards(JSONObject json, String data) {
        if (json == null || TextUtils.isEmpty(data)) {
            return;
        }
        CommonWebBridge commonWebBridge = GlobalState.INSTANCE.getDeviceInfo();
        if (commonWebBridge != null) {
            commonWebBridge.callJs("shareActCards", data, this);
        }
    }

    public final void hideTextInputView(JSONObject json, String data) {
        if (json == null || TextUtils.isEmpty(data)) {
            return;
        }
        CommonWebBridge commonWebBridge = GlobalState.INSTANCE.getDeviceInfo();
        if (commonWebBridge != null) {
            commonWebBridge.callJs("hideTextInputView", data, this);
        }
    }

    /**
     * Unlike the other forwarders, this one replies "false" to the page's callback when no
     * CommonWebBridge is present.
     */
    public final void showTextInputView(JSONObject json, String data) {
        if (json == null || TextUtils.isEmpty(data)) {
            return;
        }
        String callback = json.optString("callback");
        CommonWebBridge commonWebBridge = GlobalState.INSTANCE.getDeviceInfo();
        if (commonWebBridge != null) {
            commonWebBridge.callJs("showTextInputView", data, this);
        } else {
            callJs(callback, "false");
        }

    }

    public final void onViewAppear(JSONObject json) {
        if (json == null) {
            return;
        }
        // Each call replaces the stored callback; a message without "callback" stores "" and
        // disables it.
        viewAppearCallback = json.optString("callback");
    }

    public void onViewDisappear(JSONObject json) {
        if (json == null) {
            return;
        }
        viewDisappearCallback = json.optString("callback");
    }

    /**
     * A no-op until setActivity has been called.
     */
    private void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    private void hideNavBar() {
        if (activity != null) {
            ViewGroup toolbar = activity.getToolbar();
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
        }
    }

    public void setRightButton(JSONObject json) {
        if (json == null) {
            return;
        }
        // With no nav bar the message is ignored entirely, and no callback is stored.
        if (navBar == null) {
            return;
        }
        rightCallback = json.optString("callback");

        JSONObject params = json.optJSONObject("params");
        // A missing "params" object acts like an empty one, which resets the button.
        if (params == null) {
            params = new JSONObject();
        }
        String title = params.optString("title");
        String imagePath = params.optString("image");

        // An image wins over a title; with neither, the button goes back to its default.
        if (!TextUtils.isEmpty(imagePath)) {
            navBar.setRightImageIcon(imagePath);
        } else if (!TextUtils.isEmpty(title)) {
            navBar.setRightButtonText(title);
        } else {
            navBar.resetRightButton();
        }

    }

    public final void getMarsInfo(JSONObject json, String data) {
        if (json == null || TextUtils.isEmpty(data)) {
            return;
        }
        String callback = json.optString("callback");
        CommonWebBridge commonWebBridge = GlobalState.INSTANCE.getDeviceInfo();
        if (commonWebBridge != null) {
            commonWebBridge.callJs("getMarsInfo", data, this);
        }
    }

    public final void getUserInfo(JSONObject json) throws JSONException {
        // Throws JSONException when "callback" is missing. The page gets no reply when there is no
        // session or the token is empty.
        String callback = json.getString("callback");

        String token = "";
        UserSession userProfile = GlobalState.INSTANCE.getUserProfile();

        if (userProfile != null) {
            token = userProfile.getToken();
        }

        if (!TextUtils.isEmpty(callback) && !TextUtils.isEmpty(token)) {
            callJs(callback, token);
        }

    }
}
