// Stands in for the kotlin-android-extensions synthetic view accessors of layout activity_search_group_layout.
package kotlinx.android.synthetic.main.activity_search_group_layout

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wetoo.aichat.R

/**
 * emptySearchView is a plain View, edtSearchView an EditText and tvCancel a TextView, each found
 * again on every read.
 */
val Activity.emptySearchView: View get() = findViewById<View>(R.id.emptySearchView)!!
val Activity.edtSearchView: EditText get() = findViewById<EditText>(R.id.edtSearchView)!!
val Activity.tvCancel: TextView get() = findViewById<TextView>(R.id.tvCancel)!!
/**
 * This recyclerView is the androidx RecyclerView and clashes by name with other packages'
 * Activity.recyclerView if more than one is imported.
 */
val Activity.recyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)!!
