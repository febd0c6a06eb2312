// Stands in for the kotlin-android-extensions synthetic view accessors of layout dialog_group_act_list_layout.
package kotlinx.android.synthetic.main.dialog_group_act_list_layout

import android.app.Dialog
import android.widget.FrameLayout
import com.wetoo.aichat.R

/**
 * Both getters cast to FrameLayout. rootLayout and dialogGroupActContentLayout are separate ids,
 * found anew on each read of the dialog window.
 */
val Dialog.dialogGroupActContentLayout: FrameLayout get() = findViewById<FrameLayout>(R.id.dialogGroupActContentLayout)!!
val Dialog.rootLayout: FrameLayout get() = findViewById<FrameLayout>(R.id.rootLayout)!!
