/*
 * Shows the chat session list under a header of summary rows (new followers, group join requests,
 * space comments) and a horizontal "may know" strip of recommended contacts. initView creates the
 * session adapter and then builds the header, which attaches itself through that adapter. initData
 * asks the view model for sessions and recommendations, and the results come back through
 * onSessionsLoaded and onContactRecommendLoaded. The header counts are read from the Sp stores.
 * They are redrawn when those stores' LiveData emits, on account switch and in onResume, which
 * also shows or hides the push-permission banner.
 */
package unnamed

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.SessionSpaceTip
import com.cyvaza.aichat.data.bo.contact.ContactRecommendBo
import com.cyvaza.aichat.data.bo.mars.GroupApplyStatBo
import com.cyvaza.aichat.data.bo.mars.MarsStatNumBo
import com.cyvaza.aichat.data.db.entities.DBSession
import com.cyvaza.aichat.data.sp.ContactSp
import com.cyvaza.aichat.data.sp.GroupApplyStatSp
import com.cyvaza.aichat.data.sp.MarsStatNumSp
import com.cyvaza.aichat.ui.activity.group.MyGroupApplyV2Activity
import com.cyvaza.aichat.ui.activity.im.ChatSessionListViewModel
import com.cyvaza.aichat.ui.activity.im.UserBeLoveListActivity
import com.cyvaza.aichat.ui.activity.zone.CircleMsgListActivity
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.widget.CustomRecyclerView
import com.wetoo.aichat.R

/**
 * 聊天会话列表
 */
class ChatSessionListFragment : BaseMvpFragment<ChatSessionListView, ChatSessionListViewModel>(), ChatSessionListView {

    /**
     * Single shared handler for the open-push button: it logs an analytics event, then opens the
     * notification settings using the tapped view's context.
     */
    private object PushSettingTapHandler : Function1<TextView, Unit> {
        override fun invoke(view: TextView) {
            Analytics.trackEvent("5_t_chat_list_notifications_push_setting_tap")
            NotificationHelper.openNotificationSettings(view.context)
        }
    }

    /**
     * Stays null until initView assigns it, so every earlier ?. call on it does nothing.
     */
    private var chatSessionAdapter: SimpleAdapter<DBSession>? = null

    /**
     * The header row views below are looked up in initHeaderView and stay null before it runs, so
     * the refresh methods do nothing until then.
     */
    private var groupApplyAvatar: MarsAvatarView? = null
    private var groupApplyNumView: TextView? = null
    private var groupApplyTipView: TextView? = null
    private var groupApplyTimeView: TextView? = null

    private var followAvatar: MarsAvatarView? = null
    private var friendLoveNumView: TextView? = null
    private var friendLoveTipView: TextView? = null

    /**
     * The "may know" container starts hidden; only onContactRecommendLoaded makes it visible.
     */
    private var mayKnowLayout: View? = null
    private var mayKnowRecyclerView: CustomRecyclerView? = null
    private var mayKnowCloseIcon: ImageView? = null
    private var contactRecommendAdapter: SimpleAdapter<ContactRecommendBo>? = null

    private var commentAvatar: MarsAvatarView? = null
    private var spaceCommentNumView: TextView? = null
    private var spaceCommentTipView: TextView? = null
    private var spaceCommentTimeView: TextView? = null

