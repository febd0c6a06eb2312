/*
 * Turns room, seat, voice, game and gift actions into RoomGameApi requests. Most methods build a
 * fresh PageParams, put their named values and return the HttpResult of one api call unchanged.
 * The two methods that take a PageParams argument forward the caller's map as is. Ids the request
 * depends on go through ValueConverter.requirePositiveLong, and keys go through
 * requireNotEmptyString, before the api call, so that checking happens in the caller's coroutine.
 * Nothing is stored between calls, and optional ids are either defaulted to 0 or left out of the
 * map depending on the method.
 */
package unnamed

import com.cyvaza.aichat.data.bo.gift.GiftGiveResultBo
import com.cyvaza.aichat.data.bo.gift.GiftItemBo
import com.cyvaza.aichat.data.bo.group.CreateGameDataBo
import com.cyvaza.aichat.data.bo.group.GameBo
import com.cyvaza.aichat.data.bo.group.GameDramaInfoBo
import com.cyvaza.aichat.data.bo.group.GameDramaInfoDataBo
import com.cyvaza.aichat.data.bo.group.GameDramaStatusBo
import com.cyvaza.aichat.data.bo.group.GameTurtleInfoBo
import com.cyvaza.aichat.data.bo.group.GameTurtleInfoDataBo
import com.cyvaza.aichat.data.bo.group.GameTurtleStatusBo
import com.cyvaza.aichat.data.bo.group.GameUndercoverInfoBo
import com.cyvaza.aichat.data.bo.group.GameUndercoverInfoDataBo
import com.cyvaza.aichat.data.bo.group.GameUndercoverStatusBo
import com.cyvaza.aichat.data.bo.group.GameWebInfoDataBo
import com.cyvaza.aichat.data.bo.group.GameWebStatusBo
import com.cyvaza.aichat.data.bo.group.HandleInviteUpResultBo
import com.cyvaza.aichat.data.bo.room.ApplyJoinRoomBo
import com.cyvaza.aichat.data.bo.room.RoomInfoBo
import com.cyvaza.aichat.data.bo.room.RoomInviteUserBo
import com.cyvaza.aichat.data.bo.room.RoomStatusDataBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult

object GameRoomRepository
{
	// A getter, so ApiProvider.roomGameApi is read again on every call.
	val api: RoomGameApi
		get() = ApiProvider.roomGameApi;

	// result is sent as the raw Int with no range check; only gmrrId is validated.
	public suspend fun handleInviteUp(gmrrId: Long?, result: Int): HttpResult<HandleInviteUpResultBo>
	{
		val page = PageParams();
		page.put("gmrrId", ValueConverter.requirePositiveLong(gmrrId));
		page.put("result", result);
		return api.handleInviteUp(page);
	}

	// Both ids are validated, but pos goes in as given, null included.
	public suspend fun inviteUp(gmrrId: Long?, uId: Long?, pos: Int?): HttpResult<Any>
	{
		val page = PageParams();
		page.put("gmrrId", ValueConverter.requirePositiveLong(gmrrId));
		page.put("uId", ValueConverter.requirePositiveLong(uId));
		page.put("pos", pos);
		return api.inviteUp(page);
	}

	// Here pos is a non-null Int, unlike inviteUp and downUser.
	public suspend fun getMemberUp(gmrrId: Long?, pos: Int): HttpResult<RoomStatusDataBo>
	{
		val page = PageParams();
		page.put("gmrrId", ValueConverter.requirePositiveLong(gmrrId));
		page.put("pos", pos);
		return api.getMemberUp(page);
	}

	// The drama, turtle and undercover create calls differ only in endpoint and result type; each
	// sends gmgrId alone.
	public suspend fun createDramaGame(gmgrId: Long?): HttpResult<GameDramaStatusBo>
	{
		val page = PageParams();
		page.put("gmgrId", ValueConverter.requirePositiveLong(gmgrId));
		return api.createDramaGame(page);
	}

	public suspend fun createTurtleGame(gmgrId: Long?): HttpResult<GameTurtleStatusBo>
	{
		val page = PageParams();
		page.put("gmgrId", ValueConverter.requirePositiveLong(gmgrId));
		return api.createTurtleGame(page);
	}

