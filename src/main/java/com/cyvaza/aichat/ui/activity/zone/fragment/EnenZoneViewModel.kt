/*
 * Feeds the zone screen from three requests. Header data goes to topData, or its error text to
 * errorMessage. The recommended group activity list is paged by a cursor and pushed straight to
 * the attached ZoneListView. The circle list is fetched through the base list class's requestList.
 * nextCursor is the only state kept between calls, and a refresh resets it so paging starts over.
 */
package com.cyvaza.aichat.ui.activity.zone.fragment

import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.group.GroupActRecentBo
import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.cyvaza.aichat.data.bo.zone.EnenZoneTopBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import unnamed.CircleRepository
import unnamed.GroupChatApiRequest
import unnamed.PageParams
import unnamed.ZoneListView
import unnamed.httpRequest

class EnenZoneViewModel : BaseListViewModel<CircleDataBo>() {

    private var nextCursor: String? = null

    val topData = MutableLiveData<EnenZoneTopBo>()

    val errorMessage = MutableLiveData<String>()

    /**
     * Casts the base view; when the view is null, list results are dropped, and a view of another
     * type throws ClassCastException.
     */
    private val listView: ZoneListView?
        get() = view as ZoneListView?

    fun getCircleTopicTopList() {
        httpRequest<HttpResult<EnenZoneTopBo>> {
            setLoader {
                CircleRepository.getTopList()
            }
            setOnSuccess {
                topData.value = it.data
            }
            // Only the message is kept; the error code is ignored.
            setOnError {_, msg ->
                errorMessage.value = msg
            }
        }
    }

    /**
     * 获取动态组局推荐列表
     * @param refresh            是否刷新
     * @param data               本地数据
     */
    fun getGroupActRecentList(refresh: Boolean, data: List<CircleDataBo>) {

        // A null cursor makes actRecentList start from the first page.
        if (refresh) {
            nextCursor = null
        }

        httpRequest<HttpResult<HttpListBo<GroupActRecentBo>>> {
            setLoader {
                GroupChatApiRequest.actRecentList(nextCursor)
            }
            setOnSuccess {
                // Stored before the view is notified, so the next non-refresh call continues after
                // this page.
                nextCursor = it.data.next
                listView?.apply {
                    if (refresh) {
                        onRefreshed(
                            data,
                            it.data.list,
                            nextCursor
                        )
                    } else {
                        onTopicDataLoaded(
                            data,
                            it.data.list,
                            nextCursor
                        )
                    }

                }
            }
            setOnError { code, errMsg ->
                listView?.onLoadError(refresh, code, errMsg)
            }
        }
    }

    override suspend fun requestList(
        refresh: Boolean,
        params: PageParams
    ): HttpResult<HttpListBo<CircleDataBo>> {
        val rs = getListParam()
        val paramsEs = buildParams().apply { putAll(rs) }
        // On refresh the merged map is emptied, so getCircleList receives no parameters.
        if (refresh) {
            paramsEs.clear()
        }
        return CircleRepository.getCircleList(paramsEs)
    }
}
