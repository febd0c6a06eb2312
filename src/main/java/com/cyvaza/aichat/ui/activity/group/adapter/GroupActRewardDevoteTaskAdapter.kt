/*
 * Fills each contribution task row with the task's title and description text, and sets no click
 * handling or other per-row state.
 */
package com.cyvaza.aichat.ui.activity.group.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.group.GroupActRewardDevoteTaskBo
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R

class GroupActRewardDevoteTaskAdapter :
    BaseSimpleAdapter<GroupActRewardDevoteTaskBo>(R.layout.adapter_item_devote_task_layout) {

    override fun convert(helper: BaseViewHolder, item: GroupActRewardDevoteTaskBo) {
        helper.setText(R.id.titleTv, item.title)
        helper.setText(R.id.descTv, item.desc)
    }
}
