/*
 * Shows a paged contact list with three row kinds: section titles, registered users who can be
 * liked, and unregistered contacts who can be invited by SMS. initData asks the view model for the
 * first page with an empty cursor, and the view model answers through onContactsLoaded or
 * onContactsLoadError. The next cursor from each response is kept in nextCursor and decides
 * whether more pages exist. An empty cursor marks a first-page load: it shows the loading state
 * and replaces the rows, while a non-empty cursor appends rows. Like changes come in through
 * onContactChanged and through a "set_like" bus event that updates matching rows.
 */
package com.cyvaza.aichat.ui.activity.im

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.aichat.data.bo.contact.ContactBo
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.adapter.MultiAdapter
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.widget.CustomRecyclerView
import com.wetoo.aichat.R
import unnamed.ContactListView
import unnamed.ListUtils
import unnamed.MarsEvent
import unnamed.SmsUtils
import unnamed.setOnQuickClickListener
import unnamed.setupMultiAdapter

class ContactUserListActivity : BaseVMActivity<ContactListView, ContactUserViewModel>(), ContactListView {

    /**
     * Empty means no further page. It is overwritten from each response's next, with null stored
     * as empty.
     */
    private var nextCursor = ""
    private var adapter: MultiAdapter<ContactBo>? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_contact_user_list_layout
    }

    override fun getViewModelClass(): Class<ContactUserViewModel> {
        return ContactUserViewModel::class.java
    }

    override fun onContactChanged(contactBo: ContactBo) {
        adapter?.notifyDataSetChanged()
    }

    override fun initData(savedInstanceState: Bundle?) {
        loadContacts(nextCursor)
    }

    override fun initListeners() {
        super.initListeners()
        // Passing this as the lifecycle owner ties the subscription to the activity, so events
        // stop once it is destroyed.
        LiveEventBus.get("set_like", MarsEvent::class.java).observe(this, ::onLikeChanged)
    }

    override fun showError(errorCode: Int, errorMsg: String?) {
        errorMsg?.let { showToast(it) }
    }

    /**
     * An empty next means the first page failed, so the whole screen switches to the error state.
     * Otherwise rows already shown stay and only the load-more footer is updated.
     */
    override fun onContactsLoadError(next: String?, errorCode: Int, errorMsg: String?) {
        if (TextUtils.isEmpty(next)) {
            showErrorState()
        } else {
            updateLoadMoreState()
        }
    }

    override fun initView() {
        val recyclerView: CustomRecyclerView = findViewById(R.id.recyclerView)
        val context = this@ContactUserListActivity
        adapter = recyclerView.setupMultiAdapter(ArrayList()) {
            // 1: section title, 2: registered user, 3: unregistered contact
            addItemType(1, R.layout.list_item_contact_user_list_title)
            addItemType(2, R.layout.list_item_contact_user_list_register)
            addItemType(3, R.layout.list_item_contact_user_list_un_register)
            itemBindListener = { helper, item ->
                when(item.itemType) {
                    1 -> {
                        helper.getView<TextView>(R.id.text).text = item.text
                    }
                    2 -> {
                        val avatar = helper.getView<MarsAvatarView>(R.id.avatar)
                        val nickname = helper.getView<TextView>(R.id.nickname)
                        val desc = helper.getView<TextView>(R.id.desc)
                        val likeLayout = helper.getView<View>(R.id.likeLayout)
                        val tvLiked = helper.getView<TextView>(R.id.tvLiked)

                        avatar.bindMarsInfo(item.marsInfo)
                        nickname.text = item.marsInfo?.nickName.toString()
                        desc.text = item.text
                        // A value of 1 shows the liked style. Any other value, such as 0, lets a
                        // tap call viewModel.setLike.
                        if (item.isLike == 1) {
                            likeLayout.setBackgroundResource(R.drawable.shape_434343_12)
                            tvLiked.text = "已关注"
                            // An empty action still replaces the listener a recycled row may
                            // carry, so a liked row cannot trigger setLike again.
                            val action: (View) -> Unit = { }
                            likeLayout.setOnQuickClickListener(event = action)
                        } else {
                            likeLayout.setBackgroundResource(R.drawable.shape_0468fa_12)
                            tvLiked.text = "关注"
                            val action: (View) -> Unit = { viewModel.setLike(item) }
                            likeLayout.setOnQuickClickListener(event = action)
                        }
                        val action: (MarsAvatarView) -> Unit = { UserHomePageActivity.start(context, item.marsInfo) }
                        avatar.setOnQuickClickListener(event = action)
                    }
                    3 -> {
                        val tvName = helper.getView<TextView>(R.id.tvName)
                        val inviteLayout = helper.getView<View>(R.id.inviteLayout)

                        tvName.text = item.name
                        // The invite goes to the first listed number, with an empty number when
                        // phoneList is null and empty text when phoneSmsText is null.
                        val action: (View) -> Unit = {
                            val phoneNumber: String = item.phoneList?.get(0) ?: ""
                            SmsUtils.sendSms(context, phoneNumber, item.phoneSmsText ?: "")
                        }
                        inviteLayout.setOnQuickClickListener(event = action)
                    }
                }
            }
            // After an empty first page nextCursor is "", so this retry reloads page one with the
            // loading state.
            emptyAction = {
                loadContacts(nextCursor)
            }
        }
        // The error-view retry uses the same cursor rule as the empty-state retry.
        val listener: (View) -> Unit = { loadContacts(nextCursor) }
        getMultiStateView()?.errorView?.setOnQuickClickListener(event = listener)
    }

    override fun onContactsLoaded(next: String?, result: HttpListBo<ContactBo>) {
        if (TextUtils.isEmpty(next)) {
            // For the first page, setNewData replaces any earlier rows, so a retry does not
            // duplicate them.
            adapter?.setNewData(result.list)
            if (ListUtils.isNotEmpty(result.list)) {
                showContentState()
            } else {
                showEmptyState(R.drawable.ic_empty_user_icon_140)
            }
        } else {
            if (!result.list.isNullOrEmpty()) {
                adapter?.addData(result.list!!)
            }
        }
        // Stored before updateLoadMoreState, which reads this field. For example, a null next
        // becomes "" and the list is marked as ended.
        nextCursor = result.next ?: ""
        updateLoadMoreState()
    }

    private fun loadContacts(cursor: String?) {
        // The loading state is shown only for first-page loads. Later pages rely on the adapter's
        // load-more footer.
        if (TextUtils.isEmpty(cursor)) {
            showLoadingState()
        }
        viewModel.loadContactList(cursor)
    }

    private fun updateLoadMoreState() {
        // loadMoreEnd marks that no page remains, while loadMoreComplete lets the adapter ask for
        // the next page.
        if (TextUtils.isEmpty(this.nextCursor)) {
            adapter?.loadMoreEnd()
        } else {
            adapter?.loadMoreComplete()
        }
    }

    private fun onLikeChanged(event: MarsEvent) {
        // Rows are matched by marsInfo equality, so every row for the same user is updated, with
        // one notify call for each match.
        adapter?.data?.forEach {
            if (event.marsInfo == it.marsInfo) {
                it.isLike = if(event.isLike) 1 else 0
                adapter?.notifyDataSetChanged()
            }
        }
    }

    companion object Launcher {

        fun start(context: Context) {
            context.startActivity(Intent(context, ContactUserListActivity::class.java))
        }
    }
}
