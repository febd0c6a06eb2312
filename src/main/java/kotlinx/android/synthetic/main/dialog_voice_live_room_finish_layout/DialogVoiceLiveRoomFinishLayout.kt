// Stands in for the kotlin-android-extensions synthetic view accessors of layout dialog_voice_live_room_finish_layout.
package kotlinx.android.synthetic.main.dialog_voice_live_room_finish_layout

import android.app.Dialog
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.wetoo.aichat.R

/**
 * closeBtnIv and groupAvatarIv are ImageViews and groupNameTv is a TextView. Each read repeats the
 * lookup in the dialog's window.
 */
val Dialog.closeBtnIv: ImageView get() = findViewById<ImageView>(R.id.closeBtnIv)!!
val Dialog.groupAvatarIv: ImageView get() = findViewById<ImageView>(R.id.groupAvatarIv)!!
val Dialog.groupNameTv: TextView get() = findViewById<TextView>(R.id.groupNameTv)!!
/**
 * voiceLiveRoomFinishLayout is cast to FrameLayout. Reading any of these before the dialog has its
 * content throws NullPointerException via !!.
 */
val Dialog.voiceLiveRoomFinishLayout: FrameLayout get() = findViewById<FrameLayout>(R.id.voiceLiveRoomFinishLayout)!!
