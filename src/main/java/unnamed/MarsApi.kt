package unnamed

import com.cyvaza.aichat.data.bo.friend.FindFriendDiaryBo
import com.cyvaza.aichat.data.bo.friend.FindFriendTopBo
import com.cyvaza.aichat.data.bo.label.MatchMarsLabelBo
import com.cyvaza.aichat.data.bo.mars.MarsEventBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.mars.MatchMarsDataBo
import com.cyvaza.aichat.data.bo.mars.MatchMarsNumBo
import com.cyvaza.aichat.data.bo.mars.TodayMatchMarsNumberBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 火星人接口，由 ApiProvider 创建（ApiProvider.marsApi）：匹配、找朋友、访客事件。Every call is a
 * suspending POST whose body is a PageParams.
 */
interface MarsApi {

    /**
     * 匹配火星人的标签（uId）
     */
    @POST("mars/match/label/list")
    suspend fun getMatchMarsLabels(@Body params: PageParams): HttpResult<HttpListBo<MatchMarsLabelBo>>

    /**
     * 访问了某个火星人（uId, mruId）
     */
    @POST("mars/visit/report")
    suspend fun reportVisitMars(@Body params: PageParams): HttpResult<Any>

    /**
     * 今日还可匹配的次数
     */
    @POST("mars/match/num")
    suspend fun getMatchMarsNum(@Body params: PageParams): HttpResult<MatchMarsNumBo>

    /**
     * 匹配一批火星人；errcode 200701 表示今天已没有
     */
    @POST("mars/match/list")
    suspend fun matchMarsList(@Body params: PageParams): HttpResult<HttpListBo<MatchMarsDataBo>>

    /**
     * 找朋友页顶部列表
     */
    @POST("mars/friend/find/top/list")
    suspend fun getFindFriendTopList(@Body params: PageParams): HttpResult<HttpListBo<FindFriendTopBo>>

    /**
     * 找朋友日记（next 分页）
     */
    @POST("mars/friend/find/diary/list")
    suspend fun getFindFriendDiaryList(@Body params: PageParams): HttpResult<HttpListBo<FindFriendDiaryBo>>

    /**
     * 访客 / 智能事件列表（next 分页）
     */
    @POST("mars/event/list")
    suspend fun getMarsEventList(@Body params: PageParams): HttpResult<HttpListBo<MarsEventBo>>

    /**
     * 把 start..end 的事件设为已读
     */
    @POST("mars/event/read")
    suspend fun setMarsEventRead(@Body params: PageParams): HttpResult<Any>

    /**
     * 某个用户的火星人列表（userId, token）
     */
    @POST("mars/list")
    suspend fun fetchMarsList(@Body params: PageParams): HttpResult<HttpListBo<MarsInfoBo>>

    /**
     * 今日匹配人数
     */
    @POST("mars/match/today/num")
    suspend fun fetchTodayMatchNumber(@Body params: PageParams): HttpResult<TodayMatchMarsNumberBo>
}
