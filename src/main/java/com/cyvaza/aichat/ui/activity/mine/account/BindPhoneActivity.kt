/*
 * Binds a phone number to the account with an SMS code. One button requests a code for the typed
 * number, and the other submits the number and code to the view model's bindPhone. Both paths
 * validate input first and return without a request if validation fails. On success the screen
 * refreshes account status, shows a toast and closes, while prepareInputs readies the code field.
 */
package com.cyvaza.aichat.ui.activity.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.common.widget.ClearableEditText
import com.cyvaza.common.widget.MobileCodeTextView
import com.wetoo.aichat.R
import unnamed.AccountStatusManager
import unnamed.LoginInputValidator
import unnamed.ViewIds
import unnamed.setOnQuickClickListener

class BindPhoneActivity : BaseAccountSafeActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BindPhoneActivity::class.java))
        }
    }


    override fun getContentLayoutId(): Int {
        return R.layout.activity_bind_phone_layout
    }

    override fun initData(extraBundle: Bundle?) {

    }

    override fun onSuccess() {
        //通知账号绑定成功
        AccountStatusManager.refresh()
        showToast("绑定成功")
        finish()

    }

    override fun initView() {
        findViewById<MobileCodeTextView>(ViewIds.btnMobileCode).setOnQuickClickListener {
            requestPhoneCode()
        }

        findViewById<TextView>(ViewIds.btnPhoneLogin).setOnQuickClickListener {
            submitPhoneLogin()
        }

    }

    fun submitPhoneLogin() {
        val trim = findViewById<ClearableEditText>(ViewIds.edtMobile).text.toString()
        val codeTrim = findViewById<ClearableEditText>(ViewIds.edtMobileCode).text.toString()

        // The code is checked only if the phone passes, because || short-circuits. Either failure
        // returns before bindPhone is called.
        if (!LoginInputValidator.validatePhone(trim) || !LoginInputValidator.validateMobileCode(codeTrim)) {
            return
        }

        viewModel.bindPhone(trim, codeTrim)
    }


    fun requestPhoneCode() {
        val trim = findViewById<ClearableEditText>(ViewIds.edtMobile).text.toString()
        if (!LoginInputValidator.validatePhone(trim)) {
            return
        }

        viewModel.getBindPhoneSmsCode(trim)
    }


    override fun prepareInputs() {
        // Debug builds prefill a fixed code and move the cursor to its end. Every build starts the
        // code button's countdown and focuses the code field.
        if (InstallSp.isDebugEvn) {
            findViewById<ClearableEditText>(ViewIds.edtMobileCode).setText("123456")
            findViewById<ClearableEditText>(ViewIds.edtMobileCode).setSelection(findViewById<ClearableEditText>(ViewIds.edtMobileCode).text.toString().length)
        }

        findViewById<MobileCodeTextView>(ViewIds.btnMobileCode).startCountDown()

        findViewById<ClearableEditText>(ViewIds.edtMobileCode).requestFocus()

    }

}
