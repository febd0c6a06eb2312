/*
 * Declares the Retrofit endpoints for group chat, membership, messages, invitations, matching,
 * group activities and activity rewards. Each method is a suspend function that POSTs one
 * PageParams object as the request body to a relative path, so it must be called from a coroutine.
 * Each returns an HttpResult wrapping a single result object, an HttpListBo of items for list
 * endpoints, or Any where no typed payload is read. The interface holds no state, and Retrofit
 * supplies its implementation.
 */
package unnamed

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
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The return types are bodies rather than Response wrappers. Because of that, a non-2xx status
 * makes a call throw retrofit2.HttpException and a network failure throws an IOException, so
 * callers must catch these. Whatever the server reports inside HttpResult reaches the caller
 * as-is. Every endpoint takes the same PageParams type, so the compiler does not check which keys
 * a given endpoint expects.
 */
interface RelationApi {
    /** 群主转让 */
    @POST("group/set/transfer")
    suspend fun transferGroup(@Body params: PageParams): HttpResult<Any>

    /** 群主/管理员踢人 */
    @POST("group/kick")
    suspend fun kickMember(@Body params: PageParams): HttpResult<Any>

    /** 修改群头像 */
    @POST("group/set/avatar")
    suspend fun setGroupAvatar(@Body params: PageParams): HttpResult<Any>

    /** 自动发送邀请 */
    @POST("group/expand/send/auto")
    suspend fun sendAutoExpandUsers(@Body params: PageParams): HttpResult<OnekeyExpUserDataBo>

    /** 加入群聊 */
    @POST("group/join")
    suspend fun joinGroup(@Body params: PageParams): HttpResult<JoinGroupBo>

    /** 加载更多聊天记录 */
    @POST("group/msg/prev/list")
    suspend fun fetchPrevMessages(@Body params: PageParams): HttpResult<HttpListBo<IMMessageBo>>

    /** 群聊批量已读 */
    @POST("group/msg/read")
    suspend fun markMessagesRead(@Body params: PageParams): HttpResult<Any>

    /** 群聊背景图列表 */
    @POST("group/bg/list")
    suspend fun fetchGroupBackgrounds(@Body params: PageParams): HttpResult<HttpListBo<GroupBgBo>>

    /** 群主/管理员编辑群标签 */
    @POST("group/tag/save")
    suspend fun saveGroupTags(@Body params: PageParams): HttpResult<HttpListBo<String>>

    /** 搜索群列表 */
    @POST("group/search/list")
    suspend fun searchGroups(@Body params: PageParams): HttpResult<HttpListBo<GroupChatListItemBo>>

    /** 设置群消息推送 */
    @POST("group/set/push")
    suspend fun setGroupPush(@Body params: PageParams): HttpResult<Any>

    /** 导航分类下的群列表 */
    @POST("group/nav/data/list")
    suspend fun fetchGroupList(@Body params: PageParams): HttpResult<HttpListBo<GroupChatListItemBo>>

    /** 自己所有群列表 */
    @POST("group/self/all/list")
    suspend fun fetchSelfGroups(@Body params: PageParams): HttpResult<HttpListBo<GroupChatListItemBo>>

    /** 群管理员列表 */
    @POST("group/manage/list")
    suspend fun fetchManagerList(@Body params: PageParams): HttpResult<HttpListBo<GroupMemberInfoDataBo>>

    /** 群编辑标签查询 */
    @POST("group/tag/search")
    suspend fun searchGroupTags(@Body params: PageParams): HttpResult<HttpListBo<String>>

    /** 设置群内送礼 */
    @POST("group/set/give/gift")
    suspend fun giveGroupGift(@Body params: PageParams): HttpResult<Any>

    /** 设置群背景图片 */
    @POST("group/set/bgimage")
    suspend fun setGroupBgImage(@Body params: PageParams): HttpResult<Any>

    /** 群聊信息 */
    @POST("group/info")
    suspend fun fetchGroupInfo(@Body params: PageParams): HttpResult<GroupChatInfoDataBo>

