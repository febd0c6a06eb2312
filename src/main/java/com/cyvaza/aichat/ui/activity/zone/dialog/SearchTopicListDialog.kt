/*
 * Full-screen bottom dialog for searching and picking a topic. The embedded SearchTopicListLayout
 * loads its list during construction, and the keyboard's search action sends the typed text to it.
 * Picking a topic closes the dialog and hands the topic to topicCallback. All wiring happens in
 * init, so callers only need to set topicCallback after creating the dialog.
 */
package com.cyvaza.aichat.ui.activity.zone.dialog

import android.content.Context
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.cyvaza.aichat.data.bo.zone.TopicNameDataBo
import com.cyvaza.aichat.ui.activity.zone.widget.SearchTopicListLayout
import com.cyvaza.common.base.BaseBottomDialog
import com.wetoo.aichat.R
import unnamed.ViewIds
import unnamed.setOnQuickClickListener

class SearchTopicListDialog(context: Context) : BaseBottomDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_search_topic_list_layout
    }

    /**
     * Set by the caller; when it is null, picking a topic only dismisses the dialog.
     */
    var topicCallback: ((data: TopicNameDataBo) -> Unit)? = null

    init {

        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        findViewById<TextView>(ViewIds.cancelBtn).setOnQuickClickListener {
            dismiss()
        }
        findViewById<SearchTopicListLayout>(ViewIds.searchTopicListLayout).loadData()
        findViewById<SearchTopicListLayout>(ViewIds.searchTopicListLayout).onChangeTopicDataCallback = {
            dismiss()
            topicCallback?.invoke(it)
        }

        findViewById<EditText>(ViewIds.searchTextEt).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        findViewById<SearchTopicListLayout>(ViewIds.searchTopicListLayout)
                            .search(findViewById<EditText>(ViewIds.searchTextEt).text?.toString())
                    }
                }
                // Returns true for every action id, so the editor consumes non-search actions as
                // well.
                return true
            }
        })

    }
}
