/*
 * Shows recent group activities in a two-column staggered grid that pages with a cursor. initData
 * requests the first page with an empty cursor, and the view model answers through onRecentLoaded,
 * which replaces or appends the list and stores the next cursor for the load-more listener. The
 * sign-up button asks the view model to toggle follow. onFollowSet then posts a follow event on
 * LiveEventBus, and the observer registered in initListeners updates the matching items and
 * redraws. Errors turn into a full error view only while the list is empty.
 */
package com.cyvaza.aichat.ui.activity.group

import unnamed.AppContext

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.group.GroupActRecentBo
import com.cyvaza.aichat.data.bo.group.SetGroupActFollowData
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.common.bo.HttpListBo
import com.makeramen.roundedimageview.RoundedImageView
import com.wetoo.aichat.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.math.roundToInt
import kotlinx.android.synthetic.main.activity_recent_group_act_list_layout.*
import unnamed.Analytics
import unnamed.GroupActEvent
import unnamed.GroupActivityCallback
import unnamed.JoinApplyGroupActHelper
import unnamed.ListUtils
import unnamed.ScreenUtils
import unnamed.CalendarUtils
import unnamed.loadImageSimple
import unnamed.setCompoundDrawablesRes
import unnamed.setGone
import unnamed.setGoneOrVisible
import unnamed.setOnQuickClickListener
import unnamed.setVisible
import unnamed.setupSimpleAdapter

