/*
 * Binds each label string as-is into one text view; OnekeyExpMemberAdpater uses it for the chip
 * list inside each user row.
 */
package com.cyvaza.aichat.ui.activity.group.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R

class OnekeyExpMemberTagAdapter: BaseSimpleAdapter<String>(R.layout.adpater_item_onekey_exp_user_tag_layout) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.getView<TextView>(R.id.userTagTv).text = item
    }
}
