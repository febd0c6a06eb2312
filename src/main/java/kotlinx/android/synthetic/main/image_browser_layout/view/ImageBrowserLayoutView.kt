// Stands in for the kotlin-android-extensions synthetic view accessors of layout image_browser_layout.
package kotlinx.android.synthetic.main.image_browser_layout.view

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.wetoo.aichat.R

/**
 * Each read searches the receiver again, and !! throws NullPointerException if the id is absent.
 */
val View.progressBar2: ProgressBar get() = findViewById<ProgressBar>(R.id.progressBar2)!!
val View.showImageView: ImageView get() = findViewById<ImageView>(R.id.showImageView)!!
/**
 * This is typed as the subsampling-scale-image-view library's SubsamplingScaleImageView, while
 * showImageView is a plain ImageView. The cast fails if the layout holds another class under
 * either id.
 */
val View.subsamplingScaleImageView: SubsamplingScaleImageView get() = findViewById<SubsamplingScaleImageView>(R.id.subsamplingScaleImageView)!!
val View.lookOriginalImageTv: TextView get() = findViewById<TextView>(R.id.lookOriginalImageTv)!!
