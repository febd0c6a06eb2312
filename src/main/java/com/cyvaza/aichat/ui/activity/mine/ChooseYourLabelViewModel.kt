/*
 * Loads the system label list and saves the user's chosen label groups, and publishes each outcome
 * through LiveData for a screen to observe. Both requests go through requestWithoutOwner, which
 * gets a loader plus success and error callbacks. The save reads the group ids from the attached
 * GroupIdsProvider view inside its loader.
 */
package com.cyvaza.aichat.ui.activity.mine

import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.label.LabelTypeBo
import com.cyvaza.common.base.BaseViewModel
import com.wetoo.aichat.R
import unnamed.GroupIdsProvider
import unnamed.LabelRepository
import unnamed.Logger
import unnamed.requestWithoutOwner

class ChooseYourLabelViewModel : BaseViewModel<GroupIdsProvider>() {

    val labelTypes = MutableLiveData<List<LabelTypeBo>>()
    val errorMessage = MutableLiveData<String>()

    /**
     * Save outcomes have their own pair of fields, so a failed save never shows up in
     * errorMessage, which observers read as a list-loading failure.
     */
    val saveResult = MutableLiveData<Any>()
    val saveError = MutableLiveData<String>()


    fun refresh() {
        getSystemLabelList()
    }

    fun getSystemLabelList() {
        requestWithoutOwner({
            setLoader { LabelRepository.systemLabelList() }
            setOnSuccess { result ->
                Logger.log("系统标签列表成功")
                labelTypes.value = result.data.list
            }
            setOnError { code, message ->
                Logger.log("系统标签列表失败：$code $message")
                errorMessage.value = message
            }
        })
    }

    fun setSelfLabels() {
        requestWithoutOwner({
            // With no view attached, the safe call yields null, and null is what saveSelfLabels
            // receives.
            setLoader { LabelRepository.saveSelfLabels(view?.getGroupIds()) }
            setOnSuccess { result ->
                Logger.log("设置火星人自己标签成功")
                saveResult.value = result
            }
            setOnError { code, message ->
                Logger.log("设置火星人自己标签失败：$code $message")
                saveError.value = message
            }
        }, showLoading = true, loadingResId = R.string.base_empty_load_text)
    }
}
