/*
 * Lets the user choose up to 8 tags for a group: it seeds the current-tags layout from the
 * "tag_name_list" extra, loads recommended tags through the view model and runs a debounced search
 * while the user types. Tapping a recommended or search tag toggles it in the current layout.
 * Every change then recomputes the hint, the save button state and the recommended layout's
 * selected marks. Saving sends the list to the view model when a positive gId was passed and
 * finishes in showTagNames; otherwise it finishes at once with the list. Search answers arrive
 * through updateTags and showTagChange, which drop any answer whose text no longer equals
 * currentSearchText.
 */
package com.cyvaza.aichat.ui.activity.group

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.UserTagBo
import com.cyvaza.aichat.widget.CurrentGroupTagsLayout
import com.cyvaza.aichat.widget.RecommendGroupTagsLayout
import com.cyvaza.common.base.BaseVMActivity
import com.wetoo.aichat.R
import unnamed.Analytics
import unnamed.JsonUtils
import unnamed.Logger
import unnamed.TagLayout
import unnamed.UserTagView
import unnamed.ViewIds
import unnamed.onQuickClick
import unnamed.setGone
import unnamed.setVisible

class SelectGroupTagsActivity : BaseVMActivity<UserTagView, SelectGroupTagsViewModel>(),
    UserTagView {

    companion object {
        /**
         * Starts the screen for a result, and the caller receives the chosen names as a String
         * array under "data". A null list is stored as a null extra, which initView treats as no
         * starting tags. The default gId of 0 means the selection is returned without a server
         * save.
         */
        fun launch(
            activity: Activity, tagNameList: List<String>?, requestCode: Int, gId: Long = 0
        ) {
            val intent = Intent(activity, SelectGroupTagsActivity::class.java)
            intent.putExtra("tag_name_list", tagNameList?.toTypedArray())
            intent.putExtra("gId", gId)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private var saveMenuView: View? = null

    private var groupId: Long = 0



    override fun initData(savedInstanceState: Bundle?) {
        // A missing extra gives 0, which sends the save click down the return-to-caller path.
        groupId = intent.getLongExtra("gId", 0L)
        // The recommended list is requested straight away and arrives later in showUserTags.
        loadTags()
    }

    override fun getBackgroundDrawable(): Drawable? {
        return ColorDrawable(resources.getColor(R.color.white))
    }

    override fun initView() {
        val rightMenuContainer = toolbar?.rightMenuContainer
        val menuView = layoutInflater.inflate(R.layout.menu_save_tags_layout,
            rightMenuContainer, false
        )
        rightMenuContainer?.addView(menuView)

        // Kept in a field so refreshTagState can enable it only while at least one tag is chosen.
        saveMenuView = menuView?.findViewById<View>(R.id.menu_save_tags)
        saveMenuView?.onQuickClick {

            Analytics.trackEvent("6_t_group_tags_edit_save_tap")
            val tagNameList =
                findViewById<CurrentGroupTagsLayout>(ViewIds.currentGroupTagsLayout).getTagNameList()
            // Existing groups are saved on the server; otherwise the selection is returned to the caller
            if (groupId > 0) {
                // The screen stays open until the view model calls showTagNames; on error or
                // failure it only shows a toast, so the user can retry.
                viewModel.saveTagList(groupId, tagNameList)
            } else {
                finishWithTags(tagNameList)
            }
        }


        // The keyboard's search action searches at once and skips the 300 ms delay; returning true
        // consumes the action. It also sets currentSearchText, so answers for older texts are
        // ignored.
        findViewById<EditText>(ViewIds.edtTagsView).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                currentSearchText =
                    findViewById<EditText>(ViewIds.edtTagsView).text.toString().trim()
                if (!currentSearchText.isNullOrEmpty()) {
                    viewModel.search(currentSearchText)
                }
                return@setOnEditorActionListener true
            }

            return@setOnEditorActionListener false
        }
        findViewById<EditText>(ViewIds.edtTagsView).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val searchText = findViewById<EditText>(ViewIds.edtTagsView).text.toString().trim()
                // Empty trimmed text shows the recommended section; any other text shows the
                // search-result section instead.
                if (searchText.isEmpty()) {
                    findViewById<LinearLayout>(ViewIds.searchResultTagsLayout).setGone()
                    findViewById<LinearLayout>(ViewIds.recommendTagsLayout).setVisible()
                } else {
                    findViewById<LinearLayout>(ViewIds.searchResultTagsLayout).setVisible()
                    findViewById<LinearLayout>(ViewIds.recommendTagsLayout).setGone()
                }
                // The counter uses the untrimmed length while the search uses trimmed text, so "ab
                // " shows "3/10". Nothing here stops input past 10 characters.
                findViewById<TextView>(ViewIds.tvTagsTextCount).text =
                    findViewById<EditText>(ViewIds.edtTagsView).text.toString().length.toString() + "/10"


                // Debounce the search while the user is typing
                handler?.removeMessages(1)
                // Each keystroke first cancels pending message 1 and then queues a new one 300 ms
                // later, so only text left unchanged for 300 ms is searched. Clearing the field
                // cancels without queuing anything.
                if (!searchText.isNullOrEmpty()) {
                    val message = handler.obtainMessage(1, searchText)
                    handler.sendMessageDelayed(message, 300)
                }
            }
        })

        // A missing or empty launch array leaves the current layout starting with an empty list.
        val originTagNameList = ArrayList<String>()
        val originTagNames = intent.getStringArrayExtra("tag_name_list")
        if (!originTagNames.isNullOrEmpty()) {
            originTagNameList.addAll(originTagNames.toList())
        }

        findViewById<CurrentGroupTagsLayout>(ViewIds.currentGroupTagsLayout).setTagNameList(
            originTagNameList
        )

        // Only the recommended layout is put in selected mode; refreshTagState keeps its marks in
        // step with the current layout.
        findViewById<RecommendGroupTagsLayout>(ViewIds.recommendGroupTagsLayout).setSelectedMode(
            true
        )

        findViewById<RecommendGroupTagsLayout>(ViewIds.recommendGroupTagsLayout).setOnTagViewClickListener(
            object : TagLayout.OnTagViewClickListener {
                override fun onTagClick(tagBo: UserTagBo?) {
                    // Both tag layouts route clicks through toggleTag; the !! throws if a layout
                    // ever passes null.
                    toggleTag(tagBo!!)
                }
            })

        findViewById<RecommendGroupTagsLayout>(ViewIds.searchResultGroupTagsLayout).setOnTagViewClickListener(
            object : TagLayout.OnTagViewClickListener {
                override fun onTagClick(tagBo: UserTagBo?) {
                    toggleTag(tagBo!!)
                }
            })

        findViewById<CurrentGroupTagsLayout>(ViewIds.currentGroupTagsLayout).setOnRemoveViewClickListener(
            object : TagLayout.OnRemoveViewClickListener {
                // When the current layout removes a tag on its own, the same refresh runs as in
                // toggleTag.
                override fun onRemoveTag(tagBo: UserTagBo) {
                    updateHint()
                    refreshTagState()
                }
            })

        // Runs once after seeding, so the hint and save button match the starting tags;
        // saveMenuView is already assigned above.
        updateHint()

        refreshTagState()

        // Each tap fetches another recommended list, which replaces the shown tags in
        // showUserTags.
        findViewById<LinearLayout>(ViewIds.refreshTagsLayout).onQuickClick {

            Analytics.trackEvent("6_t_group_tags_edit_switch_next_tap")
            loadTags()

        }
    }

    /**
     * Removes the tag if it is already chosen and otherwise adds it. Adding is refused with a
     * toast once 8 tags are chosen, so with 8 tags only removal works. The refresh runs only after
     * a real change.
     */
    private fun toggleTag(bo: UserTagBo) {
        if (findViewById<CurrentGroupTagsLayout>(ViewIds.currentGroupTagsLayout)._containsTag(bo)) {
            findViewById<CurrentGroupTagsLayout>(ViewIds.currentGroupTagsLayout).removeTag(bo)
        } else {
            if (findViewById<CurrentGroupTagsLayout>(ViewIds.currentGroupTagsLayout).getTagCount() >= 8) {
                showToast("标签数量超过上限")
                return
            }
            findViewById<CurrentGroupTagsLayout>(ViewIds.currentGroupTagsLayout).addTag(bo)
        }
        updateHint()
        refreshTagState()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_select_group_tags_layout
    }

    override fun getViewModelClass(): Class<SelectGroupTagsViewModel> {
        return SelectGroupTagsViewModel::class.java
    }

    /**
     * Called after saveTagList succeeds, and returns the names the view model passes back. A null
     * list becomes an empty result array.
     */
    override fun showTagNames(tagNames: MutableList<String>?) {
        showToast("标签保存成功")
        finishWithTags(tagNames ?: mutableListOf())
    }

    override fun showTagError(code: Int, msg: String?) {
        showToast(msg)
    }

    override fun showTagFailure(code: Int, msg: String?) {
        showToast(msg)
    }

    /**
     * super finishes the activity without setResult, so the caller receives RESULT_CANCELED; the
     * event is tracked afterwards.
     */
    override fun onBackPressed() {

        super.onBackPressed()

        Analytics.trackEvent("6_t_group_tags_edit_page_back")
    }


    private fun loadTags() {
        viewModel.getRecommendTagList()
    }

    /**
     * A null list clears the recommended layout instead of leaving the old tags shown.
     */
    override fun showUserTags(tagList: MutableList<UserTagBo>?) {
        if (tagList == null) {
            findViewById<RecommendGroupTagsLayout>(ViewIds.recommendGroupTagsLayout).setTagList(
                mutableListOf()
            )
        } else {
            findViewById<RecommendGroupTagsLayout>(ViewIds.recommendGroupTagsLayout).setTagList(
                tagList
            )
        }
    }

    /**
     * Both save paths return the same result shape: RESULT_OK with the names under "data".
     */
    private fun finishWithTags(tagNameList: List<String>) {
        val lastIntent = Intent()
        lastIntent.putExtra("data", tagNameList.toTypedArray())
        setResult(Activity.RESULT_OK, lastIntent)
        finish()
    }

    /**
     * Holds the text of the latest search sent; result callbacks compare against it to drop stale
     * answers.
     */
    private var currentSearchText = ""

    /**
     * Runs on the main thread, and message 1 carries the trimmed text as obj. Returning true marks
     * every message as handled.
     */
    private val handler = Handler(Looper.getMainLooper()) {
        if (it.what == 1) {
            currentSearchText = it.obj as String
            if (!currentSearchText.isNullOrEmpty()) {
                viewModel.search(currentSearchText)
            }
        }
        true
    }

    /**
     * The message is shown only if it belongs to the current search.
     */
    override fun showTagChange(searchText: String, code: Int, msg: String?) {
        if (TextUtils.equals(searchText, currentSearchText)) {
            showToast(msg)
        }
    }

    override fun updateTags(searchText: String, tagNameList: MutableList<String>?) {
        // Ignore results that belong to an outdated search
        if (TextUtils.equals(searchText, currentSearchText)) {
            Logger.log("$searchText --> ${tagNameList?.size}")
            // Non-empty results are shown under one title. With no results, the typed text becomes
            // the only entry under another title, so "abc" gives ["abc"], and tapping it adds the
            // new tag through toggleTag.
            if (JsonUtils.isNotEmpty(tagNameList)) {
                findViewById<TextView>(ViewIds.searchTagsTitle).text = "为你推荐"
                val resultList = ArrayList<String>()
                resultList.addAll(tagNameList!!)
                findViewById<RecommendGroupTagsLayout>(ViewIds.searchResultGroupTagsLayout).setTagNameList(
                    resultList
                )
            } else {
                findViewById<TextView>(ViewIds.searchTagsTitle).text = "创建新标签"
                val resultList = ArrayList<String>()
                resultList.add(searchText)
                findViewById<RecommendGroupTagsLayout>(ViewIds.searchResultGroupTagsLayout).setTagNameList(
                    resultList
                )
            }
        }
    }

    /**
     * Shows how many slots remain out of the same limit of 8 that toggleTag enforces; with 3 tags
     * chosen the hint offers 5.
     */
    private fun updateHint() {
        val size = findViewById<CurrentGroupTagsLayout>(ViewIds.currentGroupTagsLayout).getTagCount()

        findViewById<EditText>(ViewIds.edtTagsView).setHint("输入标签，还可以添加${8 - size}个")
    }

    /**
     * Save is disabled with zero tags, so both save paths only ever see a non-empty list. The
     * current tags are then pushed to the recommended layout so it can mark them as selected.
     */
    private fun refreshTagState() {
        val size = findViewById<CurrentGroupTagsLayout>(ViewIds.currentGroupTagsLayout).getTagCount()
        saveMenuView?.isEnabled = size > 0
        findViewById<RecommendGroupTagsLayout>(ViewIds.recommendGroupTagsLayout).setSelectedTagList(
            findViewById<CurrentGroupTagsLayout>(ViewIds.currentGroupTagsLayout).getTagList()
        )
    }

}
