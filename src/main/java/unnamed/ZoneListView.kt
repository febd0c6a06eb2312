/*
 * Callbacks only: two refresh hooks, then refresh and load-more results carrying posts, the
 * optional recent activities and the next cursor, plus an error callback.
 */
package unnamed

import com.cyvaza.aichat.data.bo.group.GroupActRecentBo
import com.cyvaza.aichat.data.bo.zone.CircleDataBo

/**
 * 动态圈列表页：动态列表与最近的基地活动一起刷新 / 加载更多
 */
interface ZoneListView : BaseView {
    fun onRefreshRequested()
    fun onRefreshTriggered()
    fun onRefreshed(datas: List<CircleDataBo>, actDatas: List<GroupActRecentBo>?, cursor: String?)
    fun onTopicDataLoaded(datas: List<CircleDataBo>, actDatas: List<GroupActRecentBo>?, cursor: String?)
    fun onLoadError(success: Boolean, errCode: Int, errMsg: String?)
}
