/*
 * Empty view model, needed only to satisfy the activity's generic base class.
 */
package com.cyvaza.aichat.ui.activity.common

import com.cyvaza.common.base.BaseViewModel
import unnamed.BaseView

class ShowMediaViewModel : BaseViewModel<BaseView>()
