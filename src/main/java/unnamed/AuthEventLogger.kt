/*
 * Logs each auth page event's numeric code and message at debug level.
 */
package unnamed

import cn.jiguang.verifysdk.api.AuthPageEventListener

class AuthEventLogger : AuthPageEventListener() {
    override fun onEvent(cmd: Int, msg: String?) {
        Logger.debug("[onEvent]. [$cmd]message=$msg")
    }
}
