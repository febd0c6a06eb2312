/*
 * Runs a user search screen that shows recommended contacts until the user searches, and then
 * shows paged search results. initData asks the view model for the first contacts page and reads
 * the device address book once contact permission is available. The view model answers through the
 * UserSearchView callbacks: showRecommendedContacts, onSearchResult and the two failure callbacks.
 * Paging state lives in two cursor fields, contactNextCursor for recommendations and
 * searchNextCursor for results; each success callback stores the response's next cursor and then
 * updates load-more state. searchKeyword is set on submit and is used to ignore results that
 * arrive for an earlier keyword.
 */
package com.cyvaza.aichat.ui.activity.im

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.contact.ContactRecommendBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.ui.activity.mine.ShareMarsToFriendActivity
import com.cyvaza.aichat.ui.activity.zone.UserHomePageActivity
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.base.BaseVMActivity
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.cyvaza.common.bo.HttpListBo
import com.cyvaza.common.widget.CustomKeyboardLayout
import com.cyvaza.common.widget.CustomRecyclerView
import com.wetoo.aichat.R
import unnamed.Analytics
import unnamed.ListUtils
import unnamed.ContactRepository
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.DialogUtils
import unnamed.MethodKey
import unnamed.PermissionHelper
import unnamed.PermissionUtils
import unnamed.UserSearchView
import unnamed.ViewIds
import unnamed.setGone
import unnamed.setOnQuickClickListener
import unnamed.setVisible
import unnamed.setupSimpleAdapter