	public suspend fun createUndercoverGame(gmgrId: Long?): HttpResult<GameUndercoverStatusBo>
	{
		val page = PageParams();
		page.put("gmgrId", ValueConverter.requirePositiveLong(gmgrId));
		return api.createUndercoverGame(page);
	}

	// The web variant also needs a non-empty key, put ahead of gmgrId.
	public suspend fun createWebGame(key: String?, gmgrId: Long?): HttpResult<GameWebStatusBo>
	{
		val page = PageParams();
		page.put("key", ValueConverter.requireNotEmptyString(key));
		page.put("gmgrId", ValueConverter.requirePositiveLong(gmgrId));
		return api.createWebGame(page);
	}

	// Despite the add name, this calls api.getDramaCustomInfo; name and content are sent
	// unchecked.
	public suspend fun addDramaQuestion(gmgrId: Long?, name: String?, content: String?): HttpResult<GameDramaInfoBo>
	{
		val page = PageParams();
		page.put("gmgrId", ValueConverter.requirePositiveLong(gmgrId));
		page.put("name", name);
		page.put("content", content);
		return api.getDramaCustomInfo(page);
	}

	// Calls api.getTurtleCustomInfo; the content and result strings are not validated.
	public suspend fun addTurtleQuestion(gmgrId: Long?, content: String?, result: String?): HttpResult<GameTurtleInfoBo>
	{
		val page = PageParams();
		page.put("gmgrId", ValueConverter.requirePositiveLong(gmgrId));
		page.put("content", content);
		page.put("result", result);
		return api.getTurtleCustomInfo(page);
	}

	// Calls api.getUndercoverCustomInfo with the two word strings unchecked.
	public suspend fun addUndercoverWords(gmgrId: Long?, undercover: String?, civilian: String?): HttpResult<GameUndercoverInfoBo>
	{
		val page = PageParams();
		page.put("gmgrId", ValueConverter.requirePositiveLong(gmgrId));
		page.put("undercover", undercover);
		page.put("civilian", civilian);
		return api.getUndercoverCustomInfo(page);
	}

	// Goes to api.labelUndercover; uIdGamer is put without the positive check that gmgrId gets,
	// and isOut is passed through as an Int.
	public suspend fun updatePlayerOut(gmgrId: Long?, uIdGamer: Long?, isOut: Int): HttpResult<Any>
	{
		val page = PageParams();
		page.put("gmgrId", ValueConverter.requirePositiveLong(gmgrId));
		page.put("uIdGamer", uIdGamer);
		page.put("isOut", isOut);
		return api.labelUndercover(page);
	}

	public suspend fun setApplyRead(gmrrId: Long?): HttpResult<Any>
	{
		val page = PageParams();
		page.put("gmrrId", ValueConverter.requirePositiveLong(gmrrId));
		return api.setApplyRead(page);
	}

	// Unlike setUserVoice, no pos is sent, only gmrrId and result.
	public suspend fun setSelfVoice(gmrrId: Long?, result: Int): HttpResult<Any>
	{
		val page = PageParams();
		page.put("gmrrId", ValueConverter.requirePositiveLong(gmrrId));
		page.put("result", result);
		return api.setSelfVoice(page);
	}

	public suspend fun setUserVoice(gmrrId: Long?, pos: Int?, result: Int): HttpResult<Any>
	{
		val page = PageParams();
		page.put("gmrrId", ValueConverter.requirePositiveLong(gmrrId));
		page.put("pos", pos);
		page.put("result", result);
		return api.setUserVoice(page);
	}

	// A null bgImageId is sent as 0, so the key is always present: null gives bgImageId=0, and 7
	// gives 7. gdqaId must pass the positive check.
	public suspend fun selectDramaQuestion(gmgrId: Long?, gdqaId: Long?, bgImageId: Long?): HttpResult<GameDramaStatusBo>
	{
		val page = PageParams();
		page.put("gmgrId", ValueConverter.requirePositiveLong(gmgrId));
		page.put("gdqaId", ValueConverter.requirePositiveLong(gdqaId));
		page.put("bgImageId", bgImageId ?: 0L);
		return api.startDramaGame(page);
	}

