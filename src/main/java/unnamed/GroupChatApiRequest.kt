/*
 * Wraps the group-chat calls of RelationApi as suspend functions. Each one builds a PageParams map
 * of request fields, routes ids and keys through helpers such as requirePositiveLong,
 * requireNotEmptyString or requireNonNullList, and returns the HttpResult from apiService
 * unchanged. Optional fields such as the paging cursor next are usually added only when non-empty,
 * so a first page carries no cursor, while functions that take a PageParams argument forward the
 * caller's map as is. Only getGroupSelfAllList does further work after the request: a successful
 * page is written into GroupChatSetCache and GroupMemberManager before the result goes back. The
 * object keeps no state of its own and reads the service from ApiProvider on each call.
 */
package unnamed

import android.text.TextUtils
import com.cyvaza.aichat.data.bo.AdPkSetBo
import com.cyvaza.aichat.data.bo.UserTagBo
import com.cyvaza.aichat.data.bo.group.ActRewardStatusBo
import com.cyvaza.aichat.data.bo.group.ApplyJoinGroupBo
import com.cyvaza.aichat.data.bo.group.ApplySendGroupBo
import com.cyvaza.aichat.data.bo.group.AttitudeSetDataBo
import com.cyvaza.aichat.data.bo.group.CpMatchResultBo
import com.cyvaza.aichat.data.bo.group.DeleteGroupMsgDataBo
import com.cyvaza.aichat.data.bo.group.GroupActCalendarDayBo
import com.cyvaza.aichat.data.bo.group.GroupActCreateResult
import com.cyvaza.aichat.data.bo.group.GroupActDayInfoBo
import com.cyvaza.aichat.data.bo.group.GroupActFollowDataBo
import com.cyvaza.aichat.data.bo.group.GroupActRecentBo
import com.cyvaza.aichat.data.bo.group.GroupActRewardDevoteTaskBo
import com.cyvaza.aichat.data.bo.group.GroupActRewardRankDevoteDataBo
import com.cyvaza.aichat.data.bo.group.GroupActRewardRankGiveBo
import com.cyvaza.aichat.data.bo.group.GroupActShowInfoDataBo
import com.cyvaza.aichat.data.bo.group.GroupActTipsBo
import com.cyvaza.aichat.data.bo.group.GroupActTipsDataBo
import com.cyvaza.aichat.data.bo.group.GroupBgBo
import com.cyvaza.aichat.data.bo.group.GroupBlackDataBo
import com.cyvaza.aichat.data.bo.group.GroupCertificationResultBo
import com.cyvaza.aichat.data.bo.group.GroupChatInfoDataBo
import com.cyvaza.aichat.data.bo.group.GroupChatItemIndexBo
import com.cyvaza.aichat.data.bo.group.GroupChatListItemBo
import com.cyvaza.aichat.data.bo.group.GroupChatSetData
import com.cyvaza.aichat.data.bo.group.GroupExpUserHistoryBo
import com.cyvaza.aichat.data.bo.group.GroupExpUserInviteBo
import com.cyvaza.aichat.data.bo.group.GroupJoinGreetDataBo
import com.cyvaza.aichat.data.bo.group.GroupMatchResultBo
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoBo
import com.cyvaza.aichat.data.bo.group.GroupMemberInfoDataBo
import com.cyvaza.aichat.data.bo.group.GroupMemberKeyBo
import com.cyvaza.aichat.data.bo.group.GroupMemberOnlineBo
import com.cyvaza.aichat.data.bo.group.GroupMsgAtAllNumDataBo
import com.cyvaza.aichat.data.bo.group.GroupMsgAttitudeDataBo
import com.cyvaza.aichat.data.bo.group.GroupPunishDataBo
import com.cyvaza.aichat.data.bo.group.GroupStatNumBo
import com.cyvaza.aichat.data.bo.group.GroupStatusBo
import com.cyvaza.aichat.data.bo.group.GroupWatcherDataBo
import com.cyvaza.aichat.data.bo.group.HomeGroupActDayInfoBo
import com.cyvaza.aichat.data.bo.group.HotGroupNavBo
import com.cyvaza.aichat.data.bo.group.InputStatusBo
import com.cyvaza.aichat.data.bo.group.JoinGroupBo
import com.cyvaza.aichat.data.bo.group.MsgIndexBo
import com.cyvaza.aichat.data.bo.group.OnekeyExpUserDataBo
import com.cyvaza.aichat.data.bo.group.RevokeGroupMsgDataBo
import com.cyvaza.aichat.data.bo.group.SetGroupActFollowData
import com.cyvaza.aichat.data.bo.group.UserGroupDataBo
import com.cyvaza.aichat.data.bo.group.UserMatchListItemBo
import com.cyvaza.aichat.data.bo.im.ForwardResultBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.im.IMSendResult
import com.cyvaza.aichat.data.bo.mars.GroupApplyStatBo
import com.cyvaza.aichat.data.bo.share.SharePlatformBo
import com.cyvaza.aichat.data.bo.zone.CircleUploadMediaBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Stateless singleton whose functions are all suspend, so every request must be started from a
 * coroutine. The functions do not depend on each other and can be called in any order.
 */
object GroupChatApiRequest {
    /**
     * This custom getter has no backing field. ApiProvider.relationApi is read on every access,
     * so each request uses whatever instance the provider returns at that moment.
     */
    val apiService: RelationApi
        get()= ApiProvider.relationApi

    /**
     * Loads one page of the user's own groups and, as a side effect, fills the settings and member
     * caches from that page. The caches are written before the result is returned, so a caller
     * that reacts to the result can already read the cached data.
     */
    suspend fun getGroupSelfAllList(next: String?): HttpResult<HttpListBo<GroupChatListItemBo>> {
        val pageParams = PageParams().apply {
            // Page size is fixed at 50 and is not a parameter, so every page requested here asks
            // for the same count.
            put("size", 50)
            // TextUtils.isEmpty is true for both null and "", so the first page (next == null)
            // sends only size, and later pages add the cursor taken from the previous response.
            if (!TextUtils.isEmpty(next)) {
                put("next", next)
            }
        }
        val result = apiService.fetchSelfGroups(pageParams)
        // A failed result skips the caching inside the helper but is still returned, so the caller
        // sees the error unchanged.
        saveGroupChatSetAndMemberInfoList(result)
        return result
    }

