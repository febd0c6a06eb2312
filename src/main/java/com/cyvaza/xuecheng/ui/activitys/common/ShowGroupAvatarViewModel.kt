/*
 * Uploads an image as a group's avatar and saves it on the server. uploadAvatarFile runs on an IO
 * coroutine: it fetches upload configs, uploads the file with the first one, then hands the
 * returned key and that config's url to doSet. doSet sends the key to the group API and, on
 * success, stores the response data in avatarResult and broadcasts the url to listeners; failures
 * are shown through message.
 */
package com.cyvaza.xuecheng.ui.activitys.common

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.common.base.BaseViewModel
import unnamed.BaseView
import com.cyvaza.common.bo.HttpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.ChangeGroupAvatarEvent
import unnamed.GroupChatApiRequest
import unnamed.SelfApiRequest
import unnamed.UploadHelper
import unnamed.httpRequest

class ShowGroupAvatarViewModel : BaseViewModel<BaseView>() {

    private fun doSet(roomGid: Long?, avatarPath: String?, avatarUrl: String?) {
        httpRequest<HttpResult<Any>> {
            loader {
                GroupChatApiRequest.updateGroupAvatarKey(roomGid, avatarPath)
            }
            // Listeners of change_group_avatar are told only after the server has accepted the new
            // key.
            onSuccess {
                avatarResult.value = it.data
                //发通知
                LiveEventBus
                        .get("change_group_avatar", ChangeGroupAvatarEvent::class.java)
                        .post(ChangeGroupAvatarEvent(roomGid, avatarUrl))
            }
            onError { errorCode, msg ->
                message.value = msg
            }
        }
    }

    val avatarResult = MutableLiveData<Any?>()
    val message = MutableLiveData<String>()

    fun uploadAvatarFile(roomGid: Long?, filepath: String) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val configBoHttpResult = SelfApiRequest.getUploadConfigs(4, filepath)
                val configs = configBoHttpResult.data.list
                // An empty non-null list makes first() throw, which the catch below turns into the
                // same error message.
                if (configs != null) {
                    val config = configs.first()!!
                    val url = config.url
                    //上传
                    val key = UploadHelper.uploadSingleFile(filepath, config)
                    Log.d("DellDell", "key = $key")
                    doSet(roomGid, key, url)
                } else {
                    //提示错误
                    launch(Dispatchers.Main) {
                        message.value = "获取上传头像配置发生异常"
                    }
                }
            } catch (ep: java.lang.Exception) {
                //提示错误
                Log.d("DellDell", "获取上传文件的配置异常：" + ep.message)
                launch(Dispatchers.Main) {
                    message.value = "获取上传头像配置发生异常"
                }
            }

        }
    }

}
