// Stands in for the kotlin-android-extensions synthetic view accessors of layout view_attitude_new_msg_bay_layout.
package kotlinx.android.synthetic.main.view_attitude_new_msg_bay_layout.view

import android.view.View
import android.widget.TextView
import com.wetoo.aichat.R

/**
 * Searched from the receiver on each read; !! throws NullPointerException when contentTextTv is
 * not under it.
 */
val View.contentTextTv: TextView get() = findViewById<TextView>(R.id.contentTextTv)!!