    fun scrollToTop() {
        // Failures are caught and printed, including requireView throwing IllegalStateException
        // when the fragment has no view yet.
        try {
            requireView().findViewById<CustomRecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    private fun initHeaderView() {
        // Inflated with a null parent, so layout params declared on the header's root element are
        // not applied here.
        val headerView = LayoutInflater.from(requireActivity()).inflate(R.layout.header_chat_session_list, null)
        followAvatar = headerView.findViewById(R.id.followAvatar)
        groupApplyAvatar = headerView.findViewById(R.id.groupApplyAvatar)
        commentAvatar = headerView.findViewById(R.id.commentAvatar)
        friendLoveNumView = headerView.findViewById(R.id.tvFriendLoveNum)
        groupApplyNumView = headerView.findViewById(R.id.tvGroupApplyNum)
        friendLoveTipView = headerView.findViewById(R.id.tvFriendLoveNumTip)
        groupApplyTipView = headerView.findViewById(R.id.tvGroupApplyTip)
        groupApplyTimeView = headerView.findViewById(R.id.tvGroupApplyTimeView)
        spaceCommentNumView = headerView.findViewById(R.id.tvSpaceCommentNum)
        spaceCommentTipView = headerView.findViewById(R.id.tvSpaceCommentTip)
        spaceCommentTimeView = headerView.findViewById(R.id.tvSpaceCommentTime)
        mayKnowLayout = headerView.findViewById(R.id.mayKnowLayout)
        mayKnowCloseIcon = headerView.findViewById(R.id.mayKnowCloseIcon)
        mayKnowRecyclerView = headerView.findViewById(R.id.mayKnowRecyclerView)

        followAvatar?.setDefaultAvatar(R.drawable.friend_ic_xin, false)
        groupApplyAvatar?.setDefaultAvatar(R.drawable.ic_msg_list_group_apply_icon, false)
        commentAvatar?.setDefaultAvatar(R.drawable.ic_msg_list_space_commeng_icon, false)
        mayKnowLayout?.setGone()

        // Closing hides the strip and stores the closed flag, which onContactRecommendLoaded
        // honours only while the recommended ids hash to the same value.
        mayKnowCloseIcon?.setOnQuickClickListener {
            mayKnowLayout?.setGone()
            ContactSp.setRecommendImClose(true)
        }
        mayKnowRecyclerView?.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        contactRecommendAdapter = mayKnowRecyclerView?.setupSimpleAdapter(R.layout.list_item_im_may_know_item, arrayListOf()) {
            itemBindListener = { holder, item ->
                val infoLayout = holder.getView<View>(R.id.infoLayout)
                val avatar = holder.getView<MarsAvatarView>(R.id.avatar)
                val nickname = holder.getView<TextView>(R.id.nickname)
                val desc = holder.getView<TextView>(R.id.desc)
                avatar.bindMarsInfo(item.marsInfo)
                val nicknameStr = item.marsInfo.nickName.toString()
                nickname.text = nicknameStr
                if (nicknameStr.length > 3) {
                    // Nicknames longer than three characters are cut to their first three, e.g.
                    // "abcdef" becomes "abc"; shorter ones stay whole.
                    val newStr = nicknameStr.substring(0, 3)
                    nickname.text = newStr
                }
                desc.text = item.desc.toString()
                infoLayout.setOnQuickClickListener {
                    UserHomePageActivity.start(requireActivity(), item.marsInfo)
                }
            }
        }

        headerView.findViewById<View>(R.id.beFollowItemView).setOnQuickClickListener {
            UserBeLoveListActivity.start(requireActivity())
        }
        headerView.findViewById<View>(R.id.groupApplyItemView).setOnQuickClickListener {
            MyGroupApplyV2Activity.start(requireActivity())
        }
        headerView.findViewById<View>(R.id.spaceCommentItemView).setOnQuickClickListener {
            // The count is read at tap time, so the activity is told whether unread space events
            // exist right now (count above zero).
            val newNum = MarsStatNumSp.getCircleEventNewNum()
            CircleMsgListActivity.launch(requireActivity(), newNum > 0)
        }
        // Only these two rows are filled during setup; the space-comment row is filled by
        // refreshSpaceCommentView, from onResume and the stat LiveData observers.
        this.refreshFriendLoveView()
        this.refreshGroupApplyView()
        // The header is attached only if chatSessionAdapter already exists, so this must run after
        // initView assigns it; otherwise the header is never shown.
        chatSessionAdapter?.setHeaderView(headerView)
    }

    /**
     * The count badge is gone at zero or below. The tip time is stored in seconds and multiplied
     * by 1000 for the formatter, e.g. 5 becomes 5000 ms; a missing tip or a time of 0 clears both
     * texts.
     */
    private fun refreshSpaceCommentView() {
        val newNum = MarsStatNumSp.getCircleEventNewNum()
        if (newNum > 0) {
            spaceCommentNumView?.setVisible()
            spaceCommentNumView?.text = DisplayFormatUtil.formatCount(newNum.toLong())
        } else {
            spaceCommentNumView?.setGone()
        }

        val marsTipInfo = MarsStatNumSp.getSessionSpaceTip()
        spaceCommentTipView?.text = marsTipInfo?.text ?: ""
        val secTime = marsTipInfo?.time ?: 0L
        if (secTime > 0L) {
            spaceCommentTimeView?.text = TimeFormatter3.formatDateWithTime(secTime * 1000L)
        } else {
            spaceCommentTimeView?.text = ""
        }
    }

    /**
     * At zero the badge uses setInvisible rather than setGone, so it keeps its space; the tip has
     * fixed text and is visible in both branches.
     */
    private fun refreshFriendLoveView() {
        val newNum = MarsStatNumSp.getLikeNewNum()
        friendLoveTipView?.text = "看看是谁关注了你"
        if (newNum > 0) {
            friendLoveNumView?.setVisible()
            friendLoveTipView?.setVisible()
            friendLoveNumView?.text = DisplayFormatUtil.formatCount(newNum.toLong())
        } else {
            friendLoveNumView?.setInvisible()
            friendLoveTipView?.setVisible()
        }
    }

    /**
     * A count of zero or less clears the tip and hides the count and the time. Unlike the space
     * tip, applyTime goes to the formatter without being multiplied by 1000.
     */
    private fun refreshGroupApplyView() {
        val applyNum = GroupApplyStatSp.getApplyJoinNum()
        val mainText = GroupApplyStatSp.getApplyJoinText()
        val applyTime = GroupApplyStatSp.getApplyLastTime()
        if (applyNum <= 0) {
            groupApplyTipView?.text = ""
            groupApplyNumView?.setGone()
            groupApplyTimeView?.setGone()
        } else {
            groupApplyTipView?.text = mainText
            groupApplyTimeView?.text = TimeFormatter3.formatDateWithTime(applyTime)
            groupApplyNumView?.text = DisplayFormatUtil.formatCount(applyNum.toLong())
            groupApplyNumView?.setVisible()
            groupApplyTimeView?.setVisible()
        }
    }

    /**
     * A null or empty list leaves the strip as it was. The strip also stays hidden if the user
     * closed it and the new list hashes the same as the stored one. Otherwise it is shown, the new
     * hash is stored and the closed flag is reset, so a changed list reappears after a close.
     */
    override fun onContactRecommendLoaded(result: HttpListBo<ContactRecommendBo>) {
        val dataList = result.list
        if (dataList.isNullOrEmpty()) {
            return
        }
        val localMd5 = ContactSp.getRecommendImMd5()
        val listMd5 = computeRecommendMd5(dataList)
        val recommendClosed = ContactSp.getRecommendImClose()
        if (recommendClosed && TextUtils.equals(localMd5, listMd5)) {
            return
        }
        mayKnowLayout?.setVisible()
        ContactSp.setRecommendImMd5(listMd5)
        ContactSp.setRecommendImClose(false)

        contactRecommendAdapter?.setNewData(dataList)
    }

    override fun initData() {
        // Both loads report back asynchronously through the ChatSessionListView callbacks below.
        viewModel.loadSessionList()
        viewModel.loadContactImList()
    }

    override fun initView() {
        val rvSessionList = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Each session row is bound by SessionAdapter, which receives the host activity.
        chatSessionAdapter = rvSessionList.setupSimpleAdapter(R.layout.list_item_chat_session_item, arrayListOf()) {
            itemCallback = SessionAdapter(getHostActivity())
        }
        requireView().findViewById<TextView>(R.id.btnOpenPush).setOnQuickClickListener(event = PushSettingTapHandler)
        initHeaderView()
    }

    override fun initListeners() {
        super.initListeners()
        // Observers are bound to this fragment as lifecycle owner. A session-change event reloads
        // only the sessions; an account switch also reloads recommendations.
        LiveEventBus.get<Any>("im_session_list_change").observe(this, ::onSessionListChanged)
        LiveEventBus.get("quick_switch_account_event", QuickSwitchEvent::class.java).observe(this, ::onAccountSwitched)
        MarsStatNumSp.getMarsStatLiveData().observe(this, ::onMarsStatNumChanged)
        MarsStatNumSp.getSessionSpaceTipLiveData().observe(this, ::onSessionSpaceTipChanged)
        GroupApplyStatSp.getGroupApplyStatLiveData().observe(this, ::onGroupApplyStatChanged)
    }

    private fun onSessionListChanged(obj: Any?) {
        viewModel.loadSessionList()
    }

    private fun onAccountSwitched(yk: QuickSwitchEvent?) {
        viewModel.loadSessionList()
        viewModel.loadContactImList()
    }

    /**
     * Both the follower row and the space-comment row read counts from MarsStatNumSp, so a stat
     * change refreshes both.
     */
    private fun onMarsStatNumChanged(newBo: MarsStatNumBo?) {
        this.refreshFriendLoveView()
        this.refreshSpaceCommentView()
    }

    private fun onSessionSpaceTipChanged(newBo: SessionSpaceTip?) {
        this.refreshSpaceCommentView()
    }

    private fun onGroupApplyStatChanged(newBo: GroupApplyStatBo?) {
        this.refreshGroupApplyView()
    }

    override fun onSessionsLoaded(list: MutableList<DBSession>?) {
        // A null or empty result still replaces the data with an empty list, clearing any sessions
        // shown before.
        if (list.isNullOrEmpty()) {
            chatSessionAdapter?.setNewData(arrayListOf())
        } else {
            chatSessionAdapter?.setNewData(list)
        }
    }

    override fun onResume() {
        // Counts and notification permission are re-read on every resume, because either can
        // change while another screen or the system settings are open.
        super.onResume()
        this.refreshFriendLoveView()
        this.refreshSpaceCommentView()
        refreshOpenPushBanner()
    }

    private fun refreshOpenPushBanner() {
        // The banner is visible exactly while notifications are disabled for the host activity.
        val isPermissionOpen = NotificationHelper.areNotificationsEnabled(getHostActivity())
        if (isPermissionOpen) {
            requireView().findViewById<View>(R.id.openPushLayout).setGone()
        } else {
            requireView().findViewById<View>(R.id.openPushLayout).setVisible()
        }
    }

    /**
     * The recommended uIds are concatenated in list order with no separator before hashing, e.g.
     * 12 and 34 give "1234". Reordering the same ids therefore changes the hash.
     */
    private fun computeRecommendMd5(dataList: List<ContactRecommendBo>): String {
        val builder = StringBuilder()
        for (item in dataList) {
            builder.append(item.marsInfo.uId)
        }
        return HashUtil.getMd5(builder.toString())
    }

    override fun getViewModelClass(): Class<ChatSessionListViewModel> {
        return ChatSessionListViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_chat_session_list
    }

}
