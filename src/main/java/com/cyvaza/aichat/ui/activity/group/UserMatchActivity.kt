/*
 * Shows a paged list of matched users under a header with matching shortcuts and an exposure guide
 * strip, and works as the view for UserMatchViewModel. initData asks the view model for the first
 * page with an empty cursor. Results come back through onListLoaded, onLoadStateChanged, onError
 * and onGroupMatched. nextCursor is shared by onListLoaded, the load-more listener and
 * updateLoadMoreState, so paging stops once the server returns no next cursor. The adapter only
 * exists after initView, and every adapter call is null-safe until then.
 */
package com.cyvaza.aichat.ui.activity.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.group.GroupMatchResultBo
import com.cyvaza.aichat.data.bo.group.UserMatchListItemBo
import com.cyvaza.aichat.data.sp.InstallSp
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.aichat.ui.activity.group.dialogs.UserMatchExposureDialog
import com.cyvaza.aichat.ui.activity.group.dialogs.UserMatchResultDialog
import com.cyvaza.aichat.ui.activity.zone.CircleDetailsActivity
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.ui.activity.zone.widget.CircleMediaLayout
import com.cyvaza.aichat.ui.activity.zone.widget.CircleTextContentLayout
import com.cyvaza.aichat.ui.activity.zone.widget.EnenZoneShareGroupLayout
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.widget.CustomRecyclerView
import com.wetoo.aichat.R
import unnamed.AnalyticsEventTracker
import unnamed.DialogUtils
import unnamed.JsonUtils
import unnamed.ScreenUtils
import unnamed.UserMatchView
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible
import unnamed.setupSimpleAdapter