    /** 设置群公告 */
    @POST("group/set/announcement")
    suspend fun setGroupAnnouncement(@Body params: PageParams): HttpResult<Any>

    /** 设置备注名称 */
    @POST("group/set/name/mark")
    suspend fun setGroupNameMark(@Body params: PageParams): HttpResult<Any>

    /** 从黑名单中移除用户 */
    @POST("group/black/del")
    suspend fun removeGroupBlack(@Body params: PageParams): HttpResult<Any>

    /** 成员列表 */
    @POST("group/member/list")
    suspend fun fetchGroupMembers(@Body params: PageParams): HttpResult<HttpListBo<GroupMemberInfoDataBo>>

    /** 群发言设置 */
    @POST("group/set/send")
    suspend fun setGroupSend(@Body params: PageParams): HttpResult<Any>

    /** 群统计数据 */
    @POST("group/stat/num")
    suspend fun fetchGroupStatNum(@Body params: PageParams): HttpResult<GroupStatNumBo>

    /** 当天聊友匹配信息 */
    @POST("match/day/user/list")
    suspend fun fetchDayUserMatches(@Body params: PageParams): HttpResult<HttpListBo<UserMatchListItemBo>>

    /** 在线成员列表 */
    @POST("group/member/online/list")
    suspend fun fetchOnlineMembers(@Body params: PageParams): HttpResult<HttpListBo<GroupMemberOnlineBo>>

    /** 当天群聊匹配信息 */
    @POST("match/day/group")
    suspend fun fetchDayGroupMatch(@Body params: PageParams): HttpResult<GroupMatchResultBo>

    /** 设置关注群活动 */
    @POST("group/act/follow/set")
    suspend fun setGroupActFollow(@Body params: PageParams): HttpResult<SetGroupActFollowData>

    /** 群活动分享图信息 */
    @POST("group/act/share/image/info")
    suspend fun fetchShareImageInfo(@Body params: PageParams): HttpResult<SharePlatformBo>

    /** 群主/管理员设置群成员管理员身份 */
    @POST("group/set/manage")
    suspend fun setGroupManage(@Body params: PageParams): HttpResult<Any>

    /** 批量成员信息(管理员/群成员) */
    @POST("group/member/info/batch/multi")
    suspend fun fetchMemberInfoMulti(@Body params: PageParams): HttpResult<HttpListBo<GroupMemberInfoBo>>

    /** 申请加群 */
    @POST("group/apply/join")
    suspend fun applyJoinGroup(@Body params: PageParams): HttpResult<Any>

    /** 群消息态度列表 */
    @POST("group/msg/attitude/list")
    suspend fun fetchMessageAttitudes(@Body params: PageParams): HttpResult<HttpListBo<GroupMsgAttitudeDataBo>>

    /** 批量获取消息详情 */
    @POST("group/msg/info/batch/list")
    suspend fun fetchMessageInfoBatch(@Body params: PageParams): HttpResult<HttpListBo<IMMessageBo>>

    /** 批量获取成员信息 */
    @POST("group/member/info/batch")
    suspend fun fetchMemberInfoBatch(@Body params: PageParams): HttpResult<HttpListBo<GroupMemberInfoBo>>

    /** 批量获取成员在线状态 */
    @POST("group/member/status/batch")
    suspend fun fetchMemberOnlineStatus(@Body params: PageParams): HttpResult<HttpListBo<GroupMemberOnlineBo>>

    /** 创建群聊 */
    @POST("group/create")
    suspend fun createGroup(@Body params: PageParams): HttpResult<GroupChatInfoDataBo>

    /** 修改群名称 */
    @POST("group/set/name")
    suspend fun setGroupName(@Body params: PageParams): HttpResult<Any>

    /** 设置消息态度 */
    @POST("group/msg/attitude/set")
    suspend fun setMessageAttitude(@Body params: PageParams): HttpResult<AttitudeSetDataBo>

