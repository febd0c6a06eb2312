// Stand-in for JVerification's cn.jiguang.verifysdk.api.JVerificationInterface (SDK with native code, not served).
// One-click login through the mobile operator is not available here: preLogin and loginAuth answer with a failure code
// (no operator token), so callers fall back to their other login ways.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {

    /** Pre-login failed. */
    public static final int CODE_PRELOGIN_FAILED = 7001;

    /** Getting the login token failed. */
    public static final int CODE_LOGIN_FAILED = 6001;

    private static boolean debugMode;
    private static boolean initialized;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        if (listener != null) {
            listener.onResult(CODE_PRELOGIN_FAILED, initialized
                    ? "one-click login is not available on this device"
                    : "verification sdk is not initialized");
        }
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        if (listener != null) {
            listener.onResult(CODE_LOGIN_FAILED, initialized
                    ? "one-click login is not available on this device"
                    : "verification sdk is not initialized", null);
        }
    }
}
