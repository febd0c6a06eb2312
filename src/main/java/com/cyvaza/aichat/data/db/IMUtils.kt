/*
 * Converts chat messages between the in-memory model and the database entity, builds short preview
 * text for each message type, routes long presses on message views to one shared event bus
 * channel, and decides which messages in a list show a timestamp. toDBMessage and toIMMessage are
 * inverse mappings: nested objects are stored as JSON strings on the entity and parsed back on
 * load. The list helpers wrap those single-item mappings and keep input order. updateShowTime
 * mutates the isShowTime flag of the given messages in place.
 */
package com.cyvaza.aichat.data.db

import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.im.IMMessageBodyBo
import com.cyvaza.aichat.data.bo.im.IMMessageSenderBo
import com.cyvaza.aichat.data.bo.im.IMOptData
import com.cyvaza.aichat.data.bo.im.IMUploadFileBo
import com.cyvaza.aichat.data.db.entities.DBMessage
import com.cyvaza.common.widget.GestureFrameLayout
import com.cyvaza.common.widget.GestureLinearLayout
import com.cyvaza.common.widget.GestureTextView
import unnamed.JsonUtils
import unnamed.Logger
import unnamed.LongClickMessageEvent
import unnamed.OnLongTabListener
import unnamed.SessionManager

object IMUtils {

    /**
     * Copies the model fields onto a new entity, flattening the sender, the nested ixm message,
     * the upload file and the opt data into JSON columns. userId defaults to the current session
     * user.
     */
    fun toDBMessage(
        imMessage: IMMessageBo,
        userId: Long = SessionManager.getUserId(),
        readStatus: Boolean = true,
        sendStatus: Int = 0
    ): DBMessage {
        val dbMessage = DBMessage()
        dbMessage.dialogKey = imMessage.dialogKey
        dbMessage.login_uid = userId
        dbMessage.sender_uid = imMessage.sender.uId
        dbMessage.senderJson = JsonUtils.toJson(imMessage.sender)
        dbMessage.msgIdKey = imMessage.msgIdKey
        dbMessage.msgId = imMessage.msgId
        dbMessage.msgBody = imMessage.msgBody
        dbMessage.msgType = imMessage.msgType
        dbMessage.time = imMessage.time
        // The stored text is the getMessageText preview, not the raw body, so preview rules here
        // decide what is written to the text column.
        dbMessage.text = getMessageText(imMessage.msgType, imMessage.getBody())

        dbMessage.ixmType = imMessage.ixmType
        dbMessage.ixmMsgIdKey = imMessage.ixmMsgData?.msgIdKey
        dbMessage.ixmMsgDataJson = imMessage.ixmMsgData?.let { JsonUtils.toJson(it) }

        dbMessage.read_status = readStatus
        // Messages from the current user for which isMarsSend() is false are always stored as
        // read, whatever readStatus was passed.
        if (imMessage.isSelf() && !imMessage.isMarsSend()) {
            dbMessage.read_status = true
        }
        dbMessage.send_status = sendStatus
        // When there is no upload file, the column keeps the entity's default value. Opt data, by
        // contrast, is always passed to toJson.
        if (imMessage.uploadFile != null) {
            dbMessage.uploadFileJson = JsonUtils.toJson(imMessage.uploadFile)
        }
        dbMessage.optDataJson = JsonUtils.toJson(imMessage.optData)
        return dbMessage
    }

    fun toDBMessageList(
        list: List<IMMessageBo>?,
        userId: Long,
        readStatus: Boolean = true,
        sendStatus: Int = 0
    ): List<DBMessage> {
        // Null and empty input both return a new empty list, never null.
        if (list.isNullOrEmpty()) return arrayListOf()
        val dbMessageList: MutableList<DBMessage> = ArrayList()
        for (bo in list) {
            dbMessageList.add(toDBMessage(bo, userId, readStatus, sendStatus))
        }
        return dbMessageList
    }

    /**
     * 长按事件
     */
    fun bindIMMessageLongClick(view: View, item: IMMessageBo) {
        // Returning true consumes the long press so no click follows it.
        view.setOnLongClickListener {
            Logger.log("long click")
            // Every overload posts to this same key with the same event type, so one subscriber on
            // that key and type receives long presses from all four kinds of view.
            LiveEventBus.get("on_long_click_msg_event", LongClickMessageEvent::class.java)
                .post(LongClickMessageEvent(item.dialogKey, it, item))
            true
        }
    }

