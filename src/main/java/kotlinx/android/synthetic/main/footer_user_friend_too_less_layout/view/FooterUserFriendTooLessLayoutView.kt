// Stands in for the kotlin-android-extensions synthetic view accessors of layout footer_user_friend_too_less_layout.
package kotlinx.android.synthetic.main.footer_user_friend_too_less_layout.view

import android.view.View
import com.wetoo.aichat.R

/**
 * Extends View, so it finds btnToMatch2 within the receiver's subtree, such as the inflated footer
 * root.
 */
val View.btnToMatch2: View get() = findViewById<View>(R.id.btnToMatch2)!!
