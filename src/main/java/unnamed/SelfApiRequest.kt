/*
 * Wraps calls on ApiProvider.selfApi in suspend functions that build a PageParams body from their
 * arguments and return the HttpResult unchanged. Several builders add a key only when its value is
 * non-null, non-empty or positive, so absent arguments are left out of the body. getMarsRelation,
 * setLikeMars and setMarsSpecialFollow also hand a successful result's data to relation holders
 * such as RelationCache and MarsRelationListManager. setLikeMars additionally posts a LiveEventBus
 * event for type 0. Apart from reaching the service through ApiProvider, nothing here keeps state
 * between calls.
 */
package unnamed

import android.text.TextUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.PushSetDataBo
import com.cyvaza.aichat.data.bo.SelfAuthBo
import com.cyvaza.aichat.data.bo.SelfConf
import com.cyvaza.aichat.data.bo.UserDisableSendInfoBo
import com.cyvaza.aichat.data.bo.UserInfoBo
import com.cyvaza.aichat.data.bo.account.UnicomAccountBo
import com.cyvaza.aichat.data.bo.mars.CreateMarsResultDataBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.mars.MarsRelationBo
import com.cyvaza.aichat.data.bo.mars.RecommendGreetTextBo
import com.cyvaza.aichat.data.bo.mars.SetOptionDataBo
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.common.bo.UploadConfigBo
import com.cyvaza.common.sp.CommonInstallSp

object SelfApiRequest {

    /**
     * This is a getter, not a stored val, so each access goes through ApiProvider's lazy selfApi
     * and Retrofit is not created until the first request.
     */
    val selfApi get() = ApiProvider.selfApi

    suspend fun updateAvatar(avatarKey: String?): HttpResult<Any> {
        return selfApi.updateAvatar(PageParams().apply {
            // A null or empty key leaves the params empty, so the request carries no avatarKey at
            // all.
            if (!TextUtils.isEmpty(avatarKey)) {
                put("avatarKey", avatarKey)
            }
        })
    }

    suspend fun verifyRealName(
        name: String?,
        cardNo: String?,
        mobile: String?
    ): HttpResult<SelfAuthBo> {
        // All three values go into PageParams as given; nothing here checks them for emptiness.
        return selfApi.verifyRealName(
            PageParams(
                "realName" to name,
                "idCard" to cardNo,
                "mobile" to mobile,
            )
        )
    }

    /**
     * 收集个人庭信息
     */
    suspend fun updateProfile(
        nickName: String?,
        gender: Int?,
        birthDay: String?
    ): HttpResult<CreateMarsResultDataBo> {
        // Each field is added only when set. gender must be non-null and above 0, so 0 or -1 is
        // omitted. The birthday is sent under birthDayString.
        return selfApi.updateProfile(PageParams().apply {
            if (!TextUtils.isEmpty(nickName)) {
                put("nickName", nickName)
            }
            if (null != gender && gender > 0) {
                put("gender", gender)
            }
            if (!TextUtils.isEmpty(birthDay)) {
                put("birthDayString", birthDay)
            }
        })
    }

    suspend fun getGreetTexts(): HttpResult<HttpListBo<RecommendGreetTextBo>> {
        return selfApi.getGreetTexts(PageParams())
    }

    suspend fun fetchMarsInfo(uId: Long?): HttpResult<MarsInfoBo> {
        return selfApi.fetchMarsInfo(
            PageParams(
                "uId" to uId.requirePositiveLong()
            )
        )
    }

    suspend fun getMarsRelation(uId: Long?): HttpResult<MarsRelationBo> {
        // Unlike fetchMarsInfo, uId is put in unchecked, so a null uId still issues the request.
        val pageParams = PageParams(
            "uId" to uId,
        )
        return selfApi.getMarsRelation(pageParams).also {
            // Updating the relation holders needs both success and a non-null uId. With a null uId
            // the server result is returned, but MarsRelationManager, RelationCache and
            // MarsRelationListManager are left untouched.
            if (it.isSuccess && null != uId) {
                MarsRelationManager.cacheRelation(it.data)
                RelationCache.onRelationChanged(it.data)
                MarsRelationListManager.updateRelation(it.data)
            }
        }
    }

    /**
     * 获取庭关系列表，一次一个
     */
    suspend fun getMarsRelations(uId: Long): HttpResult<HttpListBo<MarsRelationBo>> {
        // Wraps the single id in a one-element list, so uId 42 becomes [42]. It reuses the batch
        // endpoint, so the result is still a list.
        return queryMarsRelations(mutableListOf(uId))
    }

    /**
     * 获取庭关系列表
     */
    suspend fun queryMarsRelations(uIdList: List<Long>?): HttpResult<HttpListBo<MarsRelationBo>> {
        return selfApi.queryMarsRelations(PageParams().apply {
            put("uIdList", uIdList.requireNonNullList())
        })
    }

