/*
 * Wraps the server endpoints of the api object: most calls build a ParamMap, pass it to one api
 * method and return its HttpResult from a suspend function. Sensitive words instead go through
 * requestWithoutOwner with a builder object that plugs in a loader plus success, error and finish
 * handlers. Two shared fields gate that fetch: sensitiveLoading is set on start and cleared by the
 * finish handler, while lastFetchTime is stamped only by the success handler.
 */
package unnamed

import android.text.TextUtils
import com.cyvaza.aichat.data.bo.AppVersionBo
import com.cyvaza.aichat.data.bo.SensitiveWordEntity
import com.cyvaza.aichat.data.bo.SystemConf
import com.cyvaza.aichat.data.bo.UploadMediaBo
import com.cyvaza.aichat.data.bo.ad.SplashAdBo
import com.cyvaza.aichat.data.bo.im.IMRandListItemBo
import com.cyvaza.aichat.data.bo.mars.ProvinceDataBo
import com.cyvaza.aichat.data.bo.socket.SocketConfBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult

object CommonApiRequest {

    /**
     * Read through ApiProvider on every access, not stored here.
     */
    val api
        get() = ApiProvider.gameApi



    /**
     * Always reports version number 53, a fixed literal.
     */
    suspend fun getAppVersion(): HttpResult<AppVersionBo> = api.checkAppVersion(
        ParamMap.create(
            "versionNum" to 53
        )
    )

    /**
     * 提交反馈信息
     * @param category 问题类型
     * @param contact 联系方式
     * @param mediaList 上传的照片视屏数据
     */
    suspend fun submitFeedback(text: String?, category: Int, contact: String?, mediaList: List<UploadMediaBo>?): HttpResult<Any> {
        val ps = ParamMap()
        ps["text"] = text
        ps["category"] = category
        // Text and category are always put; media and contact are left out when empty, so the map
        // then has no such keys.
        if (JsonUtils.isNotEmpty(mediaList)) {
            ps["media"] = mediaList
        }
        if (!TextUtils.isEmpty(contact)) {
            ps["contact"] = contact
        }
        return api.submitFeedback(ps)
    }


    suspend fun getRandomImList(): HttpResult<HttpListBo<IMRandListItemBo>> {
        return api.getRandImList(
            params = ParamMap()
        )
    }


    suspend fun getProvinces(): HttpResult<ProvinceDataBo> {
        return api.getProvinceData(
            params = ParamMap.build()
        )
    }

    private var sensitiveLoading = false
    // 上次获取敏感词的时间
    private var lastFetchTime:Long = 0L

    /**
     * 获取敏感词列表,加载中或距上次成功不足2秒时跳过
     */
    @Synchronized
    fun fetchSensitiveWords() {
        if (sensitiveLoading) {
            return
        }
        val now = System.currentTimeMillis()
        // Example: last success at 10000 ms and a call at 11500 ms gives 1500 < 2000, so it
        // returns; errors never update lastFetchTime, so a failed fetch does not start this wait.
        if (now - lastFetchTime < 2000) {
            return
        }
        // Set inside the synchronized method before the request starts, so a second call returns
        // early until the onFinish handler clears it.
        sensitiveLoading = true
        Logger.log("敏感词列表获取")
        requestWithoutOwner(SensitiveWordsRequestBuilder)
    }

    object SensitiveWordsRequestBuilder: (HttpRequestDsl<HttpResult<SensitiveWordEntity>>) -> Unit {
        override fun invoke(httpRequest: HttpRequestDsl<HttpResult<SensitiveWordEntity>>) {
            httpRequest.loader = {
                api.getSensitiveWords(ParamMap())
            }
            httpRequest.onSuccess = SensitiveWordsSuccessHandler
            httpRequest.onError = SensitiveWordsErrorHandler
            httpRequest.onFinish = SensitiveWordsCompleteHandler
        }
    }

    object SensitiveWordsSuccessHandler : (HttpResult<SensitiveWordEntity>) -> Unit {
        override fun invoke(it: HttpResult<SensitiveWordEntity>) {
            Logger.log("SensitiveWords success")
            // Hands the received list to SensitiveWordHelper, then stamps the success time used by
            // the 2-second check.
            val list = it.data.list
            SensitiveWordHelper.setWords(list)
            lastFetchTime = System.currentTimeMillis()
        }
    }
    
    object SensitiveWordsErrorHandler: (Int, String?)->Unit {
        override fun invoke(code: Int, message: String?) {
            Logger.log("SensitiveWords $code $message")
        }
    }
    
    
    object SensitiveWordsCompleteHandler: () -> Unit {
        override fun invoke() {
            sensitiveLoading = false
        }
    }

    // 获取Socket配置
    suspend fun getSocketConfig(): HttpResult<SocketConfBo> {
        return api.getSocketConf(
            params = ParamMap()
        )
    }

    suspend fun getSystemConf(): HttpResult<SystemConf> {
        return api.getSystemConf(
            params = ParamMap()
        )
    }

    suspend fun getSplashAd(width: Int, height: Int): HttpResult<SplashAdBo> {
        val ps = ParamMap()
        ps["width"] = width
        ps["height"] = height
        return api.getSplashAd(ps)
    }

}