	// Same shape as selectDramaQuestion, with gtqaId and api.startTurtleGame.
	public suspend fun selectTurtleQuestion(gmgrId: Long?, gtqaId: Long?, bgImageId: Long?): HttpResult<GameTurtleStatusBo>
	{
		val page = PageParams();
		page.put("gmgrId", ValueConverter.requirePositiveLong(gmgrId));
		page.put("gtqaId", ValueConverter.requirePositiveLong(gtqaId));
		page.put("bgImageId", bgImageId ?: 0L);
		return api.startTurtleGame(page);
	}

	// Same shape again, with guqaId and api.startUndercoverGame.
	public suspend fun selectUndercoverQuestion(gmgrId: Long?, guqaId: Long?, bgImageId: Long?): HttpResult<GameUndercoverStatusBo>
	{
		val page = PageParams();
		page.put("gmgrId", ValueConverter.requirePositiveLong(gmgrId));
		page.put("guqaId", ValueConverter.requirePositiveLong(guqaId));
		page.put("bgImageId", bgImageId ?: 0L);
		return api.startUndercoverGame(page);
	}

	// Unlike the other select calls, optional ids are left out here instead of defaulted.
	public suspend fun selectWebQuestion(key: String?, gmgrId: Long?, qaId: Long?, bgImageId: Long?): HttpResult<GameWebStatusBo>
	{
		val page = PageParams();
		page.put("key", ValueConverter.requireNotEmptyString(key));
		page.put("gmgrId", ValueConverter.requirePositiveLong(gmgrId));
		// qaId is sent only when positive; 0 or null omits it.
		if (qaId != null && qaId > 0L)
		{
			page.put("qaId", qaId);
		}
		// bgImageId uses >=, so 0 is sent while null or negative omits it. Example: qaId=0 and
		// bgImageId=0 sends bgImageId=0 but no qaId.
		if (bgImageId != null && bgImageId >= 0L)
		{
			page.put("bgImageId", bgImageId);
		}
		return api.startWebGame(page);
	}

	// Only undercover and web have a stop call here; both send gmgrId, and web adds the key.
	public suspend fun stopUndercoverGame(gmgrId: Long?): HttpResult<Any>
	{
		val page = PageParams();
		page.put("gmgrId", ValueConverter.requirePositiveLong(gmgrId));
		return api.stopUndercoverGame(page);
	}

	public suspend fun stopWebGame(key: String?, gmgrId: Long?): HttpResult<Any>
	{
		val page = PageParams();
		page.put("key", ValueConverter.requireNotEmptyString(key));
		page.put("gmgrId", ValueConverter.requirePositiveLong(gmgrId));
		return api.stopWebGame(page);
	}

	// pos is a non-null Int and is sent unchecked.
	public suspend fun applyUp(gmrrId: Long?, pos: Int): HttpResult<Any>
	{
		val page = PageParams();
		page.put("gmrrId", ValueConverter.requirePositiveLong(gmrrId));
		page.put("pos", pos);
		return api.applyUp(page);
	}

	// Both the room id and roomUpKey are validated before the request.
	public suspend fun getUpInfo(gmrrId: Long?, roomUpKey: String?): HttpResult<RoomStatusDataBo>
	{
		val page = PageParams();
		page.put("gmrrId", ValueConverter.requirePositiveLong(gmrrId));
		page.put("roomUpKey", ValueConverter.requireNotEmptyString(roomUpKey));
		return api.getUpInfo(page);
	}

	// Sends the room id and the user id to api.addBlack, both validated.
	public suspend fun addBlack(gmrrId: Long?, uId: Long?): HttpResult<Any>
	{
		val page = PageParams();
		page.put("gmrrId", ValueConverter.requirePositiveLong(gmrrId));
		page.put("uId", ValueConverter.requirePositiveLong(uId));
		return api.addBlack(page);
	}

	/**
	 * Hands the room host to the member on seat pos.
	 */
	public suspend fun transferManage(gmrrId: Long?, pos: Int?): HttpResult<Any?>
	{
		val page = PageParams();
		page.put("gmrrId", ValueConverter.requirePositiveLong(gmrrId));
		// pos may be null and is put unchecked; the result type here is HttpResult<Any?> rather
		// than <Any>.
		page.put("pos", pos);
		return api.transferManage(page);
	}

