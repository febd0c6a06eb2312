/*
 * Displays one match result page. newInstance writes the result, its page position and a
 * fill-empty flag into the arguments, and initView reads them back to set up the circle list and
 * the click handlers. Profile binding waits for onLazyLoad and runs only when initView found a
 * marsInfo. A fill-empty page hides its card and avatar and skips every later step. The close
 * button moves a UserMatchResultActivity host on to the next page.
 */
package unnamed

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import com.cyvaza.aichat.data.bo.group.CpMatchResultBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.data.bo.zone.CircleInfoBo
import com.cyvaza.aichat.ui.activity.group.GroupChatActivity
import com.cyvaza.aichat.ui.activity.group.UserMatchResultActivity
import com.cyvaza.aichat.ui.activity.group.fragments.UserMatchResultViewModel
import com.cyvaza.aichat.ui.activity.mine.adapter.ShowUserOtherInfoAdapter
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.ui.activity.zone.adapter.UserMatchCircleAdapter
import com.wetoo.aichat.R
import kotlinx.android.synthetic.main.fragment_user_match_result_layout.*

class UserMatchResultFragment : BaseMvpFragment<BaseView, UserMatchResultViewModel>(), BaseView {

    // Stays null when the arguments carry no parcelable, which leaves marsInfo and uId null and
    // shows the empty circle view.
    private var matchResult: CpMatchResultBo? = null
    private var position = 0
    // When true, initView hides the card and avatar and returns early, and onLazyLoad, onPause and
    // onResume do nothing.
    private var isFillEmpty = false

    private var circleContentNum: Long = 0L
    private var uId: Long? = null
    private var marsInfo: MarsInfoBo? = null
    // Defaults to true, so the recycler view stays visible when there is no marsInfo to ask.
    private var hasCircle = true