    /** @所有人消息数 */
    @POST("group/msg/atall/num")
    suspend fun fetchAtAllNum(@Body params: PageParams): HttpResult<GroupMsgAtAllNumDataBo>

    /** 申请列表 */
    @POST("group/apply/join/list")
    suspend fun fetchApplyJoinList(@Body params: PageParams): HttpResult<HttpListBo<ApplySendGroupBo>>

    /** 关注的群活动列表 */
    @POST("group/act/follow/list")
    suspend fun fetchGroupActFollow(@Body params: PageParams): HttpResult<GroupActFollowDataBo>

    /** 最近的群活动列表 */
    @POST("group/act/recent/list")
    suspend fun fetchRecentGroupActs(@Body params: PageParams): HttpResult<HttpListBo<GroupActRecentBo>>

    /** 查看群验证信息 */
    @POST("group/verify/info")
    suspend fun fetchGroupVerifyInfo(@Body params: PageParams): HttpResult<GroupCertificationResultBo>

    /** 提交群认证信息 */
    @POST("group/verify/submit")
    suspend fun submitGroupVerify(@Body params: PageParams): HttpResult<Any>

    /** 历史消息索引列表 */
    @POST("group/msg/prev/index/list")
    suspend fun fetchMsgIndexList(@Body params: PageParams): HttpResult<HttpListBo<MsgIndexBo>>

    /**
     * Posts the PageParams to group/invite/up. The payload is declared as Any, so no typed result
     * object is produced for this call.
     */
    @POST("group/invite/up")
    suspend fun inviteUp(@Body params: PageParams): HttpResult<Any>

    /** 用户的群列表 */
    @POST("group/user/list")
    suspend fun fetchUserGroups(@Body params: PageParams): HttpResult<HttpListBo<UserGroupDataBo>>

    /** 群观众列表 */
    @POST("group/audience/list")
    suspend fun fetchAudienceList(@Body params: PageParams): HttpResult<HttpListBo<GroupWatcherDataBo>>

    /** 添加用户到群黑名单 */
    @POST("group/black/add")
    suspend fun addGroupBlack(@Body params: PageParams): HttpResult<Any>

    /** 邀请用户加入群聊 */
    @POST("group/invite/join")
    suspend fun joinByInvite(@Body params: PageParams): HttpResult<Any>

    /** 发送消息 */
    @POST("group/msg/send")
    suspend fun sendGroupMessage(@Body params: PageParams): HttpResult<IMSendResult>

    /** 群黑名单列表 */
    @POST("group/black/list")
    suspend fun fetchGroupBlackList(@Body params: PageParams): HttpResult<HttpListBo<GroupBlackDataBo>>

    /** 加群申请状态 */
    @POST("group/apply/join/all/status")
    suspend fun fetchApplyJoinStatus(@Body params: PageParams): HttpResult<GroupApplyStatBo>

    /** 群活动列表 */
    @POST("group/act/list")
    suspend fun fetchGroupActList(@Body params: PageParams): HttpResult<HttpListBo<GroupActTipsBo>>

    /** 删除群活动 */
    @POST("group/act/delete")
    suspend fun deleteGroupAct(@Body params: PageParams): HttpResult<Any>

    /** 群聊状态 */
    @POST("group/status")
    suspend fun fetchGroupStatus(@Body params: PageParams): HttpResult<GroupStatusBo>

    /** 处理加群申请 */
    @POST("group/apply/join/handle")
    suspend fun handleJoinApply(@Body params: PageParams): HttpResult<Any>

    /** 发送输入状态 */
    @POST("group/msg/input")
    suspend fun sendInputStatus(@Body params: PageParams): HttpResult<InputStatusBo>

    /** 转发消息 */
    @POST("group/msg/forward")
    suspend fun forwardMessage(@Body params: PageParams): HttpResult<ForwardResultBo>

    /** 邀请信息 */
    @POST("group/expand/info")
    suspend fun fetchExpandUserInfo(@Body params: PageParams): HttpResult<GroupExpUserInviteBo>

