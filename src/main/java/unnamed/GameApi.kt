/*
 * Retrofit contract for app-wide lookups. Each method is a suspending POST with a ParamMap body
 * that returns an HttpResult. The replies cover system config, splash ad, socket config, app
 * version, sensitive words, provinces and a random IM list, and submitFeedback's result is typed
 * Any.
 */
package unnamed

import com.cyvaza.aichat.data.bo.AppVersionBo
import com.cyvaza.aichat.data.bo.SensitiveWordEntity
import com.cyvaza.aichat.data.bo.SystemConf
import com.cyvaza.aichat.data.bo.ad.SplashAdBo
import com.cyvaza.aichat.data.bo.im.IMRandListItemBo
import com.cyvaza.aichat.data.bo.mars.ProvinceDataBo
import com.cyvaza.aichat.data.bo.socket.SocketConfBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 系统配置、启动广告、Socket配置等公共接口
 */
interface GameApi {

    @POST("sys/conf")
    suspend fun getSystemConf(@Body params: ParamMap): HttpResult<SystemConf>

    @POST("ad/splash/info")
    suspend fun getSplashAd(@Body params: ParamMap): HttpResult<SplashAdBo>

    @POST("sys/socket/conf")
    suspend fun getSocketConf(@Body params: ParamMap): HttpResult<SocketConfBo>

    @POST("sys/app/version")
    suspend fun checkAppVersion(@Body params: ParamMap): HttpResult<AppVersionBo>

    @POST("sys/feedback/add")
    suspend fun submitFeedback(@Body params: ParamMap): HttpResult<Any>

    /**
     * This is the only reply here wrapped in HttpListBo; every other call returns a single object.
     */
    @POST("im/rand/list")
    suspend fun getRandImList(@Body params: ParamMap): HttpResult<HttpListBo<IMRandListItemBo>>

    @POST("sys/province/list")
    suspend fun getProvinceData(@Body params: ParamMap): HttpResult<ProvinceDataBo>

    @POST("sys/sensitive/word/list")
    suspend fun getSensitiveWords(@Body params: ParamMap): HttpResult<SensitiveWordEntity>
}