    /**
     * Same item type as getGroupSelfAllList, but nothing is cached here and no page size is sent,
     * so the server's default size applies.
     */
    suspend fun getHotGroupInfoList(
        navKey: String,
        labels: List<Long>?,
        next: String?
    ): HttpResult<HttpListBo<GroupChatListItemBo>> {
        val pageParams = PageParams()
        pageParams.put("navKey", navKey)
        // tagIdList is left out entirely when labels is null or ListUtils.isNotEmpty rejects it,
        // so an empty filter is never sent as an empty list.
        if (ListUtils.isNotEmpty(labels)) {
            pageParams.put("tagIdList", labels)
        }
        if (!TextUtils.isEmpty(next)) {
            pageParams.put("next", next)
        }
        return apiService.fetchGroupList(pageParams)
    }

    /**
     * Called only from getGroupSelfAllList. It first caches each group's settings from
     * groupChatInfo, then flattens all member lists into one batch save, so GroupMemberManager is
     * written once per page instead of once per group.
     */
    private suspend fun saveGroupChatSetAndMemberInfoList(result: HttpResult<HttpListBo<GroupChatListItemBo>>) {
        if (result.isSuccess) {
            // A null list on a successful result is skipped by the safe call, so nothing is logged
            // or cached for it.
            result.data.list?.forEach { bo ->
                Logger.e("HotList: ${bo.groupChatInfo.gId} --- ${bo.groupChatInfo.name}")
                // Runs for every item before any member info is built, so group settings are
                // cached even for groups whose memberList is empty.
                GroupChatSetCache.cacheFromGroupChatInfo(bo.groupChatInfo)
            }
        }
        // Member info is extracted only when the page has at least one item, so an empty page
        // is skipped.
        if (result.isSuccess && ListUtils.isNotEmpty(result.data.list)) {
            // Each item's member list becomes member info of that group (role 1, member).
            val memberInfoList = result.data.list.orEmpty().flatMap { item ->
                item.memberList.map { GroupMemberInfoBo.createGroupMemberData(it.uId, item.groupChatInfo.gId, 1, it) }
            }
            // The flattened list can still be empty: a page with two groups that both have empty
            // memberList yields [] from flatMap, and saveMemberInfoList is then not called at all.
            if (ListUtils.isNotEmpty(memberInfoList)) {
                GroupMemberManager.saveMemberInfoList(memberInfoList)
            }
        }
    }

    /**
     * Sends an empty PageParams with no cursor or size, so the response to empty parameters is all
     * that this call returns.
     */
    suspend fun getGroupChatItemIndexList(): HttpResult<HttpListBo<GroupChatItemIndexBo>> {
        val pageParams = PageParams()
        return apiService.fetchSelfGroupIndexList(pageParams)
    }

    /**
     * Both ids go through requirePositiveLong, unlike applyJoinGroup, where the second id is
     * optional and dropped when it is not positive.
     */
    suspend fun getSharePlatformInfo(gId: Long?, garId: Long?): HttpResult<SharePlatformBo> {
        val pageParams = PageParams()
        pageParams.put("gId", gId.requirePositiveLong())
        pageParams.put("garId", garId.requirePositiveLong())
        return apiService.fetchShareImageInfo(pageParams)
    }

    /**
     * tagName is omitted when labelName is null or "", so an empty search box sends no tag filter
     * at all.
     */
    suspend fun getGroupLabelList(labelName: String?): HttpResult<HttpListBo<String>> {
        val pageParams = PageParams()
        if (!TextUtils.isEmpty(labelName)) {
            pageParams.put("tagName", labelName)
        }
        return apiService.searchGroupTags(pageParams)
    }

    suspend fun getUserLabelList(next: String?): HttpResult<HttpListBo<UserTagBo>> {
        val pageParams = PageParams()
        if (!TextUtils.isEmpty(next)) {
            pageParams.put("next", next)
        }
        return apiService.fetchGroupTagList(pageParams)
    }

    /**
     * All four fields go in through the pair constructor, so null phone, description or image list
     * are handed to PageParams as they are, not skipped as the put-if-non-empty pattern elsewhere
     * does.
     */
    suspend fun groupJoinApplyConfirmList(
        gId: Long,
        applyPhone: String?,
        applyDesc: String?,
        applyImgList: List<String>?
    ): HttpResult<Any> {
        val pageParams = PageParams(
            "gId" to gId.requirePositiveLong(),
            "applyPhone" to applyPhone,
            "applyDesc" to applyDesc,
            "applyImgList" to applyImgList
        )
        return apiService.submitGroupVerify(pageParams)
    }

    suspend fun getCheckChatInfoList(): HttpResult<HttpListBo<HomeGroupActDayInfoBo>> {
        val pageParams = PageParams()
        return apiService.fetchTodayGroupActs(pageParams)
    }

    /**
     * gIdList is sent as given with no require helper, and this result is not written to the
     * caches, even though it has the same item type as getGroupSelfAllList.
     */
    suspend fun getGroupChatInfoList(gIdList: List<Long>): HttpResult<HttpListBo<GroupChatListItemBo>> {
        val pageParams = PageParams("gIdList" to gIdList)
        return apiService.fetchSelfAllBatch(pageParams)
    }

    /**
     * Pass-through: the caller builds the whole parameter map, including any paging cursor.
     */
    suspend fun getApplyChatList(paramsMap: PageParams): HttpResult<HttpListBo<ApplySendGroupBo>> {
        return apiService.fetchApplyJoinList(paramsMap)
    }

    suspend fun getApplyChatCounts(): HttpResult<GroupApplyStatBo> {
        val pageParams = PageParams()
        return apiService.fetchApplyJoinStatus(pageParams)
    }

