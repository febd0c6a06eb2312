/*
 * A stateless object that forwards calls to the stranger-match API. Each suspend function builds a
 * PageParams from its arguments and returns the HttpResult of one call on the API from getApi().
 * No fields are kept, so calls can run in any order. Only getRelationList and updateProfile add
 * keys conditionally, and updateProfile also reads its ids from SessionManager.
 */
package unnamed

import android.text.TextUtils
import com.cyvaza.aichat.data.bo.AvatarPendantItemBo
import com.cyvaza.aichat.data.bo.UserTagResultBo
import com.cyvaza.aichat.data.bo.im.match.IMMatchAiInfoBo
import com.cyvaza.aichat.data.bo.im.match.IMMatchLikeReqResultBo
import com.cyvaza.aichat.data.bo.mars.MarsGreetTextBo
import com.cyvaza.aichat.data.bo.mars.MarsRelationBo
import com.cyvaza.aichat.data.bo.mars.MarsStatNumBo
import com.cyvaza.aichat.data.bo.mars.NotStrangerResult
import com.cyvaza.aichat.data.bo.mars.SelfMarssetNumDataBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult

object MarsRepository {

    /**
     * Sends an empty PageParams because the request takes no arguments.
     */
    suspend fun getAvatarPendantList(): HttpResult<HttpListBo<AvatarPendantItemBo>> {
        return getApi().getAvatarList(PageParams())
    }

    /**
     * Uses the same "uId" key as sendLikeReq, so both address the same target user.
     */
    suspend fun getLikeReqResult(uId: Long): HttpResult<IMMatchLikeReqResultBo> {
        return getApi().getLikeReqResult(PageParams("uId" to uId))
    }

    /**
     * Acts as a paging cursor. TextUtils.isEmpty treats null and "" alike, so either value leaves
     * "next" out and asks for the first page. Any other id, e.g. "42", is sent as "next".
     */
    suspend fun getRelationList(id: String? = null): HttpResult<HttpListBo<MarsRelationBo>> {
        val params = PageParams()
        if (!TextUtils.isEmpty(id)) {
            params["next"] = id
        }
        return getApi().getRelationList(params)
    }

    suspend fun getStatNum(): HttpResult<MarsStatNumBo> {
        return getApi().getSelfStatNum(PageParams())
    }

    suspend fun getMatchAiInfo(userId: Long): HttpResult<IMMatchAiInfoBo> {
        return getApi().getMatchAiInfo(PageParams("uId" to userId))
    }

    suspend fun getUserIdList(): HttpResult<HttpListBo<Long>> {
        return getApi().getNotStrangerList(PageParams())
    }

    suspend fun getNotStrangerStatus(uId: Long): HttpResult<NotStrangerResult> {
        return getApi().getNotStrangerResult(PageParams("uId" to uId))
    }

    /**
     * Forwards to setSelfNum on the API with no parameters.
     */
    suspend fun getSelfMarssetNum(): HttpResult<SelfMarssetNumDataBo> {
        return getApi().setSelfNum(PageParams())
    }

    suspend fun getUserTags(): HttpResult<UserTagResultBo> {
        return getApi().getSelfTagList(PageParams())
    }

    /**
     * The greet texts of scene sceneId at node nodeId.
     */
    suspend fun getGreetTextList(nodeId: Long?, sceneId: Long?): HttpResult<HttpListBo<MarsGreetTextBo>> {
        // Shares the API call with greetTextListSuspend, which keys the same request by uId and
        // mruId instead of nodeId and sceneId.
        return getApi().getGreetTextList(PageParams("nodeId" to nodeId, "sceneId" to sceneId))
    }

    /**
     * The greet texts for user uId's Mars mruId.
     */
    suspend fun greetTextListSuspend(uId: Long?, mruId: Long?): HttpResult<HttpListBo<MarsGreetTextBo>> {
        return getApi().getGreetTextList(PageParams("uId" to uId, "mruId" to mruId))
    }

    /**
     * Plays interaction itcId on the Mars mruId of user uId.
     */
    suspend fun playOption(uId: Long?, mruId: Long?, itcId: Long?): HttpResult<Any> {
        return getApi().playOption(PageParams("uId" to uId, "mruId" to mruId, "itcId" to itcId))
    }

    /**
     * Reports onlineTime for the given mruId through the API's heartbeat call. The value is passed
     * through unchanged.
     */
    suspend fun reportOnlineTime(mruId: Long, onlineTime: Int): HttpResult<Any> {
        return getApi().heartbeat(PageParams("mruId" to mruId, "onlineTime" to onlineTime))
    }

    /**
     * The API object is looked up through ApiProvider on every call.
     */
    fun getApi(): StrangerMatchApi = ApiProvider.strangerMatchApi

    suspend fun sendLikeReq(uId: Long): HttpResult<IMMatchLikeReqResultBo> {
        return getApi().sendLikeReq(PageParams("uId" to uId))
    }

    suspend fun setAvatarPendant(aturId: Long): HttpResult<Any> {
        return getApi().setAvatar(PageParams("aturId" to aturId))
    }

    /**
     * Sends result unchanged alongside rlrId, which names the relation request being answered.
     */
    suspend fun handleRelationRequest(uId: Long, rlrId: Long, result: Int): HttpResult<Any> {
        return getApi().setLikeReq(
            PageParams(
                "uId" to uId,
                "rlrId" to rlrId,
                "result" to result
            )
        )
    }

    suspend fun markLikeReqRead(uId: Long, rlrId: Long): HttpResult<Any> {
        return getApi().markLikeReqRead(PageParams("uId" to uId, "rlrId" to rlrId))
    }

    /**
     * uId and mruId always come from SessionManager, never from arguments. Gender is added
     * whenever it is non-null, so 0 is still sent. kytId is added only when positive, so null, 0
     * or -1 leave it out.
     */
    suspend fun updateProfile(gender: Int?, kytId: Long?): HttpResult<Any> {
        val params = PageParams()
        params["uId"] = SessionManager.getUserId()
        params["mruId"] = SessionManager.getMarsId()
        if (gender != null) {
            params["gender"] = gender
        }
        if (null != kytId && kytId > 0) {
            params["kytId"] = kytId
        }
        return getApi().setKidney(params)
    }

    /**
     * Sends the whole list as one "tagIdList" value. An empty list is passed as is.
     */
    suspend fun setSelfTags(tagList: List<Long>): HttpResult<Any> {
        return getApi().setSelfTags(PageParams("tagIdList" to tagList))
    }


}
