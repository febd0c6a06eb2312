/*
 * Horizontal strip listing the birthday gifts from the saved system config; the user picks exactly
 * one and each pick is reported through onChoiceBirthdayGiftListener. It reuses the gender-choice
 * layout and item binder.
 */
package com.cyvaza.aichat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.data.bo.mars.MarsGenderBo
import com.cyvaza.aichat.data.sp.AppSettingSp
import com.wetoo.aichat.R
import unnamed.ViewIds
import unnamed.addSpaceDecoration
import unnamed.setupSimpleAdapter

/**
 * 创建火星时选择生日礼物的自定义View; the options are the system config's gift list.
 */
class ChoiceBirthdayGiftView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var onChoiceBirthdayGiftListener: OnChoiceBirthdayGiftListener? = null

    interface OnChoiceBirthdayGiftListener {
        fun onChoiceGift(data: MarsGenderBo)
    }

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.view_choice_gender_layout, this)
        findViewById<RecyclerView>(ViewIds.choiceGenerRecyclerView).apply {
            addSpaceDecoration(R.dimen.spacing_10, R.dimen.spacing_10)
        }.layoutManager = GridLayoutManager(context, 1)

        val data = AppSettingSp.getNewSystemConf()?.marsGiftList
        findViewById<RecyclerView>(ViewIds.choiceGenerRecyclerView).setupSimpleAdapter<MarsGenderBo>(
            R.layout.adapter_item_mars_choice_gener_layout,
            dataList = mutableListOf<MarsGenderBo>().apply {
                // No saved config or no gift list leaves the list empty.
                data?.let { addAll(it) }
            }) {
            itemBindListener = GenderItemBinder
            setOnItemClickListener { _, _, position ->
                this.data.forEach { it.isSelected = false }
                this.data[position].isSelected = true
                onChoiceBirthdayGiftListener?.onChoiceGift(this.data[position])
                notifyDataSetChanged()
            }
        }
    }
}
