/*
 * Test screen that attaches a PanelSwitchHelper to this activity with the three logging listeners
 * from this package. Keyboard, click and panel events then appear in the log under TAG.
 */
package com.cyvaza.aichat.ui.activity.debug

import android.os.Bundle
import com.cyvaza.common.base.BaseLayoutActivity
import com.wetoo.aichat.R
import com.effective.android.panel.PanelSwitchHelper

class TestSoftInutActivity : BaseLayoutActivity() {

    private var panel: PanelSwitchHelper? = null

    companion object {
        /**
         * Log tag shared by all three listeners.
         */
        val TAG = "TestSoftInutActivity"
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_test_soft_inut_layout
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView() {

    }

    override fun onStart() {
        super.onStart()

        // The null check stops the helper from being rebuilt when onStart runs again after the
        // activity returns.
        if (panel == null) {
            panel = PanelSwitchHelper.Builder(this)
                .addKeyboardListener(SoftKeyboardListener())
                .addViewClickListener(SoftInputViewClickListener())
                .addPanelChangeListener(PanelListener())
                .logTrack(true)
                .build(true)
        }
    }
}