    /**
     * Cursor follows the usual rule: omitted when null or "", so the first page sends an empty
     * map.
     */
    suspend fun getApplyChatAllList(next: String?): HttpResult<HttpListBo<ApplyJoinGroupBo>> {
        val pageParams = PageParams()
        if (!TextUtils.isEmpty(next)) {
            pageParams.put("next", next)
        }
        return apiService.fetchApplyJoinWaitList(pageParams)
    }

    suspend fun homeCategoryAllList(): HttpResult<HttpListBo<HotGroupNavBo>> {
        val pageParams = PageParams()
        return apiService.getNavList(pageParams)
    }

    /**
     * Built with the pair constructor but still routes gId through requirePositiveLong, as the
     * single-field setters below do.
     */
    suspend fun getGroupCertificate(gId: Long): HttpResult<GroupCertificationResultBo> {
        val pageParams = PageParams("gId" to gId.requirePositiveLong())
        return apiService.fetchGroupVerifyInfo(pageParams)
    }

    /**
     * The paging cursor is the only parameter here; no category or filter field is added despite
     * the function name.
     */
    suspend fun getDayMatchListByCategory(next: String?): HttpResult<HttpListBo<UserMatchListItemBo>> {
        val pageParams = PageParams()
        if (!TextUtils.isEmpty(next)) {
            pageParams.put("next", next)
        }
        return apiService.fetchDayUserMatches(pageParams)
    }

    suspend fun getDayCpMatchList(): HttpResult<HttpListBo<CpMatchResultBo>> {
        val pageParams = PageParams()
        return apiService.fetchDayCpMatches(pageParams)
    }

    suspend fun getGroupCpMatchList(): HttpResult<GroupMatchResultBo> {
        val pageParams = PageParams()
        return apiService.fetchDayGroupMatch(pageParams)
    }

    /**
     * uIdList goes through requireNonNullList, whereas getOneKeyInvitationList passes its uIdList
     * through requireNotEmptyList.
     */
    suspend fun getGroupMemberInfo(
        gId: Long?,
        uIdList: List<Long>?
    ): HttpResult<HttpListBo<GroupMemberInfoBo>> {
        val pageParams = PageParams()
        pageParams.put("gId", gId.requirePositiveLong())
        pageParams.put("uIdList", uIdList.requireNonNullList())
        return apiService.fetchMemberInfoBatch(pageParams)
    }

    /**
     * The key list is sent under multiList as given, with no require helper applied to it.
     */
    suspend fun getGroupMemberInfoByKeys(externalList: List<GroupMemberKeyBo>): HttpResult<HttpListBo<GroupMemberInfoBo>> {
        val pageParams = PageParams()
        pageParams.put("multiList", externalList)
        return apiService.fetchMemberInfoMulti(pageParams)
    }

    suspend fun getPunishmentList(): HttpResult<HttpListBo<GroupPunishDataBo>> {
        return apiService.fetchGroupPunishList(PageParams())
    }

    /**
     * Disbanding is a separate endpoint from quitting (getQuitGroup) and from leaving
     * (removeGroup), though all three send only gId.
     */
    suspend fun getDisbandGroup(gId: Long?): HttpResult<Any> {
        val pageParams = PageParams()
        pageParams.put("gId", gId.requirePositiveLong())
        return apiService.disbandGroup(pageParams)
    }

    suspend fun getQuitGroup(gId: Long?): HttpResult<Any> {
        val pageParams = PageParams()
        pageParams.put("gId", gId.requirePositiveLong())
        return apiService.quitGroup(pageParams)
    }

    /**
     * Blacklisting, unblacklisting, kicking and transferring all send the same two fields, and
     * memberId always travels under the key uIdMember.
     */
    suspend fun addGroupBlack(gId: Long?, memberId: Long?): HttpResult<Any> {
        val pageParams = PageParams()
        pageParams.put("gId", gId.requirePositiveLong())
        pageParams.put("uIdMember", memberId.requirePositiveLong())
        return apiService.addGroupBlack(pageParams)
    }

    suspend fun removeGroupBlack(gId: Long?, memberId: Long?): HttpResult<Any> {
        val pageParams = PageParams()
        pageParams.put("gId", gId.requirePositiveLong())
        pageParams.put("uIdMember", memberId.requirePositiveLong())
        return apiService.removeGroupBlack(pageParams)
    }

    suspend fun getKickMember(gId: Long?, memberId: Long?): HttpResult<Any> {
        val pageParams = PageParams()
        pageParams.put("gId", gId.requirePositiveLong())
        pageParams.put("uIdMember", memberId.requirePositiveLong())
        return apiService.kickMember(pageParams)
    }

    suspend fun getTransferGroup(gId: Long?, memberId: Long?): HttpResult<Any> {
        val pageParams = PageParams()
        pageParams.put("gId", gId.requirePositiveLong())
        pageParams.put("uIdMember", memberId.requirePositiveLong())
        return apiService.transferGroup(pageParams)
    }

    /**
     * type is put as given, including null, so its meaning and range are left to the server.
     */
    suspend fun setGroupSend(gId: Long?, memberId: Long?, type: Int?): HttpResult<Any> {
        val pageParams = PageParams()
        pageParams.put("gId", gId.requirePositiveLong())
        pageParams.put("uIdMember", memberId.requirePositiveLong())
        pageParams.put("type", type)
        return apiService.setGroupSend(pageParams)
    }

    /**
     * Same field layout as setGroupSend, but the request goes to setGroupManage.
     */
    suspend fun setMemberType(gId: Long?, memberId: Long?, type: Int?): HttpResult<Any> {
        val pageParams = PageParams()
        pageParams.put("gId", gId.requirePositiveLong())
        pageParams.put("uIdMember", memberId.requirePositiveLong())
        pageParams.put("type", type)
        return apiService.setGroupManage(pageParams)
    }

    /**
     * Calls leaveGroup, a different endpoint from quitGroup used by getQuitGroup, with the same
     * single gId field.
     */
    suspend fun removeGroup(gId: Long?): HttpResult<Any> {
        val pageParams = PageParams()
        pageParams.put("gId", gId.requirePositiveLong())
        return apiService.leaveGroup(pageParams)
    }

