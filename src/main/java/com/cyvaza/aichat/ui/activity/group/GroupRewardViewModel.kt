/*
 * Loads the group activity reward screen through a chain of four requests, where each success
 * handler starts the next request and passes along the results gathered so far. Only the last step
 * hands everything to the view at once, so the view gets a single complete update. The group id is
 * read from the view again at each step. Joining the group is a separate, single request.
 */
package com.cyvaza.aichat.ui.activity.group

import com.cyvaza.aichat.data.bo.group.ActRewardStatusBo
import com.cyvaza.aichat.data.bo.group.GroupActRewardRankDevoteBo
import com.cyvaza.aichat.data.bo.group.GroupActRewardRankGiveBo
import unnamed.GroupChatApiRequest
import com.cyvaza.common.base.BaseViewModel
import unnamed.requestWithoutOwner
import unnamed.GroupRewardView

/**
 * 群活动奖励 VM, 依次加载状态、送礼榜、贡献榜和贡献任务
 */
class GroupRewardViewModel : BaseViewModel<GroupRewardView>() {

    fun loadRewardData() {
        requestWithoutOwner {
            setLoader { GroupChatApiRequest.getActRewardStatus(view?.getGroupId()) }
            // The status result is held back here and carried through every later step.
            setOnSuccess { getActRewardRankGiveList(it.data) }
            // A failure at any step stops the chain, so onDataLoaded is not called with partial
            // data.
            setOnError { code, msg -> view?.onError(code, msg) }
        }
    }

    fun getActRewardRankGiveList(bo: ActRewardStatusBo) {
        requestWithoutOwner {
            setLoader { GroupChatApiRequest.getActRewardRankGiveList(view?.getGroupId()) }
            setOnSuccess { getActRewardRankDevoteList(bo, it.data.list) }
            setOnError { code, msg -> view?.onError(code, msg) }
        }
    }

    fun getActRewardRankDevoteList(bo: ActRewardStatusBo, list: List<GroupActRewardRankGiveBo>?) {
        requestWithoutOwner {
            setLoader { GroupChatApiRequest.getActRewardRankDevote(view?.getGroupId()) }
            setOnSuccess { getActRewardRankDevoteTaskList(bo, list, it.data.selfRank, it.data.list) }
            setOnError { code, msg -> view?.onError(code, msg) }
        }
    }

    fun getActRewardRankDevoteTaskList(
        bo: ActRewardStatusBo, list: List<GroupActRewardRankGiveBo>?,
        selfRank: GroupActRewardRankDevoteBo?, devoteList: List<GroupActRewardRankDevoteBo>?
    ) {
        requestWithoutOwner {
            setLoader { GroupChatApiRequest.getActRewardDevoteTaskList(view?.getGroupId()) }
            // Argument order differs from this method's parameters: devoteList comes before
            // selfRank.
            setOnSuccess { view?.onDataLoaded(bo, list, devoteList, selfRank, it.data.list) }
            setOnError { code, msg -> view?.onError(code, msg) }
        }
    }

    fun applyJoinGroup() {
        requestWithoutOwner {
            setLoader { GroupChatApiRequest.applyJoinGroup(view?.getGroupId(), null) }
            setOnSuccess { view?.onApplyJoinSuccess() }
            // Join failures go to onErrorToast rather than onError, unlike the loading chain.
            setOnError { code, msg -> view?.onErrorToast(code, msg) }
        }
    }
}
