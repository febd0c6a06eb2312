/*
 * Sends an edited group announcement to the server and reports the outcome through two LiveData
 * fields that the activity observes. submitNotice pulls the text and group id from the attached
 * view, and the request's callbacks set either the success or the error LiveData.
 */
package com.cyvaza.aichat.ui.activity.group

import androidx.lifecycle.MutableLiveData
import com.cyvaza.common.base.BaseViewModel
import unnamed.GroupChatApiRequest
import unnamed.NoticeView
import unnamed.requestWithoutOwner

class EditGroupNoticeViewModel : BaseViewModel<NoticeView>() {

    val mMchangeNoticeLiveData = MutableLiveData<String?>()
    val mErrorLiveData = MutableLiveData<String?>()

    fun submitNotice() {
        // Read once before the request, so the success value is exactly the text that was sent,
        // even if the field changes meanwhile.
        val text = view?.getNoticeText()
        requestWithoutOwner {
            loader = {
                GroupChatApiRequest.updateGroupAnnouncement(view?.getGroupId(), text)
            }
            onSuccess = {
                mMchangeNoticeLiveData.value = text
            }
            // errorMsg may be null; the activity then only closes its loading dialog.
            onError = { _, errorMsg ->
                mErrorLiveData.value = errorMsg
            }
        }
    }

}
