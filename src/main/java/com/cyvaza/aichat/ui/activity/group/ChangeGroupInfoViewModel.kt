/*
 * Updates a group's avatar and background image by fetching an upload configuration, uploading the
 * local file with UploadHelper, and then saving the returned key through the group API. Results
 * and error messages go to paired LiveData fields. Each success is also broadcast on LiveEventBus
 * with the group id and the configuration's URL. The avatar flow runs on GlobalScope's IO
 * dispatcher and then calls doSet, while the background flow runs entirely inside httpRequest's
 * loader.
 */
package com.cyvaza.aichat.ui.activity.group

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.common.base.BaseViewModel
import unnamed.BaseView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.ChangeGroupAvatarEvent
import unnamed.GroupBgChangeEvent
import unnamed.GroupChatApiRequest
import unnamed.SelfApiRequest
import unnamed.UploadHelper
import unnamed.httpRequest

class ChangeGroupInfoViewModel : BaseViewModel<BaseView>() {

    val avatarResult = MutableLiveData<Any?>()
    val avatarError = MutableLiveData<String>()
    val bgImageResult = MutableLiveData<Any?>()
    val bgImageError = MutableLiveData<String>()

    //修改群头像
    fun doSet(groupId: Long?, avatarKey: String?, url: String?) {
        httpRequest {
            loader = {
                GroupChatApiRequest.updateGroupAvatarKey(groupId, avatarKey)
            }
            // The event carries the url argument that was passed in, which comes from the upload
            // configuration rather than from avatarKey.
            onSuccess = {
                avatarResult.value = it.data
                LiveEventBus.get("change_group_avatar", ChangeGroupAvatarEvent::class.java)
                    .post(ChangeGroupAvatarEvent(groupId, url))
            }
            onError = { code, message ->
                avatarError.value = message
            }
        }
    }

    //上传本地群头像
    fun uploadAvatarFile(groupId: Long?, filepath: String) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val list = SelfApiRequest.getUploadConfigs(4, filepath).data.list // 4 表示群头像
                if (list == null) {
                    // LiveData.value must be set on the main thread, so the error is posted from a
                    // child coroutine on Dispatchers.Main.
                    launch(Dispatchers.Main) {
                        avatarError.value = "获取上传头像配置发生异常"
                    }
                    return@launch
                }
                // An empty list makes first() throw, and a null element makes !! throw. Both are
                // caught below and reported with the same message as a null list.
                val configBo = list.first()!!
                val url = configBo.url
                val key = UploadHelper.uploadSingleFile(filepath, configBo)
                Log.d("DellDell", "key = $key")

                doSet(groupId, key, url)
            } catch (e: Exception) {
                Log.d("DellDell", "获取上传文件的配置异常：${e.message}")
                launch(Dispatchers.Main) {
                    avatarError.value = "获取上传头像配置发生异常"
                }
            }
        }
    }

    fun uploadBgImageFile(groupId: Long?, filepath: String) {
        // The loader assigns this variable and onSuccess reads it later, so the event gets the
        // configuration URL.
        var bgUrl: String? = null
        httpRequest {
            loader = {
                val list = SelfApiRequest.getUploadConfigs(17, filepath).data.list // 17 表示群背景
                val configBo = list?.first()
                bgUrl = configBo?.url
                val bgImageKey = if (configBo == null) null
                else UploadHelper.uploadSingleFile(filepath, configBo)
                Log.d("DellDell", "bgImageKey = $bgImageKey")
                if (!TextUtils.isEmpty(bgImageKey)) {
                    GroupChatApiRequest.setGroupBgImage(groupId, bgImageKey)
                } else {
                    // A null configuration or an empty upload key ends in this throw, so
                    // setGroupBgImage is never called without a key.
                    throw RuntimeException("获取上传基地背景配置发生异常")
                }
            }
            onSuccess = {
                bgImageResult.value = it.data
                LiveEventBus.get("change_group_bg_key", GroupBgChangeEvent::class.java)
                    .post(GroupBgChangeEvent(groupId, bgUrl))
            }
            onError = { code, message -> bgImageError.value = message }
        }
    }

}
