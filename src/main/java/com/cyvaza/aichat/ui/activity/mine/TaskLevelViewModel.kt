/*
 * Holds the task-level screen's data as LiveData fields that a view observes, and fills them from
 * task requests made through doRequest. Each loader writes its success field on success and a
 * matching error field on failure, so a view should watch both. getTaskExpList chains into
 * getSkillList, so the exp values and the skill list are published together. applyLevelInfo also
 * writes the level into MarsInfoSp before publishing it.
 */
package com.cyvaza.aichat.ui.activity.mine

import androidx.lifecycle.MutableLiveData

import com.cyvaza.aichat.data.bo.task.GetTaskRewardResultBo
import com.cyvaza.aichat.data.bo.task.SkillBo
import com.cyvaza.aichat.data.bo.task.SkillDataBo
import com.cyvaza.aichat.data.bo.task.SmartTaskValueBo
import com.cyvaza.aichat.data.bo.task.TaskLevelInfoBo
import com.cyvaza.aichat.data.bo.task.TaskWitBo
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult

import unnamed.ApiProvider
import unnamed.BaseView
import unnamed.Logger
import unnamed.ParamMap
import unnamed.TaskRepository
import unnamed.doRequest

class TaskLevelViewModel : BaseViewModel<BaseView>() {

    val levelInfo = MutableLiveData<TaskLevelInfoBo>()
    val rankInfo = MutableLiveData<String>()

    /**
     * Updates the stored marsInfo level and reassigns it through the MarsInfoSp property. If no
     * marsInfo is stored, only the LiveData is updated.
     */
    fun applyLevelInfo(bo: TaskLevelInfoBo) {
        MarsInfoSp.marsInfo?.let {
            it.level = bo.level
            MarsInfoSp.marsInfo = it
        }
        levelInfo.setValue(bo)
    }

    val taskWitList = MutableLiveData<List<TaskWitBo>>()
    val taskWitError = MutableLiveData<String>()
    val taskRewardResult = MutableLiveData<GetTaskRewardResultBo>()
    val taskRewardError = MutableLiveData<String>()
    val skills = MutableLiveData<List<SkillBo>>()
    val skillError = MutableLiveData<String>()
    val smartTaskValues = MutableLiveData<List<SmartTaskValueBo>>()
    val smartTaskError = MutableLiveData<String>()
    /**
     * Set from the full list returned by getSkillList, unlike skills, which getTaskExpData fills.
     */
    val skillListItems = MutableLiveData<List<SkillBo>>()

    // Loads the exp values first, then the skill list that goes with them
    fun getTaskExpList() {
        doRequest<HttpResult<HttpListBo<SmartTaskValueBo>>> {
            request {
                ApiProvider.taskApi.getTaskExpList(ParamMap())
            }
            onSuccess {
                // A null list becomes empty, so the skill request still runs and later publishes
                // an empty smartTaskValues.
                getSkillList(it.data.list.orEmpty())
            }
            // If this request fails, the skill request is never made. The message goes to
            // smartTaskError, the same field getSkillList uses.
            onError { _, msg ->
                smartTaskError.setValue(msg)
            }
        }
    }

    /**
     * Java callers see this method as loadTaskWitList, while Kotlin callers keep getTaskWitList.
     */
    @JvmName("loadTaskWitList")
    fun getTaskWitList() {
        doRequest<HttpResult<HttpListBo<TaskWitBo>>> {
            request {
                TaskRepository.getTaskWitList()
            }
            onSuccess {
                // The list is passed on as it arrives, with no orEmpty as in getTaskExpList.
                taskWitList.setValue(it.data.list)
            }
            onError { _, msg ->
                taskWitError.setValue(msg)
            }
        }
    }

    fun getTaskReward(id: Long?) {
        doRequest<HttpResult<GetTaskRewardResultBo>> {
            request {
                TaskRepository.getTaskReward(id)
            }
            onSuccess {
                taskRewardResult.setValue(it.data)
            }
            onError { _, msg ->
                taskRewardError.setValue(msg)
            }
        }
    }

    fun getSkillList(value: List<SmartTaskValueBo>) {
        doRequest<HttpResult<HttpListBo<SkillBo>>> {
            request {
                TaskRepository.getSkillList()
            }
            onSuccess {
                // Both lists are set only after the skill request succeeds. On failure the passed
                // exp values are dropped.
                smartTaskValues.setValue(value)
                skillListItems.setValue(it.data.list)
            }
            onError { _, msg ->
                smartTaskError.setValue(msg)
            }
        }
    }

    fun getData() {
        doRequest<HttpResult<TaskLevelInfoBo>> {
            request {
                TaskRepository.getTaskLevelInfo()
            }
            onSuccess {
                applyLevelInfo(it.data)
            }
            // Logs the code and message, then publishes the message on rankInfo, which nothing
            // else in this class sets.
            onError { code, msg ->
                Logger.log("任务-信息排名：$code $msg")
                rankInfo.setValue(msg)
            }
        }
    }

    fun getTaskExpData(id: Long?) {
        doRequest<HttpResult<SkillDataBo>> {
            request {
                TaskRepository.getTaskExpData(id)
            }
            onSuccess {
                // Publishes only the skillList part of the SkillDataBo response.
                skills.setValue(it.data.skillList)
            }
            onError { _, msg ->
                skillError.setValue(msg)
            }
        }
    }
}
