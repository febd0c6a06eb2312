/*
 * Shows a group's watcher count and the nickname of the latest joining watcher in a strip that
 * opens and closes from a drawer icon. Callers push data through setData, setAudienceUserNum and
 * setWatcherData, which keep the count and the watcher row consistent with each other. setGId and
 * setRole must be called before a tap on the count can open WatchGroupDialog. Every call to
 * collapseWatchLayout shows watchLayout and arms a 3-second task on AppContext that hides it
 * again; a later call cancels that task and starts a new one.
 */
package com.cyvaza.aichat.ui.activity.group.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.aichat.data.bo.group.GroupStatNumBo
import com.cyvaza.aichat.data.bo.group.UserJoinGroupMsgBo
import com.wetoo.aichat.R
import unnamed.AppContext
import unnamed.DisplayFormatUtil
import unnamed.EventTracker
import unnamed.WatchGroupDialog
import unnamed.gone
import unnamed.setOnQuickClickListener
import unnamed.visible

class WatchGroupPeopleNumberLayout : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The click lambdas read gId, role and isCollapsed only when a click happens, which is after
     * the property initializers below have run. Code that reads these fields directly in this
     * block would see JVM defaults instead, for example false for isCollapsed.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.watch_group_people_number_layout, this)
        findViewById<LinearLayout>(R.id.watchGroupPeopleLayout).setOnQuickClickListener {
            if (role != null) {
                EventTracker.reportGroupAudiencesTap(gId)
                showWatchDialog()
            }
        }
        findViewById<ImageView>(R.id.drawerIcIv).setOnQuickClickListener {
            if (isCollapsed) {
                expandWatchLayout()
            } else {
                collapseWatchLayout()
            }
        }
    }

    private var gId: Long? = null
    private var role: Int? = null
    /**
     * Hides watchLayout again; it is posted 3000 ms after each collapseWatchLayout call.
     */
    private val autoCollapseTask = Runnable {
        expandWatchLayout()
    }

    private var watchDialog: WatchGroupDialog? = null

    fun setGId(gId: Long?) {
        this.gId = gId
    }

    fun setRole(role: Int) {
        this.role = role
        // Lets an open dialog follow role changes; when no dialog has been shown yet, only the
        // field is stored.
        watchDialog?.updateRole(role)
    }

    private fun resetAutoCollapse() {
        // Removing the task first keeps just one copy pending, so the 3-second delay restarts from
        // the latest call.
        AppContext.removeCallbacks(autoCollapseTask)
        AppContext.postDelayed(autoCollapseTask, 3000L)
    }

    fun collapseWatchLayout() {
        findViewById<LinearLayout>(R.id.watchLayout).visible()
        findViewById<ImageView>(R.id.drawerIcIv).setImageResource(R.drawable.pack_up_watch_ic)
        isCollapsed = true
        resetAutoCollapse()
    }

    fun scheduleCollapse() {
        // Each call posts its own runnable, which resetAutoCollapse does not remove. The strip
        // appears 1.5 s after the call and hides 3 s after that.
        AppContext.postDelayed({
            collapseWatchLayout()
        }, 1500L)
    }

    fun expandWatchLayout() {
        findViewById<LinearLayout>(R.id.watchLayout).gone()
        findViewById<ImageView>(R.id.drawerIcIv).setImageResource(R.drawable.open_watch_ic)
        isCollapsed = false
    }

    private var isCollapsed = true
    var audienceUserNum: Int = 0
        private set

    fun setAudienceUserNum(value: Int?) {
        // A null count is stored as 0. A count of 0 also hides the watcher row, through
        // setWatcherData(null).
        audienceUserNum = value ?: 0
        updateAudienceText()
        if (audienceUserNum == 0) {
            setWatcherData(null)
        }
    }

    var userJoinGroupMsgData: UserJoinGroupMsgBo? = null
        private set

    fun setWatcherData(value: UserJoinGroupMsgBo?) {
        userJoinGroupMsgData = value
        if (value != null) {
            findViewById<LinearLayout>(R.id.watcherLayout).visible()
            // A watcher arriving while the count is 0 raises the count to 1, so the text does not
            // read 0 beside a visible watcher.
            if (audienceUserNum == 0) {
                audienceUserNum = 1
                updateAudienceText()
            }
            collapseWatchLayout()
        } else {
            findViewById<LinearLayout>(R.id.watcherLayout).gone()
        }
        // A null or empty nickname leaves the earlier text in place, so a non-null watcher without
        // a nickname shows the previous name.
        if (!TextUtils.isEmpty(value?.nickName)) {
            findViewById<TextView>(R.id.watcherContentTv).text = value?.nickName
        }
    }

    private fun updateAudienceText() {
        findViewById<TextView>(R.id.watchGroupPeopleNumberTv).text =
            "围观人数：${DisplayFormatUtil.formatNumber(audienceUserNum.toLong())}"
    }

    fun setData(bo: GroupStatNumBo?) {
        setAudienceUserNum(bo?.audienceUserNum)
    }

    private fun showWatchDialog() {
        // A new dialog is built on every tap and replaces the stored one, which setRole then
        // updates.
        watchDialog = WatchGroupDialog(context, gId, role!!)
        watchDialog?.show()
    }
}
