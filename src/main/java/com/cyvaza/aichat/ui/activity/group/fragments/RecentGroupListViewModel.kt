/*
 * Adds no state or methods of its own and only binds BaseViewModel to BaseView.
 */
package com.cyvaza.aichat.ui.activity.group.fragments

import com.cyvaza.common.base.BaseViewModel
import unnamed.BaseView

class RecentGroupListViewModel : BaseViewModel<BaseView>() {

}
