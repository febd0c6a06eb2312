// Stands in for the kotlin-android-extensions synthetic view accessors of layout hurl_train_icons_layout.
package kotlinx.android.synthetic.main.hurl_train_icons_layout.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.wetoo.aichat.R

/**
 * The four layouts and four texts are separate properties, not an indexed list. Code that walks
 * them by position must map 1 to 4 onto these names itself.
 */
val View.itemLayout1: LinearLayout get() = findViewById<LinearLayout>(R.id.itemLayout1)!!
val View.itemLayout2: LinearLayout get() = findViewById<LinearLayout>(R.id.itemLayout2)!!
val View.itemLayout3: LinearLayout get() = findViewById<LinearLayout>(R.id.itemLayout3)!!
val View.itemLayout4: LinearLayout get() = findViewById<LinearLayout>(R.id.itemLayout4)!!
/**
 * Each text is searched from the receiver, not from the matching itemLayoutN.
 */
val View.itemText1: TextView get() = findViewById<TextView>(R.id.itemText1)!!
val View.itemText2: TextView get() = findViewById<TextView>(R.id.itemText2)!!
val View.itemText3: TextView get() = findViewById<TextView>(R.id.itemText3)!!
val View.itemText4: TextView get() = findViewById<TextView>(R.id.itemText4)!!
