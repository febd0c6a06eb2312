// Stands in for the kotlin-android-extensions synthetic view accessors of layout activity_follow_group_act_user_layout.
package kotlinx.android.synthetic.main.activity_follow_group_act_user_layout

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.wetoo.aichat.R

/**
 * These two use the androidx RecyclerView and SwipeRefreshLayout, not the Custom variants declared
 * under the same names in other packages, so the import decides the static type.
 */
val Activity.recyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)!!
val Activity.swipeRefreshLayout: SwipeRefreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)!!
