/*
 * Shows the user's friend ranking in a centred dialog: a header row for the current user, plus a
 * list fetched page by page with a cursor. The header comes from the stored MarsInfoSp profile and
 * from a TaskLevelInfoBo that setTaskLevelInfo supplies later and then re-renders. loadData is the
 * single fetch path. The first page, the load-more callback and the retry taps on the error and
 * empty views all call it. It appends results to rankAdapter and switches the MultiStateView
 * between loading, content, empty and error.
 */
package com.cyvaza.aichat.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.task.TaskLevelInfoBo
import com.cyvaza.aichat.data.bo.task.TaskRankBo
import com.cyvaza.aichat.data.sp.MarsInfoSp
import com.cyvaza.aichat.ui.activity.mine.ShareMarsToFriendActivity
import com.cyvaza.common.base.BaseBottomDialog
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult
import com.cyvaza.common.widget.CustomRecyclerView
import com.cyvaza.common.widget.MultiStateView
import com.wetoo.aichat.R
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.RankLoadMoreView
import unnamed.TaskRepository
import unnamed.setupSimpleAdapter
import unnamed.gone
import unnamed.launchRequest
import unnamed.loadUserAvatar
import unnamed.setOnQuickClickListener
import unnamed.visibleEx

class FriendGradeRankingDialog(context: Context) : BaseBottomDialog(context) {

    /**
     * Cursor for the next page. It is null on the first request and replaced by each successful
     * response; an empty value marks the last page.
     */
    private var nextCursor:String? = null
    /**
     * Assigned inside init before the first loadData call, which reads its data, so that call must
     * stay after the assignment.
     */
    private val rankAdapter: SimpleAdapter<TaskRankBo>
    private var taskLevelInfo:TaskLevelInfoBo? = null

    init {
        findViewById<ImageView>(R.id.closeBtnIv).setOnQuickClickListener { dismiss() }
        // This runs before setTaskLevelInfo can be called, so the rank number starts hidden.
        bindMarsInfo(MarsInfoSp.marsInfo)

        val multiStateView = findViewById<MultiStateView>(R.id.multiStateView)
        multiStateView.errorView?.setOnQuickClickListener{loadData()}
        multiStateView.emptyView?.setOnQuickClickListener{loadData()}

        val datas = ArrayList<TaskRankBo>()

        val recyclerView: CustomRecyclerView = findViewById(R.id.rankingRecyclerView)
        // Starts from an empty list; each page is appended with addData, so rows accumulate across
        // pages.
        rankAdapter = recyclerView.setupSimpleAdapter(R.layout.adaptr_item_friend_grade_ranking_layout, datas) {
            this.itemBindListener = RankItemBinder::bindRankItem
            this.setOnLoadMoreListener({
                loadData()
            }, recyclerView)
            val footerView = LayoutInflater.from(context).inflate(R.layout.footer_view_task_rank_layout, null)
            footerView.findViewById<TextView>(R.id.inviteBtnTv).setOnQuickClickListener {
                ShareMarsToFriendActivity.start(context)
            }
            this.setFooterView(footerView)
            this.setLoadMoreView(RankLoadMoreView())
        }
        loadData()


    }

    fun bindMarsInfo(marsInfo: MarsInfoBo?){
        // Null until setTaskLevelInfo supplies a value with rankFriend; while null, the rank view
        // is hidden.
        val rankingNum = taskLevelInfo?.rankFriend
        findViewById<TextView>(R.id.rankingTextTv)?.text = "$rankingNum"
        if(rankingNum == null){
            findViewById<TextView>(R.id.rankingTextTv)?.gone()
        }else{
            findViewById<TextView>(R.id.rankingTextTv)?.visibleEx()
        }
        val avatarIv = findViewById<CircleImageView>(R.id.avatarIv)
        if(avatarIv != null){
            avatarIv.loadUserAvatar(marsInfo)
        }
        findViewById<TextView>(R.id.nicknameTv)?.text = marsInfo?.nickName
        findViewById<TextView>(R.id.intellectViewTv)?.text = marsInfo?.level?.expNumText
    }

    fun setTaskLevelInfo(taskLevelInfo: TaskLevelInfoBo?){
        this.taskLevelInfo = taskLevelInfo
        bindMarsInfo(MarsInfoSp.marsInfo)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_friend_grade_ranking_layout
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    fun loadData(){
        // Only a request made while the list has no rows uses the full-screen loading state; later
        // pages rely on the adapter's load-more view.
        if(rankAdapter.data.isNullOrEmpty()){
            showLoading()
        }
        // Requests the next page using the cursor returned by the previous one
        launchRequest<HttpResult<HttpListBo<TaskRankBo>>>({
            request { TaskRepository.getFriendRankList(nextCursor) }
            onSuccess {
                // An empty or null cursor ends paging through loadMoreEnd; otherwise
                // loadMoreComplete lets the next scroll trigger loadData again. For example, a
                // page of 20 rows with a non-empty next shows those rows and keeps paging, and a
                // following page with an empty next appends its rows and stops.
                nextCursor = it.data.next
                it.data?.list?.let {
                    rankAdapter.addData(it)
                }
                if(TextUtils.isEmpty(nextCursor)){
                    rankAdapter.loadMoreEnd()
                }else{
                    rankAdapter.loadMoreComplete()
                }
                // An empty first page shows the empty view, whose tap calls loadData again with
                // the current cursor.
                if(rankAdapter.data.isNullOrEmpty()){
                    showEmpty()
                }else{
                    showContent()
                }
            }
            onError { code, msg ->
                rankAdapter.loadMoreFail()
                // Rows already loaded stay visible behind the load-more failure, so the error view
                // only replaces them when nothing is in the list; an empty list shows the error
                // view, whose tap also retries.
                if(rankAdapter.data.isNullOrEmpty()){
                    showError()
                }else{
                    showContent()
                }
            }
        })
    }

    /**
     * Each helper looks up the same MultiStateView by id and switches it to one state.
     */
    fun showEmpty(){
        findViewById<MultiStateView>(R.id.multiStateView).showEmpty()
    }
    fun showContent(){
        findViewById<MultiStateView>(R.id.multiStateView).showContent()
    }
    fun showError() {
        findViewById<MultiStateView>(R.id.multiStateView).showError()
    }
    fun showLoading() {
        findViewById<MultiStateView>(R.id.multiStateView).showLoading()
    }

}
