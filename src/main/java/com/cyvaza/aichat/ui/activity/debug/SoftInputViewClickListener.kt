/*
 * Click callback for the panel helper in TestSoftInutActivity. For every clicked view it only logs
 * the view.
 */
package com.cyvaza.aichat.ui.activity.debug

import android.util.Log
import android.view.View
import com.wetoo.aichat.R
import unnamed.ViewClickListener

class SoftInputViewClickListener : ViewClickListener {
    override fun onViewClick(view: View) {
        when (view.id) {
            R.id.edtMessageView -> {

            }
            R.id.ivAddView -> {

            }
        }
        Log.d(TestSoftInutActivity.TAG, "点击了View : $view")
    }
}
