/*
 * Phone-number and SMS-code login screen: initView wires the buttons to sending a code, logging
 * in, one-tap login and the password screen, and prefills the last used phone number. Input is
 * checked by LoginInputValidator before anything reaches the shared viewModel from
 * BaseAccountActivity, and onFinish then counts down on the code button and focuses the code
 * field.
 */
package com.cyvaza.aichat.ui.activity.account

import android.text.TextUtils
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.common.sp.CommonInstallSp
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.account_login_type_phone_smscode_login.*
import unnamed.LoginInputValidator
import unnamed.setOnQuickClickListener

/**
 * 手机号验证码登录
 */
class PhoneLoginActivity : BaseAccountActivity() {

    companion object {}

    override fun getLoginLayoutId(): Int = R.layout.account_login_type_phone_smscode_login
    override fun onFail(requestType: Int, msg: String?) {}

    override fun initView() {
        super.initView()
        // 获取验证码
        btnMobileCode.setOnQuickClickListener {
            sendMobileCode()
        }

        // 点击登录按钮
        btnPhoneLogin.setOnQuickClickListener {
            loginBySmsCode()
        }

        // 一键登录
        oneClickLoginTv.setOnQuickClickListener {
            startOneKeyLogin()
        }

        // 密码登录
        pwdLoginTv.setOnQuickClickListener {
            PhonePwdLoginActivity.start(this)
        }

        // 从SP中读取到上次登录手机号
        val lastLoginPhone = CommonInstallSp.lastLoginPhone
        if (!TextUtils.isEmpty(lastLoginPhone)) {
            edtMobile.setText(lastLoginPhone)
            // The !! holds because isEmpty returned false, which rules out null; selecting at the
            // length puts the cursor after the last digit, e.g. position 11 for an 11-digit
            // number.
            edtMobile.setSelection(lastLoginPhone!!.length)
        }
    }

    override fun onFinish() {
        // 测试环境：自动填充验证码，方便登录测试
        if (InstallSp.isDebugEvn) {
            edtMobileCode.setText("123456")
            edtMobileCode.setSelection(edtMobileCode.text.toString().length)
        }

        btnMobileCode.startCountDown()
        edtMobileCode.requestFocus()
    }

    private fun sendMobileCode() {
        val phone = edtMobile.text.toString()
        if (LoginInputValidator.validatePhone(phone)) {
            viewModel.getPhoneSmsCode(phone)
        }
    }

    private fun loginBySmsCode() {
        val mobileCode = edtMobileCode.text.toString()
        val phone = edtMobile.text.toString()
        // The phone is checked before the code, so a bad phone stops here even if the code is also
        // bad; either failure returns without calling viewModel.login.
        if (!LoginInputValidator.validatePhone(phone)) {
            return
        }
        if (!LoginInputValidator.validateMobileCode(mobileCode)) {
            return
        }
        viewModel.login(phone, mobileCode)
    }

}
