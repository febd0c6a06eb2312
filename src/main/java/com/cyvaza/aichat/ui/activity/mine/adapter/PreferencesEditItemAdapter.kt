/*
 * Renders a list of ChoiceItem options and keeps each item's isSelectedI flag in step with user
 * taps. The click listener set in init sends each tap to handleItemClick, but only while enabled
 * is true. That method replaces the single choice when maxCount is 1 or less, and otherwise
 * toggles the item up to a cap. The selection lives on the items themselves, so getSelectedIds
 * reads it back and convert repaints from it after every notifyDataSetChanged.
 */
package com.cyvaza.aichat.ui.activity.mine.adapter

import android.util.Log
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R

import unnamed.ActivityTracker
import unnamed.ChoiceItem
import unnamed.AppContext
import unnamed.ToastUtils

class PreferencesEditItemAdapter(list: List<ChoiceItem>? = null, recyclerView: RecyclerView, val maxCount: Int = 1, val enabled:Boolean = true) :  BaseSimpleAdapter<ChoiceItem>(R.layout.adapter_item_setting_choice_layout, list,recyclerView) {
    init {
        this.setOnItemClickListener { _, _, i ->
            if (enabled){
                handleItemClick(i)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: ChoiceItem) {
        // The highlight needs both selection and enabled, so a disabled adapter draws every item
        // in the grey style.
        val bg = if(item.isSelectedI && enabled) R.drawable.shape_border_brand_blue_1_radius_100 else R.drawable.shape_f3f3f3_15
        val gf = if(item.isSelectedI && enabled) R.color.white else R.color.color767676
        val linearView = helper.getView<FrameLayout>(R.id.contentLayout)
        linearView.setBackgroundResource(bg)
        val textView = helper.getView<TextView>(R.id.contentTextTv)
        textView.text = item.contentText
        textView.setTextColor(AppContext.getColor(gf))
    }

    fun getSelectedIds(): List<Long>{
        return data?.filter { it.isSelectedI }?.map { it.valueLong } ?: emptyList()
    }

    /**
     * Elvis binds tighter than >, so this reads as (selected count, or 0 when data is null) >
     * maxCount - 1; with maxCount 3 and three items selected, 3 > 2 gives true.
     */
    fun isSelectedMaxReached() = data?.filter { it.isSelectedI }?.size ?: 0 > maxCount - 1

    fun handleItemClick(i: Int) {
        if (maxCount > 1) {
            toggleItem(i)
        } else {
            selectSingleItem(i)
        }
    }

    fun toggleItem(i: Int) {
        val mi  = data[i]
        val isSelectedMax = isSelectedMaxReached()
        val isSelected = mi.isSelectedI
        Log.d("DellDell", "isSelectedMax = $isSelectedMax, isSelected = $isSelected")
        // Only adding a new selection at the cap is blocked; removing a selection always goes
        // through.
        if (!isSelected && isSelectedMax) {
            if (maxCount > 1) {
                ActivityTracker.getTopActivityRef()?.let { activity ->
                    ToastUtils.showToast(activity, "最多选择${maxCount}个")
                }
            }else{
                Log.d("DellDell","已选择${maxCount}个")
            }
        } else {
            mi.isSelectedI = !mi.isSelectedI
            notifyDataSetChanged()
        }
    }

    /**
     * Every flag is cleared before index i is set, so tapping the current choice keeps it
     * selected.
     */
    fun selectSingleItem(i: Int) {
        data?.forEach {
            it.isSelectedI = false
        }
        data?.get(i)?.isSelectedI = true
        notifyDataSetChanged()
    }
}
