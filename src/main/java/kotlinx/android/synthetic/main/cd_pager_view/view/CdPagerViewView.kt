// Stands in for the kotlin-android-extensions synthetic view accessors of layout cd_pager_view.
package kotlinx.android.synthetic.main.cd_pager_view.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.cyvaza.common.widget.CommonWebView
import com.wetoo.aichat.R

/**
 * These extend View, not Activity, so findViewById searches the receiver and its descendants. Call
 * them on the inflated cd_pager_view root or an ancestor, or the !! throws NullPointerException.
 */
val View.backView: ImageView get() = findViewById<ImageView>(R.id.backView)!!
val View.minIv: ImageView get() = findViewById<ImageView>(R.id.minIv)!!
val View.titleLayout: FrameLayout get() = findViewById<FrameLayout>(R.id.titleLayout)!!
val View.errorLayout: LinearLayout get() = findViewById<LinearLayout>(R.id.errorLayout)!!
val View.progressBar: ProgressBar get() = findViewById<ProgressBar>(R.id.progressBar)!!
/**
 * webView is cast to CommonWebView, so that id must inflate that widget or a subclass.
 */
val View.webView: CommonWebView get() = findViewById<CommonWebView>(R.id.webView)!!
val View.cdPagerContainer: FrameLayout get() = findViewById<FrameLayout>(R.id.cdPagerContainer)!!
