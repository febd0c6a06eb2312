// Stands in for the kotlin-android-extensions synthetic view accessors of layout home_group_list_status_view.
package kotlinx.android.synthetic.main.home_group_list_status_view.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.wetoo.aichat.R

/**
 * Each read looks the view up afresh from the receiver. The !! throws NullPointerException when
 * the receiver's subtree lacks the id, as on a view not inflated from home_group_list_status_view.
 */
val View.groupStatusLayout: View get() = findViewById<View>(R.id.groupStatusLayout)!!
val View.groupStatusIcon: ImageView get() = findViewById<ImageView>(R.id.groupStatusIcon)!!
val View.groupStatusText: TextView get() = findViewById<TextView>(R.id.groupStatusText)!!
