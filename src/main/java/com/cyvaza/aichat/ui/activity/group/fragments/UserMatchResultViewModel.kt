/*
 * Has no members yet; it only ties BaseViewModel to the plain BaseView type.
 */
package com.cyvaza.aichat.ui.activity.group.fragments

import com.cyvaza.common.base.BaseViewModel
import unnamed.BaseView

class UserMatchResultViewModel : BaseViewModel<BaseView>() {

}
