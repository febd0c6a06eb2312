// Stands in for the kotlin-android-extensions synthetic view accessors of layout view_recyclerview_layout.
package kotlinx.android.synthetic.main.view_recyclerview_layout.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.common.widget.MultiStateView
import com.wetoo.aichat.R

/**
 * A View-receiver twin of the Fragment recyclerView accessor of fragment_user_match_result_layout.
 * Both look up R.id.recyclerView, here from a view and there from requireView().
 */
val View.multiStateView: MultiStateView get() = findViewById<MultiStateView>(R.id.multiStateView)!!
val View.recyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)!!
