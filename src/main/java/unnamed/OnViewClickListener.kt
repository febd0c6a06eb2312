/*
 * Single-method callback that receives the view that was clicked.
 */
package unnamed

import android.view.View

interface OnViewClickListener {

    fun onViewClick(view: View)
}
