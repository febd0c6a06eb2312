/*
 * IMMessageBo holds one chat message: constructor properties carry the stored data, and the
 * msgBody JSON string is parsed lazily into an IMMessageBodyBo that most getters and checks read
 * through getBody(). The properties declared in the class body hold view and upload state.
 * Parcelable writes only the constructor properties, in a fixed order, and CREATOR reads them back
 * in that same order, recursing for a forwarded message. Equality and hashing use only dialogKey
 * and msgIdKey.
 */
package com.cyvaza.aichat.data.bo.im

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.cyvaza.aichat.data.bo.SVGAAnimBo
import com.cyvaza.aichat.data.bo.gift.GiftItemBo
import com.cyvaza.aichat.data.bo.group.AttitudeSetBo
import com.cyvaza.aichat.data.db.IMUtils
import com.cyvaza.common.bo.HighText
import unnamed.GiftManager
import unnamed.Logger
import com.cyvaza.aichat.data.sp.UserInfoSp
import java.util.regex.Pattern
import unnamed.JsonUtils

data class IMMessageBo(
    var sender: IMMessageSenderBo,//发送者信息
    var dialogKey: String,//Dialog key
    var msgId: Long,//消息ID
    var time: Long,//消息发送时间
    var msgIdKey: String,//消息ID KEY
    var msgType: Int,//消息类型
    var msgBody: String,//消息内容
    var sendStatus: Int = 0, //消息发送状态, 0 为发送成功
    var readStatus: Boolean = true,//ture 已读，false 未读
    var ixmType: Int = 0,
    var ixmMsgData: IMMessageBo? = null,//转发 消息
    var attitudeSetList: List<AttitudeSetBo>? = null,//点赞记录
    var uIdOpt: Long = 0L,//消息被点赞的用户ID
    var isFeatured: Int = 0//精彩内容 0 非精彩、1精彩
) : Parcelable {
    /**
     * None of the properties from here down are written to a Parcel, so a message rebuilt by
     * CREATOR has them all back at their defaults.
     */
    var isShowTime: Boolean = false
    var groupId: Long? = null

    var  optData: IMOptData?= null
    var isOpenText: Boolean = false
    //用来存储可折叠textView 是否需要进行测量
    var isMeasureText:Boolean=false
    var msgIdKeyReply: String? = null
    var isShowToast: Boolean = false
    var isShowRandIconAnim: Boolean = false
    var randIconStartTime: Long = 0
    var uploadFile: IMUploadFileBo? = null
    /**
     * The parsed msgBody, parsed on first read (the same as getBody()).
     */
    @get:JvmName("getParsedBody")
    @set:JvmName("setParsedBody")
    var body: IMMessageBodyBo? = null
        get() {
            // While the cached value is null, each read parses msgBody again, so a result of null
            // leads to another parse on the next access.
            if (field == null) {
                field = JsonUtils.safeFromJson<IMMessageBodyBo>(msgBody)
            }
            return field
        }

    //记录是否需要hide点赞列表
    var isHiheAttitudeView:Boolean = false

    var foldText: String = ""

    fun isVoiceMsgType(): Boolean {
        return msgType == 4
    }

    fun isTextMsgType(): Boolean {
        return msgType == 1
    }

    fun isMarsSend(): Boolean {
        return sender.isMars == 1
    }
    fun isEmotionMsg(): Boolean {//动画表情
        return msgType == 31
    }

    fun getEffectFaceText(): String {
        // The local msgBody hides the msgBody property, so everything below works on the display
        // text and not on the raw JSON.
        var msgBody: String = getShowText() ?: ""
        // getShowText() has already parsed the body
        val body = body
        val atUserList = body?.atUser
        if (TextUtils.isEmpty(msgBody)) {
            return ""
        }
        if (atUserList == null || atUserList.isEmpty()) {
            return msgBody
        }
        // Each at-user name is appended after the text with a trailing space, e.g. text "hi" with
        // users A and B gives "hi @A @B ".
        val stringBuilder = StringBuilder()
        stringBuilder.append(msgBody).append(" ")
        atUserList.forEach {
            stringBuilder.append("@").append(it.userName).append(" ")
        }
        return stringBuilder.toString()
    }

    fun getGiftItem(): GiftItemBo? {
        // A missing body or gfId makes the lookup use id 0L.
        return GiftManager.getGiftById(getBody()?.gfId ?: 0L)
    }

    fun isSendSuccessed(): Boolean {
        return this.sendStatus == 0
    }

    fun isEffectFaceType(): Boolean {
        return msgType == 24
    }

    fun isGiftMessage(): Boolean {
        return msgType == 33
    }
    //能否纠正
    fun isCanCorrect(): Boolean {
        // Only messages whose sender has isMars == 1 qualify, and then only when the body's attr
        // JSON parses to an IMAttrBo with isMark == 1.
        return if (isMarsSend()) {
            val attr = getBody()?.attr
            if (TextUtils.isEmpty(attr)) {
                false
            } else
                JsonUtils.safeFromJson<IMAttrBo>(attr)?.isMark == 1
        } else false
    }
    fun isAnswerQuestion(): Boolean {//是否已经回答过
        // A null optData or a null flag counts as false.
        return optData?.isCorrectAnswer ?: false
    }
    fun isCorrectAnswer(): Boolean {//是否是正确答案
        // Elvis binds tighter than &&, so this reads as isCanCorrect() &&
        // (optData?.isCorrectAnswer ?: false).
        return isCanCorrect() && optData?.isCorrectAnswer?:false
    }

    fun isGiveMeGift(): Boolean{
        if (isGiftMessage()) {
            val body = getBody()
            // With no stored user info the comparison is against 0L; the single recipient is
            // checked first, then the uIdGifts list.
            if (body?.uIdGift != null && body?.uIdGift == (UserInfoSp.getUserInfo()?.uId ?: 0L)) return true
            val giftList = body?.uIdGifts
            if (giftList.isNullOrEmpty()) return false
            return giftList.indexOf((UserInfoSp.getUserInfo()?.uId ?: 0L)) != -1
        }
        return false
    }
    //是否是撤回消息
    fun isRevokeMsg(): Boolean {
        return msgType == 8
    }

    fun isDeleteMsg(): Boolean {
        return msgType == 9
    }

    fun isForwardType(): Boolean {
        // ixmType values 2 and 4 both mark a forwarded message.
        return ixmType == 2 || ixmType == 4
    }

    //是否被艾特
    fun isAtMe(): Boolean {
        getBody()?.atUser?.forEach {
            // An entry with uId 0 or null matches every reader, not just the current user.
            if (it.uId == (UserInfoSp.getUserInfo()?.uId ?: 0L) || it.uId == 0L || it.uId == null) {
                return true
            }
        }
        return false
    }

    //是否显示时间
    fun isShowTimeType() = msgType == 1
        || msgType == 2
        || msgType == 3
        || msgType == 4
        || msgType == 10
        || msgType == 22
        || msgType == 24
        || msgType == 30
        || msgType == 31
        || msgType == 32
        || msgType == 33
        || msgType == 34

    fun getBody(): IMMessageBodyBo? {
        // Same lazy parse as the body getter; the cached value is kept until updateBody() runs.
        if (body == null) {
            body = JsonUtils.safeFromJson<IMMessageBodyBo>(msgBody)
        }
        return body
    }


    //重新编译body
    fun updateBody() {
        // msgBody is a var, but the cache does not follow it, so this must be called after msgBody
        // changes or readers keep seeing the old parse.
        body = JsonUtils.safeFromJson<IMMessageBodyBo>(msgBody)
    }


    //点赞内容
    fun getAttitudeSetListContent(): List<AttitudeSetBo>? {
        // Only entries with a positive selectNum are kept; a null list stays null.
        return this.attitudeSetList?.filter { it.selectNum > 0 }
    }

    fun isSelf(): Boolean {
        // With no stored user info this compares against 0L.
        return sender.uId == (UserInfoSp.getUserInfo()?.uId ?: 0L)
    }

    fun getAnimBo(): SVGAAnimBo? {
        // Only type 24 (see isEffectFaceType) yields an animation; null body strings become "" and
        // attr is passed through unchanged.
        if (msgType != 24) return null
        val body = getBody() ?: return null
        return SVGAAnimBo(
            body.key ?: "",
            body.name ?: "",
            body.urlIcon ?: "",
            body.urlSvga ?: "",
            body.urlAudio ?: "",
            body.attr
        )
    }

    fun getShowText(): String? {
        return IMUtils.getMessageText(msgType, getBody())
    }
    fun getHigh(): List<HighText>? {
        val text = getShowText() ?: ""
        if (TextUtils.isEmpty(text)) return null
        // Matches http or https, then a host with a 2–6 letter suffix or four dotted numbers, an
        // optional port and an optional path; the pattern is compiled again on each call.
        val pattern =
            Pattern.compile("((http|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?")
        val matcher = pattern.matcher(text)
        val highList = mutableListOf<HighText>()
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            val url = matcher.group()
            val highText = HighText(start, end - start, toUrl = url)
            highList.add(highText)
            Logger.log("IMMessage url: $url")
        }
        // Empty text gives null, while text without any URL gives an empty list.
        return highList
    }

    fun getVoicePath(): String? {
        // A local upload file wins over the body url, so a voice message still being uploaded
        // plays from its local path.
        if (uploadFile != null) {
            return uploadFile?.voicePath
        } else {
            return getBody()?.url
        }
    }

    fun getVoiceDurationText(): String {
        // Same precedence as getVoicePath: upload file time first, then the body's time.
        return if (uploadFile != null) {
            "${uploadFile?.time}s"
        } else {
            "${getBody()?.time}s"
        }
    }

    fun isFeatured(): Boolean = isFeatured == 1 

    fun hasAtUser(): Boolean {
        return getBody()?.atUser?.isNotEmpty() ?: false
    }

    override fun describeContents() = 0
    /**
     * The write order here must match createFromParcel exactly. The forwarded message gets a 1/0
     * presence flag and is written recursively; the attitude list is written as a flag, then its
     * size, then each item.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            sender.writeToParcel(this, flags)
            writeString(dialogKey)
            writeLong(msgId)
            writeLong(time)
            writeString(msgIdKey)
            writeInt(msgType)
            writeString(msgBody)
            writeInt(sendStatus)
            writeInt(if (readStatus) 1 else 0)
            writeInt(ixmType)
            if (ixmMsgData != null) {
                writeInt(1)
                ixmMsgData?.writeToParcel(this, flags)
            } else {
                writeInt(0)
            }
            if (attitudeSetList != null) {
                writeInt(1)
                writeInt(attitudeSetList?.size ?: 0)
                attitudeSetList?.forEach {
                    it.writeToParcel(this, flags)
                }
            } else {
                writeInt(0)
            }
            writeLong(uIdOpt)
            writeInt(isFeatured)
        }
    }

    companion object CREATOR : Parcelable.Creator<IMMessageBo> {
        override fun createFromParcel(parcel: Parcel): IMMessageBo {
            return with(parcel) {
                // Fields are read in the order writeToParcel wrote them; any mismatch shifts every
                // later read.
                val sender = IMMessageSenderBo.CREATOR.createFromParcel(this)
                val dialogKey = readString()
                val msgId = readLong()
                val time = readLong()
                val msgIdKey = readString()
                val msgType = readInt()
                val msgBody = readString()
                val status = readInt()
                val readStatus = readInt() != 0
                val ixmType = readInt()
                val ixmMsgData = if (readInt() != 0) {
                    // A forwarded message is read recursively with the same layout.
                    IMMessageBo.CREATOR.createFromParcel(this)
                } else {
                    null
                }
                val attitudeSetList = if (readInt() != 0) {
                    val attitudeSetListSize = readInt()
                    val attitudeSetList = mutableListOf<AttitudeSetBo>()
                    for (i in 0 until attitudeSetListSize) {
                        val attitudeSetBo = AttitudeSetBo.CREATOR.createFromParcel(this)
                        attitudeSetList.add(attitudeSetBo)
                    }
                    attitudeSetList
                } else {
                    null
                }
                val uIdOPt = readLong()
                val featured = readInt()
                // The strings are non-null in the constructor, so a null read here throws at !!.
                val imMessageBo = IMMessageBo(
                    sender, dialogKey!!,
                    msgId, time, msgIdKey!!,
                    msgType, msgBody!!, status,
                    readStatus,
                    ixmType,
                    ixmMsgData,
                    attitudeSetList,
                    uIdOPt,
                    featured
                )
                imMessageBo
            }
        }

        override fun newArray(size: Int): Array<IMMessageBo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Two instances holding the same message are equal even if msgId, time, sendStatus or body
     * differ; hashCode uses the same two keys to stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as IMMessageBo
        if (dialogKey != other.dialogKey) return false
        if (msgIdKey != other.msgIdKey) return false
        return true
    }

    override fun hashCode(): Int {
        var result = dialogKey.hashCode()
        result = 31 * result + msgIdKey.hashCode()
        return result
    }
}