class RecentGroupActListActivity :
    BaseVMActivity<GroupActivityCallback, RecentGroupActListViewModel>(), GroupActivityCallback {

    /**
     * Opens the screen with no extras, so every launch starts from the first page.
     */
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, RecentGroupActListActivity::class.java))
        }
    }

    /**
     * Holds the cursor for the next page, taken from httpListBo.next on each load; a null or empty
     * value means there are no more pages.
     */
    private var nextCursor: String? = null
    private var adapter: SimpleAdapter<GroupActRecentBo>? = null

    /**
     * One day in milliseconds; formatStartTime adds it to the current time to test whether a start
     * time falls tomorrow.
     */
    private val dayMillis = 24 * 3600 * 1000L
    private val timeFormat = SimpleDateFormat("HH:mm")
    private val mDateFormat2 = SimpleDateFormat("MM月dd号 HH:mm")

    override fun getViewModelClass() = RecentGroupActListViewModel::class.java

    override fun getContentLayoutId(): Int = R.layout.activity_recent_group_act_list_layout

    override fun initData(savedInstanceState: Bundle?) {
        loadFirstPage()
    }

    override fun initListeners() {
        super.initListeners()

        // Items are matched on both gId and garId. A follow value of 1 increments the count and
        // any other value decrements it. onFollowSet posts to this same key, so this screen's own
        // toggles reach the list only through this observer.
        LiveEventBus.get("follow_group_act_event", GroupActEvent::class.java)
            .observe(this) { event ->
                adapter?.data?.let { list ->
                    list.forEach {
                        if (event.gId == it.groupChatInfo.gId &&
                            event.garId == it.groupChatActInfo.garId
                        ) {
                            it.groupChatActInfo.relation.isFollow = event.follow
                            if (event.follow == 1) {
                                it.groupChatActInfo.addFollowNum1()
                            } else {
                                it.groupChatActInfo.minusFollowNum1()
                            }
                        }
                    }

                    // Refreshes the whole list after every event, even when no item matched.
                    adapter?.notifyDataSetChanged()
                }
            }
    }

    override fun initView() {
        recyclerView.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Each column is half the screen width after 23dp of spacing is removed; for example, a
        // 1080px screen at density 3 gives (1080 - 69) / 2 = 505px.
        val imageWidth = (ScreenUtils.getScreenWidth() - ListUtils.dpToPx(23)) / 2
        val minImageHeight = ListUtils.dpToPx(144)
        val maxImageHeight = ListUtils.dpToPx(218)

        adapter =
            recyclerView.setupSimpleAdapter(R.layout.list_item_recent_group_act_item, ArrayList<GroupActRecentBo>()) {
                itemBindListener = { helper, item ->

                    val roundedImageView = helper.getView<RoundedImageView>(R.id.imageIv)
                    val imageContainerView = helper.getView<FrameLayout>(R.id.imageIvContainer)
                    val groupNameTv = helper.getView<TextView>(R.id.groupNameTv)
                    val groupLikeNumTv = helper.getView<TextView>(R.id.groupLikeNumTv)
                    val groupActTitleTv = helper.getView<TextView>(R.id.groupActTitleTv)
                    val groupActStartTimeTv = helper.getView<TextView>(R.id.groupActStartTimeTv)
                    val statusNoStartLayout = helper.getView<View>(R.id.statusNoStartLayout)
                    val statusStartLayout = helper.getView<View>(R.id.statusStartLayout)
                    val btnLikeGroupAct = helper.getView<TextView>(R.id.btnLikeGroupAct)

                    if (item.isStarting()) {
                        statusStartLayout.setVisible()
                        statusNoStartLayout.setGone()
                    } else {
                        statusNoStartLayout.setVisible()
                        statusStartLayout.setGone()
                    }

                    val itemImageWidth = item.groupChatActInfo.imageWidth ?: 0
                    val itemImageHeight = item.groupChatActInfo.imageHeight ?: 0

                    //计算item图片的高度
                    val imageHeight = if (itemImageWidth > 0 && itemImageHeight > 0) {
                        // Scales the source aspect ratio to the column width, then clamps the
                        // result to 144dp–218dp. At density 3, an 800x1000 image gives 1000 * 505
                        // / 800 = 631px, which lies inside 432–654 and is kept; a missing or zero
                        // dimension falls back to a square tile.
                        val height = (itemImageHeight * imageWidth * 1.0f / itemImageWidth).roundToInt()
                        var result = minImageHeight
                        if (height >= minImageHeight) {
                            result = height
                        }

                        if (result > maxImageHeight) {
                            result = maxImageHeight
                        }
                        result
                    } else {
                        imageWidth
                    }


                    val layoutParams = imageContainerView.layoutParams as LinearLayout.LayoutParams
                    layoutParams.width = imageWidth
                    layoutParams.height = imageHeight
                    imageContainerView.layoutParams = layoutParams

                    roundedImageView.loadImageSimple(item.groupChatActInfo.image)
                    groupNameTv.text = item.groupChatInfo.name
                    groupLikeNumTv.text = "${item.groupChatActInfo.followNum + 1} 人已报名"
                    groupActTitleTv.text = item.groupChatActInfo.title
                    groupActStartTimeTv.text = formatStartTime(item.groupChatActInfo.startTime) + " 开始"


                    btnLikeGroupAct.setGoneOrVisible(item.groupChatActInfo.isSelf())

                    if (item.isFollowAct()) {
                        // In the signed-up state the button is greyed out; it stays clickable, and
                        // the click handler below reports a cancel instead.
                        btnLikeGroupAct.text = "已报名"
                        btnLikeGroupAct.setBackgroundResource(R.drawable.shape_f4f5f8_100)
                        btnLikeGroupAct.setTextColor(AppContext.getColor(R.color.colorADB0B6))
                        btnLikeGroupAct.setCompoundDrawablesRes(R.drawable.group_act_dag_ic)
                    } else {
                        btnLikeGroupAct.text = "报名"
                        btnLikeGroupAct.setBackgroundResource(R.drawable.shape_0f_1cadff_corner_100)
                        btnLikeGroupAct.setTextColor(AppContext.getColor(R.color.color1CADFF))
                        btnLikeGroupAct.setCompoundDrawablesRes(R.drawable.group_chat_act_xingx_ic)
                    }

                    btnLikeGroupAct.setOnQuickClickListener {

                        if (item.isFollowAct()) {
                            Analytics.trackEvent("6_t_group_act_recent_interest_cancel_tap")
                        } else {
                            Analytics.trackEvent("6_t_group_act_recent_interest_tap")
                        }

                        // The item is not changed here; the result arrives through onFollowSet and
                        // the follow event.
                        viewModel.setGroupActFollow(item)
                    }

                    roundedImageView.setOnQuickClickListener {
                        GroupActInfoActivity.startByActInfo(it.context, item.groupChatActInfo)
                    }

                }
            }
        adapter?.setOnLoadMoreListener(
            {
                // With an empty cursor nothing is requested, because updateLoadMoreState has
                // already ended load-more.
                if (!nextCursor.isNullOrEmpty()) {
                    viewModel.getGroupActRecentList(nextCursor!!)
                }
            },
            recyclerView
        )

        // Retrying from the error view restarts at the first page rather than the failed cursor.
        multiStateView?.errorView?.setOnQuickClickListener {
            loadFirstPage()
        }
    }

    private fun formatStartTime(startTime: Long): String {
        // startTime 单位为秒
        val time = startTime * 1000L
        Calendar.getInstance().time = Date(time)
        // startTime is in seconds. A time on the same calendar day as now gets the "today" prefix,
        // and one on the day of now plus 24h gets "tomorrow"; for example, a start at 21:00
        // tomorrow gives "明天21:00". Any other time uses the month-day pattern.
        if (CalendarUtils.isSameDay(time, System.currentTimeMillis())) {
            return "今天" + timeFormat.format(time)
        }
        if (CalendarUtils.isSameDay(time, System.currentTimeMillis() + dayMillis)) {
            return "明天" + timeFormat.format(time)
        }
        return mDateFormat2.format(time)
    }

    private fun loadFirstPage() {
        // The loading view shows only when nothing is displayed yet, so a refresh over existing
        // items leaves them visible.
        if (adapter?.data.isNullOrEmpty()) {
            showLoadingState()
        }
        // The empty cursor marks a first-page request.
        viewModel.getGroupActRecentList("")
    }

    override fun onRecentLoaded(cursor: String?, httpListBo: HttpListBo<GroupActRecentBo>) {

        // An empty cursor replaces the data and shows content; otherwise the page is appended, and
        // an empty later page adds nothing.
        if (TextUtils.isEmpty(cursor)) {
            showContentState()
            adapter?.setNewData(httpListBo.list)
        } else {
            if (ListUtils.isNotEmpty(httpListBo.list)) {
                adapter?.addData(httpListBo.list!!)
            }
        }

        // Checked after both paths, so a first page with no items, or no list, shows the empty
        // state.
        if (adapter?.data.isNullOrEmpty()) {
            showEmptyState(R.drawable.ic_empty_zone_icon_140)

        }

        // Stored before the footer update so updateLoadMoreState sees the new cursor.
        nextCursor = httpListBo.next
        updateLoadMoreState()
    }

    private fun updateLoadMoreState() {
        // An empty cursor shows the end-of-list footer; otherwise the footer resets so scrolling
        // can trigger the next page.
        if (TextUtils.isEmpty(nextCursor)) {
            adapter?.loadMoreEnd()
        } else {
            adapter?.loadMoreComplete()
        }
    }

    override fun onActError(error: Int, errorMessage: String?) {

        // With nothing loaded the error view takes over; otherwise content stays and the footer
        // resets from the unchanged cursor, so the same page can be requested again.
        if (adapter?.data.isNullOrEmpty()) {
            showErrorState()
        } else {
            updateLoadMoreState()
        }

    }

    /**
     * Failures only raise a toast and leave the list and footer state as they are.
     */
    override fun onActFailure(error: Int, errorMessage: String?) {
        showToast(errorMessage)
    }

    override fun onFollowSet(actRecentBo: GroupActRecentBo, data: SetGroupActFollowData) {
        // After signing up, the join dialog opens for that group and activity; a cancel only shows
        // a toast.
        if (data.isFollow == 1) {
            JoinApplyGroupActHelper.showOrLoadJoinDialog(
                this,
                actRecentBo.groupChatInfo.gId,
                data.role,
                actRecentBo.groupChatActInfo.garId,
                null
            )
        } else {
            showToast("已取消报名")
        }

        // The event carries the server's isFollow value, so the observer in initListeners updates
        // this list and any other screen listening on the same key.
        LiveEventBus.get(
            "follow_group_act_event",
            GroupActEvent::class.java
        )
            .post(
                GroupActEvent(
                    actRecentBo.groupChatInfo.gId,
                    actRecentBo.groupChatActInfo.garId,
                    data.isFollow
                )
            )
    }
}
