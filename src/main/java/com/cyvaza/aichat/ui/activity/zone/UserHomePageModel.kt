/*
 * Backs a user's home page: a paged circle list plus profile, group list and relation data, with
 * like and blacklist actions whose results go out through their own LiveData. Every request reads
 * the page owner, the self-or-other mode and the status from view when it is a UserStatusInfo. On
 * the owner's own page, fetchMarsInfo saves and publishes the profile at once. On another user's
 * page it chains fetchMarsInfo, loadUserGroupList and loadMarsRelation, and publishes the three
 * results together only after the last request succeeds. Blacklist changes also go out on
 * LiveEventBus and into MarsRelationManager.
 */
package com.cyvaza.aichat.ui.activity.zone

import androidx.lifecycle.MutableLiveData
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.UserGroupDataBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.mars.MarsRelationBo
import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import unnamed.BlackListEvent
import unnamed.CircleRepository
import unnamed.GroupChatApiRequest
import unnamed.ListFetcher
import unnamed.Logger
import unnamed.MarsInfoManager
import unnamed.MarsRelationChangeEvent
import unnamed.MarsRelationManager
import unnamed.ParamMap
import unnamed.SelfApiRequest
import unnamed.UserStatusInfo
import unnamed.httpRequest

/**
 * Each action pairs a result LiveData with an error LiveData that carries the server message;
 * errorMessage collects failures of the profile chain.
 */
class UserHomePageModel : BaseListViewModel<CircleDataBo>() {
    val marsInfo = MutableLiveData<MarsInfoBo>()
    val errorMessage = MutableLiveData<String>()
    val marsRelation = MutableLiveData<MarsRelationBo>()
    val userGroupList = MutableLiveData<HttpListBo<UserGroupDataBo>>()
    val likeResult = MutableLiveData<Any>()
    val likeError = MutableLiveData<String?>()
    val addBlackResult = MutableLiveData<Any>()
    val addBlackError = MutableLiveData<String?>()
    val delBlackResult = MutableLiveData<Any>()
    val delBlackError = MutableLiveData<String?>()

    override suspend fun requestList(isRefresh: Boolean, params: ParamMap): HttpResult<HttpListBo<CircleDataBo>> {
        // The incoming params argument is shadowed and not used; the map is rebuilt from
        // buildParams and getListParam on each call.
        val params = buildParams().apply { putAll(getListParam()) }
        // On refresh the built map is emptied, so a refresh sends no list params on the own page
        // and only uId on another user's page.
        if (isRefresh) {
            params.clear()
        }
        if (isSelfPage()) {
            return CircleRepository.getSelfCircleList(params)
        } else {
            // Other users' circles are requested with uId from the view's targetId, which is null
            // without a UserStatusInfo.
            params["uId"] = getTargetUserId()
            return CircleRepository.getUserCircleList(params)
        }
    }

    /**
     * 获取火星人信息
     *
     */
    fun fetchMarsInfo() {
        httpRequest {
            setLoader {
                if (isSelfPage()) {
                    SelfApiRequest.getSelfMarsInfo()
                } else {
                    SelfApiRequest.fetchMarsInfo(getTargetUserId())
                }
            }
            // Caching in MarsInfoManager runs in both branches, before the group list or relation
            // requests finish, so the cache can hold profile data the screen has not shown yet.
            setOnSuccess {
                if (isSelfPage()) {
                    MarsInfoSp.setMarsInfo(it.data)
                    marsInfo.value = it.data
                } else {
                    // For another user, marsInfo is not published here; it waits until the group
                    // list and relation requests succeed, and a failure in either leaves it unset
                    // and only sets errorMessage.
                    loadUserGroupList(it.data)
                }
                cacheMarsInfo(it.data)
            }
            setOnError { code, msg ->
                errorMessage.value = msg
                Logger.log("获取火星人信息：$code $msg")
            }
        }
    }

    /**
     * 获取群组列表
     *
     * @param marsInfo 火星人信息
     */
    private fun loadUserGroupList(marsInfo: MarsInfoBo) {
        // A missing target id becomes 0 and ends the chain here, so nothing is published and no
        // error is reported either.
        val targetUserId = getTargetUserId() ?: 0L
        if (targetUserId <= 0L) return
        httpRequest {
            setLoader {
                GroupChatApiRequest.getUserGroupList(targetUserId, null)
            }
            setOnSuccess {
                // On the own page the group list is published with the profile and no relation
                // request is made.
                if (isSelfPage()) {
                    this@UserHomePageModel.marsInfo.value = marsInfo
                    userGroupList.value = it.data
                } else {
                    loadMarsRelation(marsInfo, it.data)
                }
            }
            setOnError { _, msg ->
                errorMessage.value = msg
            }
        }
    }

