// Stands in for the kotlin-android-extensions synthetic view accessors of layout activity_recent_group_act_list_layout.
package kotlinx.android.synthetic.main.activity_recent_group_act_list_layout

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.wetoo.aichat.R

/**
 * A plain RecyclerView, fetched by id through the activity window on every read. It throws
 * NullPointerException via !! if the id is absent.
 */
val Activity.recyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)!!