    /**
     * Overloads are chosen by the static type at the call site: a gesture widget passed as a plain
     * View gets setOnLongClickListener rather than its own long-tap listener.
     */
    fun bindIMMessageLongClick(view: GestureFrameLayout, item: IMMessageBo) {
        view.setLongTabListener(object : OnLongTabListener {
            override fun onLongTab(view: View) {
                LiveEventBus.get("on_long_click_msg_event", LongClickMessageEvent::class.java)
                    .post(LongClickMessageEvent(item.dialogKey, view, item))
            }
        })
    }

    fun bindIMMessageLongClick(view: GestureLinearLayout, item: IMMessageBo) {
        view.setLongTabListener(object : OnLongTabListener {
            override fun onLongTab(view: View) {
                LiveEventBus.get("on_long_click_msg_event", LongClickMessageEvent::class.java)
                    .post(LongClickMessageEvent(item.dialogKey, view, item))
            }
        })
    }

    fun bindIMMessageLongClick(view: GestureTextView, item: IMMessageBo) {
        view.setLongTabListener(object : OnLongTabListener {
            override fun onLongTab(view: View) {
                LiveEventBus.get("on_long_click_msg_event", LongClickMessageEvent::class.java)
                    .post(LongClickMessageEvent(item.dialogKey, view, item))
            }
        })
    }

    /**
     * Maps a message type to preview text: some types use the body text, some use a fixed
     * bracketed label, and a few embed a body field. Unknown types get a fixed fallback label.
     */
    fun getMessageText(msgType: Int, bo: IMMessageBodyBo?): String {
        return when (msgType) {
            1, 6,
            7, 25, 26,
            33
            -> bo?.text ?: ""

            2, 22 -> "[图片]"
            3 -> "[视频]"
            4 -> "[音频]"
            8 -> "[撤回消息]"
            9 -> "[移除一条消息]"
            10 -> "[活动分享]"

            24 -> bo?.name ?: ""

            29 -> "[基地分享]"
            30 -> "[动态分享]"
            31 -> "[动画表情]${bo?.getNameText()}"

            32 -> "[今日态度榜]"
            34 -> "[${bo?.groupName}]"
            else -> "暂不支持的消息类型"
        }
    }

    /**
     * Same mapping as getMessageText except that type 29 uses the body text and type 24 prefixes a
     * label to the name.
     */
    fun getSessionMessageText(msgType: Int, bo: IMMessageBodyBo?): String {
        return when (msgType) {
            1, 6,
            7, 25, 26,
            33, 29
            -> bo?.text ?: ""

            2, 22 -> "[图片]"
            3 -> "[视频]"
            4 -> "[音频]"
            8 -> "[撤回消息]"
            9 -> "[移除一条消息]"
            10 -> "[活动分享]"

            24 -> "[特效表情]${bo?.name}"

            30 -> "[动态分享]"
            31 -> "[动画表情]${bo?.getNameText()}"

            32 -> "[今日态度榜]"

            34 -> "[${bo?.groupName}]"

            else -> "暂不支持的消息类型"
        }
    }

    /**
     * Unlike getMessageText, type 22 has its own label instead of sharing type 2's, and type 24 is
     * prefixed with a label.
     */
    fun getShortMessageText(msgType: Int, bo: IMMessageBodyBo?): String {
        return when (msgType) {
            1, 6,
            7, 25, 26,
            33
            -> bo?.text ?: ""

            2 -> "[图片]"
            3 -> "[视频]"
            4 -> "[音频]"
            22 -> "[图文消息]"
            8 -> "[撤回消息]"
            9 -> "[移除一条消息]"
            10 -> "[活动分享]"

            24 -> "[特效表情]${bo?.name}"

            29 -> "[基地分享]"
            30 -> "[动态分享]"
            31 -> "[动画表情]${bo?.getNameText()}"

            32 -> "[今日态度榜]"
            34 -> "[${bo?.groupName}]"

            else -> "暂不支持的消息类型"
        }
    }

