/*
 * A bottom dialog that shows two wrapping tag lists from a MarsInfoBo. One is fed by
 * getMarsInfoLabel, and the other by the contentText of the dailyAim and gameLove entries
 * combined. init gives each RecyclerView a row-wise wrapping Flexbox layout and an empty adapter.
 * bindMarsInfo later fills both lists and hides each section whose list is empty. In landscape the
 * window width is reduced to the shorter screen side.
 */
package com.cyvaza.aichat.dialog

import android.content.Context
import android.content.pm.ActivityInfo
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.cyvaza.aichat.data.bo.label.LabelBo
import com.cyvaza.aichat.data.bo.mars.MarsInfoBo
import com.cyvaza.aichat.ui.activity.mine.adapter.ShowMarsBigLabelAdapter2
import com.cyvaza.common.base.BaseBottomDialog
import com.wetoo.aichat.R
import unnamed.ActivityTracker
import unnamed.ListUtils
import unnamed.ScreenUtils
import unnamed.ViewIds
import unnamed.setGone
import unnamed.setVisible
import kotlin.math.min

class ShowMarsAllLabelDialog(context: Context) : BaseBottomDialog(context) {

    val labelAdapter: ShowMarsBigLabelAdapter2
    val loveAdapter: ShowMarsBigLabelAdapter2

    override fun getLayoutId(): Int = R.layout.dialog_mars_all_label_show_layout

    init {
        // When the top activity requests landscape, the window width becomes the smaller of screen
        // width and height, so the sheet keeps a portrait width. Otherwise the window size is left
        // unchanged.
        ActivityTracker.topActivityRef()?.let {
            if (it.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                window!!.setLayout(min(ScreenUtils.screenWidth(), ScreenUtils.screenHeight()), WRAP_CONTENT)
            }
        }
        // Each RecyclerView gets its own layout manager, because one LayoutManager instance cannot
        // be attached to two RecyclerViews.
        val labelLayoutManager2 = FlexboxLayoutManager(context)
        labelLayoutManager2.flexDirection = FlexDirection.ROW
        labelLayoutManager2.flexWrap = FlexWrap.WRAP
        findViewById<RecyclerView>(ViewIds.labelRecyclerView)!!.layoutManager = labelLayoutManager2

        val loveLayoutManager = FlexboxLayoutManager(context)
        loveLayoutManager.flexDirection = FlexDirection.ROW
        loveLayoutManager.flexWrap = FlexWrap.WRAP
        findViewById<RecyclerView>(ViewIds.loveRecyclerView)!!.layoutManager = loveLayoutManager

        labelAdapter = ShowMarsBigLabelAdapter2(ArrayList())
        findViewById<RecyclerView>(ViewIds.labelRecyclerView)!!.adapter = labelAdapter

        // Mapping a new empty list yields nothing, so the love adapter also starts empty. The cast
        // to List<String> is unchecked because the elements are declared nullable.
        val allLists: ArrayList<String?> = ArrayList()
        allLists.addAll(ArrayList<LabelBo>().map { it.contentText })
        @Suppress("UNCHECKED_CAST")
        loveAdapter = ShowMarsBigLabelAdapter2(allLists as List<String>)
        findViewById<RecyclerView>(ViewIds.loveRecyclerView)!!.adapter = loveAdapter
    }

    fun onTimeUpdated(time: Long?) {

    }

    /**
     * A null bo returns early and leaves both lists and their visibility as they were. For labels
     * only the RecyclerView is toggled, while for the second list the userLoveLabelLayout
     * LinearLayout is toggled instead.
     */
    fun bindMarsInfo(bo: MarsInfoBo?) {
        if (bo == null) {
            return
        }
        val lists = bo.getMarsInfoLabel()
        labelAdapter.setNewData(lists)
        if (ListUtils.isNotEmpty(lists)) {
            findViewById<RecyclerView>(ViewIds.labelRecyclerView)!!.setVisible()
        } else {
            findViewById<RecyclerView>(ViewIds.labelRecyclerView)!!.setGone()
        }

        // Daily aims come first, then game loves, each in its own order. For example, two aims and
        // one love give three entries, and the section becomes visible. A null contentText stays
        // in the list as a null entry.
        val allLists: ArrayList<String?> = ArrayList()
        bo.dailyAim?.let {
            allLists.addAll(it.map { it.contentText })
        }
        bo.gameLove?.let {
            allLists.addAll(it.map { it.contentText })
        }
        loveAdapter.setNewData(allLists)
        if (ListUtils.isNotEmpty(allLists)) {
            findViewById<LinearLayout>(ViewIds.userLoveLabelLayout)!!.setVisible()
        } else {
            findViewById<LinearLayout>(ViewIds.userLoveLabelLayout)!!.setGone()
        }
    }
}
