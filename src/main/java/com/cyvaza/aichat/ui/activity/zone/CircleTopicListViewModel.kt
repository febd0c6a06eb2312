/*
 * Supplies the topic screen's data: it fetches the topic's info, fetches pages of its posts, and
 * publishes results through LiveData. The topic id comes from the hosting view when that view is a
 * GroupIdProvider, and otherwise is null.
 */
package com.cyvaza.aichat.ui.activity.zone

import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.cyvaza.aichat.data.bo.zone.CircleTopicInfoBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import unnamed.CircleRepository
import unnamed.GroupIdProvider
import unnamed.ParamMap
import unnamed.httpRequest

class CircleTopicListViewModel() : BaseListViewModel<CircleDataBo>() {
    /**
     * Returns null when the view does not implement GroupIdProvider.
     */
    fun getTopicId(): Long? {
        var topicId: Long? = null;
        if (view is GroupIdProvider) {
            topicId = (view as GroupIdProvider).getTopicId();
        }
        return topicId;
    }

    override suspend fun requestList(
        isRefresh: Boolean,
        pageMap: ParamMap
    ): HttpResult<HttpListBo<CircleDataBo>> {
        val paramMaps = getListParam()
        var pageParams = buildParams().apply { putAll(paramMaps) };
        // On refresh, the merged list parameters are dropped, so only tprsId is sent.
        if (isRefresh) {
            pageParams.clear();
        }
        pageParams["tprsId"] = getTopicId()
        return CircleRepository.getCircleList(pageParams);
    }

    val topicInfoLiveData = MutableLiveData<CircleTopicInfoBo>()
    val topicNameLiveData = MutableLiveData<String>()

    fun getCircleTopicInfo() {
        httpRequest {
            setLoader {
                CircleRepository.getCircleTopicInfo(getTopicId())
            }
            setOnSuccess {
                topicInfoLiveData.value = it.data;
            }
            // Errors go to topicNameLiveData, which the activity treats purely as a failure
            // signal.
            setOnError { _, msg ->
                topicNameLiveData.value = msg
            }
        }
    }

}