    /** 设置群订阅 */
    @POST("group/set/subscribe")
    suspend fun setGroupSubscribe(@Body params: PageParams): HttpResult<GroupChatSetData>

    /** 邀请列表 */
    @POST("group/expand/list")
    suspend fun fetchExpandUserList(@Body params: PageParams): HttpResult<HttpListBo<GroupExpUserInviteBo>>

    /** 设置加群方式 */
    @POST("group/set/join")
    suspend fun setGroupJoin(@Body params: PageParams): HttpResult<Any>

    /** 群成员列表搜索 */
    @POST("group/member/search/list")
    suspend fun searchGroupMembers(@Body params: PageParams): HttpResult<HttpListBo<GroupMemberInfoDataBo>>

    /** 加群等待列表 */
    @POST("group/apply/join/all/wait/list")
    suspend fun fetchApplyJoinWaitList(@Body params: PageParams): HttpResult<HttpListBo<ApplyJoinGroupBo>>

    /** 群活动日列表 */
    @POST("group/act/day/list")
    suspend fun fetchGroupActDays(@Body params: PageParams): HttpResult<HttpListBo<GroupActDayInfoBo>>

    /** 群活动日历 */
    @POST("group/act/day/info")
    suspend fun fetchGroupActCalendar(@Body params: PageParams): HttpResult<HttpListBo<GroupActCalendarDayBo>>

    /** 一键发送邀请 */
    @POST("group/expand/send")
    suspend fun sendExpandUsers(@Body params: PageParams): HttpResult<OnekeyExpUserDataBo>

    /** 设置群聊背景图 */
    @POST("group/bg/set")
    suspend fun setGroupBackground(@Body params: PageParams): HttpResult<Any>

    /** 离开群聊 */
    @POST("group/leave")
    suspend fun leaveGroup(@Body params: PageParams): HttpResult<Any>

    /** 入群打招呼列表 */
    @POST("group/join/greet/list")
    suspend fun fetchJoinGreetList(@Body params: PageParams): HttpResult<HttpListBo<GroupJoinGreetDataBo>>

    /** 已处理的加群申请列表 */
    @POST("group/apply/join/all/handle/list")
    suspend fun fetchApplyJoinHandleList(@Body params: PageParams): HttpResult<HttpListBo<ApplyJoinGroupBo>>

    /** 群处罚列表 */
    @POST("group/punish/list")
    suspend fun fetchGroupPunishList(@Body params: PageParams): HttpResult<HttpListBo<GroupPunishDataBo>>

    /** 今日群活动列表 */
    @POST("group/act/today/list")
    suspend fun fetchTodayGroupActs(@Body params: PageParams): HttpResult<HttpListBo<HomeGroupActDayInfoBo>>

    /** 加群申请打招呼 */
    @POST("group/join/apply/greet")
    suspend fun sendApplyGreet(@Body params: PageParams): HttpResult<Any>

    /** 设置精选消息 */
    @POST("group/msg/featured")
    suspend fun fetchFeaturedMessages(@Body params: PageParams): HttpResult<Any>

    /** 创建群活动 */
    @POST("group/act/create")
    suspend fun createGroupAct(@Body params: PageParams): HttpResult<GroupActCreateResult>

    /** 处理邀请 */
    @POST("group/expand/handle")
    suspend fun handleExpandUsers(@Body params: PageParams): HttpResult<Any>

    /** 撤回消息 */
    @POST("group/msg/revoke")
    suspend fun revokeMessage(@Body params: PageParams): HttpResult<RevokeGroupMsgDataBo>

    /** 群活动提示已读 */
    @POST("group/act/tips/read")
    suspend fun markActTipsRead(@Body params: PageParams): HttpResult<Any>

    /** 当天CP匹配列表 */
    @POST("match/day/cp/list")
    suspend fun fetchDayCpMatches(@Body params: PageParams): HttpResult<HttpListBo<CpMatchResultBo>>

