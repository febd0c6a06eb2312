// Stands in for the kotlin-android-extensions synthetic view accessors of layout fragment_user_match_result_layout.
package kotlinx.android.synthetic.main.fragment_user_match_result_layout

import androidx.fragment.app.Fragment
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.aichat.widget.MarsAvatarView
import com.wetoo.aichat.R

/**
 * Each read calls requireView(), which throws IllegalStateException while the fragment has no
 * view, then runs findViewById again, since nothing is cached. Keep a local when one view is used
 * several times in a row.
 */
val Fragment.cardView: View get() = requireView().findViewById<View>(R.id.cardView)!!
val Fragment.marsAvatarLayout: FrameLayout get() = requireView().findViewById<FrameLayout>(R.id.marsAvatarLayout)!!
/**
 * Shares its name with the View-receiver recyclerView of view_recyclerview_layout. The import
 * decides which one a call binds to.
 */
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
val Fragment.closeBtnIv: ImageView get() = requireView().findViewById<ImageView>(R.id.closeBtnIv)!!
val Fragment.marsAvatarView: MarsAvatarView get() = requireView().findViewById<MarsAvatarView>(R.id.marsAvatarView)!!
val Fragment.btnUserPage: TextView get() = requireView().findViewById<TextView>(R.id.btnUserPage)!!
val Fragment.btnUserChat: TextView get() = requireView().findViewById<TextView>(R.id.btnUserChat)!!
val Fragment.emptyGroupActView: View get() = requireView().findViewById<View>(R.id.emptyGroupActView)!!
val Fragment.nickNameTv: TextView get() = requireView().findViewById<TextView>(R.id.nickNameTv)!!
val Fragment.userInfoAgeTv: TextView get() = requireView().findViewById<TextView>(R.id.userInfoAgeTv)!!
val Fragment.wantContentLayout: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.wantContentLayout)!!
/**
 * The !! turns a missing id into NullPointerException. A view of another class under the id fails
 * the cast with ClassCastException.
 */
val Fragment.userInfoOtherRecyclerView: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.userInfoOtherRecyclerView)!!
