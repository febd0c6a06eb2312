// Stands in for the kotlin-android-extensions synthetic view accessors of layout activity_error_correction_layout.
package kotlinx.android.synthetic.main.activity_error_correction_layout

import android.app.Activity
import android.widget.FrameLayout
import com.wetoo.aichat.R

/**
 * container_layout keeps the snake_case of its id R.id.container_layout and is cast to FrameLayout
 * on each read.
 */
val Activity.container_layout: FrameLayout get() = findViewById<FrameLayout>(R.id.container_layout)!!
