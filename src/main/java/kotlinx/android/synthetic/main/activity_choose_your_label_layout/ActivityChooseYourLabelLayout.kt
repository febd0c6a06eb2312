// Stands in for the kotlin-android-extensions synthetic view accessors of layout activity_choose_your_label_layout.
package kotlinx.android.synthetic.main.activity_choose_your_label_layout

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.wetoo.aichat.R

/**
 * The name and the id share the spelling lableRecyclerView. Renaming the id in the layout requires
 * changing R.id here too, or compilation fails.
 */
val Activity.lableRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.lableRecyclerView)!!