    /**
     * Unlike most paged calls here, next is put even when it is null, so what PageParams does with
     * a null value decides what the first page sends.
     */
    suspend fun getGroupMemberList(gId: Long?, next: String? = null): HttpResult<HttpListBo<GroupMemberInfoDataBo>> {
        val pageParams = PageParams().apply {
            put("gId", gId.requirePositiveLong())
            put("next", next)
        }
        return apiService.fetchGroupMembers(pageParams)
    }

    suspend fun getGroupBlackList(params: PageParams): HttpResult<HttpListBo<GroupBlackDataBo>> {
        return apiService.fetchGroupBlackList(params)
    }

    /**
     * The inviter is optional: uIdInvite of null, 0 or -5 is left out, while 42 is sent, and gId
     * is always routed through requirePositiveLong.
     */
    suspend fun applyJoinGroup(gId: Long?, uIdInvite: Long?): HttpResult<Any> {
        val pageParams = PageParams()
        pageParams.put("gId", gId.requirePositiveLong())
        if (uIdInvite != null && uIdInvite > 0) {
            pageParams.put("uIdInvite", uIdInvite)
        }
        return apiService.applyJoinGroup(pageParams)
    }

    /**
     * Returns JoinGroupBo instead of Any, so the caller gets data back on success, unlike the
     * other membership actions.
     */
    suspend fun joinGroup(gId: Long?): HttpResult<JoinGroupBo> {
        val pageParams = PageParams()
        pageParams.put("gId", gId.requirePositiveLong())
        return apiService.joinGroup(pageParams)
    }

    /**
     * Sends garId to deleteGroupAct; no other field is added.
     */
    suspend fun stopGroupAct(garId: Long?): HttpResult<Any> {
        val pageParams = PageParams()
        pageParams.put("garId", garId.requirePositiveLong())
        return apiService.deleteGroupAct(pageParams)
    }

    suspend fun getAdPkList(): HttpResult<HttpListBo<AdPkSetBo>> {
        val pageParams = PageParams()
        return apiService.fetchCirclePkList(pageParams)
    }

    /**
     * gId is sent as given, without requirePositiveLong, and the whole tag list replaces nothing
     * locally; the server's string list comes back in the result.
     */
    suspend fun saveGroupLabel(gId: Long, tagNameList: List<String>): HttpResult<HttpListBo<String>> {
        val pageParams = PageParams("gId" to gId, "tagNameList" to tagNameList)
        return apiService.saveGroupTags(pageParams)
    }

    /**
     * avatarKey and groupName are put even when null, while the announcement and tags are added
     * only when non-empty, so an optional field left blank is simply absent.
     */
    suspend fun createGroup(
        avatarKey: String?,
        groupName: String?,
        announcement: String?,
        tagNameList: List<String>?
    ): HttpResult<GroupChatInfoDataBo> {
        val pageParams = PageParams()
        pageParams.put("avatarKey", avatarKey)
        pageParams.put("groupName", groupName)
        if (!TextUtils.isEmpty(announcement)) {
            pageParams.put("announcement", announcement)
        }
        if (ListUtils.isNotEmpty(tagNameList)) {
            pageParams.put("tagNameList", tagNameList)
        }
        return apiService.createGroup(pageParams)
    }

    /**
     * next defaults to "", which TextUtils.isEmpty treats like null, so a call without a cursor
     * asks for the first page.
     */
    suspend fun searchGroupList(
        searchText: String?,
        next: String? = ""
    ): HttpResult<HttpListBo<GroupChatListItemBo>> {
        val pageParams = PageParams()
        pageParams.put("searchText", searchText)
        if (!TextUtils.isEmpty(next)) {
            pageParams.put("next", next)
        }
        return apiService.searchGroups(pageParams)
    }

    // 群信息
    suspend fun getGroupDetail(gId: Long?): HttpResult<GroupChatInfoDataBo> {
        val pageParams = PageParams().apply {
            put("gId", gId.requirePositiveLong())
        }
        return apiService.fetchGroupInfo(pageParams)
    }

    /**
     * Same gId-only shape as getGroupDetail, but the result type is GroupStatNumBo.
     */
    suspend fun getGroupStatNum(gId: Long?): HttpResult<GroupStatNumBo> {
        val pageParams = PageParams().apply {
            put("gId", gId.requirePositiveLong())
        }
        return apiService.fetchGroupStatNum(pageParams)
    }

    // 修改群展示聊天头像
    suspend fun updateGroupAvatarKey(gId: Long?, avatarKey: String?): HttpResult<Any> {
        // avatarKey must pass requireNotEmptyString, while updateGroupNameMark below sends its
        // nameMark as given, null included.
        val pageParams = PageParams().apply {
            put("gId", gId.requirePositiveLong())
            put("avatarKey", avatarKey.requireNotEmptyString())
        }
        return apiService.setGroupAvatar(pageParams)
    }

    // 修改群名字
    suspend fun updateGroupName(gId: Long?, groupName: String?): HttpResult<Any> {
        // groupName is checked with requireNotEmptyString before the request is built.
        val pageParams = PageParams().apply {
            put("gId", gId.requirePositiveLong())
            put("groupName", groupName.requireNotEmptyString())
        }
        return apiService.setGroupName(pageParams)
    }

    /**
     * nameMark has no require helper, so null or "" reaches the request as is.
     */
    suspend fun updateGroupNameMark(gId: Long?, nameMark: String?): HttpResult<Any> {
        val pageParams = PageParams().apply {
            put("gId", gId.requirePositiveLong())
            put("nameMark", nameMark)
        }
        return apiService.setGroupNameMark(pageParams)
    }

    /**
     * Only gId is sent; the list of choices comes back for the caller to pick a gbgrId for
     * setGroupBg.
     */
    suspend fun getGroupBgList(gId: Long?): HttpResult<HttpListBo<GroupBgBo>> {
        val pageParams = PageParams().apply {
            put("gId", gId.requirePositiveLong())
        }
        return apiService.fetchGroupBackgrounds(pageParams)
    }

