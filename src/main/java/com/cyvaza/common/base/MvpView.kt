/*
 * Every member except onSuccess has a default, so a screen implements only onSuccess and overrides
 * the rest as needed. Both toast hooks are empty, so errors show nothing until a screen overrides
 * onErrorToast or onFailToast.
 */
package com.cyvaza.common.base

import unnamed.BaseView

/**
 * View of the phone screens (bind, change, password): a code is sent, then the form is
 * submitted. A failed send goes to onFailToast and a failed submit to onErrorToast unless the
 * screen overrides onSmsCodeError or onError.
 */
interface MvpView : BaseView {

    fun prepareInputs() {}

    fun onSmsCodeSent() {}

    fun onSmsCodeError(code: Int, msg: String?) {
        onFailToast(code, msg)
    }

    fun onSuccess()

    fun onError(code: Int, msg: String?) {
        onErrorToast(code, msg)
    }

    fun onErrorToast(code: Int, errorMessage: String?) {}

    fun onFailToast(code: Int, msg: String?) {}
}
