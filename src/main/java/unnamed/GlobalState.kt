package unnamed

/**
 * Process-wide mutable state with no synchronization; every field starts null or empty. The app
 * sets the callbacks at start-up (App) and the shared code reads them.
 */
object GlobalState {
    private var packageName: String = ""
    private var userSession: UserSession? = null
    private var urlHandler: UrlHandler? = null
    private var sessionCallback: SessionCallback? = null
    private var stateListener: GlobalStateListener? = null
    private var webBridge: CommonWebBridge? = null
    private var lifecycleHook: ActivityLifecycleHook? = null

    /** The app's foreground/background and error-code listener. */
    val roomInfo: GlobalStateListener?
        get() = stateListener

    /** The loading callback of requests. */
    val gameState: SessionCallback?
        get() = sessionCallback

    fun setPackageName(name: String) {
        packageName = name
    }

    fun setUserSession(session: UserSession) {
        userSession = session
    }

    fun getUserProfile(): UserSession? = userSession

    fun setUrlHandler(handler: UrlHandler) {
        urlHandler = handler
    }

    fun setSessionCallback(callback: SessionCallback) {
        sessionCallback = callback
    }

    fun setGlobalStateListener(listener: GlobalStateListener) {
        stateListener = listener
    }

    fun setWebBridge(bridge: CommonWebBridge) {
        webBridge = bridge
    }

    fun getCommonWebBridge(): CommonWebBridge? = webBridge

    fun getDeviceInfo(): CommonWebBridge? = webBridge

    fun setLifecycleHook(hook: ActivityLifecycleHook) {
        lifecycleHook = hook
    }

    fun getLifecycleHook(): ActivityLifecycleHook? = lifecycleHook
}
