/*
 * Keeps a LiveData flag for whether today has an activity, refreshed by one request covering
 * today's range and read through isHasAct or by observers.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.cyvaza.aichat.data.bo.group.GroupActCalendarDayBo
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import java.util.Calendar
import java.util.Date

/**
 * 当天是否有活动
 */
object CurrentDayCalendarRemindHelper {
    @get:JvmName("hasActLiveDataValue")
    val hasActLiveData = MutableLiveData<Boolean>(false)

    fun getHasActLiveData(): MutableLiveData<Boolean> = hasActLiveData

    /**
     * 当天是否有活动
     */
    fun isHasAct() = hasActLiveData.value ?: false

    /**
     * 更新当天是否有活动信息
     */
    fun updateCurrentDayActCalendar() {
        // Milliseconds are not reset, but dividing by 1000 drops them. startTime is today at
        // 00:00:00 local time and endTime is 23:59:59, which is 86399 s later on a 24-hour day.
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = Date()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        val startTime = calendar.timeInMillis / 1000
        calendar[Calendar.HOUR_OF_DAY] = 23
        calendar[Calendar.MINUTE] = 59
        calendar[Calendar.SECOND] = 59
        val endTime = calendar.timeInMillis / 1000
        httpRequest<HttpResult<HttpListBo<GroupActCalendarDayBo>>> {
            this.loader = {
                GroupChatApiRequest.getMonthActivityList(startTime, endTime)
            }
            // Only the first list entry decides the flag; an empty list sets it to false.
            this.onSuccess = {
                if (ListUtils.isNotEmpty(it.data.list)) {
                    val bo = it.data.list!![0]
                    hasActLiveData.value = bo.hasAct()
                }
                else {
                    hasActLiveData.value = false
                }
            }
        }
    }

    fun resetHasAct() {
        hasActLiveData.value = false;
    }
}
