/*
 * Logs each keyboard visibility change along with the height the keyboard layout reports.
 */
package com.cyvaza.aichat.ui.activity.debug

import android.util.Log
import com.cyvaza.common.widget.CustomKeyboardLayout.KeyboardListener

class SoftKeyboardListener : KeyboardListener {
    override fun onKeyboardChange(visible: Boolean, keyBord: Int) {
        Log.d(TestSoftInutActivity.TAG, "系统键盘是否可见 : $visible 高度为：$keyBord")
    }
}
