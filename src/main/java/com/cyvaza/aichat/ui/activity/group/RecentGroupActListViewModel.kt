/*
 * Fetches recent group activities for a keyword and flips the follow state of one activity,
 * handing each outcome to the attached GroupActivityCallback. Both methods build an httpRequest
 * with a loader plus success and error handlers, and every callback goes through view?, so results
 * are dropped while no view is attached.
 */
package com.cyvaza.aichat.ui.activity.group

import com.cyvaza.aichat.data.bo.group.GroupActRecentBo
import com.cyvaza.common.base.BaseViewModel
import unnamed.GroupActivityCallback
import unnamed.GroupChatApiRequest
import unnamed.httpRequest

/**
 * 群广场活动相关的viewModel
 */
class RecentGroupActListViewModel : BaseViewModel<GroupActivityCallback>() {
    fun getGroupActRecentList(keyword: String) {
        httpRequest({
            setLoader { GroupChatApiRequest.actRecentList(keyword) }
            setOnSuccess {
                // The keyword is passed back with the data, so the callback can tell which query
                // produced it.
                val data = it.data
                view?.onRecentLoaded(keyword, data)
            }
            setOnError { code, msg ->
                view?.onActError(code, msg)
            }
        })
    }

    fun setGroupActFollow(actRecentBo: GroupActRecentBo) {
        // 0 is sent when the activity is already followed and 1 otherwise, so each call requests
        // the opposite of the current state.
        var type = if (actRecentBo.isFollowAct()) 0 else 1
        httpRequest({
            setLoader { GroupChatApiRequest.setGroupActFollow(actRecentBo.groupChatActInfo.garId, type) }
            setOnFinish { }
            setOnSuccess {
                view?.onFollowSet(actRecentBo, it.data)
            }
            setOnError { code, msg ->
                view?.onActFailure(code, msg)
            }
        }, true)
    }

}
