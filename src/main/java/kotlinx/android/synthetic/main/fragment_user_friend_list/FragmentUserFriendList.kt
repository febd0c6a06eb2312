// Stands in for the kotlin-android-extensions synthetic view accessors of layout fragment_user_friend_list.
package kotlinx.android.synthetic.main.fragment_user_friend_list

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.wetoo.aichat.R

/**
 * These Fragment getters search only this fragment's view via requireView(). btnToMatch and
 * emptyFriendView are plain Views, and a missing id throws NullPointerException through !!.
 */
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
val Fragment.btnToMatch: View get() = requireView().findViewById<View>(R.id.btnToMatch)!!
val Fragment.emptyFriendView: View get() = requireView().findViewById<View>(R.id.emptyFriendView)!!
