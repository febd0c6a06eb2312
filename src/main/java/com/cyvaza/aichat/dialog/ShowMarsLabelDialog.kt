/*
 * A bottom dialog that shows LabelBo entries as tags wrapping into rows. init attaches a
 * row-direction, wrapping FlexboxLayoutManager and an adapter that starts with an empty list.
 * setLabels later swaps in the real data.
 */
package com.cyvaza.aichat.dialog

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.cyvaza.aichat.data.bo.label.LabelBo
import com.cyvaza.aichat.ui.activity.mine.adapter.ShowMarsBigLabelAdapter
import com.cyvaza.common.base.BaseBottomDialog
import com.wetoo.aichat.R
import unnamed.ViewIds

class ShowMarsLabelDialog(context: Context) : BaseBottomDialog(context) {

    val labelAdapter: ShowMarsBigLabelAdapter

    override fun getLayoutId(): Int = R.layout.activity_mars_label_show_layout

    init {
        val labelLayoutManager2 = FlexboxLayoutManager(context)
        labelLayoutManager2.flexDirection = FlexDirection.ROW
        labelLayoutManager2.flexWrap = FlexWrap.WRAP
        findViewById<RecyclerView>(ViewIds.labelRecyclerView)!!.layoutManager = labelLayoutManager2
        labelAdapter = ShowMarsBigLabelAdapter(ArrayList())
        findViewById<RecyclerView>(ViewIds.labelRecyclerView)!!.adapter = labelAdapter
    }

    /**
     * The list goes straight to setNewData, so each call replaces the earlier labels rather than
     * appending to them. A null list is passed on unchanged.
     */
    fun setLabels(list: List<LabelBo>?) {
        labelAdapter.setNewData(list)
    }
}
