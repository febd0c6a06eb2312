/*
 * Toolbar-less screen with a CdPagerView whose layout is switched back and forth by one button.
 */
package com.cyvaza.aichat.ui.activity.group

import android.os.Bundle
import android.widget.Button
import com.cyvaza.aichat.ui.activity.group.widget.CdPagerView
import com.cyvaza.common.base.BaseLayoutActivity
import com.wetoo.aichat.R
import unnamed.setOnQuickClickListener

class GroupCdActivity : BaseLayoutActivity() {

    companion object

    /**
     * Starts true, so the first click goes to the middle layout.
     */
    private var playing: Boolean = true

    override fun initData(savedInstanceState: Bundle?) {
        val url = intent.getStringExtra("url")
    }

    /**
     * Each click picks the layout from the current flag and then flips it, so clicks alternate
     * between the middle layout and full screen.
     */
    override fun initView() {
        findViewById<Button>(R.id.btnOpt).setOnQuickClickListener {
            if (playing) {
                findViewById<CdPagerView>(R.id.cdPagerView).showMiddleLayout()
            } else {
                findViewById<CdPagerView>(R.id.cdPagerView).showFullScreen()
            }
            playing = !playing
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_group_cd_layout
    }

    override fun hasToolbar(): Boolean {
        return false
    }
}
