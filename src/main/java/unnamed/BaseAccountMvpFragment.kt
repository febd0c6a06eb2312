/*
 * Base for account-screen fragments that bind to AccountMvpViewModel and handle MarsInfoView
 * callbacks. When showMarsInfo gets no MarsInfoBo, it opens CreateMarsActivity. Otherwise it runs
 * the login-success path: update the session, navigate to the main screen, then post the
 * "login_success" bus event. Errors with a message appear as toasts, while onFinish and onFail do
 * nothing.
 */
package unnamed

import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.MainActivity
import com.cyvaza.aichat.data.bo.UserInfoBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.ui.activity.account.AccountMvpViewModel
import com.cyvaza.aichat.ui.activity.account.BaseAccountActivity
import com.cyvaza.aichat.ui.activity.account.CreateMarsActivity

abstract class BaseAccountMvpFragment : BaseMvpFragment<MarsInfoView, AccountMvpViewModel>(),
    MarsInfoView {
    override fun getViewModelClass(): Class<AccountMvpViewModel> {
        return AccountMvpViewModel::class.java
    }

    override fun onFinish() {
    }

    override fun onError(code: Int, msg: String?) {
        msg?.let { showToast(it) }
    }

    override fun isLoading(): Boolean {
        // Reports the host activity's login-agreement check rather than any request progress.
        return isAccountActivityValid()
    }

    fun isAccountActivityValid(): Boolean {
        // The host must be a BaseAccountActivity, or the cast throws ClassCastException.
        return (activity as BaseAccountActivity).isLoginAgreeChecked()
    }

    fun onLoginSuccess(userInfoBo: UserInfoBo?) {
        // The session is marked logged in before navigation and before the bus event, so listeners
        // see the new state.
        SessionManager.onLoginSuccess()
        MainActivity.navigator.navigateToMain(requireActivity())
        // 登录成功之后消息
        LiveEventBus.get<String>("login_success").post("")
    }

    override fun onFail(code: Int, msg: String?) {
    }

    override fun showMarsInfo(userInfoBo: UserInfoBo?, marsInfoBo: MarsInfoBo?) {
        // A missing MarsInfoBo means the profile is not set up, so the user is sent to create one
        // instead of finishing login.
        if (marsInfoBo == null) {
            CreateMarsActivity.start(requireActivity())
        } else {
            onLoginSuccess(userInfoBo)
        }
    }
}
