/*
 * Reuses BrowserActivity with its own layout, and clears the toolbar background after the base
 * initView has set up the view.
 */
package com.cyvaza.aichat.ui.activity.web

import com.cyvaza.common.h5.BrowserActivity
import com.wetoo.aichat.R

internal class FullBrowserActivity : BrowserActivity() {

    companion object {

    }

    override fun initView() {
        super.initView()

        toolbar?.setBackgroundColor(resources.getColor(R.color.transparent))
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_full_browser_layout
    }
}
