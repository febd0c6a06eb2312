/*
 * Collects a real name, an ID number and a mobile number, shows a length counter for each field,
 * and keeps the next button's selected state in step with a local check of the three inputs. A tap
 * on the button either passes the trimmed values to the view model or shows a toast. The view
 * model then calls back onSuccess or onError on this activity, which serves as its view. On
 * success this screen closes and the success screen opens.
 */
package com.cyvaza.aichat.ui.activity.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cyvaza.aichat.data.bo.SelfAuthBo
import com.cyvaza.aichat.data.sp.AppSettingSp
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.h5.BrowserActivity
import unnamed.LinkMovementHelper
import unnamed.OnSpanClickListener
import unnamed.RealNameAuthView
import unnamed.SpanTextBuilder
import unnamed.ViewIds
import unnamed.setOnQuickClickListener

class RealNameAuthActivity : BaseVMActivity<RealNameAuthView, RealNameAuthViewModel>(),
    RealNameAuthView {

    override fun getContentLayoutId(): Int = com.wetoo.aichat.R.layout.activity_real_name_auth_layout

    override fun getViewModelClass(): Class<RealNameAuthViewModel> = RealNameAuthViewModel::class.java

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView() {
        // Each counter shows the untrimmed length over the given maximum, such as "5/50". The
        // maximum is only displayed here; checkInputValid applies its own length rules.
        bindCounter(findViewById(ViewIds.edtRealName), findViewById(ViewIds.realNameCounter), 50)
        bindCounter(findViewById(ViewIds.edtIdCard), findViewById(ViewIds.idCardCounter), 18)
        bindCounter(findViewById(ViewIds.edtMobile), findViewById(ViewIds.mobileCounter), 11)

        val prefix: String = "信息用于身份验证，并受到 "
        val link: String = "恩恩隐私政策"
        val suffix: String = " 保护"
        val fullText: String = prefix + link + suffix
        val builder = SpanTextBuilder(fullText)

        // The color and click calls below target the index returned for the link text.
        val linkIndex = builder.addHighlight(link)
        builder.setColor(com.wetoo.aichat.R.color.color00D8C5, linkIndex)
        builder.setClickListener(linkIndex, object : OnSpanClickListener {
            override fun onClick(widget: View) {
                // Nothing opens unless the settings hold a non-empty privacy URL.
                openPrivacyPolicy()
            }
        })
        findViewById<TextView>(ViewIds.safeTipTv).text = builder.build()
        findViewById<TextView>(ViewIds.safeTipTv).movementMethod = LinkMovementHelper.getInstance()
        // The text watchers fire only on later edits, so the button state for the empty form is
        // set here once.
        updateNextButton()

        findViewById<TextView>(ViewIds.btnNext).setOnQuickClickListener {
            if (checkInputValid()) {
                val name: String = findViewById<EditText>(ViewIds.edtRealName).text.toString().trim()
                val idCard: String = findViewById<EditText>(ViewIds.edtIdCard).text.toString().trim()
                val mobile: String = findViewById<EditText>(ViewIds.edtMobile).text.toString().trim()
                // The values are read and trimmed again here after passing the same check.
                viewModel.checkSelfAuth(name, idCard, mobile)
            } else {
                showToast("请完善认证所需信息")
            }
        }
    }

    private fun bindCounter(edit: EditText, tv: TextView, max: Int) {
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // This reads the field's current text rather than s. It refreshes the button on every
            // edit, so typing in any field can change the button state.
            override fun afterTextChanged(s: Editable?) {
                val len: Int = edit.text.toString().length
                tv.text = "$len/$max"
                updateNextButton()
            }
        })
    }

    // The button is shown selected while the input is incomplete
    private fun updateNextButton() {
        findViewById<TextView>(ViewIds.btnNext).isSelected = !checkInputValid()
    }

    private fun openPrivacyPolicy() {
        // The !! below relies on this check: a missing config or a null or empty URL leaves the
        // tap without effect.
        val url = AppSettingSp.getSystemConf()?.urlPrivacy
        if (!TextUtils.isEmpty(url)) {
            BrowserActivity.start(this, url!!)
        }
    }

    /**
     * The trimmed name must be non-empty, the trimmed ID exactly 18 characters and the trimmed
     * mobile exactly 11 characters. Only lengths are checked, not content. For example, "
     * 1380000000 " trims to 10 characters and fails.
     */
    private fun checkInputValid(): Boolean {
        val name: String = findViewById<EditText>(ViewIds.edtRealName).text.toString().trim()
        val idCard: String = findViewById<EditText>(ViewIds.edtIdCard).text.toString().trim()
        val mobile: String = findViewById<EditText>(ViewIds.edtMobile).text.toString().trim()
        if (TextUtils.isEmpty(name)) return false
        if (idCard.length != 18) return false
        if (mobile.length != 11) return false
        return true
    }

    override fun onSuccess(selfAuthBo: SelfAuthBo) {
        showToast("实名认证通过")
        // finish() does not end the activity at once, so it can still serve as the context that
        // starts the success screen.
        finish()
        RealNameAuthSuccessActivity.launch(this)
    }

    override fun onError(errCode: Int, errMsg: String) {
        showToast(errMsg)
    }

    companion object {

        fun launch(context: Context) {
            val intent = Intent(context, RealNameAuthActivity::class.java)
            context.startActivity(intent)
        }
    }

}
