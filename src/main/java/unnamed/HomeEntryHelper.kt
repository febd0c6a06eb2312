/*
 * One request with no owner: success overwrites the stored Mars info with the response data.
 * Failure is only logged, leaving the stored copy as it was.
 */
package unnamed

import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.common.bo.HttpResult

/**
 * On entering the main page: fetches the user's own Mars again into MarsInfoSp, so the home
 * screens read the current one.
 */
object HomeEntryHelper {

    fun refresh() {
        requestWithoutOwner<HttpResult<MarsInfoBo>>({
            loader { SelfApiRequest.getSelfMarsInfo() }
            onSuccess { MarsInfoSp.setMarsInfo(it.data) }
            onError { code, msg -> Logger.log("HomeEntryHelper.refresh error: $code, $msg") }
        })
    }
}
