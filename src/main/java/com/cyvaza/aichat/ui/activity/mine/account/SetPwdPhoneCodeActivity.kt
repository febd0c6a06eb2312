/*
 * Lets the signed-in user set a login password after confirming an SMS code sent to the stored
 * mobile number. initView shows that number and wires the code and submit buttons. It also
 * attaches text watchers so that every edit of the code field or either password field recomputes
 * whether submit is enabled. Submitting checks the two password entries locally, and only then
 * hands the stored number, the typed code and the password to viewModel.setPassword. onSuccess
 * refreshes account status and closes the screen.
 */
package com.cyvaza.aichat.ui.activity.mine.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.TextView
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.data.sp.UserInfoSp
import com.cyvaza.common.widget.ClearableEditText
import com.cyvaza.common.widget.MobileCodeTextView
import com.wetoo.aichat.R
import unnamed.AccountStatusManager
import unnamed.LoginInputValidator
import unnamed.setOnQuickClickListener
import java.util.regex.Pattern

class SetPwdPhoneCodeActivity : BaseAccountSafeActivity() {

    override fun getContentLayoutId(): Int {
        return R.layout.activity_set_pwd_phone_layout
    }

    override fun initView() {
        toolbar?.setTitle("登录密码")
        // If there is no account status or its mobile is null, the safe call yields null and
        // toString() turns it into the text "null", which is then shown.
        val phoneNum = UserInfoSp.getAccountStatusBo()?.mobile.toString()
        findViewById<TextView>(R.id.tvPhone).text = phoneNum

        findViewById<MobileCodeTextView>(R.id.btnMobileCode).setOnQuickClickListener {
            sendMobileCode()
        }
        findViewById<TextView>(R.id.btnPhoneLogin).setOnQuickClickListener {
            submitPasswordSetting()
        }
        findViewById<ClearableEditText>(R.id.edtMobileCode).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateLoginButtonState()
            }
        })
        // Runs once before the user types, so the submit button starts in the right state and
        // stays disabled while the fields are empty.
        updateLoginButtonState()

        findViewById<ClearableEditText>(R.id.edtMobileCode).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateLoginButtonState()
            }
        })
        findViewById<ClearableEditText>(R.id.edtPwd).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateLoginButtonState()
            }


        })
        findViewById<ClearableEditText>(R.id.edtPwd2).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateLoginButtonState()
            }


        })
    }

    /**
     * 验证手机号并发送验证码
     */
    private fun sendMobileCode() {
        // Reads the number shown on screen; no request is made when LoginInputValidator rejects
        // it.
        val phoneNum = findViewById<TextView>(R.id.tvPhone).text.toString()
        if (LoginInputValidator.validatePhone(phoneNum)) {
            viewModel.getPwdPhoneSmsCode(phoneNum)
        }
    }

    private fun updateLoginButtonState() {
        val pwd1 = findViewById<ClearableEditText>(R.id.edtPwd).text.toString()
        val pwd2 = findViewById<ClearableEditText>(R.id.edtPwd2).text.toString()
        val mobileCode = findViewById<ClearableEditText>(R.id.edtMobileCode).text.toString()

        // Enabled only when both password fields are non-empty and the code is exactly six
        // characters, so a five-digit code "12345" keeps it disabled; the password rules are
        // checked on submit.
        findViewById<TextView>(R.id.btnPhoneLogin).isEnabled = !(TextUtils.isEmpty(pwd1) ||
                TextUtils.isEmpty(pwd2) || mobileCode.length != 6)
    }

    private fun submitPasswordSetting() {
        val pwd1 = findViewById<ClearableEditText>(R.id.edtPwd).text.toString()
        val pwd2 = findViewById<ClearableEditText>(R.id.edtPwd2).text.toString()
        val mobileCode = findViewById<ClearableEditText>(R.id.edtMobileCode).text.toString()

        // Checks run in order: the two entries must match, then the length must be 8 to 15
        // inclusive, then the password must contain at least one ASCII digit and one ASCII letter.
        // The first failing check shows its toast and nothing is sent.
        val isPwdTheSame = TextUtils.equals(pwd1, pwd2)
        if (isPwdTheSame) {
            val isPwdValid = pwd1.length in 8..15
            if (isPwdValid) {
                val numberPattern = Pattern.compile("[0-9]+")
                val letterPattern = Pattern.compile("[A-Za-z]+")
                // find() looks for a match anywhere in the string, so "abc12345" (8 chars) passes
                // both patterns while "abcdefgh" fails the digit check.
                if (!(numberPattern.matcher(pwd1).find() && letterPattern.matcher(pwd1).find())) {
                    showToast("密码必须同时包含数字和字母")
                    return
                }
                // The number sent is read from UserInfoSp again, not from the on-screen label.
                viewModel.setPassword(UserInfoSp.getAccountStatusBo()?.mobile.toString(), mobileCode, pwd1)
            } else
                showToast("密码长度为8-15位")
        } else {
            showToast("两次输入的密码不一致")
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun prepareInputs() {
        if (InstallSp.isDebugEvn) {
            findViewById<ClearableEditText>(R.id.edtMobileCode).setText("123456") // 默认验证码

            // Moves the cursor to the end of the prefilled code so further typing appends to it.
            findViewById<ClearableEditText>(R.id.edtMobileCode).setSelection(
                    findViewById<ClearableEditText>(R.id.edtMobileCode).text.toString().length
            )
        }
        findViewById<MobileCodeTextView>(R.id.btnMobileCode).applyStart()
        findViewById<ClearableEditText>(R.id.edtMobileCode).requestFocus()
    }

    override fun onSuccess() {
        AccountStatusManager.refresh()
        showToast("设置成功")
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 is handled here; an OK result from it closes this screen too, and
        // any other result leaves it open.
        if (requestCode == 1) {
            when (resultCode) {
                Activity.RESULT_OK -> finish()
                else -> return
            }
        }
    }

    companion object {
        /**
         * Starts the screen with no extras; the phone number is taken from UserInfoSp inside the
         * screen.
         */
        fun start(context: Context) {
            context.startActivity(
                    Intent(
                            context,
                            SetPwdPhoneCodeActivity::class.java
                    )
            )
        }
    }
}
