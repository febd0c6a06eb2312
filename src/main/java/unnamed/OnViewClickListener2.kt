/*
 * Single-method click callback receiving the View; the video listeners implement it.
 */
package unnamed

import android.view.View

interface OnViewClickListener2 {
    fun onClick(v: View)
}
