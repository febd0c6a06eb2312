// Stands in for the kotlin-android-extensions synthetic view accessors of layout group_invite_notice_view.
package kotlinx.android.synthetic.main.group_invite_notice_view.view

import android.view.View
import android.widget.TextView
import de.hdodenhof.circleimageview.CircleImageView
import com.wetoo.aichat.R

/**
 * These accessors search the receiver and its descendants on every read, so call them on the
 * inflated group_invite_notice_view root or an ancestor. An id not found there makes !! throw
 * NullPointerException.
 */
val View.noticeLayout: View get() = findViewById<View>(R.id.noticeLayout)!!
val View.avatarView: CircleImageView get() = findViewById<CircleImageView>(R.id.avatarView)!!
val View.groupNameTv: TextView get() = findViewById<TextView>(R.id.groupNameTv)!!
val View.inviteTv: TextView get() = findViewById<TextView>(R.id.inviteTv)!!
val View.btnIgnore: TextView get() = findViewById<TextView>(R.id.btnIgnore)!!
val View.btnJoin: TextView get() = findViewById<TextView>(R.id.btnJoin)!!
