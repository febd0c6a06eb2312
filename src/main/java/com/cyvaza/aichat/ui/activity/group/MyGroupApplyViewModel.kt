/*
 * View model typed to MyGroupApplyView, with no members beyond BaseViewModel.
 */
package com.cyvaza.aichat.ui.activity.group

import com.cyvaza.common.base.BaseViewModel
import unnamed.MyGroupApplyView

class MyGroupApplyViewModel : BaseViewModel<MyGroupApplyView>() {

}
