/*
 * Wraps two suspending POSTs for match tasks: one lists the tasks with empty params, and the other
 * claims a task by its mcgId. ApiProvider builds the Retrofit service on first use, and both calls
 * share it.
 */
package unnamed

import com.cyvaza.aichat.data.bo.mars.MatchTaskBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 匹配任务 (the match tasks of the AI match dialog): the list, and claiming a task's reward.
 */
object MatchTaskApi {

    interface Service {
        @POST("match/task/list")
        suspend fun getMatchTaskList(@Body params: PageParams): HttpResult<HttpListBo<MatchTaskBo>>

        @POST("match/task/get")
        suspend fun claimMatchTask(@Body params: PageParams): HttpResult<Any>
    }

    private val api by lazy { ApiProvider.createService(Service::class.java) }

    suspend fun getMatchTaskList(): HttpResult<HttpListBo<MatchTaskBo>> = api.getMatchTaskList(PageParams())

    suspend fun claimMatchTask(mcgId: Long?): HttpResult<Any> = api.claimMatchTask(PageParams("mcgId" to mcgId))
}
