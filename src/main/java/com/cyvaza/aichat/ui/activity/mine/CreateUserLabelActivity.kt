/*
 * Screen where the user types a new label and submits it for approval. Each edit rewrites the
 * length counter and enables the submit button only when the text is non-empty. Submitting asks
 * the view model to send the label, and the view model fetches the text back through getLabelText.
 * A save result shows a confirmation toast and closes the screen; errors are shown as toasts.
 */
package com.cyvaza.aichat.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.cyvaza.common.base.BaseVMActivity
import com.wetoo.aichat.R
import unnamed.CreateUserLabelView
import unnamed.ViewIds
import unnamed.setOnQuickClickListener

class CreateUserLabelActivity: BaseVMActivity<CreateUserLabelView, CreateUserLabelViewModel>(), CreateUserLabelView  {

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, CreateUserLabelActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun getContentLayoutId(): Int = R.layout.activity_create_user_label_layout

    override fun initView() {
        findViewById<TextView>(ViewIds.submitBtnTv).setOnQuickClickListener {
            submit()
        }
        findViewById<EditText>(ViewIds.labelTextEt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            // This is the only place the counter and button are refreshed, so before the first
            // edit the button keeps the enabled state from the layout. For example, typing "hello"
            // shows "5/12" and enables submit, and clearing the field shows "0/12" and disables
            // it.
            override fun afterTextChanged(text: Editable?) {
                updateCount(text?.length)
                refreshSubmitButton()
            }
        })
    }

    override fun initListeners() {
        super.initListeners()
        observe2(viewModel.saveResult) {
            showToast("提交成功，待审核")
            finish()
        }
        observe2(viewModel.errorMessage) {
            if (it != null) {
                showToast(it)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * The view model calls this from its loader, so the text is read at submit time, not cached.
     */
    override fun getLabelText(): String {
        return findViewById<EditText>(ViewIds.labelTextEt).text.toString()
    }

    private fun submit() {
        viewModel.createLabelApply()
    }

    private fun updateCount(count: Int?) {
        // A null Editable falls back to a count of 0, showing "0/12".
        findViewById<TextView>(ViewIds.contentNumTv).text = "${count ?: 0}/12"
    }

    private fun refreshSubmitButton() {
        findViewById<TextView>(ViewIds.submitBtnTv).isEnabled = !TextUtils.isEmpty(getLabelText())
    }

    override fun getViewModelClass(): Class<CreateUserLabelViewModel> = CreateUserLabelViewModel::class.java
}