/**
* 搜索
*/
class UserSearchActivity : BaseVMActivity<UserSearchView, UserSearchViewModel>(), UserSearchView {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, UserSearchActivity::class.java))
        }
    }

    private var recommendAdapter: SimpleAdapter<ContactRecommendBo>? = null
    private var searchAdapter: SimpleAdapter<MarsInfoBo>? = null
    /**
     * While this cursor is empty, the next showRecommendedContacts response replaces the list.
     * Once it is non-empty, the next response is appended instead.
     */
    private var contactNextCursor: String? = ""
    private var searchKeyword: String = ""
    /**
     * Null or empty means there is no further page, and load-more then sends no request.
     */
    private var searchNextCursor: String? = ""

    override fun getBackgroundDrawable(): Drawable = ColorDrawable(resources.getColor(R.color.white))

    override fun applyEnterAnimation() {
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.nothing)
    }

    override fun applyExitAnimation() {
        overridePendingTransition(R.anim.nothing, R.anim.slide_down)
    }

    override fun getContentLayoutId() = R.layout.activity_user_search

    override fun getViewModelClass() = UserSearchViewModel::class.java

    /**
     * The first recommendation page is requested with an empty cursor. Contacts are read at once
     * if PermissionHelper reports access. If PermissionUtils reports READ_CONTACTS as missing, the
     * permission is requested with code 2001, and the same code is declared on
     * readContactAndReport. If PermissionHelper says no while PermissionUtils reports the
     * permission granted, neither branch runs.
     */
    override fun initData(bundle: Bundle?) {
        viewModel.loadContacts("")

        if (PermissionHelper.hasContactsPermission()) {
            readContactAndReport()
        } else if (!PermissionUtils.hasPermission(this, Manifest.permission.READ_CONTACTS)) {
            PermissionUtils.requestPermission(
                this,
                "${getString(R.string.app_name)}需要联系人权限以获取联系人信息",
                2001,
                Manifest.permission.READ_CONTACTS
            )
        }
    }

    /**
     * Carries the same request code used in initData, so it is the method tied to that permission
     * request.
     */
    @MethodKey(2001)
    fun readContactAndReport() {
        // The address book is read on the IO dispatcher, and the result is handed to the view
        // model from that background coroutine. lifecycleScope cancels the work when the activity
        // is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            val contacts = ContactRepository.readContacts()
            viewModel.updateContacts(contacts)
        }
    }


    override fun initView() {
        // Only the IME search action is handled, and it returns true to consume it. The keyword is
        // trimmed, so "  abc " is searched as "abc". Blank input shows a toast and sends nothing.
        findViewById<EditText>(ViewIds.edtSearchView).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyword = findViewById<EditText>(ViewIds.edtSearchView).text.toString()
                searchKeyword = keyword.trim()
                if (searchKeyword.isEmpty()) {
                    showToast("请输入昵称/ID")
                    return@setOnEditorActionListener true
                }

                // The old cursor is cleared so load-more cannot fetch another page of the previous
                // keyword. The first page of the new keyword then sets it again.
                searchNextCursor = null
                viewModel.search(searchKeyword)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        findViewById<EditText>(ViewIds.edtSearchView).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The clear button is shown only while the trimmed text is non-empty, so text made
            // only of spaces keeps it hidden.
            override fun afterTextChanged(editable: Editable?) {
                val keyword = findViewById<EditText>(ViewIds.edtSearchView).text.toString().trim()
                if (keyword.isEmpty()) {
                    findViewById<FrameLayout>(ViewIds.btnClearSearchText).setGone()
                } else {
                    findViewById<FrameLayout>(ViewIds.btnClearSearchText).setVisible()
                }
            }
        })

        findViewById<FrameLayout>(ViewIds.btnClearSearchText).setOnQuickClickListener { _ ->
            findViewById<EditText>(ViewIds.edtSearchView).setText("")
        }

        findViewById<LinearLayout>(ViewIds.btnContactUser).setOnQuickClickListener { _ ->
            Analytics.trackEvent("6_t_find_friends_contacts_tap")
            ContactUserListActivity.start(this)
        }
        findViewById<LinearLayout>(ViewIds.btnShareUserCard).setOnQuickClickListener { _ ->
            Analytics.trackEvent("6_t_find_friends_invite_tap")
            ShareMarsToFriendActivity.start(this)
        }

        recommendAdapter = findViewById<CustomRecyclerView>(ViewIds.recyclerView).setupSimpleAdapter(
            R.layout.list_item_may_know_user,
            ArrayList()
        ) {
            itemBindListener = { holder, item ->
                val avatarView = holder.getView<MarsAvatarView>(R.id.avatar)
                val nickname = holder.getView<TextView>(R.id.nickname)
                val desc = holder.getView<TextView>(R.id.desc)

                avatarView.bindMarsInfo(item.marsInfo)
                nickname.text = "${item.marsInfo.nickName}"
                desc.text = item.desc

                avatarView.setOnQuickClickListener {
                    UserHomePageActivity.start(this@UserSearchActivity, item.marsInfo)
                }
            }
            // Asks for contacts again using whatever cursor is currently stored.
            emptyAction = {
                viewModel.loadContacts(contactNextCursor)
            }
        }

        searchAdapter = findViewById<CustomRecyclerView>(ViewIds.searchResultRecyclerView).setupSimpleAdapter(
            R.layout.list_item_user_search_result_item,
            ArrayList()
        ) {
            itemBindListener = { holder, item ->
                val marsAvatarView = holder.getView<MarsAvatarView>(R.id.marsAvatarView)
                val nickName = holder.getView<TextView>(R.id.nickNameTv)
                marsAvatarView.bindMarsInfo(item)
                nickName.text = item.nickName
                holder.itemView.setOnQuickClickListener { view ->
                    UserHomePageActivity.start(view.context, item)
                }
            }
        }

        // The next page is requested only when both a cursor and a keyword exist. The stored
        // keyword is used rather than the current field text.
        searchAdapter?.setOnLoadMoreListener({
            if (!searchNextCursor.isNullOrEmpty() && searchKeyword.isNotEmpty()) {
                viewModel.searchMore(searchKeyword, searchNextCursor)
            }
        }, findViewById(ViewIds.searchResultRecyclerView))

        // Showing the keyboard hides the recommendations. Hiding it brings them back, and hides
        // the empty-result text, only when the field is empty and the search list holds no items.
        findViewById<CustomKeyboardLayout>(ViewIds.keyboardLayout).setKeyboardListener { isVisible, _ ->
            if (isVisible) {
                findViewById<LinearLayout>(ViewIds.recommendUserLayout).setGone()

                Analytics.trackEvent("6_t_find_friends_search_tap")
            } else {
                if (findViewById<EditText>(ViewIds.edtSearchView).text.toString().isNullOrEmpty()
                    && searchAdapter?.data.isNullOrEmpty()
                ) {
                    findViewById<LinearLayout>(ViewIds.recommendUserLayout).setVisible()
                    findViewById<TextView>(ViewIds.searchEmptyTv)?.setGone()
                }
            }
        }
    }

    override fun onSearchFailed(code: Int, msg: String?) {
        // Code 200101 is handled as an unknown user and shows a dialog. Any other code shows the
        // server message if there is one.
        if (code == 200101) {
            showUserNotFound()
        } else {
            msg?.let { showToast(it) }
        }
    }

    override fun onSearchResult(
        searchText: String,
        nextCursor: String?,
        httpListBo: HttpListBo<MarsInfoBo>
    ) {
        // Responses for a keyword other than the latest submitted one are dropped, for example a
        // late reply for "ab" after "abc" was searched.
        if (searchText == searchKeyword) {
            findViewById<LinearLayout>(ViewIds.recommendUserLayout).setGone()
            // An empty nextCursor replaces the list. With a cursor, only non-empty pages are
            // appended, so an empty page leaves the list as it was.
            if (nextCursor.isNullOrEmpty()) {
                searchAdapter?.setNewData(httpListBo.list)
            } else if (ListUtils.isNotEmpty(httpListBo.list)) {
                searchAdapter?.addData(httpListBo.list!!)
            }
            // The list and the empty-result text are toggled from the adapter's contents after the
            // update, not from this page alone.
            if (searchAdapter?.data.isNullOrEmpty()) {
                findViewById<CustomRecyclerView>(ViewIds.searchResultRecyclerView).setGone()
                findViewById<TextView>(ViewIds.searchEmptyTv).setVisible()
            } else {
                findViewById<CustomRecyclerView>(ViewIds.searchResultRecyclerView).setVisible()
                findViewById<TextView>(ViewIds.searchEmptyTv).setGone()
            }

            // The response's next cursor becomes the request cursor for load-more. Null or empty
            // ends paging.
            searchNextCursor = httpListBo.next
            updateSearchLoadState()
        }
    }

    /**
     * loadMoreEnd is used when no cursor is left and loadMoreComplete when one remains, so the
     * adapter knows whether to offer another page.
     */
    fun updateSearchLoadState() {
        if (searchNextCursor.isNullOrEmpty()) {
            searchAdapter?.loadMoreEnd()
        } else {
            searchAdapter?.loadMoreComplete()
        }
    }

    fun showUserNotFound() {
        DialogUtils.showAlertDialog(
            this,
            "该用户不存在",
            "无法找到该用户，请检查你填写的手机号或恩恩号ID是否正确"
        )
    }

    /**
     * Paging works as in onSearchResult, except that the choice between replace and append uses
     * the stored contactNextCursor. The "may know" header is shown only while the adapter holds
     * items.
     */
    override fun showRecommendedContacts(result: HttpListBo<ContactRecommendBo>) {
        if (contactNextCursor.isNullOrEmpty()) {
            recommendAdapter?.setNewData(result.list)
        } else {
            result.list?.let {
                if (it.isNotEmpty()) {
                    recommendAdapter?.addData(it)
                }
            }
        }
        this.contactNextCursor = result.next

        updateContactLoadState()

        val list = recommendAdapter?.data
        val mayKnowText = findViewById<TextView>(ViewIds.mayKnowText)
        if (list.isNullOrEmpty()) {
            mayKnowText.setGone()
        } else {
            mayKnowText.setVisible()
        }
    }

    /**
     * Only the load state is refreshed so the load-more indicator stops. The cursor is left
     * unchanged, so a later request asks for the same page.
     */
    override fun onContactLoadFailed(code: Int, msg: String?) {
        updateContactLoadState()
    }

    /**
     * Works like updateSearchLoadState but for the recommendation list and its cursor.
     */
    fun updateContactLoadState() {
        if (this.contactNextCursor.isNullOrEmpty()) {
            recommendAdapter?.loadMoreEnd()
        } else {
            recommendAdapter?.loadMoreComplete()
        }
    }
}
