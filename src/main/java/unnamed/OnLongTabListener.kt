/*
 * Callback contract for reporting a long press on a given View.
 */
package unnamed

import android.view.View

/**
  * 长按事件
  */
 interface OnLongTabListener {
    fun onLongTab(v: View)
 }
