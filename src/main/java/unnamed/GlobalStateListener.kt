/*
 * Implemented outside the shared code; the methods share no state and need no order of calls.
 */
package unnamed

/**
 * App-level callbacks the shared code reports to: app version and environment, foreground and
 * background changes, and request error codes.
 */
interface GlobalStateListener {
    fun getVersionName(): String
    fun isDebugEnv(): Boolean
    fun onEnterForeground()
    fun onEnterBackground()
    fun onErrorCode(code: Int)
}