class UserMatchActivity : BaseVMActivity<UserMatchView, UserMatchViewModel>(), UserMatchView {
    /**
     * Created in initView; until then every adapter?. call does nothing, including the data checks
     * in onLoadStateChanged and requestFirstPage.
     */
    private var adapter: SimpleAdapter<UserMatchListItemBo>? = null
    /**
     * Cursor for the next page, copied from bo.next; null or empty means there are no more pages.
     */
    private var nextCursor: String? = null

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, UserMatchActivity::class.java))
        }
    }

    override fun getContentLayoutId(): Int = R.layout.activity_user_match_layout

    override fun getViewModelClass(): Class<UserMatchViewModel> = UserMatchViewModel::class.java

    /**
     * The second parameter carries the message text passed on to handleError.
     */
    override fun onError(errCode: Int, list: String?) {
        handleError(errCode, list)
    }

    /**
     * loadState and msg are ignored. With no rows, the whole screen switches to the error state,
     * whose view retries. With rows present, they stay and only the load-more footer is settled.
     */
    override fun onLoadStateChanged(loadState: Int, msg: String?) {
        if (adapter?.data.isNullOrEmpty()) {
            showErrorState()
        } else {
            updateLoadMoreState()
        }
    }

    override fun initData(arguments: Bundle?) {
        requestFirstPage()
    }

    override fun initListeners() {
        super.initListeners()
    }

    /**
     * An empty cursor marks a first-page result, because requestFirstPage sends "". Example:
     * cursor "" replaces the rows with bo.list; cursor "abc" appends to them. This holds if the
     * view model passes the request cursor back here.
     */
    override fun onListLoaded(cursor: String?, bo: HttpListBo<UserMatchListItemBo>) {
        showContentState()
        if (TextUtils.isEmpty(cursor)) {
            adapter?.setNewData(bo.list)
        } else {
            // Skips null or empty pages, so the !! below cannot hit null.
            if (JsonUtils.isNotEmpty(bo.list)) {
                adapter?.addData(bo.list!!)
            }
        }
        // Stored even when the page was empty; a null next ends paging through
        // updateLoadMoreState.
        nextCursor = bo.next
        updateLoadMoreState()
    }

    override fun initView() {
        getToolbar()?.addMenuIcon(R.drawable.ic_menu_user_match_exposure_icon) {
            UserMatchExposureDialog(it.context).show()
        }
        val listRv = findViewById<CustomRecyclerView>(R.id.recyclerView)
        // Rows are recycled, so each bind resets every view it touches, including visibility,
        // text, listeners and labels.
        adapter = listRv.setupSimpleAdapter(R.layout.list_item_user_match_user_item, ArrayList<UserMatchListItemBo>()) {
            itemBindListener = { helper, item ->
                val avatarView = helper.getView<MarsAvatarView>(R.id.marsAvatarView)
                val nicknameTv = helper.getView<TextView>(R.id.nicknameTv)
                val groupStatusTv = helper.getView<TextView>(R.id.userMatchGroupStatusTv)
                val groupLayout = helper.getView<View>(R.id.groupClickLayout)
                val circleTextContentLayout = helper.getView<CircleTextContentLayout>(R.id.circleTextContentLayout)
                val circleMediaLayout = helper.getView<CircleMediaLayout>(R.id.circleMediaLayout)
                val labelLayout = helper.getView<LinearLayout>(R.id.marsLabelLayout)
                val shareGroupLayout = helper.getView<EnenZoneShareGroupLayout>(R.id.enenZoneShareGroupLayout)
                labelLayout.removeAllViews()
                labelLayout.setGone()
                val labels = item.marsInfo.getMarsInfoNoAreaLabel()
                if (JsonUtils.isNotEmpty(labels)) {
                    // Labels are rebuilt as fresh TextViews on each bind. The layout was cleared
                    // and hidden just above, so a recycled row never keeps labels from an earlier
                    // item.
                    labelLayout.setVisible()
                    // Each label is 19dp tall with 4dp side padding and a 2dp gap to its right.
                    val height = JsonUtils.dpToPx(19)
                    val paddingHorizontal = JsonUtils.dpToPx(4)
                    labels.forEach {
                        val textView = TextView(labelLayout.context)
                        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
                        layoutParams.rightMargin = JsonUtils.dpToPx(2)
                        textView.gravity = Gravity.CENTER
                        textView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
                        textView.setTextColor(labelLayout.resources.getColor(R.color.color999999))
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                        textView.setBackgroundResource(R.drawable.list_item_user_match_user_label_bg)
                        textView.text = it
                        labelLayout.addView(textView, layoutParams)
                    }
                }
                avatarView.bindMarsInfo(item.marsInfo)
                nicknameTv.text = item.marsInfo.nickName
                nicknameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.marsInfo.getGenderIconResId(), 0)
                if (item.isUserRoomUp) {
                    // A pink style marks a user who is live in a room; the green style in the else
                    // branch marks their active group.
                    groupStatusTv.setBackgroundResource(R.drawable.shape_ff78b6_a10_100)
                    groupStatusTv.setTextColor(groupStatusTv.resources.getColor(R.color.colorFF78B6))
                    groupStatusTv.text = "正在基地语聊"
                } else {
                    groupStatusTv.setBackgroundResource(R.drawable.shape_4ac6a0_a10_100)
                    groupStatusTv.setTextColor(groupStatusTv.resources.getColor(R.color.color00D8C5))
                    groupStatusTv.text = "TA活跃的基地"
                }
                circleTextContentLayout.bind(
                    item.circleInfo,
                    ScreenUtils.getScreenWidth() - JsonUtils.dpToPx(78)
                )
                circleMediaLayout.bindMedia(item.circleInfo)
                shareGroupLayout.bindGroupShare(item.circleInfo?.gId, item.circleInfo?.groupChatInfo)
                nicknameTv.setOnQuickClickListener {
                    // The nickname and the avatar both open the same user's home page.
                    UserHomePageActivity.start(it.context, item.marsInfo)
                }
                avatarView.setOnQuickClickListener {
                    UserHomePageActivity.start(it.context, item.marsInfo)
                }
                groupLayout.setOnQuickClickListener {
                    // The group id may be null here, because visibility is decided later in this
                    // bind. The analytics event depends on whether the user is live.
                    GroupChatActivity.startGroupChatWithId(this@UserMatchActivity, item.groupChatInfo?.gId, marsUId = item.marsInfo.uId)
                    if (item.isUserRoomUp) {
                        AnalyticsEventTracker.trackMatchBuddyGroupLiveTap()
                    } else {
                        AnalyticsEventTracker.trackMatchBuddyGroupTap()
                    }
                }
                if (item.groupChatInfo == null) {
                    // Both branches set visibility explicitly, so a recycled row that had a group
                    // does not keep showing one.
                    groupStatusTv.setGone()
                    groupLayout.setGone()
                } else {
                    groupStatusTv.setVisible()
                    groupLayout.setVisible()
                }
                helper.itemView.setOnQuickClickListener {
                    // Tapping a row opens circle details only when circleInfo exists; otherwise
                    // nothing happens and no event is tracked.
                    val circleInfo = item.circleInfo ?: return@setOnQuickClickListener
                    CircleDetailsActivity.startWithInfo(it.context, circleInfo)
                    AnalyticsEventTracker.trackMatchBuddyItemTap()
                }
            }
        }
        // Fires a request only while a cursor exists. An empty cursor has already led to
        // loadMoreEnd, so scrolling stops asking.
        adapter?.setOnLoadMoreListener({
            if (!TextUtils.isEmpty(nextCursor)) {
                viewModel.loadMatchDayUserList(nextCursor)
            }
        }, listRv)
        // Must run after the adapter is assigned, because the header is attached through
        // adapter?.setHeaderView.
        addHeaderView()

        // Tapping the error view retries from the first page.
        multiStateView?.errorView?.let {
            it.setOnQuickClickListener {
                requestFirstPage()
            }
        }
    }

    override fun onGroupMatched(bo: GroupMatchResultBo) {
        // Reached after the header's group-match button triggers loadMatchDayGroup.
        GroupChatActivity.startGroupChatWithId(this, bo.groupChatInfo.gId)
    }

    private fun requestFirstPage() {
        // The loading state appears only when there are no rows, so a retry with rows on screen
        // keeps them visible.
        if (adapter?.data.isNullOrEmpty()) {
            showLoadingState()
        }
        viewModel.loadMatchDayUserList("")
    }

    private fun handleError(errCode: Int, msg: String?) {
        // This error code is shown as a dialog instead of a toast
        if (errCode == 200711) {
            showAlertDialog(msg.toString())
        } else {
            showToast(msg)
        }
    }

    /**
     * Refreshes the user's own profile data when returning from another screen, such as the home
     * page or group chat opened from a row.
     */
    override fun onRestart() {
        super.onRestart()
        MarsInfoSp.updateSelfMarsInfo()
    }

    private fun updateLoadMoreState() {
        // An empty cursor ends load-more for good; otherwise the footer is reset so the next
        // scroll to the bottom can request again.
        if (TextUtils.isEmpty(nextCursor)) {
            adapter?.loadMoreEnd()
        } else {
            adapter?.loadMoreComplete()
        }
    }

    private fun addHeaderView() {
        val headerView = layoutInflater.inflate(R.layout.header_user_match_layout, null)
        val btnCpMatch = headerView.findViewById<View>(R.id.btnCpMatch)
        val btnHaichatOpen = headerView.findViewById<View>(R.id.btnHaichat)
        val exposureLayout = headerView.findViewById<View>(R.id.exposureLayout)
        val btnGoToExposureLayout = headerView.findViewById<View>(R.id.btnToExposure)
        val btnCloseExposureLayout = headerView.findViewById<View>(R.id.btnCloseExposureLayout)
        // The guide strip shows while the stored flag is set. Closing it clears the flag, so it
        // stays hidden on later visits.
        if (InstallSp.isUserMatchGuide()) {
            exposureLayout.setVisible()
        } else {
            exposureLayout.setGone()
        }
        btnCpMatch.setOnQuickClickListener {
            UserMatchResultDialog(this).show()
            AnalyticsEventTracker.trackMatchCpddTap()
        }
        btnHaichatOpen.setOnQuickClickListener {
            // The result arrives asynchronously in onGroupMatched.
            viewModel.loadMatchDayGroup()
            AnalyticsEventTracker.trackMatchHichatTap()
        }
        btnCloseExposureLayout.setOnQuickClickListener {
            InstallSp.setUserMatchGuide(false)
            exposureLayout.setGone()
        }
        btnGoToExposureLayout.setOnQuickClickListener {
            UserMatchExposureDialog(it.context).show()
        }
        // Height follows a fixed ratio of the content width
        val iconHeight = (ScreenUtils.getScreenWidth() - JsonUtils.dpToPx(32)) * 0.13863216f
        // Example: a 1080px-wide screen at density 3 gives (1080 − 96) × 0.13863216 ≈ 136.4, so
        // the height is 136px. The cast requires the header's root to give exposureLayout
        // LinearLayout params.
        val layoutParams = exposureLayout.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = iconHeight.toInt()
        exposureLayout.layoutParams = layoutParams

        val cpOpenTipTv = headerView.findViewById<TextView>(R.id.cpOpenTipTv)
        cpOpenTipTv.text = "匹配在线CP"

        val haiChatOpenTipTv = headerView.findViewById<TextView>(R.id.haiChatOpenTipTv)
        haiChatOpenTipTv.text = "匹配热聊基地"

        // The header occupies the top of the list, above the first user row.
        adapter?.setHeaderView(headerView)
    }

    private fun showAlertDialog(msg: String) {
        // Used only for error code 200711, as a single-button alert.
        DialogUtils.showAlertDialog(this, msg, okText = "我知道了")
    }
}
