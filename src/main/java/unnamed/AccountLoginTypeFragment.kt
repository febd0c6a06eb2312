/*
 * Login-method chooser that wires two buttons to the host account activity: one starts one-click
 * login and the other opens verification-code login.
 */
package unnamed

import android.widget.TextView
import com.cyvaza.aichat.ui.activity.account.BaseAccountActivity
import com.wetoo.aichat.R

/**
 *  ## 页面描述：登录选择 Fragment
 */
class AccountLoginTypeFragment : BaseAccountMvpFragment() {
    override fun getLayoutId(): Int {
        return R.layout.account_login_type_login
    }
    override fun initData() {
    }
    override fun initView() {
        // 一键登录
        view?.findViewById<TextView>(R.id.oneClickLoginTv)?.setOnQuickClickListener {
            // Only this handler requires the agreement to be checked. Both casts need the host to
            // be a BaseAccountActivity.
            if (viewModel.isAgreementChecked()) {
                (getHostActivity() as BaseAccountActivity).startOneKeyLogin()
            }
        }

        // 手机验证码登录
        view?.findViewById<TextView>(R.id.phoneLoginTv)?.setOnQuickClickListener {
            (getHostActivity() as BaseAccountActivity).showVerifyCodeLogin()
        }
    }
}
