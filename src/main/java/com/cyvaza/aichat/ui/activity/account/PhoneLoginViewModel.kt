/*
 * Empty view model that binds BaseViewModel to BaseView and adds no members of its own.
 */
package com.cyvaza.aichat.ui.activity.account

import com.cyvaza.common.base.BaseViewModel
import unnamed.BaseView

class PhoneLoginViewModel : BaseViewModel<BaseView>()
