/*
 * Sends a new name to the server with GroupChatApiRequest.updateGroupNameMark, using the group id
 * from the attached view, and reports the result through two LiveData fields: the sent name on
 * success, the server message on failure.
 */
package com.cyvaza.aichat.ui.activity.group

import androidx.lifecycle.MutableLiveData

import com.cyvaza.common.base.BaseViewModel

import unnamed.GroupChatApiRequest
import unnamed.UserInfoBo2
import unnamed.httpRequest

class EditMyNameInGroupViewModel: BaseViewModel<UserInfoBo2>() {

    val nameLiveData = MutableLiveData<String>()

    val errorLiveData3 = MutableLiveData<String>()


    fun setGroupName(name :String) {
        httpRequest {
            setLoader {
                // The view is read when the loader runs; if no view is attached, uId is null and
                // is passed on as is.
                val uId = view?.getGroupId()
                GroupChatApiRequest.updateGroupNameMark(uId,name)
            }
            setOnSuccess {
                nameLiveData.value = name
            }
            setOnError { code, message ->
                errorLiveData3.value = message
            }
        }
    }

}
