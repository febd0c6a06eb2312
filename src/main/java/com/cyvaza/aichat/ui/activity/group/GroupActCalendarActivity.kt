/*
 * Shows a calendar of group activities and, under it, a paged list for the selected day. Month
 * changes ask the view model for calendar markers, which return through setSchemeDates; day
 * changes ask for list pages, which return through onDayInfoLoaded or onDayInfoFailed. Scrolling
 * and tapping are debounced through a Handler by 400 ms, so only the last date chosen in a quick
 * burst is requested. curYear/curMonth/curDay hold the date whose list is on screen, and any
 * response for another date is discarded. Follow events posted on the "follow_group_act_event" bus
 * update the matching list items in place.
 */
package com.cyvaza.aichat.ui.activity.group

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.GroupActDayInfoBo
import com.cyvaza.aichat.ui.activity.group.adapter.GroupActCalendarListAdapter
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.bo.HttpListBo
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.activity_group_act_calendar_layout.*
import unnamed.EventTracker
import unnamed.GroupActEvent
import unnamed.GroupCheckInView
import unnamed.ListUtils
import unnamed.Logger
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible

class GroupActCalendarActivity : BaseVMActivity<GroupCheckInView,
        GroupActCalendarViewModel>(), GroupCheckInView {
    /**
     * The date whose list is shown. isCurrentDate compares responses against it. curDay is 0 after
     * a month change, so no day response can match until a day is selected.
     */
    private var curYear = 0
    private var curMonth = 0
    private var curDay = 0

    private var loadStatusView: View? = null
    private var emptyView: View? = null
    private var errorView: View? = null
    private var loadingView: View? = null

    private val mAdapter = GroupActCalendarListAdapter()
    /**
     * Cursor for the next page of the day list. Empty means there are no more pages, so the
     * load-more listener does nothing and loadMoreEnd is called.
     */
    private var nextCursor = ""

    // Delayed loads: 0 = month data, 1 = day data
    private val handler = Handler { message ->
        when (message.what) {
            1 -> {
                // message.obj is always the IntArray built in setSelectedDate (year, month, day)
                // or setSelectedMonth (year, month).
                val array = message.obj as IntArray
                val year = array[0]
                val month = array[1]
                val day = array[2]
                getDayCourseData(year, month, day)
            }
            0 -> {
                val array = message.obj as IntArray
                val year = array[0]
                val month = array[1]
                getMonthCourseData(year, month)
            }
        }
        true
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_group_act_calendar_layout
    }

    override fun getViewModelClass(): Class<GroupActCalendarViewModel> {
        return GroupActCalendarViewModel::class.java
    }

    override fun initListeners() {
        super.initListeners()
        // More than one item may carry the same garId, so every match is updated before the whole
        // adapter is redrawn once.
        LiveEventBus.get("follow_group_act_event", GroupActEvent::class.java)
            .observe(this, { event ->
                val adapterData = mAdapter.data
                for (bo in adapterData) {
                    if (event.garId == bo.groupChatActInfo.garId) {
                        bo.groupChatActInfo.relation.isFollow = event.follow
                        if (event.follow == 1) {
                            bo.addSelfFollow()
                        } else {
                            bo.removeSelfFollow()
                        }
                    }
                }
                mAdapter.notifyDataSetChanged()
            })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Deferred until the calendar view has processed its queue. The first month and today's
        // list are then loaded directly, without the 400 ms delay.
        calendarView.post {
            curYear = calendarView.curYear
            curMonth = calendarView.curMonth
            curDay = calendarView.curDay
            updateYearMonthTitle(curYear, curMonth)
            getMonthCourseData(curYear, curMonth)
            getDayCourseData(curYear, curMonth, curDay)
        }
    }

    override fun initView() {
        recyclerView.adapter = mAdapter
        mAdapter.setNewData(arrayListOf())
        initEmptyView()
        calendarView.setOnViewChangeListener { onShow ->
            if (onShow) {
                calendarOptLayout.setVisible()
            } else {
                calendarOptLayout.setGone()
            }
        }
        calendarLeft.setOnQuickClickListener(event = {
            calendarView.scrollToPre(true)
        })
        calendarRight.setOnQuickClickListener(event = {
            calendarView.scrollToNext(true)
        })
        calendarView.setOnMonthChangeListener { year, month ->
            //日历滚动事件
            calendarYearMonthTv.text = "${year}年${month}月"
            setSelectedMonth(year, month)
        }

        calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar) {

            }

            override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
                Logger.log("日期切换：${calendar.year}-${calendar.month}-${calendar.day}, cur=${curYear}-${curMonth}-${curDay}")
                // A selection that was not a click and falls on the date already shown is ignored,
                // so it causes no reload. A click on the same date still reloads.
                if (!isClick && calendar.year == curYear &&
                    calendar.month == curMonth && calendar.day == curDay
                ) {
                    return
                }
                if (isClick) {
                    EventTracker.reportGroupActCalDateSelect()
                }
                Logger.log("${calendarView.curYear}-${calendarView.curMonth}-${calendarView.curDay}-")
                if (calendar.year == calendarView.curYear && calendar.month == calendarView.curMonth &&
                    calendar.day == calendarView.curDay
                ) {
                }
                setSelectedDate(calendar.year, calendar.month, calendar.day)
            }
        })
        mAdapter.setOnLoadMoreListener({
            if (nextCursor.isNotEmpty()) {
                getDayCourse(curYear, curMonth, curDay, nextCursor)
            }
        }, recyclerView)
    }

    /**
     * Sets the current date before the request so that its response passes isCurrentDate.
     */
    private fun getDayCourse(year: Int, month: Int, day: Int, nextCursor: String?) {
        curYear = year
        curMonth = month
        curDay = day
        viewModel.loadDayInfo(year, month, day, nextCursor.orEmpty())
    }

    private fun setSelectedDate(year: Int, month: Int, day: Int) {
        curYear = year
        curMonth = month
        curDay = day
        updateYearMonthTitle(curYear, curMonth)
        // Pending day loads are dropped first. For example, if the 3rd and then the 4th are tapped
        // within 300 ms, only the 4th is requested.
        handler.removeMessages(1)
        val message = handler.obtainMessage(1)
        message.obj = intArrayOf(year, month, day)
        handler.sendMessageDelayed(message, 400)
    }

    private fun setSelectedMonth(year: Int, month: Int) {
        updateYearMonthTitle(year, month)
        // Scrolling back to the month already shown refreshes the title but schedules no reload.
        if (curYear == year && curMonth == month) {
            return
        }
        curYear = year
        curMonth = month
        // Day 0 matches no real day, so a late response for the previously selected day is
        // ignored.
        curDay = 0
        handler.removeMessages(0)
        val message = handler.obtainMessage(0)
        message.obj = intArrayOf(year, month)
        handler.sendMessageDelayed(message, 400)
    }

    override fun setSchemeDates(schemeMap: HashMap<String, Calendar>) {
        calendarView.addSchemeDate(schemeMap)
    }

    private fun initEmptyView() {
        // The status views live in the adapter footer rather than its empty view, so they appear
        // below any items the list holds.
        val emptyLayout = layoutInflater.inflate(R.layout.group_act_calendar_empty_layout, null)
        loadStatusView = emptyLayout.findViewById(R.id.calendarLoadStatusView)
        emptyView = emptyLayout.findViewById(R.id.calendarEmptyView)
        errorView = emptyLayout.findViewById(R.id.calendarErrorView)
        loadingView = emptyLayout.findViewById(R.id.calendarLoadingView)
        errorView?.setOnQuickClickListener(event = {
            getDayCourseData(curYear, curMonth, curDay)
        })
        mAdapter.setFooterView(emptyLayout)
    }

    private fun getDayCourseData(year: Int, month: Int, day: Int) {
        Logger.log("getDayCourseData: $year ---> $month ---> $day")
        // Clears the list and shows the loading state, then requests the first page; the cursor is
        // "" for the first page.
        mAdapter.setNewData(arrayListOf())
        loadStatusView?.setVisible()
        emptyView?.setGone()
        errorView?.setGone()
        loadingView?.setVisible()
        updateYearMonthTitle(year, month)
        getDayCourse(year, month, day, "")
    }

    @SuppressLint("SetTextI18n")
    private fun updateYearMonthTitle(year: Int, month: Int) {
        calendarYearMonthTv.text = "${year}年${month}月"
    }

    private fun getMonthCourseData(year: Int, month: Int) {
        Logger.log("getMonthCourseData: $year ---> $month")
        updateYearMonthTitle(year, month)
        viewModel.loadMonthCalendar(year, month)
    }

    override fun onDayInfoLoaded(
        year: Int,
        month: Int,
        day: Int,
        next: String,
        resultListBo: HttpListBo<GroupActDayInfoBo>
    ) {
        // Responses for a date that is no longer selected are discarded without touching the list.
        if (isCurrentDate(year, month, day)) {
            // next is the cursor this request was sent with. Empty means a first page, which
            // replaces the data; any other value means a later page, which is appended.
            if (next.isEmpty()) {
                mAdapter.setNewData(resultListBo.list)
            } else {
                if (ListUtils.isNotEmpty(resultListBo.list)){
                    mAdapter.addData(resultListBo.list!!)
                }
            }
            if (mAdapter.data.isNullOrEmpty()) {
                showEmptyState()
            } else {
                loadStatusView?.setGone()
            }
            // A null cursor from the server becomes "", which ends paging through updateLoadMore.
            this.nextCursor = resultListBo.next ?: ""
            updateLoadMore()
        }
    }

    override fun onDayInfoFailed(year: Int, month: Int, day: Int, errorCode: Int, errorMsg: String?) {
        if (isCurrentDate(year, month, day)) {
            updateLoadMore()
            showErrorState()
        } else {
            // A failure for a date no longer shown only produces a toast and leaves the current
            // list alone.
            showToast(errorMsg)
        }
    }

    private fun isCurrentDate(year: Int, month: Int, day: Int): Boolean {
        return curYear == year && curMonth == month && curDay == day
    }

    private fun updateLoadMore() {
        // loadMoreEnd stops further load-more triggers. loadMoreComplete re-arms them for the next
        // page.
        if (nextCursor.isEmpty()) {
            mAdapter.loadMoreEnd()
        } else {
            mAdapter.loadMoreComplete()
        }
    }

    override fun showEmptyState() {
        loadStatusView?.setVisible()
        emptyView?.setVisible()
        errorView?.setGone()
        loadingView?.setGone()
    }

    override fun showErrorState() {
        // If items are already shown, for example when a later page fails, they are kept and no
        // error view replaces them.
        if (ListUtils.isNotEmpty(mAdapter.data)) {
            return
        }
        loadStatusView?.setVisible()
        emptyView?.setGone()
        errorView?.setVisible()
        loadingView?.setGone()
    }

    companion object
}
