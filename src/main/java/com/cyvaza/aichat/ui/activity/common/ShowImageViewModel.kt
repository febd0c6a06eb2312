/*
 * Empty view model that gives ShowImageActivity the typed model its base class requires.
 */
package com.cyvaza.aichat.ui.activity.common

import com.cyvaza.common.base.BaseViewModel
import unnamed.BaseView

class ShowImageViewModel : BaseViewModel<BaseView>() {

}
