/*
 * Holds suspend wrappers for the IM endpoints. Each wrapper packs its arguments into PageParams
 * under the server's field names, calls the matching method on the GreetApi from ApiProvider and
 * returns its HttpResult unchanged. Optional fields are added only when present, and some inputs
 * first pass through ValueConverter's require helpers.
 */
package unnamed

import android.text.TextUtils

import com.cyvaza.aichat.data.bo.group.InputStatusBo
import com.cyvaza.aichat.data.bo.im.EmotionInfoDataBo
import com.cyvaza.aichat.data.bo.im.ForwardResultBo
import com.cyvaza.aichat.data.bo.im.IMConf
import com.cyvaza.aichat.data.bo.im.IMMessageBo
import com.cyvaza.aichat.data.bo.im.IMSendResult
import com.cyvaza.aichat.data.bo.im.IMSessionBo
import com.cyvaza.aichat.data.bo.im.IMSingleRecv
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult

object ImApi {
	
	
	suspend fun uploadEmotionInfo(imgKey: String, imgWidth: Int, imgHeight: Int, imgSize: Long, imgObjType: String?): HttpResult<EmotionInfoDataBo> {
		val params = PageParams()
		params["imageKey"] = imgKey
		params["width"] = imgWidth
		params["height"] = imgHeight
		params["size"] = imgSize
		// "src" is sent only when imgObjType is non-null and non-empty, so the !! cannot fail.
		if (!TextUtils.isEmpty(imgObjType)) {
			params["src"] = imgObjType!!
		}
		return getService().uploadEmotion(params)
	}
	
	suspend fun getEmotionInfo(msgIdKey: String): HttpResult<EmotionInfoDataBo> {
		val params = PageParams()
		params["msgIdKey"] = msgIdKey
		return getService().getEmotionInfo(params)
	}
	
	suspend fun removeEmotions(eilIds: List<Long?>): HttpResult<Any> {
		val params = PageParams()
		// The ids go through ValueConverter.requireNotEmptyList before being sent as "eilIdList".
		params["eilIdList"] = ValueConverter.requireNotEmptyList(eilIds)
		return getService().removeEmotion(params)
	}
	
	/**
	 * The origin keys may be null and are sent as-is under the "...From" field names.
	 */
	suspend fun forwardMessage(dialogKey: String, msgId: Long, originMsgIdKey: String?, originDialogKey: String?): HttpResult<ForwardResultBo> {
		return getService().forwardMessage(
			PageParams(
				"dialogKey" to dialogKey,
				"msgId" to msgId,
				"msgIdKeyFrom" to originMsgIdKey,
				"dialogKeyFrom" to originDialogKey
			)
		)
	}
	
	suspend fun getImConfig(): HttpResult<IMConf> {
		return getService().getImConfig(PageParams())
	}
	
	suspend fun getEmotionList(params: PageParams): HttpResult<HttpListBo<EmotionInfoDataBo>> {
		return getService().getEmotionList(params)
	}
	
	suspend fun clearDialog(dialogKey: String): HttpResult<Any> {
		return getService().clearDialog(PageParams("dialogKey" to dialogKey))
	}
	
	suspend fun getSessionList(next: String): HttpResult<HttpListBo<IMSessionBo>> {
		return getService().getSessionList(PageParams("next" to next))
	}
	
	/**
	 * Looked up on every call rather than cached here, so each request uses whatever
	 * ApiProvider.greetApi currently holds.
	 */
	fun getService(): GreetApi {
		return ApiProvider.greetApi
	}
	
	suspend fun updateInputStatus(type: Int, dialogKey: String?): HttpResult<InputStatusBo> {
		val params = PageParams()
		params["inputType"] = type
		// dialogKey is nullable and goes through ValueConverter.requireNotEmptyString before it is
		// sent.
		params["dialogKey"] = ValueConverter.requireNotEmptyString(dialogKey)
		return getService().updateInputStatus(params)
	}
	
	/**
	 * Wraps the single key in a one-element list for the batch endpoint. deleteMessage uses a
	 * separate single-key endpoint.
	 */
	suspend fun deleteMessages(dialogKey: String, msgIdKey: String): HttpResult<Any> {
		return getService().deleteMessages(
			PageParams(
				"dialogKey" to dialogKey,
				"msgIdKeyList" to arrayListOf(msgIdKey)
			)
		)
	}
	
	suspend fun deleteMessage(dialogKey: String, msgIdKey: String): HttpResult<Any> {
		return getService().deleteMessage(
			PageParams(
				"dialogKey" to dialogKey,
				"msgIdKey" to msgIdKey
			)
		)
	}
	
	suspend fun reportMessagePlay(dialogKey: String, msgIdKey: String): HttpResult<Any> {
		return getService().reportMessagePlay(
			PageParams(
				"dialogKey" to dialogKey,
				"msgIdKey" to msgIdKey
			)
		)
	}
	
	suspend fun getEmotionDetail(eilId: Long?, imgObjType: String?): HttpResult<EmotionInfoDataBo> {
		val params = PageParams()
		// eilId goes through ValueConverter.requirePositiveLong, and "src" follows the same
		// non-empty rule as uploadEmotionInfo.
		params["eilId"] = ValueConverter.requirePositiveLong(eilId)
		if (!TextUtils.isEmpty(imgObjType)) {
			params["src"] = imgObjType!!
		}
		return getService().getEmotionDetail(params)
	}
	
	suspend fun getSessionByUser(uId: Long): HttpResult<IMSessionBo> {
		return getService().getSessionByUser(PageParams("uId" to uId))
	}
	
	suspend fun getSingleMessage(tokenNum: Long, dialogKey: String): HttpResult<IMSingleRecv> {
		// The dialog key is sent under "positionKey", not "dialogKey".
		return getService().getSingleMessage(PageParams("imTokenNum" to tokenNum, "positionKey" to dialogKey))
	}
	
	suspend fun sendMessage(imMsg: IMMessageBo): HttpResult<IMSendResult> {
		val params = PageParams(
			"dialogKey" to imMsg.dialogKey,
			"msgId" to imMsg.msgId,
			"msgType" to imMsg.msgType,
			"msgBody" to imMsg.msgBody
		)
		// A reply target is attached only when the message carries ixmMsgData.
		if (imMsg.ixmMsgData != null) {
			params["msgIdKeyReply"] = imMsg.ixmMsgData?.msgIdKey
		}
		return getService().sendMessage(params)
	}
	
	suspend fun getSession(name: String): HttpResult<IMSessionBo> {
		// The name argument is sent as the "dialogKey" field.
		return getService().getSession(PageParams("dialogKey" to name))
	}
	
}