    /**
     * Sets the background by gbgrId, while setGroupBgImage sets it by bgImageKey through a
     * separate endpoint.
     */
    suspend fun setGroupBg(gId: Long?, gbgrId: Long?): HttpResult<Any> {
        val pageParams = PageParams().apply {
            put("gId", gId.requirePositiveLong())
            put("gbgrId", gbgrId.requirePositiveLong())
        }
        return apiService.setGroupBackground(pageParams)
    }

    suspend fun setGroupBgImage(gId: Long?, bgImageKey: String?): HttpResult<Any> {
        val pageParams = PageParams().apply {
            put("gId", gId.requirePositiveLong())
            // bgImageKey is put with no require helper, unlike the avatar and name updates.
            put("bgImageKey", bgImageKey)
        }
        return apiService.setGroupBgImage(pageParams)
    }

    /**
     * gfmrId is sent together with gId to setMsgFeaturedRead.
     */
    suspend fun setGroupDecoration(gId: Long?, gfmrId: Long?): HttpResult<Any> {
        val pageParams = PageParams().apply {
            put("gId", gId.requirePositiveLong())
            put("gfmrId", gfmrId.requirePositiveLong())
        }
        return apiService.setMsgFeaturedRead(pageParams)
    }

    /**
     * isGiveGift is a plain Int passed as given; no range check is done here.
     */
    suspend fun setGroupGiveGift(gId: Long?, isGiveGift: Int): HttpResult<Any> {
        val pageParams = PageParams().apply {
            put("gId", gId.requirePositiveLong())
            put("isGiveGift", isGiveGift)
        }
        return apiService.giveGroupGift(pageParams)
    }

    /**
     * isAutoJoin is likewise forwarded unchanged to setGroupJoin.
     */
    suspend fun setGroupAutoJoin(gId: Long?, isAutoJoin: Int): HttpResult<Any> {
        val pageParams = PageParams().apply {
            put("gId", gId.requirePositiveLong())
            put("isAutoJoin", isAutoJoin)
        }
        return apiService.setGroupJoin(pageParams)
    }

    /**
     * pushType may be null and is put as given.
     */
    suspend fun setGroupPushType(gId: Long?, pushType: Int?): HttpResult<Any> {
        val pageParams = PageParams().apply {
            put("gId", gId.requirePositiveLong())
            put("pushType", pushType)
        }
        return apiService.setGroupPush(pageParams)
    }

    /**
     * Unlike the other setters, which return Any, this one returns GroupChatSetData for the caller
     * to use.
     */
    suspend fun updateGroupChatSet(gId: Long?, subType: Int?): HttpResult<GroupChatSetData> {
        val pageParams = PageParams().apply {
            put("gId", gId.requirePositiveLong())
            put("subType", subType)
        }
        return apiService.setGroupSubscribe(pageParams)
    }

    // 查看在线成员列表
    suspend fun getMemberOnLineList(
        gId: Long?,
        next: String? = null
    ): HttpResult<HttpListBo<GroupMemberOnlineBo>> {
        // next is put unconditionally and defaults to null, the same as getGroupMemberList.
        val pageParams = PageParams().apply {
            put("gId", gId.requirePositiveLong())
            put("next", next)
        }
        return apiService.fetchOnlineMembers(pageParams)
    }

    /**
     * The single uId is wrapped in a one-element list, so the batch endpoint answers for just this
     * member; for uId 7 the request carries uIdList [7].
     */
    suspend fun getMemberOnlineStatus(gId: Long?, uId: Long): HttpResult<HttpListBo<GroupMemberOnlineBo>> {
        val pageParams = PageParams()
        pageParams.put("gId", gId.requirePositiveLong())
        val uIdList = ArrayList<Long>()
        uIdList.add(uId)
        pageParams.put("uIdList", uIdList.requireNonNullList())
        return apiService.fetchMemberOnlineStatus(pageParams)
    }

    // 使用历史记录
    suspend fun getExpandUserHistory(params: PageParams): HttpResult<HttpListBo<GroupExpUserHistoryBo>> {
        // Pass-through to geExpUserHistory with the caller's map.
        return apiService.geExpUserHistory(params)
    }

    suspend fun searchGroupMemberListByName(params: PageParams): HttpResult<HttpListBo<GroupMemberInfoDataBo>> {
        return apiService.searchGroupMembers(params)
    }

    /**
     * Reads from fetchRecommendExpandUsers, while getOneKeyExpandUserList below calls
     * sendAutoExpandUsers with the same gId-only map.
     */
    suspend fun getOneKeyExpandInfoList(gId: Long?): HttpResult<OnekeyExpUserDataBo> {
        val pageParams = PageParams().apply {
            put("gId", gId.requirePositiveLong())
        }
        return apiService.fetchRecommendExpandUsers(pageParams)
    }

    suspend fun getOneKeyExpandUserList(gId: Long?): HttpResult<OnekeyExpUserDataBo> {
        val pageParams = PageParams().apply {
            put("gId", gId.requirePositiveLong())
        }
        return apiService.sendAutoExpandUsers(pageParams)
    }

    /**
     * Posts to sendExpandUsers with uIdList checked by requireNotEmptyList; sendOneKeyExpand uses
     * the same endpoint but requireNonNullList.
     */
    suspend fun getOneKeyInvitationList(
        gId: Long?,
        uIdList: List<Long>?
    ): HttpResult<OnekeyExpUserDataBo> {
        val pageParams = PageParams().apply {
            put("gId", gId.requirePositiveLong())
            put("uIdList", uIdList.requireNotEmptyList())
        }
        return apiService.sendExpandUsers(pageParams)
    }

    /**
     * announcement is sent as given, so null or "" is forwarded without a check.
     */
    suspend fun updateGroupAnnouncement(gId: Long?, announcement: String?): HttpResult<Any> {
        val pageParams = PageParams().apply {
            put("gId", gId.requirePositiveLong())
            put("announcement", announcement)
        }
        return apiService.setGroupAnnouncement(pageParams)
    }

