/*
 * Uploads the local file at path through IMUploadFileManager, then creates a group using the
 * upload result together with the name, intro and user list. The created group's info, or the
 * error code and message, is passed to the attached view if one is still present.
 */
package com.cyvaza.aichat.ui.activity.group

import android.text.TextUtils
import com.cyvaza.common.base.BaseViewModel
import java.io.IOException
import unnamed.GroupChatApiRequest
import unnamed.GroupChatInfoView
import unnamed.IMUploadFileManager
import unnamed.requestWithoutOwner

class CreateGroupViewModel : BaseViewModel<GroupChatInfoView>() {

    fun createGroup(path: String, groupName: String, intro: String?, users: List<String>?) {

        requestWithoutOwner( {
            setLoader {
                val pics = IMUploadFileManager.uploadSingleFile(path, 4)
                // An empty upload result throws here, so GroupChatApiRequest.createGroup is never
                // reached without a picture value.
                if (TextUtils.isEmpty(pics)) {
                    throw IOException("上传图片失败")
                }
                GroupChatApiRequest.createGroup(pics!!, groupName,intro,users)

            }
            setOnSuccess {
                view?.onGroupChatInfo(it.data)
            }

            setOnError { code, msg ->
                view?.onError(code, msg)

            }

        }, showLoading = true)
    }


}
