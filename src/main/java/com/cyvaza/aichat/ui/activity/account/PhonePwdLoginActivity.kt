/*
 * Phone-number and password login screen: it prefills the last used phone, validates the phone and
 * then the password, and passes both to viewModel.loginPwd; the other links lead to one-tap login
 * or back.
 */
package com.cyvaza.aichat.ui.activity.account

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.cyvaza.common.sp.CommonInstallSp
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.account_login_type_phone_pwd_login.*
import unnamed.LoginInputValidator
import unnamed.setOnQuickClickListener

class PhonePwdLoginActivity : BaseAccountActivity() {

    companion object {
        fun start(context : Context) {
            context.startActivity(Intent(context, PhonePwdLoginActivity::class.java).apply {
                // CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task, removing the
                // activities above it and delivering the intent to it, instead of stacking a
                // second copy.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            })
        }
    }

    override fun getLoginLayoutId(): Int = R.layout.account_login_type_phone_pwd_login

    override fun initView() {
        super.initView()

        // 点击登录按钮
        btnPhoneLogin.setOnQuickClickListener {
            loginByPassword()
        }

        // 一键登录
        oneClickLoginTv.setOnQuickClickListener {
            startOneKeyLogin()
        }

        // 验证码登录
        smscodeLoginTv.setOnQuickClickListener {
            // Going back rather than starting a new screen means that, when this screen was opened
            // from the SMS login screen, that screen reappears.
            onBackPressed()
        }

        // 从SP中读取到上次登录手机号
        val lastLoginPhone = CommonInstallSp.lastLoginPhone
        if (!TextUtils.isEmpty(lastLoginPhone)) {
            edtMobile.setText(lastLoginPhone)
            edtMobile.setSelection(lastLoginPhone!!.length)
        }
    }

    private fun loginByPassword() {
        val phone = edtMobile.text.toString()
        val password = edtPwd.text.toString()
        if (!LoginInputValidator.validatePhone(phone)) {
            return
        }
        if (!LoginInputValidator.validatePassword(password)) {
            return
        }
        viewModel.loginPwd(phone, password)
    }

}
