// Stands in for the kotlin-android-extensions synthetic view accessors of layout view_footer_add_label_layout (view receiver).
package kotlinx.android.synthetic.main.view_footer_add_label_layout.view

import android.view.View
import android.widget.TextView
import com.wetoo.aichat.R

/**
 * Found under the receiver on every read; !! throws NullPointerException when createLabelBtnTv is
 * not in its subtree.
 */
val View.createLabelBtnTv: TextView get() = findViewById<TextView>(R.id.createLabelBtnTv)!!