	// closeGame keys on gmgrId, while closeRoom below keys on gmrrId.
	public suspend fun closeGame(gmgrId: Long?): HttpResult<Any>
	{
		val page = PageParams();
		page.put("gmgrId", ValueConverter.requirePositiveLong(gmgrId));
		return api.closeGame(page);
	}

	public suspend fun closeRoom(gmrrId: Long?): HttpResult<Any>
	{
		val page = PageParams();
		page.put("gmrrId", ValueConverter.requirePositiveLong(gmrrId));
		return api.closeRoom(page);
	}

	// gId and gmgsId are validated; isStartRoom is an Int sent as given.
	public suspend fun createGame(gId: Long?, gmgsId: Long?, isStartRoom: Int): HttpResult<CreateGameDataBo>
	{
		val page = PageParams();
		page.put("gId", ValueConverter.requirePositiveLong(gId));
		page.put("gmgsId", ValueConverter.requirePositiveLong(gmgsId));
		page.put("isStartRoom", isStartRoom);
		return api.createGame(page);
	}

	// gId is a non-null Long but still goes through the positive check.
	public suspend fun createRoom(gId: Long): HttpResult<RoomStatusDataBo>
	{
		val page = PageParams();
		page.put("gId", ValueConverter.requirePositiveLong(gId));
		return api.createRoom(page);
	}

	// downSelf sends only gmrrId; downUser adds a nullable pos, put unchecked.
	public suspend fun downSelf(gmrrId: Long?): HttpResult<Any>
	{
		val page = PageParams();
		page.put("gmrrId", ValueConverter.requirePositiveLong(gmrrId));
		return api.downSelf(page);
	}

	public suspend fun downUser(gmrrId: Long?, pos: Int?): HttpResult<Any>
	{
		val page = PageParams();
		page.put("gmrrId", ValueConverter.requirePositiveLong(gmrrId));
		page.put("pos", pos);
		return api.downUser(page);
	}

	// No checks here: the caller must fill params, and the map goes to api.listApplyUp unchanged.
	public suspend fun getApplyJoinRoomList(params: PageParams): HttpResult<HttpListBo<ApplyJoinRoomBo>>
	{
		return api.listApplyUp(params);
	}

	// gmgrId is validated but next is put as given; the turtle, undercover and web list calls
	// follow the same pattern.
	public suspend fun getDramaQuestionList(gmgrId: Long?, next: String?): HttpResult<HttpListBo<GameDramaInfoDataBo>>
	{
		val page = PageParams();
		page.put("gmgrId", ValueConverter.requirePositiveLong(gmgrId));
		page.put("next", next);
		return api.nextDramaInfo(page);
	}

	// This uses api.getDramaStatus, a different endpoint from api.createDramaGame in
	// createDramaGame, with the same result type.
	public suspend fun getDramaRound(gmgrId: Long?): HttpResult<GameDramaStatusBo>
	{
		val page = PageParams();
		page.put("gmgrId", ValueConverter.requirePositiveLong(gmgrId));
		return api.getDramaStatus(page);
	}

	// Looks up through api.getGameInfo; key must pass requireNotEmptyString.
	public suspend fun getGameByKey(key: String?): HttpResult<GameBo>
	{
		val page = PageParams();
		page.put("key", ValueConverter.requireNotEmptyString(key));
		return api.getGameInfo(page);
	}

	// Sends an empty PageParams, as getGiftList and getCurrentRoomStatus do.
	public suspend fun getGameList(): HttpResult<HttpListBo<GameBo>>
	{
		return api.listGames(PageParams());
	}

	public suspend fun getTurtleQuestionList(gmgrId: Long?, next: String?): HttpResult<HttpListBo<GameTurtleInfoDataBo>>
	{
		val page = PageParams();
		page.put("gmgrId", ValueConverter.requirePositiveLong(gmgrId));
		page.put("next", next);
		return api.nextTurtleInfo(page);
	}

	// This uses api.getTurtleStatus, distinct from the api.createTurtleGame used by
	// createTurtleGame.
	public suspend fun getTurtleStatus(gmgrId: Long?): HttpResult<GameTurtleStatusBo>
	{
		val page = PageParams();
		page.put("gmgrId", ValueConverter.requirePositiveLong(gmgrId));
		return api.getTurtleStatus(page);
	}

