/*
 * Builds outgoing IM share messages for circles, groups, group activities and H5 pages, and routes
 * them to a chat. Each builder uses the current user as sender, a fresh id from IMManager and the
 * current time. Card shares serialise an IMMessageBodyBo to JSON with a deep link whose _json_
 * query holds a URL-encoded JSON id. Builders only construct messages. Sending happens through
 * forwardMessageToUser, which first sets the dialog key.
 */
package unnamed

import com.cyvaza.aichat.data.bo.h5.H5ShareMsgBo
import com.cyvaza.aichat.data.bo.im.ForwardUserBo
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.im.IMMessageBodyBo
import com.cyvaza.aichat.data.bo.im.IMMessageSenderBo
import com.cyvaza.aichat.data.bo.share.ShareCircleDataBo
import com.cyvaza.aichat.data.bo.share.ShareGroupActDataBo
import com.cyvaza.aichat.data.bo.share.ShareGroupDataBo
import com.cyvaza.aichat.data.db.IMManager
import java.net.URLEncoder

object ShareMessageBuilder {
    fun buildCircleShareMessage(data: ShareCircleDataBo?): IMMessageBo {
        // Example: ctrId 42 gives the query value %7B%22ctrId%22%3A42%7D, which decodes to
        // {"ctrId":42}.
        val url = "aichat://circle_detail?_json_=${encodeCircleIdParam(data?.ctrId)}"

        val msgBo = IMMessageBo(
            IMMessageSenderBo(
                uId = SessionManager.getUserId(),
            ),
            "",
            IMManager.getMsgId(),
            System.currentTimeMillis(),
            "",
            30,
            ListUtils.toJson(IMMessageBodyBo(
                text = data?.text,
                url = data?.url.toFullImageUrl(),
                ctrId = data?.ctrId,
                desc = data?.desc,
                urlType = data?.urlType,
                toUrl = url,
            )),
            2,
        )

        return msgBo
    }

    fun buildGroupShareMessage(data: ShareGroupDataBo?): IMMessageBo {
        // The same deep link is stored as both btnUrl and toUrl.
        val url = "aichat://group_join?_json_=${encodeGroupIdParam(data?.gId)}"

        val msgBo = IMMessageBo(
            IMMessageSenderBo(
                uId = SessionManager.getUserId(),
            ),
            "",
            IMManager.getMsgId(),
            System.currentTimeMillis(),
            "",
            29,
            ListUtils.toJson(IMMessageBodyBo(
                text = data?.text,
                btnText = "查看详情",
                url = data?.url.toFullImageUrl(),
                gId = data?.gId,
                desc = data?.desc,
                btnUrl = url,
                toUrl = url,
            )),
            2,
        )

        return msgBo
    }

    fun buildGroupActShareMessage(data: ShareGroupActDataBo?): IMMessageBo {
        // 自定义卡片消息，链接与群分享相同
        val url = "aichat://group_join?_json_=${encodeGroupIdParam(data?.gId)}"

        val msgBo = IMMessageBo(
            IMMessageSenderBo(
                uId = SessionManager.getUserId(),
            ),
            "",
            IMManager.getMsgId(),
            System.currentTimeMillis(),
            "",
            10,
            ListUtils.toJson(IMMessageBodyBo(
                text = data?.text, // 活动简介
                title = data?.title, // 活动名称
                urlImage = data?.urlImage.toFullImageUrl(), // 活动封面
                toUrl = url,
                type = 5,
            )),
            2,
        )

        return msgBo
    }

    /**
     * No deep link or body is built here: the caller's msgType and msgBody pass through unchanged.
     */
    fun buildH5ShareMessage(data: H5ShareMsgBo): IMMessageBo {
        val msgBo = IMMessageBo(
            IMMessageSenderBo(
                uId = SessionManager.getUserId(),
            ),
            "",
            IMManager.getMsgId(),
            System.currentTimeMillis(),
            "",
            data.msgType,
            data.msgBody,
            2,
        )
        return msgBo
    }

    fun encodeCircleIdParam(ctrId: Long?): String {
        // A null id is interpolated as the literal null, giving {"ctrId":null} rather than an
        // error.
        val jsonText = """{"ctrId":${ctrId}}"""
        return urlEncodeJson(jsonText)
    }

    fun encodeGroupIdParam(gId: Long?): String {
        val jsonText = """{"gId":${gId}}"""
        return urlEncodeJson(jsonText)
    }

    fun urlEncodeJson(jsonText: String): String {
        // Uses form encoding, so braces, quotes and colons become percent escapes and spaces
        // become '+'.
        return URLEncoder.encode(jsonText, "UTF-8")
    }

    fun forwardMessageToUser(data: ForwardUserBo, imMessageBo: IMMessageBo) {
        // The dialog key is set on the passed message itself, so the caller's instance is changed
        // even when nothing is sent.
        imMessageBo.dialogKey = data.dialogKeyText
        // Type 1 updates GroupVoiceLiveManager before the group send. Type 0 takes the direct send
        // path. Any other type sends nothing.
        if (data.type == 1) {
            GroupVoiceLiveManager.onNewMessage(imMessageBo)
            GroupMessageSender.sendMessage(imMessageBo)

        } else if (data.type == 0) {
            sendMessage(imMessageBo = imMessageBo)
        }
    }

    fun sendMessage(imMessageBo: IMMessageBo) {
        // Both the direct-send and the forwarding paths reach IMManager through this single call,
        // which sends and persists.
        IMManager.sendMessageAndSaveToDb(imMessageBo)
    }
}
