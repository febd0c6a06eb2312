/*
 * A bottom dialog holding one GroupWatcherListLayout for the group, built with this dialog as its
 * last argument. Anyone can read role, but only updateRole changes it.
 */
package unnamed

import android.content.Context
import android.widget.FrameLayout
import com.cyvaza.common.base.BaseBottomDialog
import com.wetoo.aichat.R

/**
 * The bottom sheet listing a group's watchers (GroupWatcherListLayout); role is the viewer's role
 * in the group, kept up to date by updateRole.
 */
class WatchGroupDialog(context: Context, gId: Long?, role: Int) : BaseBottomDialog(context) {

    var role: Int = role
        private set

    init {
        findViewById<FrameLayout>(R.id.watchGroupContainer).addView(GroupWatcherListLayout(context, gId, null, this))
    }

    fun updateRole(role: Int) {
        this.role = role
    }

    override fun getLayoutId(): Int = R.layout.dialog_watch_group_layout
}
