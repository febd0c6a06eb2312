/*
 * Sends a new label application with the text pulled from the attached view and reports the
 * outcome through two LiveData fields that the activity observes.
 */
package com.cyvaza.aichat.ui.activity.mine

import androidx.lifecycle.MutableLiveData
import com.cyvaza.common.base.BaseViewModel
import com.wetoo.aichat.R
import unnamed.CreateUserLabelView
import unnamed.LabelRepository
import unnamed.Logger
import unnamed.requestWithoutOwner

class CreateUserLabelViewModel : BaseViewModel<CreateUserLabelView>() {

    /**
     * Typed as Any because the activity only uses it as a success signal and never reads its
     * contents.
     */
    val saveResult = MutableLiveData<Any>()
    val errorMessage = MutableLiveData<String>()

    fun createLabelApply() {
        requestWithoutOwner({
            // If no view is attached, null is passed as the label text.
            setLoader { LabelRepository.createLabelApply(view?.getLabelText()) }
            setOnSuccess { result ->
                Logger.log("用户创建标签成功")
                saveResult.value = result
            }
            setOnError { code, message ->
                Logger.log("用户创建标签失败：$code $message")
                errorMessage.value = message
            }
        }, showLoading = true, loadingResId = R.string.base_empty_load_text)
    }
}
