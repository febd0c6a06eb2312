/*
 * Drives the phone-related account screens: each public method starts one request through
 * httpRequest with an AccountRepository loader, logs the outcome and reports it to the attached
 * view. Code requests report through onSmsCodeSent and onSmsCodeError, while the bind, change and
 * password submits report through onSuccess and onError. No state is kept between calls, so the
 * screen must hold the phone number and entered code and pass them back to the matching submit
 * method.
 */
package com.cyvaza.aichat.ui.activity.mine.account

import unnamed.AccountRepository
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.base.MvpView
import unnamed.httpRequest
import unnamed.Logger
import com.wetoo.aichat.R

/**
 * Each flow pairs a code request with a submit call: getBindPhoneSmsCode with bindPhone,
 * getChangePhoneSmsCode with changePhone, getPwdPhoneSmsCode with setPassword. Change both calls of a pair
 * together.
 */
class AccountSafePhoneViewModel : BaseViewModel<MvpView>() {


    /**
     * Asks the server to text a bind code to phone; nothing is returned here, and the outcome
     * arrives only through the view callbacks.
     */
    fun getBindPhoneSmsCode(phone: String) {
        httpRequest({
            loader = { AccountRepository.sendBindCode(phone) }
            onSuccess = {
                Logger.log("获取验证码成功")
                view?.onSmsCodeSent()
            }
            onError = { code, msg ->
                Logger.log("获取验证码失败：$code $msg")
                view?.onSmsCodeError(code, msg)
            }
        }, true)
    }

    /**
     * Unlike the code requests, the submit calls also pass a progress text resource and a further
     * false flag to httpRequest.
     */
    fun bindPhone(phone: String, phoneSmsCode: String) {
        Logger.log("bindPhone $phone")
        httpRequest({
            loader = { AccountRepository.bindMobile(phone, phoneSmsCode) }
            onSuccess = {
                Logger.log("绑定成功")
                view?.onSuccess()
            }
            // view is nullable, so a reply that arrives after the screen has detached is only
            // logged and reaches no screen.
            onError = { code, msg ->
                Logger.log("绑定失败失败：$code $msg")
                view?.onError(code, msg)
            }
        }, true, R.string.progress_loading_bind, false)
    }


    fun getChangePhoneSmsCode(phone: String) {
        httpRequest({
            // The code is sent with sendChangeCode, and changePhone submits it through
            // changeMobile.
            loader = { AccountRepository.sendChangeCode(phone) }
            onSuccess = {
                Logger.log("获取验证码成功")
                view?.onSmsCodeSent()
            }
            onError = { code, msg ->
                Logger.log("获取验证码失败：$code $msg")
                view?.onSmsCodeError(code, msg)
            }
        }, true)
    }

    /**
     * Same shape as bindPhone; only the repository call, the log text and the progress string
     * differ.
     */
    fun changePhone(phone: String, phoneSmsCode: String) {
        Logger.log("changePhone $phone")
        httpRequest({
            loader = { AccountRepository.changeMobile(phone, phoneSmsCode) }
            onSuccess = {
                Logger.log("更换成功")
                view?.onSuccess()
            }
            onError = { code, msg ->
                Logger.log("更换失败：$code $msg")
                view?.onError(code, msg)
            }
        }, true, R.string.progress_loading_change, false)
    }


    fun getPwdPhoneSmsCode(phone: String) {
        httpRequest({
            loader = { AccountRepository.sendPasswordCode(phone) }
            onSuccess = {
                Logger.log("获取验证码成功")
                view?.onSmsCodeSent()
            }
            onError = { code, msg ->
                Logger.log("获取验证码失败：$code $msg")
                view?.onSmsCodeError(code, msg)
            }
        }, true)
    }


    /**
     * Uses the generic progress_loading string rather than a flow-specific one like the other two
     * submits.
     */
    fun setPassword(phone: String, phoneSmsCode: String, pwd: String) {
        Logger.log("setPassword $phone")
        httpRequest({
            // The password goes only to AccountRepository.setPassword and is never logged.
            loader = { AccountRepository.setPassword(phone, phoneSmsCode, pwd) }
            onSuccess = {
                Logger.log("设置密码成功")
                view?.onSuccess()
            }
            onError = { code, msg ->
                Logger.log("设置密码失败：$code $msg")
                view?.onError(code, msg)
            }
        }, true, R.string.progress_loading, false)
    }
}
