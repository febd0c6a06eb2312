/*
 * View contract for the topic-name page: the presenter reads topicName, then reports refresh,
 * load-more and topic-info results, each page with the cursor of the next.
 */
package com.cyvaza.aichat.ui.activity.zone

import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.cyvaza.aichat.data.bo.zone.CircleTopicNameInfoBo
import unnamed.BaseView

/**
 * 用户话题页：按话题名请求，刷新 / 加载更多的结果
 */
interface CircleTopicNameListMvpView : BaseView {
    var topicName: String?
    fun onRefreshSuccess(nextCursor: String?, list: List<CircleDataBo>?)
    fun onRefreshError()
    fun onLoadMoreSuccess(nextCursor: String?, list: List<CircleDataBo>?)
    fun onError()
    fun showTopicInfo(data: CircleTopicNameInfoBo?)
}
