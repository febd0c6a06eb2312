/*
 * Callbacks implemented by the screen. The detail load delivers group, activity and followers
 * together in one call, so they never arrive one by one; follow results and the two kinds of
 * failure come back through the other methods.
 */
package unnamed

import com.cyvaza.aichat.data.bo.group.GroupActInfoBo
import com.cyvaza.aichat.data.bo.group.GroupChatInfoBo
import com.cyvaza.aichat.data.bo.group.SetGroupActFollowData
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo

/**
 * The activity detail screen: the activity with its group and followers, and the result of
 * following or unfollowing it.
 */
interface GroupActInfoView : BaseView {
    fun onGroupActInfoLoaded(groupData: GroupChatInfoBo, actData: GroupActInfoBo, followList: List<MarsInfoBo>)
    fun onSetGroupActFollowSuccess(data: SetGroupActFollowData)
    fun onGroupActInfoError(code: Int, msg: String?)
    fun onError(code: Int, msg: String?)
}
