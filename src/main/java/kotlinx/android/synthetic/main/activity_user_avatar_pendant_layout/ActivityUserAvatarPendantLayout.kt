// Stands in for the kotlin-android-extensions synthetic view accessors of layout activity_user_avatar_pendant_layout.
package kotlinx.android.synthetic.main.activity_user_avatar_pendant_layout

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.common.widget.MultiStateView
import com.wetoo.aichat.R

/**
 * multiStateView is cast to MultiStateView and recyclerView to the androidx RecyclerView. Both are
 * resolved through the activity window each time they are read.
 */
val Activity.multiStateView: MultiStateView get() = findViewById<MultiStateView>(R.id.multiStateView)!!
val Activity.recyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerView)!!
