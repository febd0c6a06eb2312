/*
 * Shows the gender options from the app's stored system configuration as a one-column list in
 * which one option is marked selected. The constructor inflates the layout and builds the list,
 * keeping the adapter in genderAdapter. A tap goes through selectGender, which moves the mark and
 * notifies onChoiceGenderListener, while selectByValue moves it from code without the callback.
 * Rows are drawn by GenderItemBinder from each option's isSelected flag, so every change ends with
 * notifyDataSetChanged.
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
import com.cyvaza.common.base.adapter.SimpleAdapter
import com.wetoo.aichat.R
import unnamed.ViewIds
import unnamed.addSpaceDecoration
import unnamed.setupSimpleAdapter

/**
 * 对应 Mars Choice 性别选择页面的自定义View
 */
class ChoiceGenderView : LinearLayout {
    private var selectedValue = 0
    /**
     * Assigned during construction from the adapter returned by setupSimpleAdapter; findGender and
     * selectByValue search its data list.
     */
    private lateinit var genderAdapter: SimpleAdapter<MarsGenderBo>

    var onChoiceGenderListener: OnChoiceGenderListener? = null

    interface OnChoiceGenderListener {
        fun onGenderSelected(marsGenderBo: MarsGenderBo)
    }

    constructor(context: Context) : this(context, null) {
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.view_choice_gender_layout, this)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        findViewById<RecyclerView>(ViewIds.choiceGenerRecyclerView).apply {
            addSpaceDecoration(R.dimen.spacing_10, R.dimen.spacing_10)
        }.layoutManager = GridLayoutManager(context, 1)

        // The config or its list may be null; the adapter then starts empty and findGender returns
        // null for every value.
        val data = AppSettingSp.getNewSystemConf()?.marsGenderList
        findViewById<RecyclerView>(ViewIds.choiceGenerRecyclerView).setupSimpleAdapter<MarsGenderBo>(
            R.layout.adapter_item_mars_choice_gener_layout,
            dataList = mutableListOf<MarsGenderBo>().apply {
                data?.let { addAll(it) }
            }) {
            itemBindListener = GenderItemBinder
            // The lambda's receiver is the adapter, which is why this is passed on as selfAdapter.
            setOnItemClickListener { _, _, position ->
                selectGender(this, position)
            }
        }.also { genderAdapter = it }
    }

    /** The option whose value is [value], or null. */
    fun findGender(value: Int): MarsGenderBo? = genderAdapter.data.firstOrNull { it.value == value }

    /**
     * Marks the option whose value is [value] as the only selected one, without calling the
     * listener; returns it, or null when no option has that value.
     */
    fun selectByValue(value: Int): MarsGenderBo? {
        val gender = findGender(value) ?: return null
        genderAdapter.data.forEach { it.isSelected = false }
        gender.isSelected = true
        selectedValue = value
        genderAdapter.notifyDataSetChanged()
        return gender
    }

    private fun selectGender(
        selfAdapter: SimpleAdapter<MarsGenderBo>,
        position: Int
    ) {
        // Clearing every flag first leaves a single mark: with position 0 selected, a tap on
        // position 1 leaves only position 1 marked and selectedValue set to its value.
        selfAdapter.data.forEach { marsGenderBo -> marsGenderBo.isSelected = false }
        selfAdapter.data[position].isSelected = true
        selectedValue = selfAdapter.data[position].value
        // The listener runs before notifyDataSetChanged, with the flags already updated.
        onChoiceGenderListener?.onGenderSelected(selfAdapter.data[position])
        selfAdapter.notifyDataSetChanged()
    }

}
