/*
 * Thin suspend wrappers over the task API. Each call builds a new ParamMap, fills in only the keys
 * its endpoint needs and returns the HttpResult unchanged, leaving errors to the caller. api is a
 * getter, so ApiProvider.taskApi is read again on every call.
 */
package unnamed

import android.text.TextUtils
import com.cyvaza.aichat.data.bo.task.GetTaskRewardResultBo
import com.cyvaza.aichat.data.bo.task.SkillBo
import com.cyvaza.aichat.data.bo.task.SkillDataBo
import com.cyvaza.aichat.data.bo.task.TaskLevelInfoBo
import com.cyvaza.aichat.data.bo.task.TaskRankBo
import com.cyvaza.aichat.data.bo.task.TaskWitBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult

/**
 * Task requests through ApiProvider.taskApi.
 */
object TaskRepository {

    private val api
        get() = ApiProvider.taskApi

    /**
     * Calls without filters send an empty ParamMap.
     */
    suspend fun getTaskWitList(): HttpResult<HttpListBo<TaskWitBo>> = api.getTaskWitList(ParamMap())

    /**
     * The id is sent as given, including null.
     */
    suspend fun getTaskReward(id: Long?): HttpResult<GetTaskRewardResultBo> {
        val params = ParamMap()
        params["id"] = id
        return api.getTaskReward(params)
    }

    suspend fun getSkillList(): HttpResult<HttpListBo<SkillBo>> = api.getSkillList(ParamMap())

    suspend fun getTaskLevelInfo(): HttpResult<TaskLevelInfoBo> = api.getTaskLevelInfo(ParamMap())

    suspend fun getTaskExpData(id: Long?): HttpResult<SkillDataBo> {
        val params = ParamMap()
        params["id"] = id
        return api.getTaskExpData(params)
    }

    /**
     * "next" is sent only when the cursor has characters.
     */
    suspend fun getFriendRankList(next: String?): HttpResult<HttpListBo<TaskRankBo>> {
        val params = ParamMap()
        // TextUtils.isEmpty treats null and "" alike: either sends an empty map, while "abc" sends
        // next = abc.
        if (!TextUtils.isEmpty(next)) {
            params["next"] = next
        }
        return api.getFriendRankList(params)
    }
}
