/*
 * Binds one gender option to its row, putting the name in contentTextTv and picking the selected
 * or normal background from isSelected. ChoiceGenderView uses it as the item binder, so a row
 * changes look only after the adapter is notified.
 */
package com.cyvaza.aichat.widget

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.mars.MarsGenderBo
import com.wetoo.aichat.R

object GenderItemBinder : Function2<BaseViewHolder, MarsGenderBo, Unit> {
    override fun invoke(helper: BaseViewHolder, item: MarsGenderBo) {
        helper.getView<TextView>(R.id.contentTextTv).let {
            it.text = item.name
            it.setBackgroundResource(
                if (item.isSelected) {
                    R.drawable.ic_mars_train_item_selected_bg
                } else {
                    R.drawable.ic_mars_train_item_normal_bg
                }
            )
        }
    }
}
