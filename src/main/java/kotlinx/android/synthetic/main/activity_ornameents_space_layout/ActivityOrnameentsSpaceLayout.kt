// Stands in for the kotlin-android-extensions synthetic view accessors of layout activity_ornameents_space_layout.
package kotlinx.android.synthetic.main.activity_ornameents_space_layout

import android.app.Activity
import com.wetoo.aichat.R
import com.cyvaza.common.widget.CustomRecyclerView
import com.cyvaza.common.widget.CustomSwipeRefreshLayout

/**
 * Same pair as the business details package, cast to CustomRecyclerView and
 * CustomSwipeRefreshLayout. Only the package name, spelled ornameents, tells them apart for
 * imports.
 */
val Activity.recyclerView: CustomRecyclerView get() = findViewById<CustomRecyclerView>(R.id.recyclerView)!!
val Activity.swipeRefreshLayout: CustomSwipeRefreshLayout get() = findViewById<CustomSwipeRefreshLayout>(R.id.swipeRefreshLayout)!!