    override fun onLazyLoad() {
        if (isFillEmpty) {
            return
        }
        // marsInfo is only assigned in initView, so nothing is bound until that has run with a
        // non-null result.
        if (marsInfo != null) {
            bindMarsInfo()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_match_result_layout;
    }

    override fun getViewModelClass(): Class<UserMatchResultViewModel> {
        return UserMatchResultViewModel::class.java;
    }

    override fun initData() {
    }

    override fun initView() {
        arguments?.let {
            matchResult = it.getParcelable(ARG_DATA)
            position = it.getInt(ARG_POSITION)
            // Missing keys fall back to the Bundle defaults: 0 for position and false for the
            // flag.
            isFillEmpty = it.getBoolean(ARG_IS_FILL_EMPTY);
        }
        Logger.d("mMatchMarsDataBo: ${matchResult?.toJson()}");
        marsInfo = matchResult?.marsInfo
        uId = matchResult?.marsInfo?.uId
        marsInfo?.let {
            hasCircle = it.hasCircle()
            circleContentNum = it.getCircleContentNum()
        };
        // The early return skips the adapter and all click listeners, so an empty page gets no
        // handlers.
        if (isFillEmpty) {
            cardView.gone();
            marsAvatarLayout.gone();
            return;
        }

        if (hasCircle) {
            recyclerView.visible();
        } else {
            recyclerView.gone();
        }
        circleAdapter = UserMatchCircleAdapter(
            mActivity, recyclerView
        );
        recyclerView.adapter = circleAdapter;
        // Only the exact value 1 adds the "more" footer; null or any other value leaves it out.
        if (matchResult?.isCircleMore == 1) {
            val moreFooterView = LayoutInflater.from(mActivity)
                .inflate(R.layout.footer_view_show_ai_mach_circle_layout, null);
            circleAdapter?.setFooterView(moreFooterView);
        }
        itemWidth = ScreenUtils.getScreenWidth() - 55.dpToPx()
        // A null list stays null and shows the empty view.
        bindCircleList(matchResult?.circleInfoList?.toMutableList())

        closeBtnIv.onClick {
            goToNextResult();
        }

        marsAvatarView.onClick {
            UserHomePageActivity.startWithUid(mActivity, uId);
        }

        btnUserPage.onClick {
            UserHomePageActivity.startWithUid(mActivity, uId);
        };

        btnUserChat.onClick {
            // Without group chat info the click only shows a toast, so no analytics event is sent
            // and no chat opens.
            if (matchResult?.groupChatInfo == null) {
                showToast("Ta暂未在基地活跃")
                return@onClick;
            }

            AnalyticsEventTracker.trackMatchChatClick();

            GroupChatActivity.startGroupChatWithId(
                mActivity,
                gId = matchResult?.groupChatInfo?.gId,
                prevPartnerUid = matchResult?.marsInfo?.uId ?: 0L
            );
        }
    }

    override fun onPause() {
        super.onPause()

        if (isFillEmpty) {
            return
        }
        // The close button is hidden while paused and shown again in onResume, for real results
        // only.
        closeBtnIv.gone()
    }

    override fun onResume() {
        super.onResume()
        if (isFillEmpty) {
            return;
        }
        closeBtnIv.visible()
    }

    private var circleAdapter: UserMatchCircleAdapter? = null

    private var itemWidth = 0

    /**
     * 更新朋友圈列表
     */
    private fun bindCircleList(list: MutableList<CircleInfoBo>?) {
        val hasCircleList = list.isNotNullOrEmpty()
        if (hasCircleList) {
            emptyGroupActView.gone()
            // At most three circles are shown. For example, five items give subList(0, 3), which
            // is a view of the first three.
            if (list!!.size > 3) {
                circleAdapter?.setNewData(list.subList(0, 3))
            } else {
                circleAdapter?.setNewData(list)
            }
        } else {
            emptyGroupActView.visible()
        }
    }

    private fun goToNextResult() {
        val act = this.getActivity()
        // Any other host ignores the click. From position 2 the host is asked for page 3.
        if (act is UserMatchResultActivity) {
            act.setCurrentPage(position + 1);
        }
    }

    /**
     * 绑定星球信息
     */
    private fun bindMarsInfo() {
        marsAvatarView.setBorder(3.dpToPx().toFloat(), Color.WHITE)
        marsAvatarView.bindMarsInfo(marsInfo);
        nickNameTv.text = marsInfo?.nickName;
        marsInfo?.let {
            nickNameTv.setCompoundDrawablesRes(right = it.getGenderIconResId());
        };
        userInfoAgeTv.text = marsInfo?.getAgeKidneyStarDayTextLine();

        //更多说明直接隐藏
        wantContentLayout.gone()

        val itemAdapter = ShowUserOtherInfoAdapter();
        itemAdapter.setInfoItems(marsInfo?.getBeLikeListShowLabelText());
        userInfoOtherRecyclerView.adapter = itemAdapter;
    }


    companion object {
        private const val ARG_DATA = "param_data"
        private const val ARG_POSITION = "param_position"
        private const val ARG_IS_FILL_EMPTY = "param_is_fill_empty"

        fun newInstance(
            data: CpMatchResultBo?,
            position: Int,
            isFillEmpty: Boolean = false
        ): UserMatchResultFragment {
            val fragment = UserMatchResultFragment()
            val args = Bundle()
            // A null result leaves ARG_DATA out, so initView reads null.
            data?.let {
                args.putParcelable(keyData, it)
            }
            args.putInt(keyPosition, position)
            args.putBoolean(keyIsFillEmpty, isFillEmpty)
            fragment.arguments = args
            return fragment
        }


        /**
         * These getters return the same constants initView reads, which keeps the write and read
         * keys in step.
         */
        private val keyData: String get() = ARG_DATA;

        private val keyPosition: String get() = ARG_POSITION;

        private val keyIsFillEmpty: String get() = ARG_IS_FILL_EMPTY;
    }
}