    suspend fun invitationHistoryList(params: PageParams): HttpResult<HttpListBo<GroupExpUserInviteBo>> {
        return apiService.fetchExpandUserList(params)
    }

    /**
     * giotId is sent as given, without requirePositiveLong.
     */
    suspend fun getRecordQuery(giotId: Long): HttpResult<GroupExpUserInviteBo> {
        val pageParams = PageParams("giotId" to giotId)
        return apiService.fetchExpandUserInfo(pageParams)
    }

    /**
     * Sends gId and uId, under the key uId rather than uIdMember, to the inviteUp endpoint.
     */
    suspend fun removeGroupUser(gId: Long?, uId: Long?): HttpResult<Any> {
        val pageParams = PageParams().apply {
            put("gId", gId.requirePositiveLong())
            put("uId", uId.requirePositiveLong())
        }
        return apiService.inviteUp(pageParams)
    }

    /**
     * girdId is a non-null Long here but is still routed through requirePositiveLong before going
     * to joinByInvite.
     */
    suspend fun removeExpandUser(girdId: Long): HttpResult<Any> {
        val pageParams = PageParams().apply {
            put("girdId", girdId.requirePositiveLong())
        }
        return apiService.joinByInvite(pageParams)
    }

    /**
     * Same endpoint and field names as getOneKeyInvitationList; only the list check differs.
     */
    suspend fun sendOneKeyExpand(gId: Long?, uIdList: List<Long>?): HttpResult<OnekeyExpUserDataBo> {
        val pageParams = PageParams().apply {
            put("gId", gId.requirePositiveLong())
            put("uIdList", uIdList.requireNonNullList())
        }
        return apiService.sendExpandUsers(pageParams)
    }

    /**
     * Ignores every pending expansion invite of the user (girdId: one of them, the list's first).
     */
    suspend fun rejectAllExpand(girdId: Long?): HttpResult<Any> {
        val pageParams = PageParams().apply {
            put("girdId", girdId.requirePositiveLong())
        }
        return apiService.rejectAllExpand(pageParams)
    }

    /**
     * result is an Int sent as given; its values are defined by the server and not checked here.
     */
    suspend fun handleExpandUsers(girdId: Long, result: Int): HttpResult<Any> {
        val pageParams = PageParams().apply {
            put("girdId", girdId.requirePositiveLong())
            put("result", result)
        }
        return apiService.handleExpandUsers(pageParams)
    }

    /**
     * gId and gajId go through requirePositiveLong, while result may be null and is put as given.
     */
    suspend fun handleJoinApply(gId: Long?, gajId: Long?, result: Int?): HttpResult<Any> {
        val pageParams = PageParams().apply {
            put("gId", gId.requirePositiveLong())
            put("gajId", gajId.requirePositiveLong())
            put("result", result)
        }
        return apiService.handleJoinApply(pageParams)
    }

    // 加载用户和群聊状态
    suspend fun getGroupStatus(gId: Long?): HttpResult<GroupStatusBo> {
        val pageParams = PageParams().apply {
            put("gId", gId.requirePositiveLong())
        }
        return apiService.fetchGroupStatus(pageParams)
    }

    /**
     * Lists from fetchApplyJoinHandleList, a different endpoint from getApplyChatAllList's
     * fetchApplyJoinWaitList, with the same cursor rule.
     */
    suspend fun getApplyInviteList(next: String?): HttpResult<HttpListBo<ApplyJoinGroupBo>> {
        val pageParams = PageParams()
        if (!TextUtils.isEmpty(next)) {
            pageParams.put("next", next)
        }
        return apiService.fetchApplyJoinHandleList(pageParams)
    }

    suspend fun getGroupJoinGreetList(): HttpResult<HttpListBo<GroupJoinGreetDataBo>> {
        return apiService.fetchJoinGreetList(PageParams())
    }

    suspend fun getGroupWatcherList(params: PageParams): HttpResult<HttpListBo<GroupWatcherDataBo>> {
        return apiService.fetchAudienceList(params)
    }

    /**
     * next is put even when null, unlike the cursor-skipping pattern used by most list calls.
     */
    suspend fun getUserGroupList(uId: Long?, next: String?): HttpResult<HttpListBo<UserGroupDataBo>> {
        val pageParams = PageParams()
        pageParams.put("uId", uId.requirePositiveLong())
        pageParams.put("next", next)
        return apiService.fetchUserGroups(pageParams)
    }

    /**
     * Takes start and stop as epoch milliseconds and sends them as whole-minute epoch seconds;
     * media, image key and size travel in the same request.
     */
    suspend fun createGroupChat(
        gId: Long,
        title: String?,
        content: String?,
        startTime: Long,
        stopTime: Long,
        mediaList: List<CircleUploadMediaBo>?,
        imageKey: String?,
        imageWidth: Int,
        imageHeight: Int
    ): HttpResult<GroupActCreateResult> {
        // Calendar.getInstance gives a calendar for the default zone, used here only to change the
        // seconds field of the given instant.
        val startTimeCalendar = Calendar.getInstance()
        startTimeCalendar.time = Date(startTime)
        // Only SECOND is cleared; MILLISECOND stays and is dropped later by the division. For
        // 10:15:42.750 the calendar becomes 10:15:00.750.
        startTimeCalendar.set(Calendar.SECOND, 0)
        val stopTimeCalendar = Calendar.getInstance()
        stopTimeCalendar.time = Date(stopTime)
        stopTimeCalendar[Calendar.SECOND] = 0
        // timeInMillis / 1000 is integer division, so 10:15:00.750 turns into the epoch second of
        // 10:15:00, which gives a whole minute in seconds.
        val pageParams = PageParams(
            "gId" to gId.requirePositiveLong(),
            "title" to title,
            "content" to content,
            "startTime" to startTimeCalendar.timeInMillis / 1000,
            "stopTime" to stopTimeCalendar.timeInMillis / 1000
        ).apply {
            // media is added only for a non-empty list; the image fields below are put even when
            // imageKey is null.
            if (ListUtils.isNotEmpty(mediaList)) {
                put("media", mediaList)
            }
            put("imageKey", imageKey)
            put("imageWidth", imageWidth)
            put("imageHeight", imageHeight)
        }
        return apiService.createGroupAct(pageParams)
    }

