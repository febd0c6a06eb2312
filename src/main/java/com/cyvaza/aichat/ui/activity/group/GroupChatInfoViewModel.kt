/*
 * Backs a group chat info screen. It loads the group detail, the reward status, the member list
 * and the current user's member record as a chain of requests, then publishes them together
 * through LiveData. It also runs single group actions: disband, quit, push type, subscription,
 * auto-join and gift permission. Each action reports through its own pair of result and error
 * LiveData. The group id is read from the attached view at every call, so it is null while no view
 * is attached.
 */
package com.cyvaza.aichat.ui.activity.group

import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.group.ActRewardStatusBo
import com.cyvaza.aichat.data.bo.group.GroupChatInfoBo
import com.cyvaza.aichat.data.bo.group.GroupChatSetBo
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoDataBo
import com.cyvaza.common.base.BaseViewModel
import unnamed.GroupChatApiRequest
import unnamed.ListUtils
import unnamed.GroupChatInfoMvpView
import unnamed.GroupChatSetCache
import unnamed.GroupMemberManager
import unnamed.PageParams
import unnamed.JPushHelper
import unnamed.SessionManager
import unnamed.httpRequest
import unnamed.isNotEmpty

/**
 * Each public getter returns the mutable LiveData itself, so observers can also write to it.
 */
class GroupChatInfoViewModel : BaseViewModel<GroupChatInfoMvpView>() {

    /**
     * Holds at most five members, because applyGroupData trims longer lists before publishing.
     */
    private val members = MutableLiveData<List<GroupMemberInfoDataBo>?>()

    fun getMembersLiveData(): MutableLiveData<List<GroupMemberInfoDataBo>?> = members

    private val groupInfo = MutableLiveData<GroupChatInfoBo?>()

    fun getGroupInfoLiveData(): MutableLiveData<GroupChatInfoBo?> = groupInfo

    private val actRewardStatus = MutableLiveData<ActRewardStatusBo?>()

    fun getActRewardLiveData(): MutableLiveData<ActRewardStatusBo?> = actRewardStatus

    private val selfMemberInfo = MutableLiveData<GroupMemberInfoBo?>()

    fun getSelfMemberLiveData(): MutableLiveData<GroupMemberInfoBo?> = selfMemberInfo

    private val infoError = MutableLiveData<String?>()

    fun getInfoError(): MutableLiveData<String?> = infoError

    private val disbandResult = MutableLiveData<Any?>()

    fun getDisbandResult(): MutableLiveData<Any?> = disbandResult

    private val disbandError = MutableLiveData<String?>()

    fun getDisbandError(): MutableLiveData<String?> = disbandError

    private val quitResult = MutableLiveData<Any?>()

    fun getQuitResult(): MutableLiveData<Any?> = quitResult

    private val quitError = MutableLiveData<String?>()

    fun getQuitError(): MutableLiveData<String?> = quitError

    /**
     * Holds the push type that was requested, written only once the server call succeeds.
     */
    private val pushSetting = MutableLiveData<Int>()

    fun getPushSetting(): MutableLiveData<Int> = pushSetting

    private val pushError = MutableLiveData<String?>()

    fun getPushError(): MutableLiveData<String?> = pushError

    private val subscribeSetting = MutableLiveData<GroupChatSetBo?>()

    fun getSubscribeSetting(): MutableLiveData<GroupChatSetBo?> = subscribeSetting

    private val subscribeError = MutableLiveData<String?>()

    fun getSubscribeError(): MutableLiveData<String?> = subscribeError

    private val joinState = MutableLiveData<Int>()

    fun getJoinState(): MutableLiveData<Int> = joinState

    private val joinError = MutableLiveData<String?>()

    fun getJoinError(): MutableLiveData<String?> = joinError

    /**
     * Holds the allowGift flag the server accepted, not a count of gifts.
     */
    private val giftSent = MutableLiveData<Int>()

    fun getGiftSent(): MutableLiveData<Int> = giftSent

    private val giftError = MutableLiveData<String?>()

    fun getGiftError(): MutableLiveData<String?> = giftError

    /**
     * Entry point of the load chain: detail, then reward status, then member list, then self info.
     * Each success hands its data to the next step. Any failure writes infoError and ends the
     * chain, so the four info LiveData are only published together at the end.
     */
    fun getGroupInfoData() {
        httpRequest({
            onLoader {
                GroupChatApiRequest.getGroupDetail(currentGroupId())
            }
            // Nothing is published here; the group info is carried forward until applyGroupData.
            onSuccess({ data -> getActRewardStatsData(data.data.groupChatInfo) })
            onError { _, msg -> infoError.value = msg }
        })
    }

    private fun getGroupMemberList(info: GroupChatInfoBo?, act: ActRewardStatusBo?) {
        httpRequest({
            onLoader {
                GroupChatApiRequest.getGroupMemberList(currentGroupId())
            }
            // The member list is carried with the earlier info and reward results into the
            // self-info step.
            onSuccess({ data -> getSelfInfoData(info, act, data.data.list) })
            onError { _, msg -> infoError.value = msg }
        })
    }

