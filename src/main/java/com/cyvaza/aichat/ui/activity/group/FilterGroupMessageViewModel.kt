/*
 * Loads pages of group chat messages for the room that the view reports, using a cursor that each
 * successful response moves forward. loadPrevMessages checks the loading flag, the room id and the
 * view's first and last message ids, then requests a page. Its loader drops messages of types 29,
 * 9 and 8, and on success it sorts the rest by msgId, sets groupId and passes the list to the
 * view. The loading flag is cleared only in the finish callback, so a call made while a request is
 * in flight returns at once.
 */
package com.cyvaza.aichat.ui.activity.group

import android.text.TextUtils
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import unnamed.ChatMessageView
import unnamed.GroupChatApiRequest
import unnamed.ListUtils
import unnamed.Logger
import unnamed.PageParams
import unnamed.request

class FilterGroupMessageViewModel : BaseViewModel<ChatMessageView>() {
    private var nextCursor: String? = null
    private var loading = false

    /**
     * Only the first message is checked: the whole list passes when its dialogKey equals the room
     * id, otherwise null is returned. An empty list gives null unless the room id is also null.
     */
    private fun filterByDialogKey(list: List<IMMessageBo>?): List<IMMessageBo>? {
        val dialogKey = view?.getRoomId()
        val bo = list?.firstOrNull()
        return if (TextUtils.equals(
                dialogKey, bo?.dialogKey
            )
        ) list else null
    }

    fun loadPrevMessages(isPrevious : Boolean) {
        if (loading) return

        val dialogKey = view?.getRoomId()
        Logger.d("getGroupMsgPrevList() - mDialogKey = $dialogKey")
        if (TextUtils.isEmpty(dialogKey)) {
            return
        }
        val groupId: Long? = view?.getFirstMsgId()
        Logger.d("getGroupMsgPrevList() - mGId = $groupId")
        if (groupId == null || groupId <= 0) {
            return
        }
        val userId = view?.getLastMsgId()
        Logger.d("getGroupMsgPrevList() - mUId = $userId")
        if (userId == null || userId <= 0) {
            return
        }
        loading = true
        val params = PageParams().apply {
            put("next", nextCursor)
            put("dialogKey", dialogKey)
            put("uId", userId)
        }
        request(block = {
            setLoader {
                val response: HttpResult<HttpListBo<IMMessageBo>> =
                    GroupChatApiRequest.getMessagePullList(params)
                if (response.isSuccess) {
                    val messageList = response.data.list
                    val hideList = messageList?.filter {
                        it.msgType == 29
                                || it.msgType == 9
                                || it.msgType == 8
                    }
                    if (ListUtils.isNotEmpty(messageList) && ListUtils.isNotEmpty(hideList)) { //过滤隐藏消息
                        // Minus removes every element equal to one in hideList, so the remaining
                        // messages keep their order.
                        response.data.list = messageList!! - hideList!!
                    }
                }
                response
            }
            setOnFinish {
                loading = false
            }
            setOnSuccess {
                // The cursor is stored before the view is notified, so the next call sends it as
                // next; the first call sends null.
                nextCursor = it.data.next
                // Sorts by ascending msgId, so ids 7, 3, 5 arrive as 3, 5, 7.
                val msgList = it.data.list?.sortedBy { bo -> bo.msgId }
                fillGroupId(msgList)
                view?.onMessagesLoaded(nextCursor,filterByDialogKey(msgList),isPrevious)
            }
            setOnError { code, message ->
                view?.onLoadFailed(code, message, isPrevious)
            }
        })
    }

    fun fillGroupId(msgList: List<IMMessageBo>?) {
        // Each message gets the view's current first message id, which is read again for every
        // element.
        msgList?.forEach { it.groupId = view?.getFirstMsgId() }
    }
}
