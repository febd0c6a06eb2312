/*
 * Replaces the account's bound phone. It requests a change SMS code for the typed number and
 * submits the number and code to the view model's changePhone. Text watchers on both fields keep
 * the submit button enabled only while the phone field holds 11 characters and the code field
 * holds 6. Submitting still runs full validation. On success it refreshes account status, shows a
 * toast and finishes, the same as BindPhoneActivity.
 */
package com.cyvaza.aichat.ui.activity.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.common.widget.ClearableEditText
import com.cyvaza.common.widget.MobileCodeTextView
import com.wetoo.aichat.R
import unnamed.AccountStatusManager
import unnamed.LoginInputValidator
import unnamed.Logger
import unnamed.ViewIds
import unnamed.setOnQuickClickListener

class ChangePhoneActivity : BaseAccountSafeActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ChangePhoneActivity::class.java))
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_change_phone_layout
    }

    override fun initData(extraBundle: Bundle?) {

    }

    override fun onSuccess() {
        //通知账号绑定成功
        AccountStatusManager.refresh()
        showToast("更换成功")
        finish()

    }

    override fun initView() {
        setTitle("更换手机号")

        findViewById<MobileCodeTextView>(ViewIds.btnMobileCode).setOnQuickClickListener {
            requestChangeCode()
        }

        findViewById<TextView>(ViewIds.btnPhoneLogin).setOnQuickClickListener {
            submitChangePhone()
        }
        //判断两个edt是否满足条件
        updateSubmitState()

        findViewById<ClearableEditText>(ViewIds.edtMobile).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    updateSubmitState()
                }
            }
        )

        findViewById<ClearableEditText>(ViewIds.edtMobileCode).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    val toString = findViewById<ClearableEditText>(ViewIds.edtMobileCode).text.toString()
                    // Reaching 6 characters only logs a message. Nothing is submitted until the
                    // button is tapped.
                    if (toString.length == 6) {
                        Logger.debug("自动提交")
                    }
                    updateSubmitState()
                }
            }
        )

    }

    fun submitChangePhone() {
        val trim = findViewById<ClearableEditText>(ViewIds.edtMobile).text.toString()
        val codeTrim = findViewById<ClearableEditText>(ViewIds.edtMobileCode).text.toString()

        // The enabled state is only a length check, so this validation is the real gate. A failing
        // phone or code returns before changePhone is called.
        if (!LoginInputValidator.validatePhone(trim) || !LoginInputValidator.validateMobileCode(codeTrim)) {
            return
        }

        viewModel.changePhone(trim, codeTrim)
    }


    fun requestChangeCode() {
        val trim = findViewById<ClearableEditText>(ViewIds.edtMobile).text.toString()
        if (!LoginInputValidator.validatePhone(trim)) {
            return
        }

        viewModel.getChangePhoneSmsCode(trim)
    }


    fun updateSubmitState() {
            val trim = findViewById<ClearableEditText>(ViewIds.edtMobile).text.toString().length
            val codeTrim = findViewById<ClearableEditText>(ViewIds.edtMobileCode).text.toString().length

        // Counts characters, not digits. A 10-character phone with a 6-character code gives false,
        // and 11 with 6 gives true.
        findViewById<TextView>(ViewIds.btnPhoneLogin).isEnabled = trim == 11 && codeTrim == 6

    }


    override fun prepareInputs() {
        // Same steps as in BindPhoneActivity. Prefilling 6 characters fires the code watcher, so
        // if an 11-character phone is already typed, the button becomes enabled.
        if (InstallSp.isDebugEvn) {
            findViewById<ClearableEditText>(ViewIds.edtMobileCode).setText("123456")
            findViewById<ClearableEditText>(ViewIds.edtMobileCode).setSelection(findViewById<ClearableEditText>(ViewIds.edtMobileCode).text.toString().length)
        }

        findViewById<MobileCodeTextView>(ViewIds.btnMobileCode).startCountDown()

        findViewById<ClearableEditText>(ViewIds.edtMobileCode).requestFocus()

    }

}