    private fun getActRewardStatsData(info: GroupChatInfoBo?) {
        httpRequest({
            onLoader {
                GroupChatApiRequest.getActRewardStatus(currentGroupId())
            }
            // The reward status is fetched before the member list, so both results travel as
            // arguments to the next request.
            onSuccess({ data -> getGroupMemberList(info, data.data) })
            onError { _, msg -> infoError.value = msg }
        })
    }

    // Uses the cached member info of the current user, fetching it when absent.
    private fun getSelfInfoData(info: GroupChatInfoBo?, act: ActRewardStatusBo?, members: List<GroupMemberInfoDataBo>?) {
        // Both ids are read now and reused inside the request lambda.
        val groupId = currentGroupId()
        val userId = SessionManager.getUserId()
        val cached = GroupMemberManager.getMemberInfoOrFetch(groupId, userId)
        // On a null from the manager, the record is requested for this single user id.
        if (cached == null) {
            httpRequest({
                onLoader {
                    val ids = ArrayList<Long>()
                    ids += userId
                    GroupChatApiRequest.getGroupMemberInfo(groupId, ids)
                }
                onSuccess({ data ->
                    val member = data.data.list?.firstOrNull()
                    // A fetched record is cached so a later load can skip this request.
                    member?.let { GroupMemberManager.cacheMemberInfo(it) }
                    applyGroupData(info, act, members, member)
                })
                onError({ _, msg ->
                    infoError.value = msg
                })
            })
        } else {
            // A cached record goes straight to publishing, with no extra request.
            applyGroupData(info, act, members, cached)
        }

    }

    fun disbandGroup() {
        httpRequest({
            onLoader {
                GroupChatApiRequest.getDisbandGroup(currentGroupId())
            }
            onSuccess({ data -> disbandResult.value = data.data })
            onError { _, msg -> disbandError.value = msg }
        })
    }

    fun quitGroup() {
        httpRequest({
            onLoader {
                GroupChatApiRequest.getQuitGroup(currentGroupId())
            }
            onSuccess({ data -> quitResult.value = data.data })
            onError { _, msg -> quitError.value = msg }
        })
    }

    fun setGroupPush(pushType: Int) {
        httpRequest({
            onLoader {
                GroupChatApiRequest.setGroupPushType(currentGroupId(), pushType)
            }
            onSuccess({ data ->
                pushSetting.value = pushType
                JPushHelper.setAliasAndTagsIfLogin()
            })
            onError { _, msg -> pushError.value = msg }
        })
    }

    fun setGroupSubscribe(subType: Int) {
        httpRequest({
            onLoader {
                GroupChatApiRequest.updateGroupChatSet(currentGroupId(), subType)
            }
            onSuccess({ data ->
                val gId = currentGroupId()
                // The cache is written only for a known group id, but subscribeSetting is
                // published either way.
                if (gId != null) {
                    GroupChatSetCache.putGroupChatSet(gId, data.data.groupChatSet)
                }
                subscribeSetting.value = data.data.groupChatSet
                JPushHelper.setAliasAndTagsIfLogin()
            })
            onError { _, msg -> subscribeError.value = msg }
        })
    }

    fun setGroupJoin(autoJoin: Int) {
        httpRequest({
            onLoader {
                GroupChatApiRequest.setGroupAutoJoin(currentGroupId(), autoJoin)
            }
            // Echoes the autoJoin argument on success; the response body is ignored.
            onSuccess({ data -> joinState.value = autoJoin })
            onError { _, msg -> joinError.value = msg }
        })
    }

    fun setGroupGiveGift(allowGift: Int) {
        httpRequest({
            onLoader {
                GroupChatApiRequest.setGroupGiveGift(currentGroupId(), allowGift)
            }
            // Echoes the allowGift argument on success; the response body is ignored.
            onSuccess({ data -> giftSent.value = allowGift })
            onError { _, msg -> giftError.value = msg }
        })
    }

    // Only the first five members are published.
    private fun applyGroupData(info: GroupChatInfoBo?, act: ActRewardStatusBo?, members: List<GroupMemberInfoDataBo>?,
                               selfMember: GroupMemberInfoBo?) {
        // All four values are set in one pass, so observers see info, reward status, self member
        // and members from the same load.
        groupInfo.value = info
        actRewardStatus.value = act
        selfMemberInfo.value = selfMember
        // For example, 8 members publish subList(0, 5), the first five, as a view backed by the
        // received list. Three members or a null list are published unchanged.
        if (ListUtils.isNotEmpty(members) && members!!.size > 5) {
            this.members.value = members.subList(0, 5)
        } else {
            this.members.value = members
        }
    }

    private fun currentGroupId(): Long? {
        // Null while no view is attached. That null id is then passed into every request built
        // above.
        return getMvpView()?.getGroupId()
    }

    private fun getMvpView(): GroupChatInfoMvpView? {
        // Casts the base view to this screen's view type.
        if (view != null) {
            return view as GroupChatInfoMvpView
        }
        return null
    }

}
