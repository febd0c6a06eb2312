/*
 * Loads group-chat data through requestWithoutOwner and passes each result to the attached
 * GroupListView; when no view is attached, results are dropped. The "my groups" path reconciles
 * the view's cached list against a server index of group ids. It then fetches details only for
 * groups that changed. When that cannot be done, it falls back to downloading every page of the
 * list. Subscription and unread-count state is pushed to GroupChatSubscriptionManager and
 * GroupUnreadStatManager as a side effect.
 */
package com.cyvaza.aichat.ui.activity.group

import android.text.TextUtils
import com.cyvaza.aichat.data.bo.group.GroupChatItemIndexBo
import com.cyvaza.aichat.data.bo.group.GroupChatListItemBo
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import unnamed.GroupChatApiRequest
import unnamed.GroupChatSubscriptionManager
import unnamed.GroupListView
import unnamed.GroupUnreadStatManager
import unnamed.ListUtils
import unnamed.Logger
import unnamed.PageParams
import unnamed.requestWithoutOwner

class GroupListViewModelV2 : BaseViewModel<GroupListView>() {

    /**
     * 获取群组用户邀请列表
     * */
    fun getGroupExpandList() {
        requestWithoutOwner {
            loader = { GroupChatApiRequest.invitationHistoryList(PageParams()) }
            onSuccess = { view?.showExpandUserInviteList(it.data) }
            onError = { _, _ -> }
        }
    }

    /**
     * 获取群组信息
     * */
    fun getGroupInfoData(groupChatId: Long?) {
        // A null id returns at once, so no request is made and the view gets no callback.
        groupChatId ?: return
        requestWithoutOwner {
            loader = { GroupChatApiRequest.getGroupDetail(groupChatId) }
            onSuccess = { view?.showGroupInfo(it.data) }
            onError = { _, _ -> }
        }
    }

    /**
     * The same next cursor is handed back to showGroupChatList and onRequestError, so the view can
     * tell a first-page load (empty string) from a later page.
     */
    fun getGroupList(isMyList: Boolean, next: String = "") {
        requestWithoutOwner {
            loader = {
                if (isMyList) getMyGroupList(next) else requestGroupList(next)
            }
            onSuccess = {
                view?.showGroupChatList(next, it.data)
                if (isMyList){
                    // Unread stats are refreshed only for the user's own list, not for the
                    // hot-group list.
                    GroupUnreadStatManager.updateGroupStats(it.data.list)
                }
            }
            onError = { code, msg -> view?.onRequestError(next, code, msg) }
        }
    }

    private suspend fun requestGroupList(next: String): HttpResult<HttpListBo<GroupChatListItemBo>> {
        // The query text falls back to an empty string when no view is attached.
        return GroupChatApiRequest.getHotGroupInfoList(
            view?.getQueryText() ?: "",
            view?.getJoinedGroupIds(),
            next
        )
    }

    fun getHotGroupNavList() {
        requestWithoutOwner {
            loader = { GroupChatApiRequest.homeCategoryAllList() }
            onSuccess = { view?.showHotGroupNavs(it.data) }
            onError = { code, msg -> view?.onRequestError("", code, msg) }
        }
    }

