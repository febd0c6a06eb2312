// Stands in for the kotlin-android-extensions synthetic view accessors of layout activity_my_group_apply_v2_layout.
package kotlinx.android.synthetic.main.activity_my_group_apply_v2_layout

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.cyvaza.xuecheng.ui.widget.smarttab.BoxSmartTabLayout
import com.wetoo.aichat.R

/**
 * smartTabLayout is cast to BoxSmartTabLayout and viewPager to the androidx ViewPager. A
 * mismatched inflated class throws ClassCastException at the read.
 */
val Activity.smartTabLayout: BoxSmartTabLayout get() = findViewById<BoxSmartTabLayout>(R.id.smartTabLayout)!!
val Activity.viewPager: ViewPager get() = findViewById<ViewPager>(R.id.viewPager)!!
