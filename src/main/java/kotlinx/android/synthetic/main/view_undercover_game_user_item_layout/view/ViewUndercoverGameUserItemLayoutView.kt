// Stands in for the kotlin-android-extensions synthetic view accessors of layout view_undercover_game_user_item_layout.
package kotlinx.android.synthetic.main.view_undercover_game_user_item_layout.view

import android.view.View
import de.hdodenhof.circleimageview.CircleImageView
import android.widget.ImageView
import android.widget.TextView
import com.wetoo.aichat.R

/**
 * Each accessor searches the receiver on every read, and !! throws NullPointerException when the
 * id is absent, so read them from the inflated item view.
 */
val View.dieOutIconTagTv: TextView get() = findViewById<TextView>(R.id.dieOutIconTagTv)!!
val View.dieOutTagTv: TextView get() = findViewById<TextView>(R.id.dieOutTagTv)!!
val View.forbidSeatIconIv: ImageView get() = findViewById<ImageView>(R.id.forbidSeatIconIv)!!
val View.hosterTagTv: TextView get() = findViewById<TextView>(R.id.hosterTagTv)!!
val View.posTv: TextView get() = findViewById<TextView>(R.id.posTv)!!
val View.roleIconIv: ImageView get() = findViewById<ImageView>(R.id.roleIconIv)!!
val View.selfTagTv: TextView get() = findViewById<TextView>(R.id.selfTagTv)!!
/**
 * userAvatarIv is a plain ImageView while userAvatarMaskIv is a hdodenhof CircleImageView. Each
 * cast fails if the layout holds another class under that id.
 */
val View.userAvatarIv: ImageView get() = findViewById<ImageView>(R.id.userAvatarIv)!!
val View.userAvatarMaskIv: CircleImageView get() = findViewById<CircleImageView>(R.id.userAvatarMaskIv)!!