    /**
     * startTime and stopTime are sent as given, with none of the minute rounding or /1000
     * conversion that createGroupChat applies, so the caller must supply the unit the endpoint
     * expects.
     */
    suspend fun getMonthActivityList(
        startTime: Long,
        stopTime: Long
    ): HttpResult<HttpListBo<GroupActCalendarDayBo>> {
        val pageParams = PageParams("startTime" to startTime, "stopTime" to stopTime)
        return apiService.fetchGroupActCalendar(pageParams)
    }

    /**
     * queryTime is sent unchanged; the cursor is added only when non-empty.
     */
    suspend fun getDailyActivityList(
        queryTime: Long,
        next: String?
    ): HttpResult<HttpListBo<GroupActDayInfoBo>> {
        val pageParams = PageParams()
        pageParams.put("queryTime", queryTime)
        if (!TextUtils.isEmpty(next)) {
            pageParams.put("next", next)
        }
        return apiService.fetchGroupActDays(pageParams)
    }

    suspend fun getGroupActShowInfo(garId: Long?): HttpResult<GroupActShowInfoDataBo> {
        val pageParams = PageParams()
        pageParams.put("garId", garId.requirePositiveLong())
        return apiService.fetchGroupActShowInfo(pageParams)
    }

    suspend fun getGroupActTips(gId: Long?): HttpResult<GroupActTipsDataBo> {
        val pageParams = PageParams()
        pageParams.put("gId", gId.requirePositiveLong())
        return apiService.fetchActTips(pageParams)
    }

    suspend fun getGroupActTipsList(params: PageParams): HttpResult<HttpListBo<GroupActTipsBo>> {
        return apiService.fetchGroupActList(params)
    }

    /**
     * result is sent as given, and the response carries SetGroupActFollowData.
     */
    suspend fun setGroupActFollow(garId: Long?, result: Int): HttpResult<SetGroupActFollowData> {
        val pageParams = PageParams()
        pageParams.put("garId", garId.requirePositiveLong())
        pageParams.put("result", result)
        return apiService.setGroupActFollow(pageParams)
    }

    /**
     * Both ids are required through requirePositiveLong, but greetText is put as given.
     */
    suspend fun sendGroupActGreet(gId: Long?, garId: Long?, greetText: String?): HttpResult<Any> {
        val pageParams = PageParams()
        pageParams.put("gId", gId.requirePositiveLong())
        pageParams.put("garId", garId.requirePositiveLong())
        pageParams.put("greetText", greetText)
        return apiService.sendApplyGreet(pageParams)
    }

    /**
     * The four reward reads below share this gId-only shape and differ only in endpoint and result
     * type.
     */
    suspend fun getActRewardStatus(gId: Long?): HttpResult<ActRewardStatusBo> {
        val pageParams = PageParams()
        pageParams.put("gId", gId.requirePositiveLong())
        return apiService.fetchRewardStatus(pageParams)
    }

    suspend fun getActRewardRankDevote(gId: Long?): HttpResult<GroupActRewardRankDevoteDataBo> {
        val pageParams = PageParams()
        pageParams.put("gId", gId.requirePositiveLong())
        return apiService.fetchRewardRankDevote(pageParams)
    }

    suspend fun getActRewardDevoteTaskList(gId: Long?): HttpResult<HttpListBo<GroupActRewardDevoteTaskBo>> {
        val pageParams = PageParams()
        pageParams.put("gId", gId.requirePositiveLong())
        return apiService.fetchRewardDevoteTasks(pageParams)
    }

    suspend fun getActRewardRankGiveList(gId: Long?): HttpResult<HttpListBo<GroupActRewardRankGiveBo>> {
        val pageParams = PageParams()
        pageParams.put("gId", gId.requirePositiveLong())
        return apiService.fetchRewardRankGive(pageParams)
    }

    /**
     * Sends rdgrId to markRewardRead; nothing else is added.
     */
    suspend fun receiveReward(rdgrId: Long?): HttpResult<Any> {
        val pageParams = PageParams()
        pageParams.put("rdgrId", rdgrId.requirePositiveLong())
        return apiService.markRewardRead(pageParams)
    }

    /**
     * dialogKey must pass requireNotEmptyString, while msgId, msgType and msgBody are copied from
     * the message as they are.
     */
    suspend fun sendGroupImMessage(dataBo: IMMessageBo): HttpResult<IMSendResult> {
        val pageParams = PageParams(
            "dialogKey" to dataBo.dialogKey.requireNotEmptyString(),
            "msgId" to dataBo.msgId,
            "msgType" to dataBo.msgType,
            "msgBody" to dataBo.msgBody
        ).apply {
            // The reply key is added only when non-empty, so a message that is not a reply carries
            // no msgIdKeyReply field.
            if (!TextUtils.isEmpty(dataBo.msgIdKeyReply)) {
                put("msgIdKeyReply", dataBo.msgIdKeyReply)
            }
        }
        return apiService.sendGroupMessage(pageParams)
    }

    suspend fun forwardMessage(
        dialogKey: String?,
        msgId: Long,
        msgIdKeyFrom: String?,
        dialogKeyFrom: String?
    ): HttpResult<ForwardResultBo> {
        // No require helper is applied here: null keys are passed straight to PageParams.
        val pageParams = PageParams(
            "dialogKey" to dialogKey,
            "msgId" to msgId,
            "msgIdKeyFrom" to msgIdKeyFrom,
            "dialogKeyFrom" to dialogKeyFrom
        )
        return apiService.forwardMessage(pageParams)
    }

    /**
     * Pass-through: the caller's map sets the dialog and paging for fetchPrevMessages.
     */
    suspend fun getMessagePullList(params: PageParams): HttpResult<HttpListBo<IMMessageBo>> {
        return apiService.fetchPrevMessages(params)
    }

