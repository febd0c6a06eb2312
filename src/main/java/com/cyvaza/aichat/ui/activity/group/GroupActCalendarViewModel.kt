/*
 * Loads group activity data for a calendar screen and reports it to the attached view.
 * loadMonthCalendar turns a 1-based year and month into a range in Unix seconds, skips months
 * already loading or cached, and on a non-empty reply caches the list and sends scheme marks to
 * the view. loadDayInfo sends one day's timestamp with the paging token next and passes the page
 * or error back.
 */
package com.cyvaza.aichat.ui.activity.group

import com.cyvaza.aichat.data.bo.group.GroupActCalendarDayBo
import com.cyvaza.aichat.data.bo.group.GroupActDayInfoBo
import com.cyvaza.common.base.BaseViewModel
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import unnamed.buildSchemeMap
import unnamed.GroupCheckInView
import unnamed.GroupChatApiRequest
import unnamed.ListUtils
import unnamed.Logger
import unnamed.httpRequest
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap

class GroupActCalendarViewModel : BaseViewModel<GroupCheckInView>() {

    /**
     * Keyed by buildKey(year, month); only non-empty month lists are stored, so an empty reply is
     * requested again next time.
     */
    val dayCache: ConcurrentHashMap<String, List<GroupActCalendarDayBo>> = ConcurrentHashMap()
    // Months whose calendar request is currently in flight
    val loadingFlags : ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()

    fun loadDayInfo(year: Int, month: Int, day: Int, next: String) {
        val c = Calendar.getInstance()
        // Hour, minute and second keep the current clock time, so the day timestamp falls at that
        // time of day.
        c.set(year, month - 1, day)
        httpRequest<HttpResult<HttpListBo<GroupActDayInfoBo>>> {
            setLoader {
                GroupChatApiRequest.getDailyActivityList(c.timeInMillis / 1000, next)
            }
            setOnSuccess { resp ->
                this@GroupActCalendarViewModel.view?.onDayInfoLoaded(year, month, day, next, resp.data)
            }
            setOnError { code, msg ->
                this@GroupActCalendarViewModel.view?.onDayInfoFailed(year, month, day, code, msg)
            }
        }
    }

    fun loadMonthCalendar(year: Int, month: Int) {
        val key = this.buildKey(year, month)
        Logger.log("请求年月=" + key)
        // The in-flight check comes before the cache check, so a second call during a request
        // returns without starting another one.
        if (this.loadingFlags[key] ?: false) {
            return
        }
        if (dayCache.containsKey(key)) {
            return
        }

        this.loadingFlags[key] = true
        val c = Calendar.getInstance()
        // Calendar months are 0-based, hence month - 1. The range starts at midnight of the first day.
        c.set(year, month - 1, 1, 0, 0, 0)
        // For February 2024 this is 29, giving an end of 2024-02-29 23:59:59.
        val max = c.getActualMaximum(Calendar.DATE)
        // Dividing by 1000 drops the millisecond field that set leaves unchanged.
        val start = c.timeInMillis / 1000
        c.set(year, month - 1, max, 23, 59, 59)
        val end = c.timeInMillis / 1000

        httpRequest<HttpResult<HttpListBo<GroupActCalendarDayBo>>> {
            setLoader {
            GroupChatApiRequest.getMonthActivityList(start, end)
            }
            setOnSuccess { resp ->
                if (ListUtils.isNotEmpty(resp.data.list)) {
                    val scheme = buildSchemeMap(resp.data.list)
                    this@GroupActCalendarViewModel.dayCache[key] = resp.data.list!!
                    this@GroupActCalendarViewModel.view?.setSchemeDates(scheme)
                }
            }
            // Clearing the flag here lets a later call try again when no list was cached.
            setOnFinish {
                this@GroupActCalendarViewModel.loadingFlags[key] = false
            }
        }
    }

    // Key in the form yyyyMM, or yyyyMMdd when a day is given
    fun buildKey(year: Int, month: Int, day: Int?=null): String {
        // For example, buildKey(2024, 3) gives "202403" and buildKey(2024, 3, 5) gives "20240305".
        val monthText = if (month < 10) {
            "0" + month
        }else {
            month.toString()
        }
        
        return if (day == null) {
            year.toString() + monthText 
        } else {
            val dayText = if (day < 10) {
                "0" + day
            } else {
                day.toString()
            }
            year.toString() + monthText + dayText
        }
    }
    
    
}