    private suspend fun getMyGroupList(start: String): HttpResult<HttpListBo<GroupChatListItemBo>> {
        // With an empty cache, reconciliation is skipped and the code goes straight to the full
        // paged download below; a failed index request also lands there.
        val list = view?.getGroupChatList() ?: arrayListOf()
        if (ListUtils.isNotEmpty(list)) {
            val indexResult = GroupChatApiRequest.getGroupChatItemIndexList()
            if (indexResult.isSuccess) {
                //被移除的，不存在索引里
                val indexList = indexResult.data.list
                Logger.log("获取到的索引数量：" + indexList?.size)
                //本地的
                val map: LinkedHashMap<Long, GroupChatListItemBo> = LinkedHashMap()
                list.forEach { map[it.groupChatInfo.gId] = it }
                //索引数据
                val indexMap = LinkedHashMap<Long, GroupChatItemIndexBo>()
                indexList?.forEach { indexMap[it.g] = it }
                //被移除的
                val removeList = ArrayList<GroupChatListItemBo>()
                list.forEach {
                    // Groups missing from the index are passed to setGroupSubscription with true
                    // and queued for removal.
                    if (indexMap.containsKey(it.groupChatInfo.gId)) return@forEach
                    //不存在于新列表
                    GroupChatSubscriptionManager.setGroupSubscription(it.groupChatInfo.gId, true)
                    removeList.add(it)
                }
                Logger.log("移除的列表数量：${removeList.size}")
                if (removeList.isNotEmpty()) {
                    removeList.forEach {
                        Logger.log("移除基地：${it.groupChatInfo.name} --> ${it.groupChatInfo.gId}")
                        //移除新列表中不存在的群组缓存数据
                        list.remove(it)
                        map.remove(it.groupChatInfo.gId)
                    }
                }
                //所有数据更新的群组id
                val updateGroupIds = ArrayList<Long>()
                // Example: cache holds ids 1, 2, 3 and the index has 2, 3, 4, where 3 fails
                // isNoChange. Id 1 is removed, and updateGroupIds becomes [3, 4], since 4 has no
                // cached data.
                indexList?.forEach {
                    val oldData = map[it.g]
                    if (oldData == null) {
                        Logger.log("没有原数据：${it.g}")
                        updateGroupIds.add(it.g)
                        return@forEach
                    }
                    Logger.log("${it} --> ${oldData.role} -> ${oldData.msgLastData?.msgIdKey} -> ${oldData.gmrrId()} -> ${oldData.rdgrId()} -> ${oldData.gmgrId()}")
                    if (!it.isNoChange(oldData)) {
                        updateGroupIds.add(it.g)
                    }
                }
                Logger.log("数据变动的群组数量：${updateGroupIds.size}")
                // No changed groups means the trimmed cache is returned without another request.
                if (updateGroupIds.isEmpty()) return HttpResult.createListResult(list)  //normal update
                // More than 100 changed ids, or a failed detail request, skips the merge and falls
                // through to the full download.
                if (updateGroupIds.size <= 100) {
                    val result = GroupChatApiRequest.getGroupChatInfoList(updateGroupIds)
                    if (result.isSuccess) {
                        //cover all data
                        val newList = result.data
                        Logger.log("获取到的数据变动的群组：${newList.list?.size}")
                        val temp = newList.list
                        // Overwriting an existing key keeps its place in the LinkedHashMap, while
                        // ids new to the cache are appended at the end, so the returned order
                        // follows the cache first.
                        temp?.forEach {
                            //更新
                            map[it.groupChatInfo.gId] = it
                        }
                        val ls = map.values.toList()
                        GroupChatSubscriptionManager.updateSubscriptions(ls)
                        return HttpResult.createListResult(ls)  //normal update
                    }
                } else {
                    //不能大于100，所以只更新列表吧
                }
            }
        }
        // Pages are fetched from start until next is empty; any failed page returns that failure
        // and discards the pages already collected.
        val timer = System.currentTimeMillis()
        val tmpList = ArrayList<GroupChatListItemBo>()
        var response = GroupChatApiRequest.getGroupSelfAllList(start)
        while (true) {
            if (!response.isSuccess) return response
            if (ListUtils.isNotEmpty(response.data.list)) {
                tmpList.addAll(response.data.list!!)
            }
            if (TextUtils.isEmpty(response.data.next)) break
            response = GroupChatApiRequest.getGroupSelfAllList(response.data.next)
        }
        Logger.log("我的列表数据加载：${start} ---> ${System.currentTimeMillis() - timer}")
        // Subscriptions are saved first, then updated from the freshly downloaded list.
        GroupChatSubscriptionManager.saveSubscriptions()
        GroupChatSubscriptionManager.updateSubscriptions(tmpList)
        return HttpResult.createListResult(tmpList)
    }

}