    /**
     * 获取自己与当前火星人的关系
     *
     * @param marsInfo 要查看的火星人信息
     */
    private fun loadMarsRelation(marsInfo: MarsInfoBo, userGroupList: HttpListBo<UserGroupDataBo>) {
        httpRequest {
            setLoader {
                // The relation is looked up by the uId in the fetched profile, not by the view's
                // target id.
                SelfApiRequest.getMarsRelation(marsInfo.uId)
            }
            // All three LiveData are set in one step, so observers see profile, groups and
            // relation from the same load.
            setOnSuccess {
                this@UserHomePageModel.marsInfo.value = marsInfo
                this@UserHomePageModel.userGroupList.value = userGroupList
                this@UserHomePageModel.marsRelation.value = it.data
            }
            setOnError { code, msg ->
                errorMessage.value = msg
                Logger.log("获取火星人关系：$code $msg")
            }
        }
    }

    /**
     * 喜欢/取消喜欢
     *
     */
    fun setLikeMars() {
        httpRequest {
            setLoader {
                // The view's status goes along with the target id, and a null from either is
                // handed to the request unchanged.
                SelfApiRequest.setLikeMars(getTargetUserId(), getMarsTypeId())
            }
            setOnSuccess {
                // likeResult receives the success value itself rather than its data field, unlike
                // the profile requests.
                likeResult.value = it
            }
            setOnError { code, msg ->
                likeError.value = msg
                Logger.log("操作火星人关注：$code $msg")
            }
        }
    }

    private fun cacheMarsInfo(marsInfo: MarsInfoBo) {
        MarsInfoManager.saveOrUpdateMarsInfo(marsInfo)
    }

    /**
     * Each view-derived value is null, or false for isSelfPage, when view is not a
     * UserStatusInfo.
     */
    private fun getTargetUserId(): Long? {
        val param = view
        return if (param is UserStatusInfo) {
            param.getPageUserId()
        } else null
    }

    /**
     * The view's Mars id is what the blacklist calls and events get with the user id.
     */
    private fun getCurrentUserId(): Long? {
        val param = view
        return if (param is UserStatusInfo) {
            param.getUserMruId()
        } else null
    }

    private fun getMarsTypeId(): Int? {
        val param = view
        return if (param is UserStatusInfo) {
            param.getStatus()
        } else null
    }

    /**
     * 判断是否个人空间
     */
    private fun isSelfPage(): Boolean {
        // The view's isMuted decides the self page. Without a UserStatusInfo the page acts as
        // another user's.
        val param = view
        return if (param is UserStatusInfo) {
            param.isMuted
        } else false
    }

    /**
     * 加入黑名单
     *
     */
    fun addBlack() {
        httpRequest {
            setLoader {
                ListFetcher.addBlack(getTargetUserId(), getCurrentUserId())
            }
            setOnSuccess {
                Logger.log("拉黑")
                addBlackResult.value = it
                // The !! calls require view to be a UserStatusInfo when the response arrives;
                // otherwise a NullPointerException is thrown after addBlackResult is already set,
                // and no event or relation change is posted.
                val targetUserId = getTargetUserId()!!
                LiveEventBus.get("add_black", BlackListEvent::class.java).post(
                    BlackListEvent(targetUserId, getCurrentUserId()!!)
                )
                // Blocking records the relation with followMy 1; delBlack records 0 for the same
                // user.
                postRelationChange(targetUserId, 1)
            }
            setOnError { code, msg ->
                Logger.log("拉黑：$code $msg")
                addBlackError.value = msg
            }
        }
    }

    /**
     * 取消拉黑
     *
     */
    fun delBlack() {
        httpRequest {
            setLoader {
                ListFetcher.delBlack(getTargetUserId(), getCurrentUserId())
            }
            setOnSuccess {
                Logger.log("取消拉黑")
                delBlackResult.value = it
                // Same precondition as in addBlack: without a UserStatusInfo view the !! throws
                // after delBlackResult is set.
                val targetUserId = getTargetUserId()!!
                LiveEventBus.get("del_black", BlackListEvent::class.java).post(
                    BlackListEvent(targetUserId, getCurrentUserId()!!)
                )
                postRelationChange(targetUserId, 0)
            }
            setOnError { code, msg ->
                Logger.log("取消拉黑：$code $msg")
                delBlackError.value = msg
            }
        }
    }

    private fun postRelationChange(userId: Long, followMy: Int) {
        // Only followMy varies here; the other three arguments after the user id are fixed, for
        // example addBlack on user 42 builds MarsRelationBo(42, 0, 1, 0).
        val marsRelationBo = MarsRelationBo(userId, 0, followMy, 0)
        // The relation is cached before the event is posted, so a listener that reacts to the
        // event already finds the new value in MarsRelationManager.
        MarsRelationManager.cacheRelation(marsRelationBo)
        LiveEventBus.get("mars_relation_change_key", MarsRelationChangeEvent::class.java).post(
            MarsRelationChangeEvent(userId, marsRelationBo)
        )
    }
}
