/*
 * Drives the SMS-code phone login screen. Input is validated before the view model is asked for a
 * code or a login. Taps on the other two links hand off to the host account activity. The field is
 * prefilled with the last phone number. After a code request, onFinish starts the button countdown
 * and moves focus to the code field.
 */
package unnamed

import android.text.TextUtils
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.ui.activity.account.BaseAccountActivity
import com.cyvaza.common.sp.CommonInstallSp
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.account_login_type_phone_smscode_login.*

class PhoneLoginFragment : BaseAccountMvpFragment() {

    override fun initView() {
        btnMobileCode.setOnQuickClickListener {
            requestMobileCode()
        }
        btnPhoneLogin.setOnQuickClickListener {
            submitPhoneLogin()
        }
        oneClickLoginTv.setOnQuickClickListener {
            (getHostActivity() as BaseAccountActivity).showOtherLoginFragment()
        }
        pwdLoginTv.setOnQuickClickListener {
            (getHostActivity() as BaseAccountActivity).showPasswordLogin()
        }

        val lastInputMobile = CommonInstallSp.lastLoginPhone
        if (!TextUtils.isEmpty(lastInputMobile)) {
            edtMobile.setText(lastInputMobile)
            // The isEmpty check above rules out null here, and the cursor is placed after the
            // prefilled digits.
            edtMobile.setSelection(lastInputMobile!!.length)
        }
    }

    override fun onFinish() {
        // In the debug environment the code field is filled with a fixed value, so a login can be
        // submitted without a real SMS.
        if (InstallSp.isDebugEvn) {
            edtMobileCode.setText("123456")
            edtMobileCode.setSelection(
                edtMobileCode.text.toString().length
            )
        }

        btnMobileCode.startCountDown()
        edtMobileCode.requestFocus()
    }

    private fun requestMobileCode() {
        val mobile = edtMobile.text.toString()
        // When validation fails the method just returns, and no request is sent.
        if (!LoginInputValidator.validatePhone(mobile)) {
            return
        }
        viewModel.getPhoneSmsCode(mobile)
    }

    private fun submitPhoneLogin() {

        val mobile = edtMobile.text.toString()
        val mobileCode = edtMobileCode.text.toString()

        if (!LoginInputValidator.validatePhone(mobile) || !LoginInputValidator.validateMobileCode(mobileCode)) {
            return
        }

        viewModel.login(mobile, mobileCode)
    }

    override fun initData() {}

    override fun getLayoutId() = R.layout.account_login_type_phone_smscode_login

    override fun onFail(code: Int, msg: String?) {}
}
