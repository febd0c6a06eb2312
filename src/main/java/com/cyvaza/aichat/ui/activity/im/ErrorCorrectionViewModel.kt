/*
 * A view model with no behaviour of its own, bound to IErrorCorrectionView.
 */
package com.cyvaza.aichat.ui.activity.im

import com.cyvaza.common.base.BaseViewModel
import unnamed.IErrorCorrectionView

class ErrorCorrectionViewModel : BaseViewModel<IErrorCorrectionView>() {

}
