/*
 * All three outcome callbacks are empty, so a subclass overrides only the ones it needs and the
 * rest are ignored.
 */
package unnamed

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import java.util.HashMap

/**
 * A share callback that does nothing by default; subclasses override the outcomes they handle.
 */
abstract class PlatformActionListenerBase : PlatformActionListener {
    override fun onComplete(platform: Platform?, action: Int, res: HashMap<String, Any>?) {}

    override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {}

    override fun onCancel(platform: Platform?, action: Int) {}
}
