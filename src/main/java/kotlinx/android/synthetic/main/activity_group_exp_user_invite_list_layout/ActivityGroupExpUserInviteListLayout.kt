// Stands in for the kotlin-android-extensions synthetic view accessors of layout activity_group_exp_user_invite_list_layout.
package kotlinx.android.synthetic.main.activity_group_exp_user_invite_list_layout

import android.app.Activity
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.wetoo.aichat.R

/**
 * Same names, types and ids as the group chat background package, differing only in package. A
 * file importing both gets an ambiguity error on memberRecyclerView and memberSwipeRefreshLayout.
 */
val Activity.memberRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.memberRecyclerView)!!
val Activity.memberSwipeRefreshLayout: SwipeRefreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.memberSwipeRefreshLayout)!!
