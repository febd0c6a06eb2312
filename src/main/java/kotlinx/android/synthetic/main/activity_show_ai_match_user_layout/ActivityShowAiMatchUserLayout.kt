// Stands in for the kotlin-android-extensions synthetic view accessors of layout activity_show_ai_match_user_layout.
package kotlinx.android.synthetic.main.activity_show_ai_match_user_layout

import android.app.Activity
import android.view.View
import com.cyvaza.common.widget.HackyViewPager
import com.wetoo.aichat.R

/**
 * pagerView is cast to HackyViewPager. The other four are plain Views, so only View members reach
 * them without a cast, and any absent id throws NullPointerException through !!.
 */
val Activity.pagerView: HackyViewPager get() = findViewById<HackyViewPager>(R.id.pagerView)!!
val Activity.btnClose: View get() = findViewById<View>(R.id.btnClose)!!
val Activity.bottomLayout: View get() = findViewById<View>(R.id.bottomLayout)!!
val Activity.lookHomePageLayout: View get() = findViewById<View>(R.id.lookHomePageLayout)!!
val Activity.likeLayout: View get() = findViewById<View>(R.id.likeLayout)!!
