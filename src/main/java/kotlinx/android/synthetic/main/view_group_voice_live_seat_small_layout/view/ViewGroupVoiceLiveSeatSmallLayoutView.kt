// Stands in for the kotlin-android-extensions synthetic view accessors of layout view_group_voice_live_seat_small_layout.
package kotlinx.android.synthetic.main.view_group_voice_live_seat_small_layout.view

import android.view.View
import de.hdodenhof.circleimageview.CircleImageView
import android.widget.ImageView
import android.widget.TextView
import com.opensource.svgaplayer.SVGAImageView
import com.wetoo.aichat.R

/**
 * Declares exactly the names of the portrait package, so importing both into one file makes the
 * short names ambiguous to the compiler. Import one package per file.
 */
val View.managerRoleTv: TextView get() = findViewById<TextView>(R.id.managerRoleTv)!!
val View.roomAvatarIv: CircleImageView get() = findViewById<CircleImageView>(R.id.roomAvatarIv)!!
val View.seatSeqNumberTv: TextView get() = findViewById<TextView>(R.id.seatSeqNumberTv)!!
val View.showVIconIv: ImageView get() = findViewById<ImageView>(R.id.showVIconIv)!!
val View.speakIngIcIv: ImageView get() = findViewById<ImageView>(R.id.speakIngIcIv)!!
/**
 * Each read searches the receiver's subtree again; !! throws NullPointerException when the id is
 * absent.
 */
val View.voiceLiveSVGAImageView: SVGAImageView get() = findViewById<SVGAImageView>(R.id.voiceLiveSVGAImageView)!!
