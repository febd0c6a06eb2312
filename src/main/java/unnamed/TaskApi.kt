package unnamed

import com.cyvaza.aichat.data.bo.task.GetTaskRewardResultBo
import com.cyvaza.aichat.data.bo.task.SkillBo
import com.cyvaza.aichat.data.bo.task.SkillDataBo
import com.cyvaza.aichat.data.bo.task.SmartTaskValueBo
import com.cyvaza.aichat.data.bo.task.TaskLevelInfoBo
import com.cyvaza.aichat.data.bo.task.TaskRankBo
import com.cyvaza.aichat.data.bo.task.TaskWitBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Tasks, levels and skills. Every call is a suspending POST whose body is a ParamMap.
 */
interface TaskApi {

    /**
     * 任务经验值列表
     */
    @POST("task/exp/list")
    suspend fun getTaskExpList(@Body params: ParamMap): HttpResult<HttpListBo<SmartTaskValueBo>>

    /**
     * 任务值列表（分页）
     */
    @POST("task/value/list")
    suspend fun getTaskValueList(@Body params: ParamMap): HttpResult<HttpListBo<SmartTaskValueBo>>

    /**
     * 智慧任务列表
     */
    @POST("task/wit/list")
    suspend fun getTaskWitList(@Body params: ParamMap): HttpResult<HttpListBo<TaskWitBo>>

    /**
     * 领取任务奖励
     */
    @POST("task/reward/get")
    suspend fun getTaskReward(@Body params: ParamMap): HttpResult<GetTaskRewardResultBo>

    /**
     * 技能卡列表
     */
    @POST("task/skill/list")
    suspend fun getSkillList(@Body params: ParamMap): HttpResult<HttpListBo<SkillBo>>

    /**
     * 等级信息
     */
    @POST("task/level/info")
    suspend fun getTaskLevelInfo(@Body params: ParamMap): HttpResult<TaskLevelInfoBo>

    /**
     * 某项经验值的技能数据
     */
    @POST("task/exp/info")
    suspend fun getTaskExpData(@Body params: ParamMap): HttpResult<SkillDataBo>

    /**
     * 好友等级排行
     */
    @POST("task/friend/rank/list")
    suspend fun getFriendRankList(@Body params: ParamMap): HttpResult<HttpListBo<TaskRankBo>>
}