    /**
     * Sends only the checked dialogKey to markMessagesRead.
     */
    suspend fun confirmMessageGroup(dialogKey: String?): HttpResult<Any> {
        val pageParams = PageParams()
        pageParams.put("dialogKey", dialogKey.requireNotEmptyString())
        return apiService.markMessagesRead(pageParams)
    }

    suspend fun getGroupMsgAtAllNum(dialogKey: String?): HttpResult<GroupMsgAtAllNumDataBo> {
        val pageParams = PageParams()
        pageParams.put("dialogKey", dialogKey.requireNotEmptyString())
        return apiService.fetchAtAllNum(pageParams)
    }

    suspend fun setMsgAttitude(
        ateId: Long,
        dialogKey: String?,
        msgIdKey: String?
    ): HttpResult<AttitudeSetDataBo> {
        // ateId is sent as given, while both keys go through requireNotEmptyString.
        val pageParams = PageParams().apply {
            put("ateId", ateId)
            put("dialogKey", dialogKey.requireNotEmptyString())
            put("msgIdKey", msgIdKey.requireNotEmptyString())
        }
        return apiService.setMessageAttitude(pageParams)
    }

    suspend fun operateGroupMsg(
        type: Int,
        dialogKey: String?,
        msgIdKey: String?
    ): HttpResult<Any> {
        // type and both keys are sent to fetchFeaturedMessages; the keys are checked, type is not.
        val pageParams = PageParams().apply {
            put("type", type)
            put("dialogKey", dialogKey.requireNotEmptyString())
            put("msgIdKey", msgIdKey.requireNotEmptyString())
        }
        return apiService.fetchFeaturedMessages(pageParams)
    }

    suspend fun queryMessageInfoByIdKeys(
        dialogKey: String?,
        list: List<String>?
    ): HttpResult<HttpListBo<IMMessageBo>> {
        val pageParams = PageParams().apply {
            put("dialogKey", dialogKey.requireNotEmptyString())
            // The id list must pass requireNotEmptyList and is sent under msgIdKeyList.
            put("msgIdKeyList", list.requireNotEmptyList())
        }
        return apiService.fetchMessageInfoBatch(pageParams)
    }

    suspend fun messageIndexList(
        dialogKey: String?,
        next: String? = null
    ): HttpResult<HttpListBo<MsgIndexBo>> {
        // next is put even when null, as in the member lists above.
        val pageParams = PageParams().apply {
            put("dialogKey", dialogKey.requireNotEmptyString())
            put("next", next)
        }
        return apiService.fetchMsgIndexList(pageParams)
    }

    suspend fun groupDigDetails(params: PageParams): HttpResult<HttpListBo<GroupMsgAttitudeDataBo>> {
        return apiService.fetchMessageAttitudes(params)
    }

    /**
     * inputType is sent unchanged with the checked dialogKey, and the response is InputStatusBo.
     */
    suspend fun updateUserInputStatus(
        inputType: Int,
        dialogKey: String?
    ): HttpResult<InputStatusBo> {
        val pageParams = PageParams().apply {
            put("inputType", inputType)
            put("dialogKey", dialogKey.requireNotEmptyString())
        }
        return apiService.sendInputStatus(pageParams)
    }

    /**
     * Cursor is added only when non-empty, so the first page sends an empty map.
     */
    suspend fun actRecentList(next: String?): HttpResult<HttpListBo<GroupActRecentBo>> {
        val pageParams = PageParams()
        if (!TextUtils.isEmpty(next)) {
            pageParams.put("next", next)
        }
        return apiService.fetchRecentGroupActs(pageParams)
    }

    /**
     * garId is required, next is put unconditionally, and the response is a single data object
     * rather than an HttpListBo.
     */
    suspend fun actFollowList(garId: Long?, next: String?): HttpResult<GroupActFollowDataBo> {
        val pageParams = PageParams().apply {
            put("garId", garId.requirePositiveLong())
            put("next", next)
        }
        return apiService.fetchGroupActFollow(pageParams)
    }

    /**
     * Sends gId to markActTipsRead.
     */
    suspend fun addFollowNode(gId: Long?): HttpResult<Any> {
        val pageParams = PageParams().apply {
            put("gId", gId.requirePositiveLong())
        }
        return apiService.markActTipsRead(pageParams)
    }

    /**
     * Sends gId to markAttitudeRead.
     */
    suspend fun clearGroupMessage(gId: Long?): HttpResult<Any> {
        val pageParams = PageParams().apply {
            put("gId", gId.requirePositiveLong())
        }
        return apiService.markAttitudeRead(pageParams)
    }

    /**
     * Pass-through to fetchManagerList with the caller's map.
     */
    suspend fun groupManagerList(params: PageParams): HttpResult<HttpListBo<GroupMemberInfoDataBo>> {
        return apiService.fetchManagerList(params)
    }

    /**
     * Pass-through to fetchPriorityMessage with the caller's map.
     */
    suspend fun getMessageDetailQuery(params: PageParams): HttpResult<HttpListBo<IMMessageBo>> {
        return apiService.fetchPriorityMessage(params)
    }

    /**
     * Revoke and delete below build the same two checked keys and differ only in endpoint and
     * result type.
     */
    suspend fun revokeGroupMessage(dialogKey: String?, msgIdKey: String?): HttpResult<RevokeGroupMsgDataBo> {
        val pageParams = PageParams().apply {
            put("dialogKey", dialogKey.requireNotEmptyString())
            put("msgIdKey", msgIdKey.requireNotEmptyString())
        }
        return apiService.revokeMessage(pageParams)
    }

    suspend fun deleteGroupMessage(dialogKey: String?, msgIdKey: String?): HttpResult<DeleteGroupMsgDataBo> {
        val pageParams = PageParams().apply {
            put("dialogKey", dialogKey.requireNotEmptyString())
            put("msgIdKey", msgIdKey.requireNotEmptyString())
        }
        return apiService.deleteGroupMessage(pageParams)
    }

}
