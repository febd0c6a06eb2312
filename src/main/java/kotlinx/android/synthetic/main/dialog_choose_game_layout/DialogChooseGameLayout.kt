// Stands in for the kotlin-android-extensions synthetic view accessors of layout dialog_choose_game_layout.
package kotlinx.android.synthetic.main.dialog_choose_game_layout

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.common.widget.MultiStateView
import com.wetoo.aichat.R

/**
 * These search the dialog's window, which has no views until the dialog's content view is set, so
 * reading earlier throws NullPointerException through !!.
 */
val Dialog.currentVoiceLiveNumberTv: TextView get() = findViewById<TextView>(R.id.currentVoiceLiveNumberTv)!!
val Dialog.enterMiniGameTv: TextView get() = findViewById<TextView>(R.id.enterMiniGameTv)!!
/**
 * multiStateView is cast to MultiStateView and recyclerView to the androidx RecyclerView.
 */
val Dialog.multiStateView: MultiStateView get() = findViewById<MultiStateView>(R.id.multiStateView)!!
val Dialog.recyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)!!
val Dialog.startVoiceLiveSelectTv: TextView get() = findViewById<TextView>(R.id.startVoiceLiveSelectTv)!!
