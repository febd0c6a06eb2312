/*
 * Shows a full-width popup with two single-choice label lists, gender and age, filled from the
 * saved system configuration. Tapping a row marks it selected in its adapter and records the label
 * in a field. The OK button reads both fields, converts their values, passes them to the listener
 * and then dismisses the popup. If the configuration or either list is missing, that list stays
 * empty and its value stays null.
 */
package com.cyvaza.aichat.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.aichat.data.bo.mars.ILabelSelected
import com.cyvaza.aichat.data.sp.AppSettingSp
import com.cyvaza.common.base.adapter.BaseSimpleAdapter
import com.wetoo.aichat.R
import unnamed.AppContext
import unnamed.addSpaceDecorationNoContext
import unnamed.setOnQuickClickListener

class EnterAreaMarsConditionPopupWindow(private val context: Context) : PopupWindow(context) {
    /**
     * This stays null until the user taps a gender row, and OK then passes null for gender.
     */
    private var selectedGender: ILabelSelected? = null
    private var selectedAge: ILabelSelected? = null
    var listener: ConditionListener? = null

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.pop_enter_area_mars_condition_layout, null)
        this.contentView = contentView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Making the popup focusable lets it receive key events such as back.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        animationStyle = R.style.popupAnimation

        contentView.findViewById<TextView>(R.id.okBtn).setOnQuickClickListener {
            // Gender label values must be Int and age label values must be String, otherwise these
            // casts throw when OK is tapped.
            val gender = selectedGender?.labelValue as Int?
            val age = selectedAge?.labelValue as String?
            listener?.onConditionSelected(gender,age)
            dismiss()
        }

        val spacingSmall = AppContext.getDimen(R.dimen.spacing_10)
        val spacingBig = AppContext.getDimen(R.dimen.spacing_12)
        // 初始化性别选择
        val marsGenderList = mutableListOf<ILabelSelected>()
        // The labels are copied into a local list, and both the adapter and the click handler
        // below index that same list. The position therefore maps directly to the stored label.
        AppSettingSp.getNewSystemConf()?.marsGenderList?.let { marsGenderList.addAll(it) }
        val genderRecyclerView = contentView.findViewById<RecyclerView>(R.id.genderRecyclerView)
        genderRecyclerView.addSpaceDecorationNoContext(spacingSmall, spacingBig)
        val adapter = EnterAreaAdapter(marsGenderList)
        genderRecyclerView.adapter = adapter
        // The position is used as an index into marsGenderList.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectItem(position)
            selectedGender = marsGenderList[position]
        }

        val marsAgeLabelList = mutableListOf<ILabelSelected>()
        AppSettingSp.getNewSystemConf()?.marsAgeLabelList?.let { marsAgeLabelList.addAll(it) }
        val ageRecyclerView = contentView.findViewById<RecyclerView>(R.id.ageRecyclerView)
        ageRecyclerView.addSpaceDecorationNoContext(spacingSmall, spacingBig)
        val ageAdapter = EnterAreaAdapter(marsAgeLabelList)
        ageRecyclerView.adapter = ageAdapter
        ageAdapter.setOnItemClickListener { _, _, position ->
            ageAdapter.selectItem(position)
            selectedAge = marsAgeLabelList[position]
        }
    }

    /**
     * Draws each label row with a background that depends on its selection flag. It also enforces
     * a single selection across all rows.
     */
    inner class EnterAreaAdapter(data: List<ILabelSelected>) : BaseSimpleAdapter<ILabelSelected>(R.layout.adapter_item_pop_enter_mars_layout, data) {

        override fun convert(helper: BaseViewHolder, item: ILabelSelected) {
            // The selection flag is stored on the label object itself, not in the adapter.
            val bgResId = if (item.isLabelSelected) {
                R.drawable.shape_border_fc4bbc_radius_6_fill_552443
            } else {
                R.drawable.shape_border_6d76ff_radius_6_fill_313179
            }
            helper.getView<TextView>(R.id.contentTextTv).apply {
                setBackgroundResource(bgResId)
                text = item.labelContentText
            }
        }

        fun selectItem(position: Int) {
            // Every flag is cleared before the tapped one is set, so at most one row is selected.
            // For example, tapping row 2 after row 0 sets row 0 to false and row 2 to true, and
            // the full redraw updates both backgrounds.
            data.forEach { it.isLabelSelected = false }
            data[position].isLabelSelected = true
            notifyDataSetChanged()
        }
    }

    interface ConditionListener {
        /**
         * Either argument is null when no row was picked in that list.
         */
        fun onConditionSelected(gender: Int?, age: String?)
    }
}
