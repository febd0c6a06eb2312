// Stands in for the kotlin-android-extensions synthetic view accessors of layout activity_group_chat_bg_list_layout.
package kotlinx.android.synthetic.main.activity_group_chat_bg_list_layout

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.wetoo.aichat.R

/**
 * Both use the ids memberSwipeRefreshLayout and memberRecyclerView, which the invite list layout
 * package also declares, so either import resolves to the same ids.
 */
val Activity.memberSwipeRefreshLayout: SwipeRefreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.memberSwipeRefreshLayout)!!
val Activity.memberRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.memberRecyclerView)!!
