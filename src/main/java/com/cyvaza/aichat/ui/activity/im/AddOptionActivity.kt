/*
 * Lets the user type one value for an ErrorCorrectionBo and returns it to the caller under the
 * "data" extra with RESULT_OK. start puts the bo in the intent, and initData reads it back and
 * sets the hint and keyboard. initData also decides whether the input is numeric, which the submit
 * handler uses to pick its check. Input that is numeric is checked against the inclusive min–max
 * range, and text is checked against the minLen–maxLen length.
 */
package com.cyvaza.aichat.ui.activity.im

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import com.cyvaza.aichat.data.bo.im.ErrorCorrectionBo
import com.cyvaza.common.base.BaseLayoutActivity
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.activity_add_option_layout.*
import unnamed.AppContext
import unnamed.clickWithTrigger

class AddOptionActivity : BaseLayoutActivity() {

    /**
     * Set only in initData, when the input config asks for numbers; it switches the submit check
     * from text length to numeric range.
     */
    private var numberMode = false
    private lateinit var errorCorrectionBo: ErrorCorrectionBo

    companion object {
        fun start(activity: Activity, errorCorrectionBo: ErrorCorrectionBo, requestCode: Int) {
            val intent = Intent(activity, AddOptionActivity::class.java)
            intent.putExtra("error_correction", errorCorrectionBo)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_add_option_layout
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun initData(bundle: Bundle?) {
        // The !! throws if the activity was started without the "error_correction" extra, so it
        // must be launched through start.
        errorCorrectionBo = intent.getParcelableExtra("error_correction")!!
        editText.hint = errorCorrectionBo.placeholder
        AppContext.showKeyboard(this, editText)
        val inputConfig = errorCorrectionBo.inputConfig
        // TextUtils.equals gives false for a null inputConfig or dataType, so the input then stays
        // in text mode.
        if (TextUtils.equals("number", inputConfig?.dataType)) {
            numberMode = true
            editText.inputType = InputType.TYPE_CLASS_NUMBER
            editText.setSingleLine()
        }
    }

    override fun initView() {

        btnBack.clickWithTrigger {
            onBackPressed()
        }

        btnSubmit.clickWithTrigger {
            val text = editText.text.toString().trim()
            // Empty or whitespace-only input is ignored without a toast, and the screen stays
            // open.
            if (TextUtils.isEmpty(text)) {
                return@clickWithTrigger
            }
            if (numberMode) {
                try {
                    // toLong throws NumberFormatException for text such as "12.5" or values beyond
                    // Long, which the catch below reports. The bounds are inclusive: with min 1
                    // and max 100, "100" passes and "101" shows the range toast.
                    val n = text.toLong()
                    val inputConfig = errorCorrectionBo.inputConfig
                    if (inputConfig != null && (n < inputConfig.min || n > inputConfig.max)) {
                        showToast("请输入${inputConfig.min}-${inputConfig.max}的数字")
                        return@clickWithTrigger
                    }
                } catch (e: NumberFormatException) {
                    showToast("请输入数字")
                    return@clickWithTrigger
                }
            } else {
                val inputConfig = errorCorrectionBo.inputConfig
                if (inputConfig != null) {
                    // The length is taken after trim, so "  ab " counts as 2.
                    val count = text.length.toLong()
                    if (count < inputConfig.minLen || count > inputConfig.maxLen) {
                        showToast("请输入长度${inputConfig.minLen}-${inputConfig.maxLen}的文本")
                        return@clickWithTrigger
                    }
                }
            }
            // ErrorCorrectionActivity.onActivityResult reads this "data" extra for request code 1
            // and adds it as an option.
            val data = Intent()
            data.putExtra("data", text)
            setResult(RESULT_OK, data)
            finish()
        }
    }

    override fun applyEnterAnimation() {
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.nothing)
    }

    override fun applyExitAnimation() {
        overridePendingTransition(R.anim.nothing, R.anim.slide_down)
    }

}
