/*
 * Adapts ShareSDK's PlatformActionListener to three abstract handlers. Each callback logs its
 * arguments and reports the platform name to ShareReporter, using an empty name when the platform
 * is null. It then passes the matching handler to runOnMainThread.
 */
package unnamed

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

abstract class SharePlatformListener : PlatformActionListener {
    abstract fun handleCancel(platform: Platform?, p1: Int)

    abstract fun handleError(platform: Platform?, p1: Int, throwable: Throwable?)

    abstract fun handleComplete(platform: Platform?, p1: Int, data: HashMap<String, Any>?)

    override fun onComplete(platform: Platform?, p1: Int, p2: HashMap<String, Any>?) {
        ShareHelper.logDebug("onComplete() ${platform?.name} - p1 = $p1, p2 = $p2")
        ShareReporter.reportPlatformSuccess(platform?.name ?: "")
        // Logging and reporting run first, on whichever thread ShareSDK calls from.
        runOnMainThread {
            handleComplete(platform, p1, p2)
        }
    }

    override fun onError(platform: Platform?, p1: Int, throwable: Throwable?) {
        ShareHelper.logDebug("onError() ${platform?.name} - p1 = $p1, p2 = $throwable")
        ShareReporter.reportPlatformFailure(platform?.name ?: "")
        runOnMainThread {
            handleError(platform, p1, throwable)
        }
    }

    override fun onCancel(platform: Platform?, p1: Int) {
        ShareHelper.logDebug("onCancel() ${platform?.name} - p1 = $p1")
        // A cancel is reported as a failure, just like an error.
        ShareReporter.reportPlatformFailure(platform?.name ?: "")
        runOnMainThread {
            handleCancel(platform, p1)
        }
    }
}
