/*
 * A callback interface that receives the clicked View through onViewClick.
 */
package unnamed

import android.view.View

interface ViewClickListener {
    fun onViewClick(view: View)
}
