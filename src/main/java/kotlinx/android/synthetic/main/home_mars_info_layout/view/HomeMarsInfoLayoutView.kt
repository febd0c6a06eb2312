// Stands in for the kotlin-android-extensions synthetic view accessors of layout home_mars_info_layout.
package kotlinx.android.synthetic.main.home_mars_info_layout.view

import android.view.View
import android.widget.FrameLayout
import com.cyvaza.aichat.widget.HomeMarsLevelLayoutV2
import com.cyvaza.aichat.widget.home.HomeGreetTipTextLayout
import com.wetoo.aichat.R

/**
 * Every read repeats the findViewById search under the receiver, and !! throws when the id is
 * absent.
 */
val View.marsPlaceHolder: View get() = findViewById<View>(R.id.marsPlaceHolder)!!
val View.marsContainer: FrameLayout get() = findViewById<FrameLayout>(R.id.marsContainer)!!
/**
 * These return the app's own widget classes, so the views under these ids must be of those classes
 * or the cast fails with ClassCastException.
 */
val View.greetTipTextLayout: HomeGreetTipTextLayout get() = findViewById<HomeGreetTipTextLayout>(R.id.greetTipTextLayout)!!
val View.marsLevelLayout: HomeMarsLevelLayoutV2 get() = findViewById<HomeMarsLevelLayoutV2>(R.id.marsLevelLayout)!!
