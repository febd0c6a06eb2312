/*
 * Uploads a local image as the user's avatar and reports the outcome through two LiveData fields.
 * uploadAvatarFile runs on the IO dispatcher: it fetches upload configs, uploads the file with the
 * first config, then passes the returned key to doSet, which asks the server to update the avatar.
 * A failure at any step posts a message to errorMessage, and success posts the response data to
 * result.
 */
package com.cyvaza.xuecheng.ui.activitys.common

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.cyvaza.common.base.BaseViewModel
import unnamed.BaseView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.SelfApiRequest
import unnamed.UploadHelper
import unnamed.requestWithoutOwner

class ShowAvatarViewModel : BaseViewModel<BaseView>() {

    val result: MutableLiveData<Any?>  = MutableLiveData<Any?>()

    val errorMessage: MutableLiveData<String?>  = MutableLiveData<String?>()

    fun doSet(key: String?) {
        requestWithoutOwner {
            setLoader {
                SelfApiRequest.updateAvatar(key)
            }

            setOnSuccess {
                result.value = it.data
            }

            setOnError {
                    _, msg ->
                errorMessage.value = msg
            }

        }
    }

    fun uploadAvatarFile(filepath: String) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val configList = SelfApiRequest.getUploadConfigs(13, filepath)
                val list = configList.data.list
                if(list==null) {
                    // Switches to the main dispatcher because LiveData.value may only be set on
                    // the main thread.
                    launch(Dispatchers.Main) {
                        errorMessage.value = "获取上传头像配置发生异常"
                    }
                    return@launch
                }
                // An empty list makes !! throw, and the catch below reports that as a config
                // error.
                val config = list.firstOrNull()!!
                val key = UploadHelper.uploadSingleFile(filepath, config)
                Log.d("AvatarLog", "key = $key")
                if (key == null) {
                    launch(Dispatchers.Main) {
                        errorMessage.value = "上传头像发生异常"
                    }
                    return@launch
                }
                doSet(key)
            }catch (e: Exception) {
                Log.d("AvatarLog", "获取上传文件的配置异常：${e.message}")
                launch(Dispatchers.Main) {
                    errorMessage.value = "获取上传头像配置发生异常"
                }
            }
        }
    }


}
