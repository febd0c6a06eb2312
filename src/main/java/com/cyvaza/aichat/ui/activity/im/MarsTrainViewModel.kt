package com.cyvaza.aichat.ui.activity.im

import com.cyvaza.common.base.BaseViewModel

/**
 * Holds only state kept for CoachActivity. No logic is defined here.
 */
class MarsTrainViewModel: BaseViewModel<CoachActivity>() {

    var trainInput: String = ""
    val lock: Object = Object()
    var autoRefresh: Boolean = true

}
