package com.cyvaza.aichat.ui.activity.account

import com.cyvaza.common.base.BaseViewModel

/**
 * Declares no members; everything comes from BaseViewModel.
 */
class PhoneLoginViewModel : BaseViewModel()
