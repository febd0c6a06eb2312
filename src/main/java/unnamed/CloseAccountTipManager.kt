/*
 * Holds one in-memory flag recording whether the tip was shown, and two requests that need no
 * owner. After a successful cancelApply, checkShowCloseAccountTip runs, so the stored status and
 * the listeners refresh.
 */
package unnamed

import com.cyvaza.aichat.data.sp.UserInfoSp
import com.cyvaza.common.GlobalContext
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * The close-account application state: fetches it into UserInfoSp and tells the screens through
 * "account_logout_status_change"; cancels a pending application.
 */
object CloseAccountTipManager {

    /**
     * This flag lives only as long as the process, starting false on each launch; neither request
     * here writes it.
     */
    private var closeAccountTipShown = false

    fun isCloseAccountTipShown() = closeAccountTipShown

    fun setCloseAccountTipShown(shown: Boolean) {
        closeAccountTipShown = shown
    }

    fun checkShowCloseAccountTip() {
        requestWithoutOwner({
            loader = { AccountRepository.getLogoutStatus() }
            onSuccess = {
                UserInfoSp.accountLogoutStatusBo = it.data
                LiveEventBus.get<Any>("account_logout_status_change").post(it.data)
            }
            // Failures are only logged, so UserInfoSp keeps its old status and no event is posted.
            onError = { code, msg -> Logger.log("logout status $code $msg") }
        })
    }

    fun cancelApply() {
        requestWithoutOwner({
            loader = { AccountRepository.cancelLogoff() }
            onSuccess = {
                ToastUtils.showToast(GlobalContext.getContext(), "已撤销注销申请")
                checkShowCloseAccountTip()
            }
            onError = { _, msg -> ToastUtils.showToast(GlobalContext.getContext(), msg) }
        }, true)
    }
}
