// Stands in for the kotlin-android-extensions synthetic view accessors of layout fragment_tab_home_page_layout.
package kotlinx.android.synthetic.main.fragment_tab_home_page_layout

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyvaza.aichat.widget.MarsAvatarView
import com.cyvaza.common.widget.MultiStateView
import com.wetoo.aichat.R

/**
 * All six go through requireView(), which throws IllegalStateException outside the span from
 * onCreateView returning a view until onDestroyView, so read them only while the view exists.
 */
val Fragment.titleTv: TextView get() = requireView().findViewById<TextView>(R.id.titleTv)!!
val Fragment.menuBtnIv: ImageView get() = requireView().findViewById<ImageView>(R.id.menuBtnIv)!!
val Fragment.multiStateView: MultiStateView get() = requireView().findViewById<MultiStateView>(R.id.multiStateView)!!
val Fragment.userCircleSwipeRefreshLayout: SwipeRefreshLayout get() = requireView().findViewById<SwipeRefreshLayout>(R.id.userCircleSwipeRefreshLayout)!!
val Fragment.userCircleRecyclerView: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.userCircleRecyclerView)!!
/**
 * These share names and ids with the Activity getters in the user home page package. The Fragment
 * receiver selects these, so the lookup covers only this fragment's view tree.
 */
val Fragment.smallMarsAvatarView: MarsAvatarView get() = requireView().findViewById<MarsAvatarView>(R.id.smallMarsAvatarView)!!
