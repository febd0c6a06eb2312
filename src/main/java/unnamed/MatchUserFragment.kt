/*
 * One page of the match result pager. newInstance packs the match data, the index and the isLast
 * flag into the arguments, and onCreate reads the data back. onCreateView returns an empty View
 * for the last page. onViewCreated binds the avatar, nickname and match index, then requests the
 * user's circle posts into the adapter. release empties the adapter and clears it, so a response
 * that arrives later changes nothing.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.mars.MatchMarsDataBo
import com.cyvaza.aichat.data.bo.zone.CircleDataBo
import com.cyvaza.aichat.ui.activity.zone.adapter.AiMatchUserCircleAdapter
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.bo.HttpResult

/**
 * AI 匹配结果的一页：匹配到的用户（头像、昵称、匹配度）和他最近的动态。
 * 最后一页（isLast）没有数据，只用来在滑到时结束匹配展示页。
 */
class MatchUserFragment : BaseFragment() {

    private var data: MatchMarsDataBo? = null
    private var adapter: AiMatchUserCircleAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate, so the data is ready before onViewCreated binds it.
        data = arguments?.getParcelable(PARAM_DATA)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The last page returns a bare View that has none of the layout's ids.
        if (arguments?.getBoolean(PARAM_LAST) == true) {
            return View(inflater.context)
        }
        return inflater.inflate(R.layout.fragment_match_user_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no data, nothing is bound and no request is made.
        val bo = data ?: return
        view.findViewById<MarsAvatarView>(R.id.matchAvatarView).bindMarsInfo(bo.marsInfo)
        view.findViewById<TextView>(R.id.matchNicknameTv).text = bo.marsInfo.nickName
        view.findViewById<TextView>(R.id.matchIndexTv).text = bo.matchIndexNum
        adapter = AiMatchUserCircleAdapter()
        view.findViewById<RecyclerView>(R.id.matchCircleRecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@MatchUserFragment.adapter
        }
        loadCircles(bo.marsInfo.uId)
    }

    private fun loadCircles(uId: Long) {
        httpRequest<HttpResult<HttpListBo<CircleDataBo>>> {
            setLoader { CircleRepository.getUserCircleList(PageParams("uId" to uId)) }
            // A null list from the server is shown as an empty list.
            setOnSuccess { adapter?.setNewData(it.data.list ?: emptyList()) }
            // A failure is only logged, and the list keeps what it had.
            setOnError { _, msg -> Logger.log("匹配用户动态：$msg") }
        }
    }

    /**
     * Drops the list before the host removes this page.
     */
    fun release() {
        // After release the adapter is null, so the safe call in a late success handler does
        // nothing.
        adapter?.setNewData(emptyList())
        adapter = null
    }

    companion object {
        private const val PARAM_DATA = "param_data"
        private const val PARAM_INDEX = "param_index"
        private const val PARAM_LAST = "param_last"

        /**
         * isLast defaults to false, so only the caller that builds the final page has to pass it.
         */
        fun newInstance(data: MatchMarsDataBo?, index: Int, isLast: Boolean = false): MatchUserFragment {
            return MatchUserFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(PARAM_DATA, data)
                    putInt(PARAM_INDEX, index)
                    putBoolean(PARAM_LAST, isLast)
                }
            }
        }
    }
}
