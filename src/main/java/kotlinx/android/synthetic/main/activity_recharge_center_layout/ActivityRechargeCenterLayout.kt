// Stands in for the kotlin-android-extensions synthetic view accessors of layout activity_recharge_center_layout.
package kotlinx.android.synthetic.main.activity_recharge_center_layout

import android.app.Activity
import com.wetoo.aichat.R
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * priceRecyclerView and totalValueTv are found fresh on each read, so changing the activity's
 * content view changes which views they return.
 */
val Activity.priceRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.priceRecyclerView)!!
val Activity.totalValueTv: TextView get() = findViewById<TextView>(R.id.totalValueTv)!!
