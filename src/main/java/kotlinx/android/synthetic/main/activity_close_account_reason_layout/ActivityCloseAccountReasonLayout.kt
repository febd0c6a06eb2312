// Stands in for the kotlin-android-extensions synthetic view accessors of layout activity_close_account_reason_layout.
package kotlinx.android.synthetic.main.activity_close_account_reason_layout

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wetoo.aichat.R

/**
 * Reads return the current window's views by id. If the activity shows a layout lacking
 * recyclerView, btnCloseAccount or feedbackTv, the !! turns the null lookup into
 * NullPointerException.
 */
val Activity.recyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)!!
val Activity.btnCloseAccount: TextView get() = findViewById<TextView>(R.id.btnCloseAccount)!!
val Activity.feedbackTv: TextView get() = findViewById<TextView>(R.id.feedbackTv)!!
