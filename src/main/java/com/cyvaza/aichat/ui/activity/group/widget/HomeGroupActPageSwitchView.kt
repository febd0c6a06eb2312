/*
 * Rotates pages of group activities in a ViewSwitcher, switching every 5 seconds. setGroupActList
 * turns the raw activities into pages with toPageList and shows the first page at once. When there
 * is more than one page, it also queues message 1 on the handler. Each handled message moves
 * currentIndex on cyclically, fills the hidden child, shows it and queues the next switch. The
 * loop stops rescheduling while the view is detached, and onAttachedToWindow starts it again.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.ViewSwitcher
import com.cyvaza.aichat.data.bo.group.HomeGroupActDayInfoBo
import com.cyvaza.aichat.data.bo.group.HomeGroupActPageBo
import com.wetoo.aichat.R
import unnamed.JsonUtils
import unnamed.Logger
import unnamed.setGone
import unnamed.setVisible

class HomeGroupActPageSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewSwitcher(context, attrs) {

    /**
     * Runs on the looper of the thread that built the view. When the view is detached or has no
     * pages, the callback neither switches nor reschedules, which ends the cycle.
     */
    private val handler = Handler() {
        Logger.debug("isAttachedToWindow --- ${isAttachedToWindow} ==== mGroupActList = ${mGroupActList.size}")
        if (isAttachedToWindow && JsonUtils.isNotEmpty(mGroupActList)) {
            val size = mGroupActList.size
            // Wraps round: with 3 pages and currentIndex 2, (2 + 1) % 3 gives 0.
            currentIndex = (currentIndex + 1) % size
            Logger.debug("size = ${size} ---> index = $currentIndex")
            setGroupActInfo(mGroupActList[currentIndex])
            scheduleNextSwitch()
        }
        true
    }

    private var mGroupActList: MutableList<HomeGroupActPageBo> = mutableListOf()

    var currentIndex = 0

    private fun createPageView(context: Context): View {
        return HomeGroupActPageView(context)
    }

    init {
        setFactory { createPageView(context) }
        setInAnimation(context, R.anim.view_switch_in)
        setOutAnimation(context, R.anim.view_switch_out)
        // The first page appears without an in-animation; later showNext calls animate.
        setAnimateFirstView(false)
    }

    private fun setGroupActInfo(pageBo: HomeGroupActPageBo) {
        // nextView is the off-screen child, so it is filled before showNext animates it in while
        // the current page slides out.
        val nextView = nextView as HomeGroupActPageView
        nextView.setData(pageBo)
        showNext()
    }

    // Pairs consecutive activities into pages; an odd last one is paired with the first.
    fun toPageList(list: List<HomeGroupActDayInfoBo>?): MutableList<HomeGroupActPageBo> {
        if (list.isNullOrEmpty()) {
            return mutableListOf()
        }
        val pageList: MutableList<HomeGroupActPageBo> = mutableListOf()
        val size = list.size
        var i = 0
        while (i < size) {
            val item1 = list[i]
            if (i + 1 >= size) {
                // Example: five activities A, B, C, D, E give the pages (A,B), (C,D), (E,A).
                pageList.add(HomeGroupActPageBo(item1, list[0]))
            } else {
                val item2 = list[i + 1]
                pageList.add(HomeGroupActPageBo(item1, item2))
            }
            i += 2
        }
        return pageList
    }

    fun scheduleNextSwitch() {
        // Clearing any pending message 1 first keeps at most one switch queued, so repeated calls
        // do not speed up rotation.
        handler.removeMessages(1)
        handler.sendEmptyMessageDelayed(1, 5000L)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts rotation after reattachment, because the callback stopped rescheduling while
        // detached. A single page never rotates.
        if (mGroupActList.size > 1) {
            scheduleNextSwitch()
        }
    }

    fun setGroupActList(list: List<HomeGroupActDayInfoBo>?) {
        // Cancels the queued switch before the list is replaced, so it cannot fire against the old
        // index while the new list is loaded.
        handler.removeMessages(1)
        mGroupActList.clear()
        mGroupActList = toPageList(list)
        Logger.debug("mGroupActList: ${mGroupActList.size}")
        if (JsonUtils.isNotEmpty(mGroupActList)) {
            this.setVisible()
            currentIndex = 0
            setGroupActInfo(mGroupActList[0])
            // With exactly one page the first page stays fixed and no timer is queued.
            if (mGroupActList.size > 1) {
                scheduleNextSwitch()
            }
        } else {
            this.setGone()
        }
    }

    companion object

}
