/*
 * Holds observable state for a page: a circle list and a message string, which are posted to
 * elsewhere and observed.
 */
package com.cyvaza.aichat.ui.activity.zone.fragment

import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.cyvaza.common.base.BaseViewModel
import unnamed.BaseView

class AiMatchUserPageViewModel : BaseViewModel<BaseView>() {

    val circleList = MutableLiveData<List<CircleDataBo>>()

    val message = MutableLiveData<String>()
}
