/*
 * Empty view model that fills BaseVMActivity's type parameter for the topic screen.
 */
package com.cyvaza.aichat.ui.activity.zone

import unnamed.BaseView
import com.cyvaza.common.base.BaseViewModel

class PublishTopicContentViewModel : BaseViewModel<BaseView>() {
}
