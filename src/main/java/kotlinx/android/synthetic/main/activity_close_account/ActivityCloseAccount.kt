// Stands in for the kotlin-android-extensions synthetic view accessors of layout activity_close_account.
package kotlinx.android.synthetic.main.activity_close_account

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.wetoo.aichat.R

/**
 * checkIcon is exposed as an ImageView and btnCloseAccount as a TextView. The btnCloseAccount
 * getter in the reason layout package also resolves R.id.btnCloseAccount, so both import paths
 * find whichever view carries that id in the current window.
 */
val Activity.checkIcon: ImageView get() = findViewById<ImageView>(R.id.checkIcon)!!
val Activity.btnCloseAccount: TextView get() = findViewById<TextView>(R.id.btnCloseAccount)!!
val Activity.transferMyGroupLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.transferMyGroupLayout)!!
val Activity.myGroupListLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.myGroupListLayout)!!