    /**
     * 获取推送的配置项
     */
    suspend fun getPushSettings(): HttpResult<PushSetDataBo> {
        return selfApi.getPushSettings(PageParams())
    }

    /**
     * 重新获取身份认证信息
     */
    suspend fun getSelfAuth(): HttpResult<SelfAuthBo> {
        return selfApi.getSelfAuth(PageParams())
    }

    /**
     * 重新获取个人资料配置项
     */
    suspend fun getSelfConf(): HttpResult<SelfConf> {
        return selfApi.getSelfConf(PageParams())
    }

    /**
     * 获取用户禁止发送信息
     */
    suspend fun getUserDisableSendInfo(): HttpResult<UserDisableSendInfoBo> {
        return selfApi.getUserDisableSendInfo(PageParams())
    }

    suspend fun getSelfMarsInfo(): HttpResult<MarsInfoBo> {
        return selfApi.getSelfMarsInfo(PageParams().apply {
        })
    }

    suspend fun getSetOptionData(): HttpResult<SetOptionDataBo> {
        return selfApi.getSetOptionData(PageParams())
    }

    suspend fun getUnicomAccounts(): HttpResult<HttpListBo<UnicomAccountBo>> {
        return selfApi.getUnicomAccounts(PageParams())
    }

    suspend fun getUploadConfigs(
        type: Int,
        extName: String?
    ): HttpResult<HttpListBo<UploadConfigBo>> {
        // A null extName becomes an empty string before UploadHelper turns it into an extension
        // list. That list is sent with type through fetchUploadConfigs.
        val extList = UploadHelper.toExtensionList(extName ?: "")
        return fetchUploadConfigs(type, extList)
    }

    suspend fun fetchUploadConfigs(
        type: Int,
        extList: List<String>?
    ): HttpResult<HttpListBo<UploadConfigBo>> {
        // type and extList are put in as given; a null extList is not filtered out here.
        return selfApi.fetchUploadConfigs(PageParams("type" to type, "extList" to extList))
    }

    suspend fun registerPush(pushType: String?, pushRegId: String?): HttpResult<Any> {
        // Besides the push type and registration id, the body carries device identifiers from
        // CommonInstallSp, DeviceIdentity and SnHelper, the screen width and height, and a fixed
        // ispush of 1. All of them are read at call time.
        return selfApi.registerPush(
            PageParams.create(
                "imei" to CommonInstallSp.imei,
                "imei2" to CommonInstallSp.imei2,
                "oaid" to CommonInstallSp.oaid,
                "wifiMac" to DeviceIdentity.getMacAddress2(),
                "sn" to SnHelper.getInstance().sn,
                "width" to ScreenUtils.getScreenWidth(),
                "height" to ScreenUtils.getScreenHeight(),
                "ispush" to 1,
                "pushType" to pushType,
                "pushRegId" to pushRegId,
            )
        )
    }

    suspend fun submitReport(
        reportType: Int?,
        rtId: Long?,
        uId: Long?,
        mruId: Long?,
        ctrId: Long?,
        cmtId: Long?,
        gId: Long?,
        dialogKey: String?,
        msgIdKey: String?,
        content: String?,
        picUrlList: List<String>?
    ): HttpResult<Any> {
        // type and rtId only need to be non-null. The five id fields uId, mruId, ctrId, cmtId and
        // gId must also be above 0, so an id of 0 is omitted. Text and images are added only when
        // non-empty, with content going under text and picUrlList under imageList.
        return selfApi.submitReport(PageParams().apply {
            if (null != reportType) {
                put("type", reportType)
            }
            if (null != rtId) {
                put("rtId", rtId)
            }
            if (null != uId && uId > 0) {
                put("uId", uId)
            }
            if (null != mruId && mruId > 0) {
                put("mruId", mruId)
            }
            if (null != ctrId && ctrId > 0) {
                put("ctrId", ctrId)
            }
            if (null != cmtId && cmtId > 0) {
                put("cmtId", cmtId)
            }
            if (null != gId && gId > 0) {
                put("gId", gId)
            }
            if (!TextUtils.isEmpty(dialogKey)) {
                put("dialogKey", dialogKey)
            }
            if (!TextUtils.isEmpty(dialogKey)) {
                put("msgIdKey", msgIdKey)
            }
            if (!TextUtils.isEmpty(content)) {
                put("text", content)
            }
            if (ListUtils.isNotEmpty(picUrlList)) {
                put("imageList", picUrlList)
            }
        })
    }

    // 与举报共用同一个接口
    suspend fun submitUserReport(
        reportType: Int?,
        rtId: Long?,
        uId: Long?,
        mruId: Long?
    ): HttpResult<Any> {
        // Uses the same endpoint as submitReport but with looser checks. Each of the four values
        // is added whenever it is non-null, so a uId or mruId of 0 is still sent.
        return selfApi.submitReport(PageParams().apply {
            if (null != reportType) {
                put("type", reportType)
            }
            if (null != rtId) {
                put("rtId", rtId)
            }
            if (null != uId) {
                put("uId", uId)
            }
            if (null != mruId) {
                put("mruId", mruId)
            }
        })
    }