    /** 邀请历史列表 */
    @POST("group/expand/history/list")
    suspend fun geExpUserHistory(@Body params: PageParams): HttpResult<HttpListBo<GroupExpUserHistoryBo>>

    /** 历史精选消息列表 */
    @POST("group/msg/featured/prev/list")
    suspend fun fetchPriorityMessage(@Body params: PageParams): HttpResult<HttpListBo<IMMessageBo>>

    /** 退出群聊 */
    @POST("group/quit")
    suspend fun quitGroup(@Body params: PageParams): HttpResult<Any>

    /** 消息态度已读 */
    @POST("group/msg/attitude/read")
    suspend fun markAttitudeRead(@Body params: PageParams): HttpResult<Any>

    /** 拒绝全部邀请 */
    @POST("group/expand/reject/all")
    suspend fun rejectAllExpand(@Body params: PageParams): HttpResult<Any>

    /** 批量获取自己的群 */
    @POST("group/self/all/batch")
    suspend fun fetchSelfAllBatch(@Body params: PageParams): HttpResult<HttpListBo<GroupChatListItemBo>>

    /** 精选消息已读 */
    @POST("group/msg/featured/read")
    suspend fun setMsgFeaturedRead(@Body params: PageParams): HttpResult<Any>

    /** 热门群导航列表 */
    @POST("group/nav/list")
    suspend fun getNavList(@Body params: PageParams): HttpResult<HttpListBo<HotGroupNavBo>>

    /** 活动奖励贡献排行 */
    @POST("act/reward/rank/devote")
    suspend fun fetchRewardRankDevote(@Body params: PageParams): HttpResult<GroupActRewardRankDevoteDataBo>

    /** 群活动展示信息 */
    @POST("group/act/show/info")
    suspend fun fetchGroupActShowInfo(@Body params: PageParams): HttpResult<GroupActShowInfoDataBo>

    /** 圈子PK列表 */
    @POST("circle/pk/list")
    suspend fun fetchCirclePkList(@Body params: PageParams): HttpResult<HttpListBo<AdPkSetBo>>

    /** 推荐邀请用户 */
    @POST("group/expand/rmd")
    suspend fun fetchRecommendExpandUsers(@Body params: PageParams): HttpResult<OnekeyExpUserDataBo>

    /** 群标签列表 */
    @POST("group/tag/list")
    suspend fun fetchGroupTagList(@Body params: PageParams): HttpResult<HttpListBo<UserTagBo>>

    /** 活动奖励送礼排行 */
    @POST("act/reward/rank/give")
    suspend fun fetchRewardRankGive(@Body params: PageParams): HttpResult<HttpListBo<GroupActRewardRankGiveBo>>

    /** 自己所有群索引列表 */
    @POST("group/self/all/index/list")
    suspend fun fetchSelfGroupIndexList(@Body params: PageParams): HttpResult<HttpListBo<GroupChatItemIndexBo>>

    /** 活动奖励已读 */
    @POST("act/reward/read")
    suspend fun markRewardRead(@Body params: PageParams): HttpResult<Any>

    /** 活动奖励贡献任务列表 */
    @POST("act/reward/devote/task")
    suspend fun fetchRewardDevoteTasks(@Body params: PageParams): HttpResult<HttpListBo<GroupActRewardDevoteTaskBo>>

    /** 解散群聊 */
    @POST("group/disband")
    suspend fun disbandGroup(@Body params: PageParams): HttpResult<Any>

    /** 删除消息 */
    @POST("group/msg/delete")
    suspend fun deleteGroupMessage(@Body params: PageParams): HttpResult<DeleteGroupMsgDataBo>

    /** 群活动提示列表 */
    @POST("group/act/tips/list")
    suspend fun fetchActTips(@Body params: PageParams): HttpResult<GroupActTipsDataBo>

    /** 活动奖励状态 */
    @POST("act/reward/status")
    suspend fun fetchRewardStatus(@Body params: PageParams): HttpResult<ActRewardStatusBo>
}
