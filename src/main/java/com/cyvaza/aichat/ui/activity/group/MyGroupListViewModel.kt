/*
 * Empty view model for a plain BaseView; all behaviour comes from BaseViewModel.
 */
package com.cyvaza.aichat.ui.activity.group

import com.cyvaza.common.base.BaseViewModel
import unnamed.BaseView

class MyGroupListViewModel : BaseViewModel<BaseView>() {

}
