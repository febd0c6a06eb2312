/*
 * getGroupId names the group to load, and onDataLoaded brings all parts in one call so they show
 * together. Only the status is non-null; each list and selfRankDevote may be null.
 */
package unnamed

import com.cyvaza.aichat.data.bo.group.ActRewardStatusBo
import com.cyvaza.aichat.data.bo.group.GroupActRewardDevoteTaskBo
import com.cyvaza.aichat.data.bo.group.GroupActRewardRankDevoteBo
import com.cyvaza.aichat.data.bo.group.GroupActRewardRankGiveBo

/**
 * The group reward screen: the reward status with its gift and contribution ranks and tasks,
 * loaded together, and the result of applying to join.
 */
interface GroupRewardView : BaseView {
    fun getGroupId(): Long
    fun onError(code: Int, message: String?)
    fun onErrorToast(code: Int, message: String?)
    fun onDataLoaded(actRewardStatusBo: ActRewardStatusBo, rewardList: List<GroupActRewardRankGiveBo>?, groupActRewardRankDevoteBoList: List<GroupActRewardRankDevoteBo>?, selfRankDevote: GroupActRewardRankDevoteBo?, recomTasks: List<GroupActRewardDevoteTaskBo>?)
    fun onApplyJoinSuccess()
}
