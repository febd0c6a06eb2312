package com.cyvaza.aichat.ui.activity.group

import android.view.View
import unnamed.Logger
import unnamed.ViewClickListener

class ViewClickLogger : ViewClickListener {
    /**
     * Only logs. The click triggers nothing else.
     */
    override fun onViewClick(view: View) {
        Logger.log("点击了View：#view")
    }
}
