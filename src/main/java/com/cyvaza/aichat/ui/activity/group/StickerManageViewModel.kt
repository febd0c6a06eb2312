/*
 * Loads the custom sticker list through ImApi and deletes chosen stickers. The outcome of a
 * deletion is published through two LiveData fields.
 */
package com.cyvaza.aichat.ui.activity.group

import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.im.EmotionInfoDataBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import unnamed.ImApi
import unnamed.ParamMap
import unnamed.requestWithoutOwner

class StickerManageViewModel : BaseListViewModel<EmotionInfoDataBo>() {

    /**
     * Receives the items that were passed to deleteEmoticon once the removal succeeds, not a
     * reloaded list.
     */
    val stickersLiveData = MutableLiveData<List<EmotionInfoDataBo>>()

    /**
     * Receives the error message when the removal fails.
     */
    val errorMessageLiveData = MutableLiveData<String>()

    /**
     * 移除自定义表情
     */
    fun deleteEmoticon(datas: List<EmotionInfoDataBo>) {
        // The ids are gathered inside the loader, so they are built when the request runs, with
        // one eilId per item in order.
        val eilIds = arrayListOf<Long>()
        requestWithoutOwner({

            setLoader {
                datas.forEach {
                    eilIds.add(it.emotionInfo.eilId)
                }
                ImApi.removeEmotions(eilIds)
            }

            setOnSuccess {
                stickersLiveData.value = datas
            }

            setOnError { _, msg ->
                errorMessageLiveData.value = msg
            }

        }, true)
    }

    override suspend fun requestList(
        pageNum: Boolean,
        params: ParamMap
    ): HttpResult<HttpListBo<EmotionInfoDataBo>> {
        val requestParams = ParamMap(*getListParam())
        // When pageNum is true, the parameters taken from getListParam are cleared and the list is
        // requested with an empty map.
        if (pageNum) requestParams.clear()
        val res = ImApi.getEmotionList(requestParams)
        return res
    }
}
