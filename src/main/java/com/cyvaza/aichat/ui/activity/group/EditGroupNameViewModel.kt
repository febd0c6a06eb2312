/*
 * Sends a group rename request with the id and name read from the attached ChatIdentity. It
 * reports the result through two LiveData fields: nameLiveData gets the submitted name on success,
 * and errorLiveData2 gets the error message on failure.
 */
package com.cyvaza.aichat.ui.activity.group

import androidx.lifecycle.MutableLiveData
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpResult
import unnamed.ChatIdentity
import unnamed.GroupChatApiRequest
import unnamed.requestWithoutOwner

class EditGroupNameViewModel : BaseViewModel<ChatIdentity>() {
    val nameLiveData = MutableLiveData<String>()
    val errorLiveData2 = MutableLiveData<String>()

    fun submitGroupName() {
        // The name is read once before the request, so nameLiveData receives exactly the value
        // that was sent.
        val groupName = view?.getDisplayName()
        requestWithoutOwner<HttpResult<Any>> {
            loader {
                GroupChatApiRequest.updateGroupName(view?.getId(), groupName)
            }
            onSuccess {

                // The server's response body is ignored; only the locally captured name is
                // published.
                nameLiveData.value = groupName;
            }
            onError { code: Int, err: String ->
                errorLiveData2.value = err;
            }
        }
    }

}