    /**
     * Each JSON column is parsed on its own inside runCatching. A parse failure is logged and
     * leaves that field null, so one bad column does not stop the rest from loading.
     */
    fun toIMMessage(dbMessage: DBMessage): IMMessageBo {
        val senderJson = dbMessage.getSenderJson()
        var sender: IMMessageSenderBo? =
            runCatching { JsonUtils.getGson().fromJson(senderJson, IMMessageSenderBo::class.java) }.onFailure {
                Logger.log("toObj error ${it.message}: $senderJson")
            }.getOrNull()
        // Gson returns null for a null string, so an empty sender column also lands here. The
        // fallback keeps the sender id from its own column and uses 0 for the second constructor
        // argument.
        if (sender == null) {
            sender = IMMessageSenderBo(dbMessage.getSender_uid(), 0L)
        }

        val bo = IMMessageBo(
            sender,
            dialogKey = dbMessage.getDialogKey(),
            msgId = dbMessage.getMsgId(),
            time = dbMessage.getTime(),
            msgIdKey = dbMessage.getMsgIdKey(),
            msgType = dbMessage.getMsgType(),
            msgBody = dbMessage.getMsgBody()
        )

        bo.sendStatus = dbMessage.getSend_status()
        bo.readStatus = dbMessage.getRead_status()

        val uploadFileJson = dbMessage.getUploadFileJson()
        bo.uploadFile =
            runCatching { JsonUtils.getGson().fromJson(uploadFileJson, IMUploadFileBo::class.java) }.onFailure {
                Logger.log("toObj error ${it.message}: $uploadFileJson")
            }.getOrNull()

        val optDataJson = dbMessage.getOptDataJson()
        bo.optData =
            runCatching { JsonUtils.getGson().fromJson(optDataJson, IMOptData::class.java) }.onFailure {
                Logger.log("toObj error ${it.message}: $optDataJson")
            }.getOrNull()

        bo.ixmType = dbMessage.getIxmType()
        val ixmMsgDataJson = dbMessage.getIxmMsgDataJson()
        bo.ixmMsgData =
            runCatching { JsonUtils.getGson().fromJson(ixmMsgDataJson, IMMessageBo::class.java) }.onFailure {
                Logger.log("toObj error ${it.message}: $ixmMsgDataJson")
            }.getOrNull()
        return bo
    }

    fun toIMMessageList(list: List<DBMessage>?): List<IMMessageBo> {
        if (list.isNullOrEmpty()) return arrayListOf()
        val boList = ArrayList<IMMessageBo>()
        list.forEach {
            boList.add(toIMMessage(it))
        }
        return boList
    }

    //五分钟毫秒数
    const val INTERVAL: Long = 1000L * 60 * 5

    /**
     * Walks from the last index down to index 0, treating index 0 as the oldest. A message shows a
     * time if it is at least INTERVAL older than the last message that showed one, or than now if
     * none has yet. Otherwise it shows one if it is at least INTERVAL newer than the message
     * before it. A message that does not qualify keeps its existing flag, except that index 0 is
     * first reset. Only messages where isShowTimeType() is true are considered.
     */
    fun updateShowTime(messageList: List<IMMessageBo>) {
        if (messageList.isEmpty()) return
        runCatching {
            val currentTimeMillis = System.currentTimeMillis()
            var lastShowTimeMsg: IMMessageBo? = null
            var lastShowTimeValue: Long = 0
            for (i in messageList.size - 1 downTo 0) {
                val index = i - 1
                val msg = messageList[i]
                if (msg.isShowTimeType()) {
                    val time = msg.time
                    if (lastShowTimeValue == 0L) {
                        //上一条消息为null
                        if (currentTimeMillis - time >= INTERVAL) {
                            msg.isShowTime = true
                            lastShowTimeValue = time
                        } else {
                            if (index < 0) {
                                msg.isShowTime = false
                            } else {
                                val preMsg = messageList[index]
                                if (msg.time - preMsg.time >= INTERVAL) {
                                    msg.isShowTime = true
                                    lastShowTimeValue = time
                                }
                            }
                        }
                    } else {
                        //本条消息与上一条间隔五分钟，且无消息
                        if ((lastShowTimeValue - time) >= INTERVAL) {
                            msg.isShowTime = true
                            lastShowTimeValue = time
                        } else {
                            if (index < 0) {
                                msg.isShowTime = false
                            } else {
                                val preMsg = messageList[index]
                                if (msg.time - preMsg.time >= INTERVAL) {
                                    msg.isShowTime = true
                                    lastShowTimeValue = time
                                }
                            }
                        }
                    }
                    // When a message shows a time within INTERVAL of the newer message that showed
                    // one, the newer one is cleared. For example, with times 0, 10 and 12 minutes
                    // and now at 20: 12 shows because it is 8 minutes before now, 10 shows because
                    // of its 10-minute gap to 0 and then clears 12, and 0 shows.
                    if (msg.isShowTime) {
                        if (lastShowTimeMsg != null) {
                            if (lastShowTimeMsg.time - msg.time < INTERVAL) {
                                lastShowTimeMsg.isShowTime = false
                            }
                        }
                        lastShowTimeMsg = msg
                    }
                }
            }
            // The oldest message always shows a time. Any exception from the walk is printed and
            // leaves the flags as far as they got.
            messageList[0].isShowTime = true
        }.onFailure { it.printStackTrace() }
    }

}
