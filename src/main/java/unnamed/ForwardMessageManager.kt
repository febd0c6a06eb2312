/*
 * Forwards an IM message to one or more chat targets, and builds the list of targets the user can
 * pick from. forward splits on message type. Type 34 messages are rebuilt from the matching rand
 * list entry and sent locally through forwardRandMessage. Other messages go through forwardToUser,
 * which asks the server to copy the original by its msgIdKey. On success it posts
 * "forward_success" with the rebuilt message plus any extra server messages, and stores them only
 * for single chats. getForwardList merges cached group chats with stored sessions, newest first.
 */
package unnamed

import android.text.TextUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.im.ForwardUserBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.im.IMMessageBodyBo
import com.cyvaza.aichat.data.db.DBSessionUtils
import com.cyvaza.aichat.data.db.IMManager
import com.cyvaza.aichat.data.db.IMMessageManager

object ForwardMessageManager {

    /**
     * 把此消息转给用户
     */
    fun forwardToUser(bo: IMMessageBo, forwardBo: ForwardUserBo) {
        // type 1: 群聊
        val isGroupChat = forwardBo.type == 1
        var toDialogKey = forwardBo.dialogKey
        if (isGroupChat) {
            // For group targets the key comes from groupChatInfo, and !! throws if a type 1 target
            // has no groupChatInfo.
            toDialogKey = forwardBo.groupChatInfo!!.dialogKey
        }

        val dialogKey = bo.dialogKey
        var originMsgIdKey = bo.msgIdKey
        // 语音消息原始的msgIdKey取内部的msgIdKey
        if (bo.isVoiceMsgType()) {
            val ixmMsgData = bo.ixmMsgData
            val innerMsgIdKey = ixmMsgData?.msgIdKey ?: ""
            if (!TextUtils.isEmpty(innerMsgIdKey)) {
                originMsgIdKey = innerMsgIdKey
            }
        }

        // Read-only copy of the resolved key, so the request lambdas below see the group or single
        // key chosen above.
        val finalToDialogKey = toDialogKey

        requestWithoutOwner({
            loader = {
                if (isGroupChat) {
                    GroupChatApiRequest.forwardMessage(finalToDialogKey, IMManager.msgId, originMsgIdKey, dialogKey)
                } else {
                    ImApi.forwardMessage(finalToDialogKey, IMManager.msgId, originMsgIdKey, dialogKey)
                }
            }
            filter = {
                // 服务端特定错误码，单独处理
                if (201001 == it.errcode) {
                    GroupMessageSender.postEmotionReview(bo)
                    true
                } else false
            }
            onSuccess {
                val serverMsg = it.data
                // Rebuilds the forwarded message from the server reply, addressed to the target
                // key and stamped with the local clock rather than a server time.
                val originMsg = IMMessageBo(
                    IMManager.sender(),//发送者
                    finalToDialogKey,//toDialogKey
                    serverMsg.msgId,//msgId
                    System.currentTimeMillis(),//msgTime
                    serverMsg.msgIdKey,//msgIdKey
                    serverMsg.ixmMsgData.msgType,//msgType
                    serverMsg.msgBody,//body
                    0,
                    true,
                    serverMsg.ixmType,//ixmType
                    serverMsg.ixmMsgData,//ixmMsgData
                )

                val resultList = ArrayList<IMMessageBo>()
                resultList.add(originMsg)

                // Any extra messages returned by the server follow the forwarded one, so
                // resultList[0] is always the rebuilt message.
                if (ListUtils.isNotEmpty(serverMsg.msgList)) {
                    resultList.addAll(serverMsg.msgList!!)
                }

                LiveEventBus.get("forward_success", ForwardSuccessEvent::class.java)
                    .post(ForwardSuccessEvent(isGroupChat, finalToDialogKey, resultList))

                // Only single-chat results are written to the local message store here.
                if (!isGroupChat) {
                    IMMessageManager.saveNewIMMessageToDb(resultList, SessionManager.getUserId())
                }

                Logger.info("转发成功")
            }
            onError { code, msg ->
                Logger.info("转发失败: $code $msg -----> ${bo.getShowText()}")
            }
        })
    }

