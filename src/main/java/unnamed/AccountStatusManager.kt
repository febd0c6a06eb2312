/*
 * On success the status is written to UserInfoSp and then posted on the bus; a failure is only
 * logged, and nothing is stored or posted.
 */
package unnamed

import com.cyvaza.aichat.data.sp.UserInfoSp
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Fetches the account status (bound phone, password set) into UserInfoSp and tells the account
 * screens through "account_status_change".
 */
object AccountStatusManager {

    fun refresh() {
        requestWithoutOwner({
            loader = { AccountRepository.getAccountStatus() }
            // Saving comes before posting, so an observer that reads UserInfoSp when the event
            // arrives sees the new status.
            onSuccess = {
                UserInfoSp.saveAccountStatusBo(it.data)
                LiveEventBus.get<Any>("account_status_change").post(it.data)
            }
            onError = { code, msg -> Logger.log("account status $code $msg") }
        })
    }
}
