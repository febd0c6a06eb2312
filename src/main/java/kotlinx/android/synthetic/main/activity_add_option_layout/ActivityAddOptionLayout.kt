// Stands in for the kotlin-android-extensions synthetic view accessors of layout activity_add_option_layout.
package kotlinx.android.synthetic.main.activity_add_option_layout

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.wetoo.aichat.R

/**
 * Looked up anew on every read. btnBack and btnSubmit are typed as plain View, so only View
 * members such as click listeners are reachable without a cast.
 */
val Activity.editText: EditText get() = findViewById<EditText>(R.id.editText)!!
val Activity.btnBack: View get() = findViewById<View>(R.id.btnBack)!!
val Activity.btnSubmit: View get() = findViewById<View>(R.id.btnSubmit)!!
