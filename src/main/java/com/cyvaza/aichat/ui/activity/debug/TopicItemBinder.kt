/*
 * Writes each topic string into the text1 view of a simple_list_item_1 row.
 */
package com.cyvaza.aichat.ui.activity.debug

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder

object TopicItemBinder {
    fun bindItem(helper: BaseViewHolder, item: String) {
        helper.getView<TextView>(android.R.id.text1).text = item
    }
}