    fun forward(messageBo: IMMessageBo, list: ArrayList<ForwardUserBo>) {
        if (list.isEmpty()) return

        // 34: rand 消息类型
        if (messageBo.msgType == 34) {
            val bo = messageBo.body
            //1) get rand list info
            val info = ImRandListHelper.getRandList().firstOrNull { it.groupKey == bo?.groupKey } ?: return
            //2) do forward
            for (forwardBo in list) {
                // A body is taken from the entry once per target, and each is sent separately.
                val forwardMessageBo = info.getRandIMMessageBodyBo()
                forwardRandMessage(forwardMessageBo, forwardBo)
            }
        } else {
            for (forwardBo in list) {
                forwardToUser(messageBo, forwardBo)
            }
        }
    }

    fun forwardRandMessage(bo: IMMessageBodyBo, forwardBo: ForwardUserBo) {
        val dialogKeyText = forwardBo.dialogKeyText
        // Targets without dialogKeyText are skipped silently.
        if (TextUtils.isEmpty(dialogKeyText)) {
            return
        }
        // The message is posted on "forward_rand_msg" before it is sent; a target that is neither
        // single nor group gets nothing.
        if (forwardBo.isSingleChat) {
            //single chat
            val message = IMManager.createRandIconMessage(
                SessionManager.getMarsId(), dialogKeyText, bo
            )
            LiveEventBus.get<IMMessageBo>("forward_rand_msg").post(message)
            IMManager.sendMessageAndSaveToDb(message)
        } else if (forwardBo.isGroupChat) {
            //group chat
            val message = GroupMessageSender.createBodyMessage(
                forwardBo.groupChatInfo?.gId ?: 0, dialogKeyText, bo
            )
            LiveEventBus.get<IMMessageBo>("forward_rand_msg").post(message)
            GroupMessageSender.sendMessage(message)
        }
    }

    suspend fun getForwardList(excludeOffice: Boolean = false): List<ForwardUserBo> {
        val list = ArrayList<ForwardUserBo>()
        //group chat
        val groups = GroupChatListCache.getAllItems()
        groups.forEach {
            list.add(
                ForwardUserBo(
                    1,
                    it.groupChatInfo,
                    it.msgLastData?.time ?: 0L,
                    dialogKey = it.groupChatInfo.dialogKey
                )
            )
        }

        //single chat
        val sessionList = DBSessionUtils.getOriginSessionList()
        sessionList?.forEach {
            val showName = it.showName
            val showPhoto = it.showPhoto
            val toDialogKey = it.dialogKey
            // Sessions are dropped when their key is empty, when excludeOffice is set and the key
            // is an office key, or when both name and photo are empty.
            if (!TextUtils.isEmpty(toDialogKey)) {
                if (excludeOffice) {
                    //过滤掉office dialog key
                    if (IMManager.isOfficeSessionKey(toDialogKey)) {
                        //office dialog key
                        return@forEach
                    }
                }
                if (TextUtils.isEmpty(showName) && TextUtils.isEmpty(showPhoto)) {
                    //invalid session
                    return@forEach
                }
                list.add(
                    ForwardUserBo(
                        0,
                        null,
                        it.time,
                        it.uIdDialog ?: 0,
                        it.showType,
                        showName,
                        showPhoto,
                        toDialogKey
                    )
                )
            }
        }

        // Sorts newest first, so lastTime values 100, 300, 200 end up ordered 300, 200, 100.
        if (list.size > 1) {
            //sort by lastTime, from large to small
            list.sortWith { o1, o2 -> compareValues(o2.lastTime, o1.lastTime) }
        }
        return list
    }

}