	// Reads api.getUndercoverStatus with the validated gmgrId.
	public suspend fun getUndercoverRoundStatus(gmgrId: Long?): HttpResult<GameUndercoverStatusBo>
	{
		val page = PageParams();
		page.put("gmgrId", ValueConverter.requirePositiveLong(gmgrId));
		return api.getUndercoverStatus(page);
	}

	public suspend fun getUndercoverQuestionList(gmgrId: Long?, next: String?): HttpResult<HttpListBo<GameUndercoverInfoDataBo>>
	{
		val page = PageParams();
		page.put("gmgrId", ValueConverter.requirePositiveLong(gmgrId));
		page.put("next", next);
		return api.nextUndercoverInfo(page);
	}

	// The web list also carries the key, checked before gmgrId.
	public suspend fun getWebQuestionList(key: String?, gmgrId: Long?, next: String?): HttpResult<HttpListBo<GameWebInfoDataBo>>
	{
		val page = PageParams();
		page.put("key", ValueConverter.requireNotEmptyString(key));
		page.put("gmgrId", ValueConverter.requirePositiveLong(gmgrId));
		page.put("next", next);
		return api.nextWebInfo(page);
	}

	// Web status needs both key and gmgrId validated.
	public suspend fun getWebRoundStatus(key: String?, gmgrId: Long?): HttpResult<GameWebStatusBo>
	{
		val page = PageParams();
		page.put("key", ValueConverter.requireNotEmptyString(key));
		page.put("gmgrId", ValueConverter.requirePositiveLong(gmgrId));
		return api.getWebStatus(page);
	}

	public suspend fun getGiftList(): HttpResult<HttpListBo<GiftItemBo>>
	{
		return api.listGifts(PageParams());
	}

	// Like getApplyJoinRoomList, the caller's params go to api.listInviteUp untouched.
	public suspend fun getInviteUserList(params: PageParams): HttpResult<HttpListBo<RoomInviteUserBo>>
	{
		return api.listInviteUp(params);
	}

	// getRoomInfo and getJoinInfo send the same single gmrrId to different endpoints.
	public suspend fun getRoomInfo(gmrrId: Long?): HttpResult<RoomInfoBo>
	{
		val page = PageParams();
		page.put("gmrrId", ValueConverter.requirePositiveLong(gmrrId));
		return api.getRoomInfo(page);
	}

	public suspend fun getJoinInfo(gmrrId: Long?): HttpResult<RoomStatusDataBo>
	{
		val page = PageParams();
		page.put("gmrrId", ValueConverter.requirePositiveLong(gmrrId));
		return api.getJoinInfo(page);
	}

	// Takes no input; api.getLastRoomStatus gets an empty map.
	public suspend fun getCurrentRoomStatus(): HttpResult<RoomStatusDataBo>
	{
		return api.getLastRoomStatus(PageParams());
	}

	// All arguments are non-null here, so gId and gmrrId use 0 or below to mean omit.
	public suspend fun giveGift(uIdList: List<Long>, gfId: Long, scenes: Int, gfNum: Int, gId: Long, gmrrId: Long): HttpResult<GiftGiveResultBo>
	{
		val page = PageParams();
		page.put("uIdList", uIdList);
		page.put("gfId", gfId);
		page.put("scenes", scenes);
		page.put("gfNum", gfNum);
		// gId=0 with gmrrId=12 sends gmrrId=12 and no gId; uIdList goes in as the whole list.
		if (gId > 0L)
		{
			page.put("gId", gId);
		}
		if (gmrrId > 0L)
		{
			page.put("gmrrId", gmrrId);
		}
		return api.giveGift(page);
	}

	// Both gmrrId and uId are validated; result goes in unchecked.
	public suspend fun handleApplyUp(gmrrId: Long?, uId: Long?, result: Int): HttpResult<Any>
	{
		val page = PageParams();
		page.put("gmrrId", ValueConverter.requirePositiveLong(gmrrId));
		page.put("uId", ValueConverter.requirePositiveLong(uId));
		page.put("result", result);
		return api.handleApplyUp(page);
	}

}
