/*
 * Shared base for the phone-related account screens. It binds AccountSafePhoneViewModel as their
 * view model and leaves prepareInputs and onSuccess empty for subclasses to override. It shows
 * error and failure messages as toasts, skipping null messages and ignoring the code.
 */
package com.cyvaza.aichat.ui.activity.mine.account

import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.MvpView

abstract class BaseAccountSafeActivity : BaseVMActivity<MvpView, AccountSafePhoneViewModel>(), MvpView {

    override fun getViewModelClass(): Class<AccountSafePhoneViewModel> {
        return AccountSafePhoneViewModel::class.java
    }


    override fun prepareInputs() {

    }

    override fun onSuccess() {

    }

    override fun onErrorToast(code: Int, errorMessage: String?) {
        errorMessage?.let {
            showToast(it)

        }
    }

    override fun onFailToast(code: Int, msg: String?) {
        msg?.let {
            showToast(it)
        }
    }
}