    suspend fun syncMarsData(): HttpResult<Any> {
        return selfApi.syncMarsData(PageParams().apply {
        })
    }

    /**
     * 点赞/取消点赞庭
     */
    suspend fun setLikeMars(uId: Long?, type: Int?): HttpResult<MarsRelationBo> {
        // uId and type are sent unchecked. The updates below need both to be non-null, as well as
        // a successful result.
        return selfApi.setLikeMars(
            PageParams(
                "uId" to uId,
                "type" to type
            )
        ).also {
            if (it.isSuccess && null != uId && null != type) {
                // type 设置成功，缓存起来
                RelationCache.onRelationChanged(it.data)
                MarsRelationListManager.updateRelation(it.data)
                // Only type 0 also refreshes MarsRelationManager and posts a
                // MarsRelationChangeEvent on mars_relation_change_key, taking uid from the
                // returned data rather than from the argument. Any other type updates only
                // RelationCache and MarsRelationListManager.
                if (type == 0) {
                    MarsRelationManager.cacheRelation(it.data)
                    // 庭关系变化事件通知
                    LiveEventBus.get("mars_relation_change_key", MarsRelationChangeEvent::class.java)
                        .post(MarsRelationChangeEvent(uid = it.data.uId, relation = it.data))
                }
            }
        }
    }

    suspend fun updateMarsInfo(
        nickName: String?,
        birthDay: String?,
        areaText: String?,
        greetText: String?,
        matchArea: Long?,
        matchGender: Long?,
        loveStatus: Long?,
        kidney: Long?,
        dailyAim: List<Long>?,
        gameLove: List<Long>?,
        avatarKey: String?,
        bgImageKey: String?
    ): HttpResult<Any> {
        return selfApi.updateMarsInfo(
            PageParams().apply {
                // nickName, and greetText below, are compared with the copy stored in MarsInfoSp
                // and sent only when they differ, so an unchanged name adds no key. With no stored
                // copy, the stored value is null and any non-empty name is sent.
                if (!TextUtils.isEmpty(nickName)) {
                    val marsInfo = MarsInfoSp.marsInfo
                    if (!TextUtils.equals(nickName, marsInfo?.nickName)) {
                        put("nickName", nickName)
                    }
                }
                if (!TextUtils.isEmpty(birthDay)) {
                    put("birthDayString", birthDay)
                }
                // areaText and the four Long options are added whenever they are non-null, so an
                // empty areaText or a value of 0 is still sent. The string fields around them skip
                // empty values instead.
                areaText?.also { put("areaText", areaText) }
                if (!TextUtils.isEmpty(greetText)) {
                    val marsInfo = MarsInfoSp.marsInfo
                    if (!TextUtils.equals(greetText, marsInfo?.greetText)) {
                        put("greetText", greetText)
                    }
                }
                matchArea?.also {
                    put("matchArea", matchArea)
                }
                matchGender?.also {
                    put("matchGender", matchGender)
                }
                loveStatus?.also {
                    put("loveStatus", loveStatus)
                }
                kidney?.also {
                    put("kidney", kidney)
                }
                // Each list is added only when ListUtils reports it non-empty, so an empty list is
                // omitted rather than sent.
                if (ListUtils.isNotEmpty(dailyAim)) {
                    put("dailyAim", dailyAim)
                }
                if (ListUtils.isNotEmpty(gameLove)) {
                    put("gameLove", gameLove)
                }
                if (!TextUtils.isEmpty(avatarKey)) {
                    put("avatarKey", avatarKey)
                }
                if (!TextUtils.isEmpty(bgImageKey)) {
                    put("bgImageKey", bgImageKey)
                }
            })
    }

    /**
     * 是否设置特别关注
     */
    suspend fun setMarsSpecialFollow(uId: Long?, type: Int): HttpResult<MarsRelationBo> {
        // uId goes through requirePositiveLong, while type is put in as is.
        val pageParams = PageParams().apply {
            put("uId", uId.requirePositiveLong())
            put("type", type)
        }

        val response = selfApi.setMarsSpecialFollow(pageParams)

        // Unlike getMarsRelation and setLikeMars, success alone triggers the update of all three
        // relation holders, with no further null checks.
        if (response.isSuccess) {
            MarsRelationManager.cacheRelation(response.data)
            RelationCache.onRelationChanged(response.data)
            MarsRelationListManager.updateRelation(response.data)
        }
        return response
    }

    suspend fun setUserGroupName(groupName: String?, uId: Long?): HttpResult<UserInfoBo> {
        // Both values are put in without checks, null included, so the caller decides what a
        // missing group name or uId means.
        return selfApi.setUserGroupName(
            PageParams().apply {
                put("groupName", groupName)
                put("uId", uId)
            }
        )
    }
}
